/*
 * Looks up the account for a username during password recovery and stores the returned email in
 * Content.Email. FillData runs the base FillData, then issues an asynchronous GET with the
 * username escaped by Uri.encode. The handler typed to this class fills this instance and notifies
 * the observer.
 */
package com.pelvalia.meicun.model.common;

import android.content.Context;
import android.net.Uri;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class FindPasswordModel extends BaseModel {

	private String username;

	public FindPasswordModel(String username) {
		this.username = username;
	}

	public FindPasswordModel() {

	}

	public class GetClass {

		public String Email;
	}

	public GetClass Content;

	@Override
	public void FillData(Context context, IFillData observer) {
		super.FillData(context, observer);

		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

		client.get("/api/mobile_findpassword?username=" + Uri.encode(username), new FitMissAsyncHttpResponseHandler<FindPasswordModel>(context, this, observer, FindPasswordModel.class));
	}
}
