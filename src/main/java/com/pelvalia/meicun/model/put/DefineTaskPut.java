/*
 * Updates a user-defined task with a PUT. The task id goes in the query string, and the title,
 * summary, content and alarm settings go in the form body. The constructor prepares both parts,
 * and FillData runs the base-class step and sends them.
 */
package com.pelvalia.meicun.model.put;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class DefineTaskPut extends BaseSuccessModel {
	private RequestParams params;
	private int defineTaskId;
	public DefineTaskPut(String title,String summary,String content,boolean clockEnable,
			String clockWeekSet,String clockDetails,int defineTaskId) {
		this.defineTaskId = defineTaskId;
	    Map<String, String> param = new HashMap<String, String>();
	    param.put("Title",title);
	    param.put("Summary",summary);
	    param.put("Content", content);
	    // The flag is sent as the text true or false.
	    param.put("ClockEnable", Boolean.toString(clockEnable));
	    // The clockWeekSet argument is sent under the key ClockWeeks.
	    param.put("ClockWeeks", clockWeekSet);
	    param.put("ClockDetails",clockDetails);
	    params = new RequestParams(param);
	}

	@Override
	public void FillData(Context context,IFillData ifill){
		super.FillData(context, ifill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
	    client.put("/api/Mobile_DefineTask?defineTaskId="+defineTaskId,
	    		params, new FitMissAsyncHttpResponseHandler(context,this,ifill,DefineTaskPut.class));
	}
}
