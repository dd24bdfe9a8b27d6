/*
 * Posts a fitness-way choice (an id and a day count) to the server and routes the reply through
 * the shared response handler. Either constructor builds the form fields up front. FillData then
 * runs the base-class step, builds the URL and sends the POST, so the object must be fully
 * constructed before FillData is called.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class UserFitnessWay extends BaseSuccessModel {
	private RequestParams params;
	/**
	 * Defaults to -1, so the two-argument constructor never adds the category query parameter.
	 */
	int fitnessWayCategoryType = -1;
	public UserFitnessWay(int fitnesswayId,int addDays) {
		 Map<String, String> param = new HashMap<String, String>();
		 param.put("fitnesswayId",Integer.toString(fitnesswayId));
		 param.put("addDays", Integer.toString(addDays));
		params = new RequestParams(param);

	}
	// a negative fitnessWayCategoryType leaves it out of the request URL
	public UserFitnessWay(int fitnesswayId,int addDays,int fitnessWayCategoryType) {
		this.fitnessWayCategoryType = fitnessWayCategoryType;
		 Map<String, String> param = new HashMap<String, String>();
		 param.put("fitnesswayId",Integer.toString(fitnesswayId));
		 param.put("addDays", Integer.toString(addDays));
		params = new RequestParams(param);

	}
	

	@Override
	public void FillData(Context context,IFillData ifill){
		super.FillData(context, ifill);
		 FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		    String URL = "/api/Mobile_UserFitnessWayV5";
		    // Zero counts as a real category. With 0 the URL becomes
		    // /api/Mobile_UserFitnessWayV5?fitnessWayCategoryType=0, while -1 sends the bare path.
		    if(fitnessWayCategoryType>=0)
		    	URL+="?fitnessWayCategoryType="+fitnessWayCategoryType;
		    // The handler gets this instance, the listener and the class, which ties the reply
		    // back to this request object.
		    FitMissAsyncHttpResponseHandler responseHandler = new FitMissAsyncHttpResponseHandler(context,this,ifill,UserFitnessWay.class);
		    client.post(URL, params, responseHandler);
	}
}
