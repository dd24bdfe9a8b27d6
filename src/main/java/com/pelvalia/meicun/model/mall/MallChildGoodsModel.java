/*
 * Loads the child goods under one root mall good, grouped by category, along with the cart and
 * unpaid-order counts. FillData runs BaseModel's FillData first. It then sends a GET carrying the
 * root good's id plus the inherited compressAnd suffix, and the handler receives this model and
 * MallChildGoodsModel.class.
 */
package com.pelvalia.meicun.model.mall;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.MallGood;

import java.util.List;

public class MallChildGoodsModel extends BaseModel {
	public GetClass Content;
	private int rootMallGoodId;

	public class GetJson {
		public String Category;
		public String CategoryColor;
		public List<MallGood> MallGoods;
	}

	public class GetClass {
		public List<GetJson> MallGoodList;
		public int ShoppingCartCount;
		public int UnPayOrderCount;
	}

	public MallChildGoodsModel(int rootMallGoodId) {
		this.rootMallGoodId = rootMallGoodId;
	}

	@Override
	public void FillData(Context context, IFillData fill) {
		super.FillData(context, fill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		// Example: rootMallGoodId 5 gives "/api/Mobile_MallGood?rootMallGoodId=5" followed by
		// compressAnd.
		client.get(
				"/api/Mobile_MallGood?rootMallGoodId=" + rootMallGoodId
						+ compressAnd,
				new FitMissAsyncHttpResponseHandler<MallChildGoodsModel>(
						context, this, fill, MallChildGoodsModel.class));
	}
}
