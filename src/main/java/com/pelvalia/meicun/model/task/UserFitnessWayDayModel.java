/*
 * Requests one day's task lists for the user's current plan. FillData calls super.FillData,
 * formats the stored date and issues a GET with it as the datetime query parameter. The response
 * handler receives this instance, the caller's callback and the class. Content, with its three
 * task lists, is never set in this class and is left for that handler.
 */
package com.pelvalia.meicun.model.task;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 用户执行的方案中的动态
 */
public class UserFitnessWayDayModel extends BaseModel {

	/**
	 * 根据时间查询 官方推荐今日动态
	 */
	public UserFitnessWayDayModel(Date dt) {
		this.datetime = dt;
	}

	public UserFitnessWayDayModel() {
	}

	public GetClass Content;

	/**
	 * Only the Date constructor sets this, and FillData formats it, so a model made with the
	 * no-argument constructor has no date to send.
	 */
	private Date datetime;

	/**
	 * 最终的对象
	 */
	public class GetClass {
		public List<JsonClass> ImportantTasks;
		public List<JsonClass> DefineTasks;
		public List<JsonClass> RepeatTasks;
	}

	public class JsonClass {
		public int Id;
		public String Summary;
		public String Title;
		public String Image;
		public TodayTaskModel.ExecuteTaskRankEnum Rank;
		public String TaskType;
	}

	@Override
	public void FillData(Context ctx, IFillData iFillData) {

		super.FillData(ctx, iFillData);

		// The pattern gives a zero-padded four-digit year, two-digit month and two-digit day in
		// the device's default time zone, which is the only form of the date that the request
		// carries.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = sdf.format(datetime);

		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(ctx);
		FitMissAsyncHttpResponseHandler hh = new FitMissAsyncHttpResponseHandler<UserFitnessWayDayModel>(
				ctx, this, iFillData, UserFitnessWayDayModel.class);
		client.get("/api/Mobile_UserFitnessWay?datetime=" + strDate, hh);

	}

}
