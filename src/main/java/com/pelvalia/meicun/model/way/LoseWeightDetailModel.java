/*
 * Fetches one fitness-way category's details into a SystemFitnessWay. The category id is formatted
 * into the path when the object is built, and FillData sends the GET.
 */
package com.pelvalia.meicun.model.way;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.SystemFitnessWay;
import java.util.Locale;

public class LoseWeightDetailModel extends BaseModel {

	private String URL = "/api/Mobile_FitnessWayCategoryV5?fitnessWayCategoryId=%d";

	public LoseWeightDetailModel(int fitwayId) {
		// Locale.US keeps the id in ASCII digits; for example, id 12 gives
		// ?fitnessWayCategoryId=12.
		URL = String.format(Locale.US, URL, fitwayId);

	}

	public SystemFitnessWay Content;

	@Override
	public void FillData(Context ctx, IFillData iFillData) {
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(ctx);
		ResponseHandlerInterface hh = new FitMissAsyncHttpResponseHandler<LoseWeightDetailModel>(
				ctx, this, iFillData, LoseWeightDetailModel.class);

		// This get overload also receives the Context, while the other models here pass only the
		// path and the handler.
		client.get(ctx, URL, hh);

	}

}
