/*
 * Fetches the recommended topic groups by adding tuijian=true to the same path that
 * WeiBoTopicCountModel uses without a parameter. FillData does not call super.FillData.
 */
package com.pelvalia.meicun.model.weibo;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;

/**
 * 划分志趣分组
 * 
 */
public class WeiBoTopicCountTuijianModel extends BaseModel {

	public GetClass Content;

	/**
	 * 最终的对象
	 */
	public class GetClass {
		/**
		 * This is shared with WeiBoTopicCountModel, so both responses must keep the same group
		 * shape.
		 */
		public List<WeiBoTopicCountModel.WeiBoTopicCountList>  WeiBoTopicCounts;
	}
 
	public WeiBoTopicCountTuijianModel() {

	}

	@Override
	public void FillData(Context ctx, IFillData iFillData) {

		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(ctx);
		FitMissAsyncHttpResponseHandler hh = new FitMissAsyncHttpResponseHandler<WeiBoTopicCountTuijianModel>(
				ctx, this, iFillData, WeiBoTopicCountTuijianModel.class);
		client.get("/api/Mobile_WeiBoTopic?tuijian=true", hh);

	}

}
