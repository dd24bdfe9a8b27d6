/*
 * Loads the detail of one mall good: the good itself, the cart count, its root and child choice
 * categories and a reply-count text. FillData runs BaseModel's FillData first. It then sends a GET
 * with the good's id plus compressAnd, and the handler receives this model and
 * MallInfoModel.class.
 */
package com.pelvalia.meicun.model.mall;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.MallGood;

import java.util.List;

public class MallInfoModel extends BaseModel {
	public GetClass Content;
	private int mallGoodId;

	public class GetClass {
		/**
		 * 商品
		 */
		public MallGood MallGood;
		/**
		 * 购物车总共数量
		 */
		public int ShoppingCartCount;
		/**
		 * CPS_商品子分类
		 */
		public List<RootGoodsChooseCategoryBean> GoodsChooseCategories;

		/**
		 * 评论数文字
		 */
		public String ReplyNumberText;
	}

	public MallInfoModel(int mallGoodId) {
		this.mallGoodId = mallGoodId;
	}

	@Override
	public void FillData(Context context, IFillData fill) {
		super.FillData(context, fill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.get(
				"/api/Mobile_MallGood?mallGoodId=" + mallGoodId + compressAnd,
				new FitMissAsyncHttpResponseHandler<MallInfoModel>(context,
						this, fill, MallInfoModel.class));
	}
}
