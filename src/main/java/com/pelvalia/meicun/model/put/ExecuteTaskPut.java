/*
 * Records a rank for a task on a given date with a PUT to /api/Mobile_TodayTask. The task id and
 * date string go into the query string as given, and the rank is the only form field. FillData
 * runs the base-class step before sending.
 */
package com.pelvalia.meicun.model.put;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class ExecuteTaskPut extends BaseSuccessModel {
	private RequestParams params;
	private String datetime;
	private int taskId;
	public ExecuteTaskPut(String datetime,int rank,int taskId) {
		this.datetime = datetime;
		this.taskId = taskId;
		Map<String, String> param = new HashMap<String, String>();
		// The rank is sent as a decimal string; for example, 3 becomes "3".
		param.put("Rank",Integer.toString(rank));
		params = new RequestParams(param);

	}

	@Override
	public void FillData(Context context,IFillData ifill){
		super.FillData(context, ifill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
	    client.put("/api/Mobile_TodayTask?taskId="+taskId+"&Datetime="+datetime,params,
	    		new FitMissAsyncHttpResponseHandler(context,this,ifill,ExecuteTaskPut.class));
	}
}
