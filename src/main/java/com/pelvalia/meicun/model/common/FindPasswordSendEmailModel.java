/*
 * Requests a password recovery email for the given address and stores the returned success
 * message. It uses the same endpoint as the username lookup and differs only in the email query
 * key. FillData runs the base FillData, escapes the email with Uri.encode and issues an
 * asynchronous GET whose handler fills this instance.
 */
package com.pelvalia.meicun.model.common;

import android.content.Context;
import android.net.Uri;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class FindPasswordSendEmailModel extends BaseModel {

	private String email;

	public FindPasswordSendEmailModel(String email) {
		this.email = email;
	}

	public FindPasswordSendEmailModel() {

	}

	public class GetClass {

		public String SuccessMessage;
	}

	public GetClass Content;

	@Override
	public void FillData(Context context, IFillData observer) {
		super.FillData(context, observer);

		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

		client.get("/api/mobile_findpassword?email=" + Uri.encode(email), new FitMissAsyncHttpResponseHandler<FindPasswordSendEmailModel>(context, this, observer, FindPasswordSendEmailModel.class));
	}
}
