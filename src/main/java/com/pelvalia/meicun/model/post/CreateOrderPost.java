/*
 * Creates a mall order by posting a memo and a user coupon id. The constructor builds the
 * parameters. FillData runs the base FillData, then posts to the order path with a typed
 * FitMissAsyncHttpResponseHandler given this instance, the callback and the class token. GetClass
 * declares the reply shape, one order of type OrderListModel.COrders.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.mall.OrderListModel;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class CreateOrderPost extends BaseModel
{
	public GetClass Content;
	private RequestParams params;

	public CreateOrderPost(String memo, int couponId)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("Memo", memo);
		// The coupon id is always sent as its decimal string, so a couponId of 0 goes out as "0"
		// rather than being left out.
		paramMap.put("UserCouponId", String.valueOf(couponId));
		params = new RequestParams(paramMap);
	}

	@Override
	public void FillData(Context context, IFillData FillData)
	{
		super.FillData(context, FillData);

		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		String url = "/api/Mobile_Order";
		ResponseHandlerInterface responseHandler = new FitMissAsyncHttpResponseHandler<CreateOrderPost>(context, this, FillData,
				CreateOrderPost.class);
		client.post(url, params, responseHandler);
	}

	public class GetClass
	{
		public OrderListModel.COrders Order;
	}
}
