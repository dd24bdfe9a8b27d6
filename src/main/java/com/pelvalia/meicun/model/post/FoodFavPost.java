/*
 * Posts a single food id, as FoodId, to /api/Mobile_FoodFav. The constructor turns the id into its
 * decimal string once. FillData runs the base FillData and then sends the post with a handler
 * given this instance, the callback and the class token. As a BaseSuccessModel it declares no
 * reply fields of its own.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class FoodFavPost extends BaseSuccessModel
{

	private RequestParams params;

	public FoodFavPost(int foodId)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("FoodId", Integer.toString(foodId));
		params = new RequestParams(paramMap);
	}

	public void FillData(Context context, IFillData FillData)
	{
		super.FillData(context, FillData);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.post("/api/Mobile_FoodFav", params, new FitMissAsyncHttpResponseHandler(context, this, FillData, FoodFavPost.class));

	}
}
