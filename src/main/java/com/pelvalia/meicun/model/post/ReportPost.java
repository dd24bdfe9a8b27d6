/*
 * Files a report about content or a user. Two nested enums give the report's content category and
 * its channel, and each constant carries an int that serves both as its Gson serialized name and
 * as the number sent. The constructor logs the report, then posts the content, item id, both enum
 * numbers and the reported user id. FillData runs the base FillData and then posts.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class ReportPost extends BaseSuccessModel
{
	public static enum ReportContentTypeEnum
	{
		@SerializedName("0")
		Ad(0),
		@SerializedName("1")
		Sex(1),
		@SerializedName("2")
		Government(2),
		@SerializedName("3")
		Person(3),
		@SerializedName("4")
		Company(4),
		@SerializedName("5")
		Other(5);
		private int value = 0;

		private ReportContentTypeEnum(int value)
		{
			this.value = value;
		}

		/**
		 * Overloads the built-in valueOf(String) with a lookup by number. Any value outside 0 to
		 * 5, such as 6 or -1, returns null, so callers must check the result.
		 */
		public static ReportContentTypeEnum valueOf(int value)
		{
			switch (value)
			{
			case 0:
				return Ad;
			case 1:
				return Sex;
			case 2:
				return Government;
			case 3:
				return Person;
			case 4:
				return Company;
			case 5:
				return Other;
			default:
				return null;
			}
		}

		public int value()
		{
			return this.value;
		}
	}

	/**
	 * Unlike the content enum, channel codes start at 1 and run to 10, so 0 is not a valid
	 * channel. Constant names are used as they stand.
	 */
	public static enum ReportChannelTypeEnum
	{
		@SerializedName("1")
		论坛主题(1),
		@SerializedName("2")
		论坛回复(2),
		@SerializedName("3")
		微博(3),
		@SerializedName("4")
		微博评论(4),
		@SerializedName("5")
		私信(5),
		@SerializedName("6")
		论坛评论(6),
		@SerializedName("7")
		用户(7),
		@SerializedName("8")
		食物缺失(8),
		@SerializedName("9")
		运动缺失(9),
		@SerializedName("10")
		热量不准(10);

		private int value = 0;

		private ReportChannelTypeEnum(int value)
		{
			this.value = value;
		}

		/**
		 * Uses the same lookup pattern as ReportContentTypeEnum.valueOf: the numbers 1 to 10 map
		 * to constants and anything else returns null.
		 */
		public static ReportChannelTypeEnum valueOf(int value)
		{
			switch (value)
			{
			case 1:
				return 论坛主题;
			case 2:
				return 论坛回复;
			case 3:
				return 微博;
			case 4:
				return 微博评论;
			case 5:
				return 私信;
			case 6:
				return 论坛评论;
			case 7:
				return 用户;
			case 8:
				return 食物缺失;
			case 9:
				return 运动缺失;
			case 10:
				return 热量不准;
			default:
				return null;
			}
		}

		public int value()
		{
			return this.value;
		}
	}

	private RequestParams params;

	/**
	 * contentType and channelType are dereferenced in the log line before the map is built, so a
	 * null for either throws NullPointerException and no request is prepared. Both enums are sent
	 * by value(), so Sex with 微博 sends contentType "1" and channelType "3".
	 */
	public ReportPost(String content, int infoId, ReportContentTypeEnum contentType, ReportChannelTypeEnum channelType, int badUserId)
	{
		Logs.v("举报 " + content + "  contentType : " + contentType.toString() + " channelType: " + channelType.toString());
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("content", content);
		paramMap.put("infoId", Integer.toString(infoId));
		paramMap.put("contentType", Integer.toString(contentType.value()));
		paramMap.put("channelType", Integer.toString(channelType.value()));
		paramMap.put("badUserId", Integer.toString(badUserId));
		params = new RequestParams(paramMap);
	}

	@Override
	public void FillData(Context context, final IFillData FillData)
	{
		super.FillData(context, FillData);

		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.post("/api/Mobile_Report", params, new FitMissAsyncHttpResponseHandler(context, this, FillData, ReportPost.class));
	}

}
