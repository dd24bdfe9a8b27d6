/*
 * Loads one order by id through GET /api/Mobile_Order?id= and holds it in Content.Order. FillData
 * runs BaseModel's FillData first. The order uses OrderListModel.COrders, so list, detail and
 * preview responses share one order shape.
 */
package com.pelvalia.meicun.model.mall;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class OrderDetailModel extends BaseModel {
	private int orderId;

	public class OrderDetailModelContent {
		/**
		 * CPS_订单：订单明细
		 */
		public OrderListModel.COrders Order;
	}

	public OrderDetailModelContent Content;

	public OrderDetailModel(int orderId) {
		this.orderId = orderId;
	}

	@Override
	public void FillData(Context context, IFillData fill) {
		super.FillData(context, fill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		// Example: orderId 42 gives "/api/Mobile_Order?id=42"; no compress suffix is appended,
		// unlike the mall-good requests.
		String URL = "/api/Mobile_Order?id=" + this.orderId;
		ResponseHandlerInterface responseHandler = new FitMissAsyncHttpResponseHandler<OrderDetailModel>(
				context, this, fill, OrderDetailModel.class);
		client.get(URL, responseHandler);
	}
}
