/*
 * Fetches a user's body measurements for one moment through a GET request on
 * /api/Mobile_BodyParam. The Datetime string from the constructor goes into the query exactly as
 * given. The reply's GetClass carries the measurements plus a Date and a raw SmartDeviceJson
 * string.
 */
package com.pelvalia.meicun.model.task;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.Date;

public class BodyParamModel extends BaseModel {

	public BodyParamModel() {
		super();
	}

	public GetClass Content;

	/**
	 * A String here, unlike the Date-typed field in GetClass; with the no-argument constructor it
	 * is null, and the query ends in Datetime=null.
	 */
	private String Datetime;

	public BodyParamModel(String Datetime) {
		this.Datetime = Datetime;
	}
	
	@Override
	public void FillData(Context context, IFillData fillData) {
        super.FillData(context, fillData);
        FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
        httpClient.get("/api/Mobile_BodyParam?Datetime=" + Datetime,
                new FitMissAsyncHttpResponseHandler(context, this, fillData, BodyParamModel.class));
    }

	public class GetClass {
		public float Shengao;
		public float Weight;
		public float Yaowei;
		public float Tunwei;
		public float Datuiwei;
		public float Xiaotuiwei;
		public float Xiongwei;
		public float Shoubiwei;
		public Date Datetime;
		public String SmartDeviceJson;
		// 用户Id
		public int UserId;



	}

}
