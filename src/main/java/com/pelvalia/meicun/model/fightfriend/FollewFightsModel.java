/*
 * Sends a POST that carries a list of friend user ids as one form field. The constructor fills the
 * request parameters, and FillData sends them and gives the reply to a handler built with this
 * instance and class.
 */
package com.pelvalia.meicun.model.fightfriend;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.Set;

public class FollewFightsModel extends BaseModel {
	/**
	 * The query string type=apply is part of the path itself, and the POST body is sent alongside
	 * it.
	 */
	private final String url = "/api/Mobile_Fans?type=apply";
	private RequestParams params = new RequestParams();
	private final String FriendUserIds = "FriendUserIds";
	
	public Set<String> userNameSet;
	
	/**
	 * userNameStr is stored as given under the FriendUserIds key. Because this is the only
	 * constructor, every request carries that field.
	 */
	public FollewFightsModel(String userNameStr) {
		params.put(FriendUserIds, userNameStr);
	}
	
	@Override
	public void FillData(Context context, IFillData fillData) {
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		
		ResponseHandlerInterface responseHandler = new FitMissAsyncHttpResponseHandler<FollewFightsModel>(context, this,
				fillData, FollewFightsModel.class);
		
		// This overload of post takes no context, unlike the get calls in the sibling models.
		client.post(url, params, responseHandler);
	}
}
