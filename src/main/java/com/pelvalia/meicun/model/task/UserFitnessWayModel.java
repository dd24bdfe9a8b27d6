/*
 * Fetches one page of the user's plans with a GET whose page parameter comes from the constructor.
 * Content is a list of entries, each pairing a UserFitnessWay record with a title and image, and
 * this class never sets it; the response handler gets this instance to fill. The no-argument
 * constructor leaves Page at 0, so that request asks for page=0.
 */
package com.pelvalia.meicun.model.task;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.Date;
import java.util.List;

/**
 * 用户执行的方案
 */
public class UserFitnessWayModel extends BaseModel {

	/**
	 * 获取分页
	 * 
	 * @param page
	 */
	public UserFitnessWayModel(int page) {
		Page = page;
	}

	public UserFitnessWayModel() {
	}

	public List<GetClass> Content;

	private int Page;

	/**
	 * 最终的对象
	 */
	public class GetClass {
		public UserFitnessWay UserFitnessWay;
		public String Title;
		public String Image;
	}

	/**
	 * HistoryWayModel also uses this plan record for its content, so a change here alters both
	 * responses. IsComplete is a boxed Boolean, so it can stay null, unlike a primitive.
	 */
	public class UserFitnessWay {
		public int Id;
		public int UserId;
		public int FitnessWayId;
		public int FitnessWayCategoryId;
		public String Title;
		public String Summary;
		public int Days;
		public float LossWeight;
		public Boolean IsComplete;
		public String Image;
		public Date StartDateTime;
		public Date EndDateTime;

	}

	@Override
	public void FillData(Context ctx, IFillData iFillData) {

		super.FillData(ctx, iFillData);

		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(ctx);
		FitMissAsyncHttpResponseHandler hh = new FitMissAsyncHttpResponseHandler<UserFitnessWayModel>(
				ctx, this, iFillData, UserFitnessWayModel.class);
		client.get("/api/Mobile_UserFitnessWay?page=" + Page, hh);

	}

}
