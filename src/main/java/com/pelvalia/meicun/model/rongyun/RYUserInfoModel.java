/*
 * Requests one user's profile (name, face image and id) for the given id by GET through the app's
 * async client. It hands this instance, its class and the fill callback to the response handler.
 */
package com.pelvalia.meicun.model.rongyun;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class RYUserInfoModel extends BaseModel {

	public CContent Content;

	private String url = "http://app.example/api/Rong?id=1270&type=userInfo";

	/**
	 * Replaces the initial url with a relative path, inserting id as given, so "42" yields
	 * "/api/Rong?id=42&type=userInfo".
	 */
	public RYUserInfoModel(String id){
		url = "/api/Rong?id="+id+"&type=userInfo";
	}

	@Override
	public void FillData(Context context, IFillData fill) {
		super.FillData(context, fill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

		ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<RYUserInfoModel>(
				context, this, fill, RYUserInfoModel.class);
		client.get(context, url, handler);
	}
	public class CContent {

		public String UserName;
		public String FaceImage;
		public int UserId;
	}
}
