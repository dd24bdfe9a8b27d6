/*
 * Loads the forum's topic groups with a GET that has no parameters. The response is a list of
 * titled groups, each holding entries that pair a boxed selection flag with a topic. Each topic's
 * Type is a WeiBoTopicEnum, which Gson matches against the SerializedName values on its constants.
 * WeiBoTopicCountTuijianModel reuses the group class for its recommended list.
 */
package com.pelvalia.meicun.model.weibo;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;

/**
 * 论坛的分栏------发微博的时候需要选择
 * 
 */
public class WeiBoTopicCountModel extends BaseModel {

	public GetClass Content;

	/**
	 * 最终的对象
	 */
	public class GetClass {
		public List<WeiBoTopicCountList>  WeiBoTopicCounts;
	}

	public class WeiBoTopicCountDetail {
		public Boolean IsSelected;
		public WeiBoTopicCount WeiBoTopicCount;
	}

	public class WeiBoTopicCountList {
		public String WeiBoTopicCountTitle;
		public List<WeiBoTopicCountDetail> WeiBoTopicCounts;
	}

	public class WeiBoTopicCount {
		public int Id;
		public String Title;
		public String Image;
		public WeiBoTopicEnum Type;
		public Boolean TuiJian;
		public String Content;
		public int WeiBos;
	}

	public static enum WeiBoTopicEnum {
		// 主题类型：0为减肥方法，1为减肥交流，2为意见反馈

		@SerializedName("-1")
		未分类(-1),
		
		@SerializedName("0")
		减肥方法(0),

		@SerializedName("1")
		减肥交流(1),

		@SerializedName("2")
		意见反馈(2);

		private WeiBoTopicEnum(int value) {
			this.value = value;
		}

		/**
		 * The default of 0 is overwritten by the constructor for every constant, so each constant
		 * ends up with its own number.
		 */
		private int value = 0;

		/**
		 * The inverse of value(): any number other than -1 to 2 returns null, so for example
		 * valueOf(3) is null and callers must check. Taking an int keeps this apart from the
		 * enum's built-in valueOf(String).
		 */
		public static WeiBoTopicEnum valueOf(int value) { // 手写的从int到enum的转换函数
			switch (value) {
			case -1:
				return 未分类;
			case 0:
				return 减肥方法;
			case 1:
				return 减肥交流;
			case 2:
				return 意见反馈;
			default:
				return null;
			}
		}

		public int value() {
			return this.value;
		}
	}

	public WeiBoTopicCountModel() {

	}

	@Override
	public void FillData(Context ctx, IFillData iFillData) {

		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(ctx);
		FitMissAsyncHttpResponseHandler hh = new FitMissAsyncHttpResponseHandler<WeiBoTopicCountModel>(
				ctx, this, iFillData, WeiBoTopicCountModel.class);
		client.get("/api/Mobile_WeiBoTopic", hh);

	}

}
