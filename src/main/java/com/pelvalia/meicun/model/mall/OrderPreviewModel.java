/*
 * Asks the server to preview an order, optionally with a user coupon applied. It returns the
 * priced order, the number of usable coupons and a postage note. FillData runs BaseModel's
 * FillData first, then GETs /api/Mobile_Order with the userCouponId parameter. That is the same
 * path as the order list and detail requests; only the query parameter differs.
 */
package com.pelvalia.meicun.model.mall;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class OrderPreviewModel extends BaseModel {
	/**
	 * Stays 0 when the no-argument constructor is used, so that request always carries
	 * userCouponId=0.
	 */
	private int userCouponId = 0;

	public class OrderPreviewModelContent {
		/**
		 * CPS_订单：
		 */
		public OrderListModel.COrders Order;
		/**
		 * 可用优惠券数量
		 */
		public int EnableUserCouponNumber;

		/**
		 * 运费说明
		 */
		public String PostageText;
	}

	public OrderPreviewModelContent Content;

	public OrderPreviewModel() {
	}

	public OrderPreviewModel(int couponid) {
		userCouponId = couponid;
	}

	@Override
	public void FillData(Context context, IFillData fill) {
		super.FillData(context, fill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		// Example: couponid 7 gives "/api/Mobile_Order?userCouponId=7".
		String URL = "/api/Mobile_Order?userCouponId=" + userCouponId;
		ResponseHandlerInterface responseHandler = new FitMissAsyncHttpResponseHandler<OrderPreviewModel>(
				context, this, fill, OrderPreviewModel.class);
		client.get(URL, responseHandler);
	}
}
