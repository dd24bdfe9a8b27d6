/*
 * Saves consignee information by posting the receiver's name, phone, area, address and zip code to
 * the consignee-information path. The constructor builds the parameters once. FillData runs the
 * base FillData, then posts with a typed handler given this instance, the callback and the class
 * token. As a BaseSuccessModel it declares no reply fields of its own.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class ReceviceAddressPost extends BaseSuccessModel
{
	private RequestParams params;

	/**
	 * Argument names differ from the keys: consignee goes out as Name, tel as Phone, location as
	 * Area and postcode as Zip, while address keeps Address. The postcode stays a String, so
	 * leading zeros such as in "010010" are kept.
	 */
	public ReceviceAddressPost(String consignee, String tel, String location, String address, String postcode)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("Name", consignee);
		paramMap.put("Phone", tel);
		paramMap.put("Area", location);
		paramMap.put("Address", address);
		paramMap.put("Zip", postcode);
		params = new RequestParams(paramMap);
	}

	@Override
	public void FillData(Context context, IFillData FillData)
	{
		super.FillData(context, FillData);

		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		ResponseHandlerInterface responseHandler = new FitMissAsyncHttpResponseHandler<ReceviceAddressPost>(context, this, FillData,
				ReceviceAddressPost.class);
		client.post("/api/Mobile_ConsigneeInformation", params, responseHandler);
	}
}
