/*
 * Changes the amount of one food item in a calorie record with a PUT. The two ids in the query
 * string identify the item, and the weight and unit go in the form body.
 */
package com.pelvalia.meicun.model.put;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class FoodWeightPut extends BaseSuccessModel {
	private RequestParams params;
	private int foodRecordItemId;
	private int calRecordId;

	public FoodWeightPut(int foodRecordItemId,int calRecordId,double Weight,
		int unitId) {
		this.foodRecordItemId = foodRecordItemId;
		this.calRecordId = calRecordId;

	    Map<String, String> param = new HashMap<String, String>();
	    // Double.toString produces forms such as "150.0" for 150, or "1.0E7" for ten million.
	    param.put("Weight", Double.toString(Weight));
	    param.put("UnitId",Integer.toString(unitId));
	    params = new RequestParams(param);

	}

	@Override
	public void FillData(Context context,IFillData ifill){
		super.FillData(context, ifill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
	    // For item 12 in record 7, the URL is
	    // /api/Mobile_CalRecordFood?foodRecordItemId=12&calRecordId=7.
	    client.put("/api/Mobile_CalRecordFood?"
	    		+ "foodRecordItemId="+foodRecordItemId
	    		+ "&calRecordId="+calRecordId, params, new FitMissAsyncHttpResponseHandler(context,this,ifill,FoodWeightPut.class));
	}
}
