/*
 * Fetches a single card background by its id and holds it in Content. The constructor appends the
 * id to the query URL once, so each instance is tied to one id. FillData then issues an
 * asynchronous GET with a handler typed to this class, which fills this instance and reports to
 * the observer.
 */
package com.pelvalia.meicun.model.cargbg;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class CardBgPreviewModel extends BaseModel {

	private String URL  = "/api/Mobile_WeiBoBackgroundImage?id=";

    private int Id;
	public CardBgPreviewModel(int Id) {
	    this.Id  = Id;
		// Example: an id of 7 gives the path /api/Mobile_WeiBoBackgroundImage?id=7.
		URL += Id;
	}
	
	public class CContent {
	    public String Id;

	    public String Title;

	    public String Image;

	    public String Topic;

	    public String Content;

	    public String FreeStartDatetime;

	    public String FreeEndDatetime;

	    public boolean IsShow;

	    public boolean IsFree;

	    public boolean IsSelected;

	}

	public CContent Content;
	@Override
	public void FillData(Context context, IFillData observer) {
	    FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

		ResponseHandlerInterface mHandler = new FitMissAsyncHttpResponseHandler<CardBgPreviewModel>(
		        context, this, observer, CardBgPreviewModel.class);

		client.get(context , URL , mHandler);
	}
}
