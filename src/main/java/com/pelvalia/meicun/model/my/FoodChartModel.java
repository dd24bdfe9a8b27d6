/*
 * Fetches the food chart series from /api/Mobile_FoodChart as a list of ValueKey entries in
 * Content.Foods. The request takes no parameters.
 */
package com.pelvalia.meicun.model.my;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ValueKey;

import java.util.List;

public class FoodChartModel extends BaseModel {
	public GetClass Content;// 主体内容

	public class GetClass {
		public List<ValueKey> Foods;// 食物列表
	}


	/**
	 * Runs the BaseModel step first, then hands this instance, the caller's IFillData and the
	 * class literal to the response handler.
	 */
	public void FillData(Context context, final IFillData parent) {
		super.FillData(context, parent);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.get("/api/Mobile_FoodChart", new FitMissAsyncHttpResponseHandler(context, this, parent, FoodChartModel.class));
	}
}
