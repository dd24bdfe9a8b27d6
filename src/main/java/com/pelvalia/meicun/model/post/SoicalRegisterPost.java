package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;

/**
 * Creates an account bound to a social platform identity: the fields of RegisterPost plus the
 * platform's user id, platform name and face url. The reply carries the new user's id and ticket.
 */
public class SoicalRegisterPost extends RegisterPost {

	public SoicalRegisterPost(String username, String password, String email, String birthday, String area1, String area2, String sex, String height, String weight, String usid, String platformname, String face) {
		super(username, password, email, birthday, area1, area2, sex, height, weight);
		params.put("UsId", usid);
		params.put("PlatformName", platformname);
		params.put("Face", face);
	}

	@Override
	public void FillData(Context context, IFillData FillData) {
		// Not super.FillData: that would send the plain registration as well.
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.post("/api/Mobile_Register", params, new FitMissAsyncHttpResponseHandler<SoicalRegisterPost>(context, this, FillData, SoicalRegisterPost.class));
	}
}
