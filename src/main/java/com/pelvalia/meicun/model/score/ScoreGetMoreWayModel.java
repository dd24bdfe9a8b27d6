/*
 * Fetches the list of ways to earn more score by a plain GET with no parameters. The reply's
 * Content is a list whose entries give a title, summary, completion count, score and experience.
 */
package com.pelvalia.meicun.model.score;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;

public class ScoreGetMoreWayModel extends BaseModel {


	public List<CContent> Content;

	private final String URL= "/api/Mobile_GetScoreWay";

	@Override
	public void FillData(Context context, IFillData fill) {
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<ScoreGetMoreWayModel>(
				context, this, fill, ScoreGetMoreWayModel.class);
		client.get(URL, handler);
	}


	/**
	 * Every field, counts and points included, is kept as a String, so callers must parse a value
	 * before doing arithmetic on it.
	 */
	public class CContent {
		public String Title;
		public String Summary;
		public String CompleteCount;
		public String Score;
		public String ScoreCount;
		public String Exp;
	}
}
