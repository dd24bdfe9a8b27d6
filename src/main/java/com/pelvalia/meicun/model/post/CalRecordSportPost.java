/*
 * Records a sport entry in the calorie log by posting a sport id, a duration and a date as form
 * parameters. When no date is given, the date defaults to today. FillData runs the base FillData
 * and then posts, with the response handler bound to this instance, the callback and the class
 * token.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CalRecordSportPost extends BaseSuccessModel
{
	private RequestParams params;

	/**
	 * sportId and Time go out as decimal strings, so Time 30 is sent as "30"; neither value gets a
	 * range check.
	 */
	public CalRecordSportPost(int sportId, int Time, String datetime)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("SportId", Integer.toString(sportId));
		paramMap.put("Time", Integer.toString(Time));
		// TextUtils.isEmpty is true for both null and "", so either falls back to the current date
		// formatted with the pattern yyyy-MM-dd through MDateUtils; any other string is sent
		// unchanged and its format is not checked.
		if (TextUtils.isEmpty(datetime))
		{
			paramMap.put("Datetime", MDateUtils.dateToString(new Date(), "yyyy-MM-dd"));
		} else
		{
			paramMap.put("Datetime", datetime);
		}
		params = new RequestParams(paramMap);
	}

	public void FillData(Context context, IFillData FillData)
	{
		super.FillData(context, FillData);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.post("/api/Mobile_CalRecordSport", params, new FitMissAsyncHttpResponseHandler(context, this, FillData, CalRecordSportPost.class));

	}

}
