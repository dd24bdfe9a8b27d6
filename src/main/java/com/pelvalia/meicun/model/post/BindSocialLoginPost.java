/*
 * Binds a social-platform account by posting a user id under usid and the platform name under
 * platformName to the social-login path. The parameters are fixed at construction. FillData runs
 * the base FillData first, then sends the post with a handler given this instance, the callback
 * and the class token.
 */
package com.pelvalia.meicun.model.post;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.BaseSuccessModel;

import java.util.HashMap;
import java.util.Map;

public class BindSocialLoginPost extends BaseSuccessModel
{

	private RequestParams params;

	/**
	 * Both strings are put into the map as given, with no check on either argument.
	 */
	public BindSocialLoginPost(String usId, String platformType)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("usid", usId);
		paramMap.put("platformName", platformType);
		params = new RequestParams(paramMap);
	}

	@Override
	public void FillData(Context context, IFillData FillData)
	{
		super.FillData(context, FillData);

		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.post("/api/Mobile_SocialLogin", params, new FitMissAsyncHttpResponseHandler(context, this, FillData, BindSocialLoginPost.class));
	}

}
