/*
 * Fetches default text-and-image entries from /api/Mobile_DefaultTextAndImage into Content. The
 * request path is a public field read when FillData runs, and FillData skips super.FillData.
 */
package com.pelvalia.meicun.model.my;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;

public class DefaultTextAndImageModel extends BaseModel {
	public class CContent {
		/**
		 * The element type comes from the DefaultTextAndImageModel in the model.common package,
		 * which shares this class's simple name, so it is written fully qualified.
		 */
		public List<com.pelvalia.meicun.model.common.DefaultTextAndImageModel.DefaultTextAndImage> DefaultTextAndImages; //推荐话题
	}
	public CContent Content;
	/**
	 * This field is public and read at request time, so a caller who reassigns it before FillData
	 * changes the endpoint.
	 */
	public String URL = "/api/Mobile_DefaultTextAndImage";
	
	public void FillData(Context context, final IFillData parent){
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler(context,this,parent,DefaultTextAndImageModel.class);
		// It appends compressQ where the path has no query yet, while the models that already have
		// a query string append compressAnd.
		client.get(URL + compressQ,handler);
	}
}
