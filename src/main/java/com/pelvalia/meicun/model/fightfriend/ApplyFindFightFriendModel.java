/*
 * Loads the friend-application settings with a single GET and keeps the parsed reply in Content.
 * FillData runs the base-class step first, then sends the request. The response goes to a handler
 * built with this instance, the callback and this class, so a caller reads Content from the
 * callback.
 */
package com.pelvalia.meicun.model.fightfriend;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class ApplyFindFightFriendModel extends BaseModel {
	/**
	 * The relative path is passed to FitMissAsyncHttpClient unchanged, with no extra query suffix.
	 */
	public static final String url = "/api/Mobile_FriendsApply";
	
	public CContent Content;
	
	@Override
	public void FillData(Context context, IFillData fillData) {
		super.FillData(context, fillData);
		
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		
		ResponseHandlerInterface responseHandler = new FitMissAsyncHttpResponseHandler<ApplyFindFightFriendModel>(context, this,
				fillData, ApplyFindFightFriendModel.class);
		
		client.get(context, url, responseHandler);
	}
	
	public class CContent {
		/**
		 * Holds the two counts the server reports, AccoutsCount and ShowCount.
		 */
		public CApplyFriendConfig ApplyFriendConfig;
	}
	
	public class CApplyFriendConfig {
		public int AccoutsCount;
		public int ShowCount;
	}
}
