/*
 * Sends a GET to /api/Mobile_MeiQia3 for one member, with the member id fixed into the URL at
 * construction. FillData passes this instance, the caller's IFillData and the class literal to the
 * response handler.
 */
package com.pelvalia.meicun.model.meiqia;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class MeiQiaUnReadMsgModel extends BaseModel{
	/**
	 * Holds the complete request path once the constructor has appended the id.
	 */
	private String URL = "/api/Mobile_MeiQia3?userId=";
	
	public MeiQiaUnReadMsgModel(int memberId) {
		// For example, a memberId of 7 gives "/api/Mobile_MeiQia3?userId=7".
		URL = URL+memberId;
	}
	
	/**
	 * Unlike most models here, it does not call super.FillData first.
	 */
	public void FillData(Context context, final IFillData parent){
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler(context,this,parent,MeiQiaUnReadMsgModel.class);
		client.get(URL,handler);
	}
}
