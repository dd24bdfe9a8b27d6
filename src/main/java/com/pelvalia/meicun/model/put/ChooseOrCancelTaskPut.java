/*
 * Selects or deselects a task with a PUT that has no body. Both values travel only in the query
 * string; for example, taskId 5 and true give /api/Mobile_Task?taskId=5&SelectedTask=true.
 */
package com.pelvalia.meicun.model.put;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

public class ChooseOrCancelTaskPut extends BaseSuccessModel {
	/**
	 * This is a boxed Boolean, so a null argument is concatenated into the URL as the text null.
	 */
	private Boolean selectedTask;
	private int taskId;
	public ChooseOrCancelTaskPut(Boolean selectedTask,int taskId) {
		this.selectedTask =selectedTask;
		this.taskId = taskId;

	}

	@Override
	public void FillData(Context context,IFillData ifill){
		super.FillData(context, ifill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
	    client.put("/api/Mobile_Task?taskId="+taskId+"&SelectedTask="+selectedTask,
	    		new FitMissAsyncHttpResponseHandler(context,this,ifill,ChooseOrCancelTaskPut.class));
	}
}
