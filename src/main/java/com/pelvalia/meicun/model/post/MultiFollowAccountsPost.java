/*
 * Follows several users in one request. The caller's id string is posted unchanged as
 * FriendUserIds to the fans path, with type=multi in the query. The reply is declared as a list of
 * entries, each holding a user id and a follow state.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.common.FansAndFollowStateEnum;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiFollowAccountsPost extends BaseModel
{

	public List<GetClass> Content;
	private RequestParams params;

	/**
	 * This class neither builds nor checks the format of the id string, such as how the ids are
	 * separated, so the caller must supply it in the form the server expects.
	 */
	public MultiFollowAccountsPost(String friendUserIds)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("FriendUserIds", friendUserIds);
		params = new RequestParams(paramMap);
	}

	public void FillData(Context context, IFillData FillData)
	{
		super.FillData(context, FillData);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.post("/api/Mobile_Fans?type=multi", params, new FitMissAsyncHttpResponseHandler(context, this, FillData, MultiFollowAccountsPost.class));
	}

	/**
	 * Each entry carries its own UserId, so each result can be matched to a user by id rather than
	 * by its position in the list.
	 */
	public class GetClass
	{
		public int UserId;
		public FansAndFollowStateEnum FansAndFollowState;
	}

}
