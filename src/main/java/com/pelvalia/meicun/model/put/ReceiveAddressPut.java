/*
 * Updates one saved delivery address with a PUT. The address id goes in the query string, and
 * name, phone, area, address and zip go in the form body. The two constructors differ only in the
 * default flag: the longer one always sends IsDefault, and the shorter one omits it. FillData runs
 * the base-class step and then sends the request.
 */
package com.pelvalia.meicun.model.put;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class ReceiveAddressPut extends BaseSuccessModel {
	private RequestParams params;
	private int updateId;
	public ReceiveAddressPut(int UpdateId,String name,String phone,
			String area,String address,String zip,boolean IsDefault){
		this.updateId = UpdateId;
		  Map<String, String> param = new HashMap<String, String>();
		  param.put("Name", name);
		  param.put("Phone", phone);
		  param.put("Area", area);
		  param.put("Address", address);
		  param.put("Zip", zip);
		  // Maps the flag to the literal strings true or false.
		  if(IsDefault==true)
		  param.put("IsDefault", "true");
		  else
		  param.put("IsDefault", "false");
		  params = new RequestParams(param);
		  
	}
	/**
	 * This constructor leaves the form without any IsDefault key.
	 */
	public ReceiveAddressPut(int UpdateId,String name,String phone,
			String area,String address,String zip){
		this.updateId = UpdateId;
		 Map<String, String> param = new HashMap<String, String>();
		 param.put("Name", name);
		 param.put("Phone", phone);
		 param.put("Area", area);
		 param.put("Address", address);
		 param.put("Zip", zip);
		 params = new RequestParams(param);
	  	}
	
	@Override
	public void FillData(Context context,IFillData ifill){
		super.FillData(context, ifill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		FitMissAsyncHttpResponseHandler responseHandler = new FitMissAsyncHttpResponseHandler(context,this,ifill,ReceiveAddressPut.class);
	    // For id 42, the URL is /api/Mobile_ConsigneeInformation?id=42.
	    client.put("/api/Mobile_ConsigneeInformation"+"?id="+updateId, params, responseHandler);
	    
	}

}
