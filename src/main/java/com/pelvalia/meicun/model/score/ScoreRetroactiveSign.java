/*
 * Sends a PUT with no parameters to the sign-in path, the same path ScoreMarketCommentPostModel
 * POSTs to; it declares no Content field.
 */
package com.pelvalia.meicun.model.score;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class ScoreRetroactiveSign extends BaseModel {

	private final String URL = "/api/Mobile_Sign";

	@Override
    public void FillData(Context context, IFillData fill) {
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

		ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<ScoreRetroactiveSign>(
				context, this, fill, ScoreRetroactiveSign.class);
		// The HTTP method alone tells this call apart from the market sign-in post on the same
		// path.
		client.put(URL, handler);

	}
}
