/*
 * Fetches one task together with its execution records and a MyRank value. FillData sends taskId
 * plus the inherited compressAnd suffix to /api/Mobile_Task; the same path without a query backs
 * TaskListModel. Rank and task type reuse TodayTaskModel.ExecuteTaskRankEnum and
 * TaskListModel.TaskTypeEnum, so changes to those enums also change this shape.
 */
package com.pelvalia.meicun.model.task;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.Clock;
import com.pelvalia.meicun.model.shared.UserBase;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TaskDetailModel extends BaseModel{
	
	public GetClass Content;
	
	/**
	 * Zero with the no-argument constructor, which then requests taskId=0.
	 */
	private int taskId;
	
	public TaskDetailModel(int taskId){
		this.taskId = taskId;
	}
	
	public TaskDetailModel() {
		super();
	}

	public class GetClass {
		public Task Task;
		public List<ExecuteTaskListDTO> ExecuteTasks;
		public TodayTaskModel.ExecuteTaskRankEnum MyRank;
	}
	
	public class Task implements Serializable{
		public Clock Clock;
		public int Id;
		public String Image;
		public String Summary;
		public Boolean IsDefine;
		public int Exp;
		public TaskListModel.TaskTypeEnum TaskType;
		public String Title;
		public int JoinPersonNumber;
		public String Topic;
		public String Video;
		public String Highlights;
		public String Content;
	}
	
	/**
	 * One execution record: TaskDatetime and Datetime are separate Date fields, and Rank uses the
	 * four-level execute rank.
	 */
	public class ExecuteTaskListDTO {
		public int TaskId;
		public int UserId;
		public UserBase UserBase;
		public TodayTaskModel.ExecuteTaskRankEnum Rank;
		public Date TaskDatetime;
		public Date Datetime;
		public int Id;
	}

	@Override
	public void FillData(Context context, IFillData fillData) {
		super.FillData(context, fillData);
		FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
		httpClient.get("/api/Mobile_Task?taskId=" + taskId + compressAnd, new FitMissAsyncHttpResponseHandler(context, this, fillData, TaskDetailModel.class));
	}

}
