/*
 * Adds a mall good to the shopping cart by posting its id and, when given, a chosen category
 * string as form parameters. Either constructor fixes the parameters once. FillData then runs the
 * base FillData, creates a FitMissAsyncHttpClient and posts to the cart path. The response handler
 * receives this instance, the callback and the class token. GetClass declares the reply shape, a
 * single cart count.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class AddShoppingCartPost extends BaseModel
{
	public GetClass Content;
	private String URL = "/api/Mobile_ShoppingCart";
	private RequestParams params;
	public AddShoppingCartPost(int mallGoodId)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("MallGoodId", Integer.toString(mallGoodId));
		params = new RequestParams(paramMap);
	}
	/**
	 * A null or empty kindString leaves MallGoodsChooseCategory out of the request, so the call
	 * then sends the same single parameter as the one-argument constructor.
	 */
	public AddShoppingCartPost(int mallGoodId, String kindString)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("MallGoodId", Integer.toString(mallGoodId));
		if (!TextUtils.isEmpty(kindString))
		{
			paramMap.put("MallGoodsChooseCategory", kindString);
		}
		params = new RequestParams(paramMap);
	}
	/**
	 * Parameters are built only in the constructor, so calling FillData again re-posts exactly the
	 * same values.
	 */
	public void FillData(Context context, IFillData FillData)
	{
		super.FillData(context, FillData);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.post(URL, params, new FitMissAsyncHttpResponseHandler(context, this, FillData, AddShoppingCartPost.class));
	}
	public class GetClass
	{
		public int ShoppingCartCount;
	}
}
