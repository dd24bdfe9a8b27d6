/*
 * Searches for users through /api/Mobile_FindFriend in one of two modes: a paged list filtered by
 * type, or a lookup by username. Each constructor sets findType, and FillData branches on it. The
 * results are Users entries, each joining a User profile and body data with that user's latest
 * fitness plan.
 */
package com.pelvalia.meicun.model.my;

import android.content.Context;
import android.net.Uri;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.DataCount;
import com.pelvalia.meicun.model.shared.NewBodyParam;
import com.pelvalia.meicun.model.shared.UserBase;

import java.util.Date;
import java.util.List;

public class FindFriendModel extends BaseModel {
	public GetClass Content; // 主体内容
	private int page;
	private String type;
	/**
	 * Chooses the request form in FillData. Only the value "list" selects the paged query.
	 */
	private String findType;
	private String username;

	/**
	 * Leaves findType null, so FillData takes the username branch with no username set.
	 */
	public FindFriendModel() {
	}

	public FindFriendModel(int page, String type) {
		super();
		this.page = page;
		this.type = type;
		// For example, page 1 with type "hot" later requests
		// "/api/Mobile_FindFriend?page=1&type=hot" plus compressAnd. The type is not encoded.
		this.findType = "list";
	}

	public FindFriendModel(String username) {
		super();
		this.username = username;
		// Page and type keep their defaults here, and only the username reaches the query.
		this.findType = "username";
	}

	public class GetClass {
		public List<FindFriendModel.Users> Users;
	}

	public class Users {
		public User User; //用户
		public LastFitnessWay LastFitnessWay; //最后健身计划
	}

	public class User {
		public UserBase UserBase;
		public int FansAndFollowState;
		public DataCount DataCount; //数量
		public float Bmi; //bmi
		public NewBodyParam NewBodyParam; //身材信息
	}
	
	public class LastFitnessWay {
		public int Id;
		public String Title;
		public int ThisDay;
		public Date StartDatetime;
		public Date EndDatetime;
		public float LossWeight;
	}

	public void FillData(Context context, final IFillData parent) {
		super.FillData(context, parent);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		// Every findType other than "list", including null, falls through to the username request.
		if(findType == "list"){
			client.get(
					"/api/Mobile_FindFriend?page=" + page + "&type=" + type
							+ compressAnd,
					new FitMissAsyncHttpResponseHandler(context, this, parent,
							FindFriendModel.class));
		}else {
			// Uri.encode percent-escapes the username, so "a b" is sent as "a%20b" and characters
			// such as & cannot split the query.
			client.get(
					"/api/Mobile_FindFriend?username=" + Uri.encode(username)
							+ compressAnd,
					new FitMissAsyncHttpResponseHandler(context, this, parent,
							FindFriendModel.class));
		}
	}
}
