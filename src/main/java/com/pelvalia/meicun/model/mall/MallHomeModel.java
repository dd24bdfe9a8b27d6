/*
 * Loads the mall home listing: category groups of goods and the cart and unpaid-order counts. The
 * request URL is completed once, in the chosen constructor, so every FillData call on an instance
 * requests the same URL. FillData runs BaseModel's FillData first, then issues the GET with a
 * handler built from this model and MallHomeModel.class.
 */
package com.pelvalia.meicun.model.mall;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.MallGood;

import java.util.List;

public class MallHomeModel extends BaseModel {
	private String URL = "/api/Mobile_MallGood";
	public GetClass Content;

	public class GetJosn {
		public int ArrangeStyle;// 排列方式编号

		public String Category;
		public String CategoryColor;
		public String CategoryTextColor;
		public boolean IsShowCategory;
		public List<MallGood> MallGoods;

		public int SNum;
	}

	public class GetClass {
		public List<GetJosn> MallGoodList;
		public int ShoppingCartCount;
		public int UnPayOrderCount;
	}

	public MallHomeModel() {
		// With no query string yet, the inherited compressQ suffix is appended.
		URL += compressQ;
	}

	/**
	 * The scale argument's value is not read; any call of this overload requests "?type=scales"
	 * followed by compressAnd.
	 */
	public MallHomeModel(String scale) {
		URL += "?type=" + "scales" + compressAnd;
	}

	@Override
	public void FillData(Context context, IFillData fill) {
		super.FillData(context, fill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		ResponseHandlerInterface responseHandler = new FitMissAsyncHttpResponseHandler<MallHomeModel>(
				context, this, fill, MallHomeModel.class);
		client.get(URL, responseHandler);
	}
}
