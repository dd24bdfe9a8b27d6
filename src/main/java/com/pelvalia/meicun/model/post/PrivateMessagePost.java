/*
 * Sends a private message by posting the message text as Content and the recipient id as
 * FriendUserId. FillData runs the base FillData and then posts with a handler given this instance,
 * the callback and the class token. The reply declares a single PrivateMessageTopicId.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class PrivateMessagePost extends BaseModel
{
	public GetClass Content;
	private RequestParams params;

	/**
	 * content goes into the map as given, while friendUserId is turned into its decimal string, so
	 * 12 is sent as "12".
	 */
	public PrivateMessagePost(int friendUserId, String content)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("Content", content);
		paramMap.put("FriendUserId", Integer.toString(friendUserId));
		params = new RequestParams(paramMap);
	}

	public void FillData(Context context, IFillData FillData)
	{
		super.FillData(context, FillData);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.post("/api/Mobile_PrivateMessage", params, new FitMissAsyncHttpResponseHandler(context, this, FillData, PrivateMessagePost.class));
	}

	public class GetClass
	{
		public int PrivateMessageTopicId;
	}

}
