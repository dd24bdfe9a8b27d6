/*
 * Fetches one day's tasks, split into DefineTask, ImportantTask and RepeatTask lists. The file
 * also declares ExecuteTaskRankEnum, the four-level completion rank that TaskDetailModel reuses.
 * FillData formats the constructor's Date as yyyy-MM-dd in the device's default time zone and
 * sends it as the datetime query.
 */
package com.pelvalia.meicun.model.task;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.Clock;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 今日任务
 */
public class TodayTaskModel extends BaseModel {

	public TodayTaskModel(Date datetime) {
		this.Datetime = datetime;
	}

	public TodayTaskModel() {
		super();
	}

	public GetClass Content;

	/**
	 * Must be set through the Date constructor before FillData, since format is called on it
	 * directly.
	 */
	private Date Datetime;

	public class GetClass {
		public List<Task> DefineTask;
		public List<Task> ImportantTask;
		public List<Task> RepeatTask;
	}

	public enum ExecuteTaskRankEnum {
		// 未完成
		@SerializedName("0")
		UnExecuted(0),
		// 完成的不好
		@SerializedName("1")
		Bad(1),
		// 完成的正常
		@SerializedName("2")
		Normal(2),
		// 完成的好
		@SerializedName("3")
		Good(3);

		private ExecuteTaskRankEnum(int value) {
			this.value = value;
		}

		private int value = 0;

		public int value() {
			return this.value;
		}

		public static ExecuteTaskRankEnum valueOf(int value) { // 手写的从int到enum的转换函数
			switch (value) {
			case 0:
				return UnExecuted;
			case 1:
				return Bad;
			case 2:
				return Normal;
			case 3:
				return Good;
			default:
				return null;
			}
		}
	}

	public class Task implements Serializable {
		public int Id;
		public String Image;
		public String Summary;
		public Clock Clock;
		public String Title;
		public ExecuteTaskRankEnum Rank;
		public int VideoCount;
	}

	@Override
	public void FillData(Context context, IFillData fillData) {
		super.FillData(context, fillData);
		// Only the day is kept, so any time of day in Datetime is dropped; a new formatter is
		// built on each call.
		String nowtime = new SimpleDateFormat("yyyy-MM-dd").format(Datetime);
		FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
		httpClient.get("/api/Mobile_TodayTask?datetime=" + nowtime, new FitMissAsyncHttpResponseHandler(context, this, fillData, TodayTaskModel.class));
	}
}
