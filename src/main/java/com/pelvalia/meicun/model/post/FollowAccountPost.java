/*
 * Follows another user by posting their id as FriendUserId to the fans path. The reply declares
 * the resulting state as a FansAndFollowStateEnum. The parameters are fixed at construction, and
 * FillData runs the base FillData before posting with a handler given this instance, the callback
 * and the class token.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.common.FansAndFollowStateEnum;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class FollowAccountPost extends BaseModel
{

	public GetClass Content;
	private RequestParams params;

	/**
	 * MultiFollowAccountsPost posts to the same path with type=multi in the query; this
	 * single-user form sends no query string.
	 */
	public FollowAccountPost(int friendUserId)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("FriendUserId", Integer.toString(friendUserId));
		params = new RequestParams(paramMap);
	}

	public void FillData(Context context, IFillData FillData)
	{
		super.FillData(context, FillData);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.post("/api/Mobile_Fans", params, new FitMissAsyncHttpResponseHandler(context, this, FillData, FollowAccountPost.class));
	}

	public class GetClass
	{
		public FansAndFollowStateEnum FansAndFollowState;
	}

}
