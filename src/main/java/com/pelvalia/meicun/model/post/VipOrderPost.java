/*
 * Submits a membership order as a form POST. It declares the fields the reply is meant to carry:
 * an order number inside Content and a score/experience block. The constructor builds the form
 * once, and FillData sends it.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.score.CScoreExp;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class VipOrderPost extends BaseModel
{
	private final String URL="/api/Mobile_VipOrder";
	private RequestParams requestParams;
 
	public CScoreExp ScoreExp;

	public CContent Content;

	/**
	 * This is an inner (non-static) class, so each instance belongs to an enclosing VipOrderPost.
	 */
	public class CContent
	{
		public String OrderNumber;
		 
	}

	public VipOrderPost(int day,float Price,String body)
	{
		  Map<String, String> params = new HashMap<String, String>();
		  // Day and Price are sent as their Java string forms; for example, 30 and 19.9f become
		  // "30" and "19.9".
		  params.put("Day", day+"");
		  params.put("Price", Price+"");
		  // The same body text is sent as both Title and Memo, and Level is fixed at "1".
		  params.put("Title", body);
		  params.put("Memo", body);
		  params.put("Level", "1");

		  requestParams=new RequestParams(params);

	}
	
	@Override
	public void FillData(Context context,IFillData listener)
	{
	    FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		FitMissAsyncHttpResponseHandler handlerRes=new FitMissAsyncHttpResponseHandler(context,this,listener,VipOrderPost.class);
	    client.post(URL, requestParams, handlerRes);
	}
}
