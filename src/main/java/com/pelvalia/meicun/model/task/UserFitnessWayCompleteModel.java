/*
 * Fetches the completion summary of one user fitness way. The summary has Good, Normal and Bad
 * counts, a title, and the UserFitnessWay itself, typed through UserFitnessWayModel. FillData
 * sends the stored id as userFitnessWayId to /api/Mobile_UserFitnessWayComplete.
 */
package com.pelvalia.meicun.model.task;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class UserFitnessWayCompleteModel extends BaseModel {

	public GetClass Content;

	private int userFitnessWayId;

	/**
	 * The argument named fitnesswayId is stored and sent as userFitnessWayId; the no-argument
	 * constructor leaves it 0.
	 */
	public UserFitnessWayCompleteModel(int fitnesswayId) {
		super();
		this.userFitnessWayId = fitnesswayId;
	}

	public UserFitnessWayCompleteModel() {
		super();
    }

	@Override
	public void FillData(Context context, IFillData fillData) {
		super.FillData(context, fillData);
		FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
		httpClient.get("/api/Mobile_UserFitnessWayComplete?userFitnessWayId="+userFitnessWayId, new FitMissAsyncHttpResponseHandler(context, this, fillData, UserFitnessWayCompleteModel.class));	}

	public class GetClass {
		public UserFitnessWayModel.UserFitnessWay UserFitnessWay;
		public int Good;
		public int Normal;
		public int Bad;
		public String Title;
	}

}
