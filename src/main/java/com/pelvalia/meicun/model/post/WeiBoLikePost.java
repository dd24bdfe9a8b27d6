/*
 * Sends a like for one post id as a form POST to /api/Mobile_WeiBoLike, with the id as the only
 * form field.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.score.CScoreExp;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class WeiBoLikePost extends BaseSuccessModel {
	private RequestParams params;
	public WeiBoLikePost(int weiBoId) {
		 Map<String, String> param = new HashMap<String, String>();
		 param.put("weiBoId",Integer.toString(weiBoId));
		params = new RequestParams(param);
	}
	/**
	 * Nothing in this class assigns this field, so it stays null unless set from outside.
	 */
	public CScoreExp ScoreExp;
	
	@Override
	public void FillData(Context context,IFillData ifill){
		// The base-class step runs before the client is created and the request is sent. The other
		// request models here use the same order.
		super.FillData(context, ifill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		FitMissAsyncHttpResponseHandler responseHandler = new FitMissAsyncHttpResponseHandler(context,this,ifill,WeiBoLikePost.class);
	    client.post("/api/Mobile_WeiBoLike", params, responseHandler);
	}

}
