/*
 * Fetches per-day execution counts over a date range. Both constructor dates are formatted as
 * yyyy-MM-dd and sent as startDatetime and endDatetime to /api/Mobile_UserFitnessWay. Each
 * JsonClass in the reply holds one day's Good, Normal and Bad counts, a GoodPercent and a Weight.
 */
package com.pelvalia.meicun.model.task;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserFitnessWayDayDetailModel extends BaseModel {

	public GetClass Content;

	public UserFitnessWayDayDetailModel(Date startDatetime, Date endDatetime) {
		super();
		this.startDatetime = startDatetime;
		this.endDatetime = endDatetime;
	}

	public UserFitnessWayDayDetailModel() {
		super();
    }

	/**
	 * Both must be non-null before FillData, which formats them directly; the no-argument
	 * constructor leaves them null.
	 */
	private Date startDatetime;
	private Date endDatetime;

	@Override
	public void FillData(Context context, IFillData fillData) {
		super.FillData(context, fillData);
		FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
		// Each bound keeps only its day part, so the range is expressed in whole days.
		String starttimedateStr = new SimpleDateFormat("yyyy-MM-dd").format(startDatetime);
		String endtimedateStr = new SimpleDateFormat("yyyy-MM-dd").format(endDatetime);
		httpClient.get("/api/Mobile_UserFitnessWay?startDatetime=" + starttimedateStr + "&endDatetime=" + endtimedateStr,
				new FitMissAsyncHttpResponseHandler(context, this, fillData, UserFitnessWayDayDetailModel.class));
	}

	public class GetClass {
		public List<JsonClass> ExecuteTaskCounts;
	}

	public class JsonClass {
		public Date Datetime;
		public int Good;
		public int Normal;
		public int GoodPercent;
		public int Bad;
		public float Weight;
	}

}
