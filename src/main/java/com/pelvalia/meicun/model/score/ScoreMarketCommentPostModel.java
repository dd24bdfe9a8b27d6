/*
 * Posts a sign-in request to /api/Mobile_Sign with type=androidmarket as its only form parameter.
 * It expects a CScoreExp holding experience and score as Content.
 */
package com.pelvalia.meicun.model.score;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class ScoreMarketCommentPostModel extends BaseModel {

	public CScoreExp Content;

	private String URL = "/api/Mobile_Sign";
	private RequestParams params;

	/**
	 * The parameters are built once here and reused by every FillData call on this instance.
	 */
	public ScoreMarketCommentPostModel() {
		Map<String, String> map = new HashMap<>();
		map.put("type", "androidmarket");
		params = new RequestParams(map);
	}

	@Override
	public void FillData(Context context, IFillData fill) {
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<ScoreMarketCommentPostModel>(
				context, this, fill, ScoreMarketCommentPostModel.class);
		client.post(URL, params, handler);
	}


}
