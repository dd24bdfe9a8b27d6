/*
 * Looks up a buyer's orders by phone number through one GET request. The phone given to the
 * constructor is appended unencoded to the query in FillData. The reply is described as a list of
 * GetClass orders, each carrying its OrderItems as MeicunOrderItemDTO lines with a title, a count
 * and a price.
 */
package com.pelvalia.meicun.model.shopping;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;

public class MeicunOrderCheckModel extends BaseModel {
	public List<GetClass> Content;

	/**
	 * Set only by the one-argument constructor; with the no-argument constructor it stays null,
	 * and string concatenation then puts the four letters null into the query.
	 */
	private String phone;

	public MeicunOrderCheckModel() {
	}

	public MeicunOrderCheckModel(String phone) {
		this.phone = phone;
	}

	@Override
	public void FillData(Context context, IFillData fillData) {
		super.FillData(context, fillData);
		FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
		String url = "http://www.shop-api.example/api/FitMissCheckOrder?phone=" + phone;
		httpClient.get(url, new FitMissAsyncHttpResponseHandler(context, this, fillData, MeicunOrderCheckModel.class));
	}



	public class GetClass {


		//时间
		public String BuyDatetime;
		//订单号
		public String OrderNumber;
		//购买人电话
		public String Phone;
		//收货人
		public String Name;
		//收货人地址
		public String Address;
		//优惠
		public float Preferential;
		public int Id;
		//优惠文本
		public String PreferentialText;
		//快递单号
		public String ExpressNumber;
		public float OrderPrice;
		//支付金额
		public float PayPrice;
		//支付时间
		public String PayDatetime;
		//物流处理
		public int OrderState;
		//支付方式
		public String PayType;
		//用户留言
		public String UserNotes;
		public List<MeicunOrderItemDTO> OrderItems;

	}

	public class MeicunOrderItemDTO{
		//订购名称
		public String Title;
		//订购数量
		public int Number;
		public float Price;
	}
}
