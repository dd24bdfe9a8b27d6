/*
 * Fetches an order preview for one score-mall good by GET and reads the reply in the mall module's
 * COrders shape.
 */
package com.pelvalia.meicun.model.score;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.mall.OrderListModel;
import com.pelvalia.meicun.model.shared.BaseModel;

public class ScoreOrderPreviewModel extends BaseModel {

	public OrderListModel.COrders Content;

	private final String URL = "/api/Mobile_ScoreOrder?scoreMallGoodId=";
	private int scoreMallGoodId;
	
	public ScoreMallGoodsModel.ModelType modelType;

	public ScoreOrderPreviewModel(int scoreMallGoodId) {
		this.scoreMallGoodId = scoreMallGoodId;
	}

	@Override
	public void FillData(Context context, IFillData fill) {
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

		ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<ScoreOrderPreviewModel>(
				context, this, fill, ScoreOrderPreviewModel.class);
		// Only the id is appended, with no compress suffix, so id 7 gives
		// "/api/Mobile_ScoreOrder?scoreMallGoodId=7". This is the same path as
		// ScoreExchangeRecordModel with a different query.
		client.get(URL + scoreMallGoodId, handler);

	}


}
