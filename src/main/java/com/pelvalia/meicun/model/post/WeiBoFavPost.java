/*
 * Sends a favorite action for one post id as a form POST to /api/Mobile_WeiBoFav. The constructor
 * stores the id as the only form field. FillData runs the base-class step first and then sends the
 * request with a handler bound to this object and class.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class WeiBoFavPost extends BaseSuccessModel {
	private RequestParams params;
	public WeiBoFavPost(int weiBoId) {
		 Map<String, String> param = new HashMap<String, String>();
		 param.put("weiBoId",Integer.toString(weiBoId));
		params = new RequestParams(param);
	}
	@Override
	public void FillData(Context context,IFillData ifill){
		super.FillData(context, ifill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		FitMissAsyncHttpResponseHandler responseHandler = new FitMissAsyncHttpResponseHandler(context,this,ifill,WeiBoFavPost.class);
	    client.post("/api/Mobile_WeiBoFav", params, responseHandler);
	}
}
