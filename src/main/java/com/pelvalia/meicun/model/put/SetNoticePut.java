/*
 * Turns one notification type on or off with a PUT to /api/Mobile_InstallSendNotice, sending the
 * type and flag as form fields. It declares a Content holder for the returned flag.
 */
package com.pelvalia.meicun.model.put;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class SetNoticePut extends BaseModel {
	private RequestParams params;
	private String URL="/api/Mobile_InstallSendNotice";
	public SetNoticePut(int type,boolean isdisabled)
	{
		params = new RequestParams();
		params.put("NoticeType",type);
		// isdisabled is sent unchanged under DisableNotice.
		params.put("DisableNotice",Boolean.valueOf(isdisabled));
	}

	public GetClass Content;

	 public class GetClass
	 {
	 public boolean DisableNotice;
	 }

	@Override
	public void FillData(Context context,IFillData ifill){
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		FitMissAsyncHttpResponseHandler handler =new FitMissAsyncHttpResponseHandler(context,this,ifill, SetNoticePut.class);
	    client.put(URL, params, handler);
	}


}
