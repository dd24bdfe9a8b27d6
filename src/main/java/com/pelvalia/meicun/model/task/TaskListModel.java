/*
 * Fetches the task list from /api/Mobile_Task with no query and declares TaskTypeEnum, the
 * task-type enum shared with TaskDetailModel. Each JsonClass task carries a Clock, its type,
 * whether it was selected, and a video count.
 */
package com.pelvalia.meicun.model.task;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.Clock;

import java.util.List;

public class TaskListModel extends BaseModel {

	public GetClass Content;

	public class GetClass {
		public List<JsonClass> Tasks;
	}

	public class JsonClass {
		public int Id;
		public String Image;
		public String Summary;
		public Clock Clock;
		public Boolean IsDefine;
		public TaskTypeEnum TaskType;
		public String Title;
		public Boolean SelectedTask; // 是否选择任务
		public int VideoCount;//视频数量
	}

	public enum TaskTypeEnum {
		/**
		 * Through these names, Gson reads the JSON value 0 or "0" as Important and 1 as Repeat,
		 * and writes the constants back as those strings.
		 */
		@SerializedName("0")
		Important(0), @SerializedName("1")
		Repeat(1);

		private TaskTypeEnum(int value) {
			this.value = value;
		}

		private int value = 0;

		public int value() {
			return this.value;
		}

		/**
		 * Overloads the built-in valueOf(String); values other than 0 and 1 return null.
		 */
		public static TaskTypeEnum valueOf(int value) { // 手写的从int到enum的转换函数
			switch (value) {
			case 0:
				return Important;
			case 1:
				return Repeat;
			default:
				return null;
			}
		}
	}

	@Override
	public void FillData(Context context, IFillData fillData) {
		super.FillData(context, fillData);
		FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
		httpClient.get("/api/Mobile_Task", new FitMissAsyncHttpResponseHandler(context, this, fillData, TaskListModel.class));
	}
}
