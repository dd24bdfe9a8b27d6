/*
 * Fetches three measurement series from /api/Mobile_SanWeiChart with no parameters. They fill
 * Content as parallel ValueKey lists for bust, waist and hip. FillData runs the BaseModel step
 * before sending the GET.
 */
package com.pelvalia.meicun.model.my;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ValueKey;

import java.util.List;

public class SanWeiChartModel extends BaseModel {
	public GetClass Content;// 主体内容

	/**
	 * The three lists arrive from one response, and nothing here checks that they have the same
	 * length or matching keys.
	 */
	public class GetClass {
		public List<ValueKey> XiongWei;// 胸围列表
		public List<ValueKey> YaoWei;// 腰围列表
		public List<ValueKey> TunWei;// 臀围列表
	}

	public void FillData(Context context, final IFillData parent) {
		super.FillData(context, parent);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.get("/api/Mobile_SanWeiChart",
				new FitMissAsyncHttpResponseHandler(context, this, parent,
						SanWeiChartModel.class));
	}
}
