/*
 * Requests the list of card background images from the server and holds the parsed entries in
 * Content. FillData builds a GET to the fixed endpoint followed by the inherited compressQ suffix.
 * It passes a handler typed to this class that receives this instance and the observer, so Content
 * is filled only once the asynchronous response arrives.
 */
package com.pelvalia.meicun.model.cargbg;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;

public class CardBgModel extends BaseModel {

	private final String URL = "/api/Mobile_WeiBoBackgroundImage";
	public class CContent {

	    public int Id;

	    public String Title;

	    public String Image;

	    public String SmallImage;

	    public boolean IsSelected;

	    public boolean IsFree;

	    public boolean IsShow;

	    public String FreeStartDatetime;

	    public String FreeEndDatetime;

	    public String Content;
	}

	public List<CContent> Content;
	
	@Override
	public void FillData(Context context, IFillData observer) {
	    FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

		ResponseHandlerInterface mHandler = new FitMissAsyncHttpResponseHandler<CardBgModel>(
		        context, this, observer, CardBgModel.class);
		
		// The endpoint carries no query of its own and takes compressQ, whereas models whose URL
		// already has a query append compressAnd.
		String url = URL + compressQ;
		client.get(context, url , mHandler);
	}
}
