/*
 * Creates an order for a score-mall good. Unlike the other posts here, it builds no RequestParams:
 * the good id is appended to the query string, and the post carries only the URL and the response
 * handler. CContent declares the reply as a single order.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.mall.OrderListModel;
import com.pelvalia.meicun.model.shared.BaseModel;

public class CreateScoreOrderPost extends BaseModel
{
	public CContent Content;
	private int scoreMallGoodId;
	/**
	 * The id is concatenated right after the trailing "=", so id 42 yields
	 * /api/Mobile_ScoreOrder?scoreMallGoodId=42.
	 */
	private final String URL = "/api/Mobile_ScoreOrder?scoreMallGoodId=";
	public CreateScoreOrderPost(int scoreMallGoodId)
	{
		this.scoreMallGoodId = scoreMallGoodId;
	}

	/**
	 * The URL is built at call time from the id stored by the constructor, and the handler gets
	 * this instance, the callback and the class token.
	 */
	@Override
	public void FillData(Context context, final IFillData fillData)
	{

		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		ResponseHandlerInterface responseHandler = new FitMissAsyncHttpResponseHandler<CreateScoreOrderPost>(context, this, fillData,
				CreateScoreOrderPost.class);
		client.post(URL + scoreMallGoodId, responseHandler);

		return;
	}

	public class CContent
	{
		public OrderListModel.COrders ScoreOrder;
	}
}
