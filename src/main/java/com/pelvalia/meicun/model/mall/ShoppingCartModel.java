/*
 * Fetches the shopping cart from /api/Mobile_ShoppingCart and exposes it through Content. FillData
 * first runs the BaseModel step, then sends a GET with no query string. The response handler
 * receives this instance, the caller's IFillData and ShoppingCartModel.class, so the fields below
 * describe where the cart entries are expected.
 */
package com.pelvalia.meicun.model.mall;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.MallGood;

import java.util.List;

public class ShoppingCartModel extends BaseModel{
	public GetClass	Content; //主体内容
	public class GetClass {
		public List<GetJson> ShoppingCarts;// 商品列表
	}
	
	/**
	 * One cart line: the quantity in Number, the chosen variant as a plain string, and the full
	 * MallGood so a row can be shown without a second request.
	 */
	public class GetJson {
		public int Id;
		public int UserId;
		public int MallGoodId;
		public int Number;
		public String	MallGoodsChooseCategory;
		public String Datetime;
		public MallGood MallGood;
	}
	
	public void FillData(Context context, final IFillData parent) {
		super.FillData(context, parent);	
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		// The path has no parameters, so the same request is sent whatever state this instance
		// holds.
		client.get("/api/Mobile_ShoppingCart", new FitMissAsyncHttpResponseHandler(context, this, parent, ShoppingCartModel.class));
	}
}
