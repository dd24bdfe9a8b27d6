/*
 * Fetches three limb-girth series from /api/Mobile_SiZhiChart with no parameters. They fill
 * Content as ValueKey lists for thigh, calf and arm. FillData runs the BaseModel step before
 * sending the GET.
 */
package com.pelvalia.meicun.model.my;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ValueKey;

import java.util.List;

public class SiZhiChartModel extends BaseModel {
	public GetClass Content;// 主体内容

	/**
	 * Each list is filled on its own from the response, so any of them can be missing while the
	 * others are present.
	 */
	public class GetClass {
		public List<ValueKey> DatuiWei;// 大腿围列表
		public List<ValueKey> XiaotuiWei;// 小腿围列表
		public List<ValueKey> ShoubiWei;// 手臂围列表
	}

	public void FillData(Context context, final IFillData parent) {
		super.FillData(context, parent);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.get("/api/Mobile_SiZhiChart",
				new FitMissAsyncHttpResponseHandler(context, this, parent,
						SiZhiChartModel.class));
	}
}
