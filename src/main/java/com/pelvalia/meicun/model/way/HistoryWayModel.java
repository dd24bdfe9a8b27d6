/*
 * Requests one page of past plans. The constructor formats the page number into the path template
 * once. FillData then appends the inherited compressAnd suffix before the GET. Content reuses
 * UserFitnessWayModel's plan record for each entry.
 */
package com.pelvalia.meicun.model.way;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.task.UserFitnessWayModel;

import java.util.List;
import java.util.Locale;

/**
 * 该model是用来获取v5历史方案
 */
public class HistoryWayModel extends BaseModel {
	public HistoryWayModel(int page) {
		// The field initializer below runs before this body, so URL already holds the template
		// here. Locale.US keeps %d in ASCII digits whatever the device locale; for example, page 3
		// gives ?page=3.
		URL = String.format(Locale.US, URL, page);
	}

	private String URL = "/api/Mobile_UserFitnessWayV5?page=%d";
	public HistoryWayModelContent Content;

	@Override
	public void FillData(Context ctx, IFillData iFillData) {

		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(ctx);
		ResponseHandlerInterface hh = new FitMissAsyncHttpResponseHandler<HistoryWayModel>(
				ctx, this, iFillData, HistoryWayModel.class);
		client.get(URL + compressAnd, hh);
	}

	public class HistoryWayModelContent {
		public List<UserFitnessWayModel.UserFitnessWay> UserFitnessWay;
	}
}
