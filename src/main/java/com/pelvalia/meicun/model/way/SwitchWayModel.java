/*
 * Sends a PUT that switches an unfinished plan, with both ids formatted into the query string at
 * construction. No request body is given here, and no Content field is declared for a reply.
 */
package com.pelvalia.meicun.model.way;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import java.util.Locale;

/**
 * 切换没有结束的方案
 * 
 */
public class SwitchWayModel extends BaseModel {

	private String URL = "/api/Mobile_UserFitnessWayV5?id=%d&fitnessWayCategoryType=%d";

	public SwitchWayModel(int oldId, int newId) {
		// The first argument fills id and the second fills fitnessWayCategoryType; for example,
		// (7, 2) gives ?id=7&fitnessWayCategoryType=2.
		URL = String.format(Locale.US, URL, oldId, newId);

	}

	@Override
	public void FillData(Context ctx, IFillData iFillData) {
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(ctx);
		ResponseHandlerInterface hh = new FitMissAsyncHttpResponseHandler<SwitchWayModel>(
				ctx, this, iFillData, SwitchWayModel.class);
		client.put(URL, hh);
	}

}
