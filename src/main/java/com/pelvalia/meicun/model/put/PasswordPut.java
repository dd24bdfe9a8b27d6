/*
 * Changes the account password with a PUT of the old and new values as form fields. It declares a
 * Content holder with a ticket and user id for the reply. FillData runs the base-class step before
 * sending.
 */
package com.pelvalia.meicun.model.put;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class PasswordPut extends BaseModel {
	private RequestParams params;
	public PasswordPut(String oldPassword, String newpassword) {
	    Map<String, String> param = new HashMap<String, String>();
	    param.put("OldPassword",oldPassword);
	    param.put("NewPassword",newpassword);
	    params = new RequestParams(param);
	}
	 
	/**
	 * Nothing in this class assigns this field, so it stays null until set from outside.
	 */
	public GetClass Content;
	
	 public class GetClass
	 {
	 public String Ticket;
	 public int UserId;
	 }

	@Override
	public void FillData(Context context,IFillData ifill){
		super.FillData(context, ifill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
	    client.put("/api/Mobile_ModifyPassword", params, new FitMissAsyncHttpResponseHandler(context,this,ifill,PasswordPut.class));
	}
}
