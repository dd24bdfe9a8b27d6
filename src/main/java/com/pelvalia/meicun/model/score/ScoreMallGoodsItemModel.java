/*
 * Loads the detail of one score-mall good by id with a GET. The reply carries the good as a shared
 * MallGood plus a reply-count text.
 */
package com.pelvalia.meicun.model.score;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.MallGood;

public class ScoreMallGoodsItemModel extends BaseModel {

	public CContent Content;
	private final String URl = "/api/Mobile_ScoreMallGood?scoreMallGoodId=";
	private int scoreMallGoodId;

	public ScoreMallGoodsItemModel(int scoreMallGoodId) {
		this.scoreMallGoodId = scoreMallGoodId;
	}

	@Override
	public void FillData(Context context, IFillData fill) {
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<ScoreMallGoodsItemModel>(
				context, this, fill, ScoreMallGoodsItemModel.class);
		// The path ends with the id and then the inherited compressAnd suffix, so id 12 gives
		// "/api/Mobile_ScoreMallGood?scoreMallGoodId=12" followed by that suffix.
		client.get(URl + scoreMallGoodId + compressAnd, handler);
	}

	public class CContent {
		public String ReplyNumberText;
		public MallGood ScoreMallGood;
	}

}
