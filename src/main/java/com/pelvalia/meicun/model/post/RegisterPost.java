/*
 * Builds an account registration from nine form values and posts it to /api/Mobile_Register. The
 * constructor puts the values into request params under the server's field names, and FillData
 * sends them. The reply goes to FitMissAsyncHttpResponseHandler together with this object, the
 * caller's IFillData and RegisterPost.class.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates an account. The reply carries the new user's id and ticket.
 */
public class RegisterPost extends BaseModel {

	public class GetClass {
		public int UserId;

		public String Ticket;
	}

	public GetClass Content;

	/**
	 * The form fields every registration sends; SoicalRegisterPost adds its own to these.
	 */
	RequestParams params;

	public RegisterPost(String username, String password, String email, String birthday, String area1, String area2, String sex, String height, String weight) {
		// Each argument goes in under its server field name, so the map's keys are fixed no matter
		// which values are given.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("Username", username);
		paramMap.put("Password", password);
		paramMap.put("Email", email);
		paramMap.put("Birthday", birthday);
		paramMap.put("Area1", area1);
		paramMap.put("Area2", area2);
		paramMap.put("Sex", sex);
		paramMap.put("Height", height);
		paramMap.put("Weight", weight);
		// The params field outlives the constructor, so a subclass constructor can add to it
		// before FillData sends it.
		params = new RequestParams(paramMap);
	}

	@Override
	public void FillData(Context context, IFillData FillData) {
		super.FillData(context, FillData);

		// A new client is made on every FillData call, so each call sends its own request.
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.post("/api/Mobile_Register", params, new FitMissAsyncHttpResponseHandler<RegisterPost>(context, this, FillData, RegisterPost.class));
	}
}
