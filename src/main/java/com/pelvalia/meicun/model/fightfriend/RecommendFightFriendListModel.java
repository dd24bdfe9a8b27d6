/*
 * Fetches recommended accounts with a GET to a fixed path. Content wraps the display config
 * together with a list of users. Each user entry reuses the User and LastFitnessWay types from
 * StarUserModel, so both models share one JSON shape for a user.
 */
package com.pelvalia.meicun.model.fightfriend;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.weibo.StarUserModel;

import java.util.List;

public class RecommendFightFriendListModel extends BaseModel {
	public static final String url = "/api/Mobile_FriendsApplyAccounts";
	
	public Model Content;
	
	@Override
	public void FillData(Context context, IFillData fillData) {
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		
		ResponseHandlerInterface responseHandler = new FitMissAsyncHttpResponseHandler<RecommendFightFriendListModel>(
				context, this, fillData, RecommendFightFriendListModel.class);
		
		// compressQ is an inherited suffix appended straight after the path, while the food models
		// append compressAnd after their own query.
		client.get(context, url + compressQ, responseHandler);
	}
	
	public class Model {
		/**
		 * ApplyFriendConfig has the same two fields as the one in ApplyFindFightFriendModel, but
		 * it is a separate nested type.
		 */
		public CApplyFriendConfig ApplyFriendConfig;
		public CFindApplyFriends FindApplyFriends;
	}
	
	public class CApplyFriendConfig {
		public int AccoutsCount;
		public int ShowCount;
	}
	
	public class CFindApplyFriends {
		/**
		 * Users holds one CUsers entry for each recommended account.
		 */
		public List<CUsers> Users;
	}
	
	public class CUsers {
		public StarUserModel.User User;
		public StarUserModel.LastFitnessWay LastFitnessWay;
	}
}
