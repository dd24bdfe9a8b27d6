/*
 * Sends a PUT to the background image endpoint that names one background, with the id carried as a
 * request parameter rather than in the path. The parameters are built once in the constructor.
 * FillData passes them along with a handler typed to this class, which reports the outcome to the
 * observer.
 */
package com.pelvalia.meicun.model.cargbg;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class CardSelectPutModel extends BaseModel {

	private String URL = "/api/Mobile_WeiBoBackgroundImage";
	private RequestParams params;
	private int Id;
	
	public CardSelectPutModel(int Id) {
		this.Id = Id;
		params = new RequestParams();
		params.put("Id", Id);
	}
	
	@Override
	public void FillData(Context context, IFillData observer) {
	    FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

		ResponseHandlerInterface mHandler = new FitMissAsyncHttpResponseHandler<CardSelectPutModel>(
		        context, this, observer, CardSelectPutModel.class);

		client.put(context , URL, params,  mHandler);
	}

}
