/*
 * Sets the quantity of one goods item in the shopping cart with a PUT. The goods id goes in the
 * query string and the new number in the form body.
 */
package com.pelvalia.meicun.model.put;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class ShoppingCartGoodsNumberPut extends BaseSuccessModel {
	private RequestParams params;
	/**
	 * These fields are public and mutable. Changing mallGoodId after construction changes the URL,
	 * but changing number does not, because the form already holds the constructor's value.
	 */
	public int mallGoodId;
	public int number;

	public ShoppingCartGoodsNumberPut(int number,int mallGoodId) {
		this.number = number;
		this.mallGoodId = mallGoodId;
	    Map<String, String> param = new HashMap<String, String>();
	    param.put("Number", Integer.toString(number));
	    params = new RequestParams(param);

	}

	@Override
	public void FillData(Context context,IFillData ifill){
		super.FillData(context, ifill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
	    // For goods 8, the URL is /api/Mobile_ShoppingCart?mallGoodId=8.
	    client.put("/api/Mobile_ShoppingCart"+"?mallGoodId="+mallGoodId,
	    		params, new FitMissAsyncHttpResponseHandler(context,this,ifill,ShoppingCartGoodsNumberPut.class));
	}

}
