/*
 * Loads officially recommended users. Each entry pairs a User, made of base profile, body
 * parameters, counts, BMI, follow state and days joined, with that user's most recent plan.
 * FillData calls super.FillData and then GETs a fixed first page. There is no paging parameter, so
 * later pages cannot be asked for through this class.
 */
package com.pelvalia.meicun.model.weibo;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.DataCount;
import com.pelvalia.meicun.model.shared.NewBodyParam;
import com.pelvalia.meicun.model.shared.UserBase;

import java.util.List;

/**
 * 查看官方推荐的用户
 * 
 */
public class StarUserModel extends BaseModel {

	public GetClass Content;

	/**
	 * 最终的对象
	 */
	public class GetClass {
		public List<JsonClass> Users;
	}

	public class JsonClass {
		public User User;
		public LastFitnessWay LastFitnessWay;
	}

	public class User {
		public UserBase UserBase;
		public NewBodyParam NewBodyParam;
		public DataCount DataCount;
		public float Bmi;
		public int FansAndFollowState;
		public int JoinDays;
	}

	public class LastFitnessWay {
		public int Id;
		public String Title;
		public float LossWeight;
		/**
		 * Start and end are kept as raw strings, not as Date the way UserFitnessWayModel keeps
		 * them, so any parsing is left to whoever reads them.
		 */
		public String StartDatetime;
		public String EndDatetime;
		public int ThisDay;

	}

	public StarUserModel() {

	}

	@Override
	public void FillData(Context ctx, IFillData iFillData) {
	 
		super.FillData(ctx, iFillData);

	 

		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(ctx);
		FitMissAsyncHttpResponseHandler hh = new FitMissAsyncHttpResponseHandler<StarUserModel>(
				ctx, this, iFillData, StarUserModel.class);
		// The page number is fixed at 1.
		client.get("/api/Mobile_StarUser?page=1", hh);

	}

}
