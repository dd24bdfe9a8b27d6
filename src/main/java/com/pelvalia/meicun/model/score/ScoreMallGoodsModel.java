/*
 * Loads the score mall front page: goods grouped by category, plus the user's sign-in state,
 * score, experience and sign-in reward steps. The ModelType passed to the constructor picks GET or
 * POST on the same path.
 */
package com.pelvalia.meicun.model.score;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.MallGood;

import java.util.List;

public class ScoreMallGoodsModel extends BaseModel {

	public CContent Content;

	private final String URL = "/api/Mobile_ScoreMallGood";
	public ModelType type;

	public ScoreMallGoodsModel(ModelType type) {
		this.type = type;
	}

	@Override
	public void FillData(Context context, IFillData fill) {
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<ScoreMallGoodsModel>(
				context, this, fill, ScoreMallGoodsModel.class);
		// GET appends the inherited compressQ suffix, while POST sends the bare path with no
		// parameters. A null type matches neither branch, so no request is sent.
		if (type == ModelType.GET) {
			client.get(URL + compressQ, handler);
		} else if(type == ModelType.POST){
			client.post(URL,handler);
		}
	}

	public class CContent {
		public List<CScoreMallGoods> ScoreMallGoods;
		public boolean IsCanSign;
		public int SignDay;
		public int SignDayReturnScore;
		public int MyScore;
		public int Exp;
		public int Score;
		public List<CSignWay> SignWay;
	}

	/**
	 * One category with its colour and the goods listed under it.
	 */
	public class CScoreMallGoods {
		public String Category;
		public String CategoryColor;
		public List<MallGood> ScoreMallGoods;
	}

	/**
	 * Pairs a day count with the score returned for it.
	 */
	public class CSignWay {
		public int SignDay;
		public int SignDayReturnScore;
	}

	public enum ModelType{
		GET,POST
	}
}
