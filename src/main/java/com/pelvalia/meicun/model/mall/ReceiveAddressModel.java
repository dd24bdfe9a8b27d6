/*
 * Loads the user's saved consignee entries with a parameterless GET to
 * /api/Mobile_ConsigneeInformation. FillData runs BaseModel's FillData first, and the handler
 * receives this model and ReceiveAddressModel.class. Each ConsigneeInformation wraps one
 * ConsigneeAddres with its id, owner and default flag. OrderListModel.COrders reuses
 * ConsigneeAddres for an order's recipient.
 */
package com.pelvalia.meicun.model.mall;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;

public class ReceiveAddressModel extends BaseModel {
	public class ConsigneeAddres {
		/**
		 * 收货人
		 */
		public String Name;
		/**
		 * 电话
		 */
		public String Phone;
		/**
		 * 地址1
		 */
		public String Address;
		/**
		 * 地址2
		 */
		public String Area;
		/**
		 * 邮编
		 */
		public String Zip;

	}

	public class ConsigneeInformation {
		/**
		 * id
		 */
		public int Id;
		/**
		 * 用户id
		 */
		public int UserId;
		/**
		 * 是否默认
		 */
		public boolean IsDefault;

		/**
		 * 收货人信息
		 */
		public ConsigneeAddres ConsigneeAddress;

	}

	public class GetClass {
		public List<ConsigneeInformation> ConsigneeInformations;
	}

	public GetClass Content;

	public ReceiveAddressModel() {
	}

	@Override
	public void FillData(Context context, IFillData fill) {
		super.FillData(context, fill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		ResponseHandlerInterface responseHandler = new FitMissAsyncHttpResponseHandler<ReceiveAddressModel>(
				context, this, fill, ReceiveAddressModel.class);
		// No query parameters are sent and no compress suffix is appended, so this returns one
		// unpaged list.
		client.get("/api/Mobile_ConsigneeInformation", responseHandler);
	}
}
