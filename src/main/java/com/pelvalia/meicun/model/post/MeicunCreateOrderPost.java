/*
 * Creates an order by posting a number, name, phone, address and user notes as form parameters.
 * FillData runs the base FillData and then posts. Unlike the other posts here, it hands the client
 * an absolute URL with a fixed productId in its query rather than a path beginning with /api.
 * GetClass declares the reply as an order number and a float pay price.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class MeicunCreateOrderPost extends BaseModel
{
	public GetClass Content;
	private RequestParams params;

	/**
	 * The five arguments map one-to-one onto the keys Number, Name, Phone, Address and UserNotes.
	 * number is a String and is sent as given, with no numeric check.
	 */
	public MeicunCreateOrderPost(String number, String name, String phone, String address, String usernotes)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("Number", number);
		paramMap.put("Name", name);
		paramMap.put("Phone", phone);
		paramMap.put("Address", address);
		paramMap.put("UserNotes", usernotes);
		params = new RequestParams(paramMap);
	}

	@Override
	public void FillData(Context context, IFillData FillData)
	{
		super.FillData(context, FillData);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.post("http://www.orders.example/api/FitMissCreateOrder?productId=13", params, new FitMissAsyncHttpResponseHandler(context, this, FillData,
				MeicunCreateOrderPost.class));

	}

	public class GetClass
	{
		public String OrderNumber;
		public float PayPrice;
	}

}
