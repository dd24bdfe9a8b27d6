/*
 * Posts a review reply to a WeiBo item. The target id goes into the query string, while the text
 * and a quoted review id go in the form body. FillData runs the base FillData before posting. The
 * class also declares a CScoreExp field named ScoreExp.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.score.CScoreExp;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class ReplyWeiBoPost extends BaseSuccessModel
{
	private int weiBoId;
	private RequestParams params;
	/**
	 * The first argument, named superGroupId, is stored as weiBoId and ends up in the query, so 7
	 * gives /api/Mobile_WeiBoReview?weiBoId=7. QuoteReviewId is passed through as a string.
	 */
	public ReplyWeiBoPost(int superGroupId, String content, String QuoteReviewId)
	{
		this.weiBoId = superGroupId;
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("Content", content);
		paramMap.put("QuoteReviewId", QuoteReviewId);
		params = new RequestParams(paramMap);
	}

	public void FillData(Context context, final IFillData FillData)
	{
		super.FillData(context, FillData);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.post("/api/Mobile_WeiBoReview?weiBoId=" + weiBoId, params, new FitMissAsyncHttpResponseHandler(context, this, FillData, ReplyWeiBoPost.class));
	}

	public CScoreExp ScoreExp;
}
