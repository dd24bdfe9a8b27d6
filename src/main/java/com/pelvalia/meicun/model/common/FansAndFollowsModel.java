/*
 * Fetches one page of users linked to a given user for a requested type and stores them in
 * Content.Users. Each user comes with profile, counts, body parameters, follow state and two area
 * strings. FillData runs the base FillData, builds the query from the constructor fields and
 * issues an asynchronous GET whose handler fills this instance.
 */
package com.pelvalia.meicun.model.common;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.DataCount;
import com.pelvalia.meicun.model.shared.NewBodyParam;
import com.pelvalia.meicun.model.shared.UserBase;

import java.util.List;

public class FansAndFollowsModel extends BaseModel {
	
	private int userId;
	private int page;
	private String type;

	/**
	 * With this constructor userId and page stay 0, and the null type is concatenated as the text
	 * null.
	 */
	public FansAndFollowsModel() {}
	public FansAndFollowsModel(int userId, int page, String type) {
		this.userId = userId;
		this.page = page;
		this.type = type;
	}
	
	public class UserAndFans {

	    public int UserId;

	    public UserBase UserBase;

	    public DataCount DataCount;

	    public NewBodyParam NewBodyParam;

	    public FansAndFollowStateEnum State;

	    public String Area1;

	    public String Area2;
	}

	public class GetClass {
		public List<UserAndFans> Users;
	}

	public GetClass Content;

	@Override
	public void FillData(Context context, IFillData observer) {
		super.FillData(context, observer);
		
	    FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

		// Example: userId 12, page 2 and type fans give
		// /api/Mobile_Fans?userId=12&page=2&type=fans, followed by compressAnd.
		String url = "/api/Mobile_Fans?userId=" + userId + "&page=" + page
				+ "&type=" + type + compressAnd;
		client.get(url,
		        new FitMissAsyncHttpResponseHandler<FansAndFollowsModel>(context, this,
						observer, FansAndFollowsModel.class));
	}
}
