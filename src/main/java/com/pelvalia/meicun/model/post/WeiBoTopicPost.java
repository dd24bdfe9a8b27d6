/*
 * Posts a single topic-count id to /api/Mobile_WeiBoTopic as a form field. The constructor
 * prepares the form, and FillData runs the base-class step and then sends the POST with a handler
 * tied to this instance and class.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class WeiBoTopicPost extends BaseSuccessModel {
	private RequestParams params;
	public WeiBoTopicPost(int weiBoTopicCountId) {
		 Map<String, String> param = new HashMap<String, String>();
		 // The id is sent as its decimal string under the key weiBoTopicCountId.
		 param.put("weiBoTopicCountId",Integer.toString(weiBoTopicCountId));
		params = new RequestParams(param);
	}
	@Override
	public void FillData(Context context,IFillData ifill){
		super.FillData(context, ifill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		FitMissAsyncHttpResponseHandler responseHandler = new FitMissAsyncHttpResponseHandler(context,this,ifill,WeiBoTopicPost.class);
	    client.post("/api/Mobile_WeiBoTopic", params, responseHandler);
	}
}
