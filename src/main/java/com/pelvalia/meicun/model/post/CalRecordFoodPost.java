/*
 * Records a food entry in the calorie log. The constructor turns the food id, weight, date string,
 * unit id and entry type into string form parameters. FillData runs the base FillData and then
 * posts them, passing this instance, the callback and the class token to the response handler.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.calrecord.CalRecordDetailModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class CalRecordFoodPost extends BaseSuccessModel
{
	private RequestParams params;
	/**
	 * Numbers use Java's decimal strings: unitId 3 becomes "3", weight 150 becomes "150.0", and a
	 * weight of 10,000,000 or more comes out in exponent form such as "1.0E7". The type is sent as
	 * its int value() rather than its name, so a null type throws NullPointerException here before
	 * any request exists.
	 */
	public CalRecordFoodPost(int foodId, double weight, String datetime, int unitId, CalRecordDetailModel.FoodRecordItemTypeEnum type)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("FoodId", Integer.toString(foodId));
		paramMap.put("Weight", Double.toString(weight));
		paramMap.put("Datetime", datetime);
		paramMap.put("UnitId", Integer.toString(unitId));
		paramMap.put("Type", Integer.toString(type.value()));
		params = new RequestParams(paramMap);
	}

	public void FillData(Context context, IFillData FillData)
	{
		super.FillData(context, FillData);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.post("/api/Mobile_CalRecordFood", params, new FitMissAsyncHttpResponseHandler(context, this, FillData, CalRecordFoodPost.class));

	}
}
