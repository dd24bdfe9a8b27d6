/*
 * Fetches a token for a user id by GET, in the same way as RYUserInfoModel but with type=getToken.
 * The reply's Content.Token is itself JSON text, which getToken decodes on demand into a CToken
 * holding code, userId and token.
 */
package com.pelvalia.meicun.model.rongyun;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class TokenModel extends BaseModel {

	public CContent Content;

	private String url = "/api/Rong?id=1270&type=getToken";

	public TokenModel(String id){
		// Overwrites the initial url, so the id in the field initializer is never requested.
		url = "/api/Rong?id="+id+"&type=getToken";
	}

	@Override
	public void FillData(Context context, IFillData fill) {
		super.FillData(context, fill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		ResponseHandlerInterface handler = new FitMissAsyncHttpResponseHandler<TokenModel>(
				context, this, fill, TokenModel.class);
		client.get(context, url, handler);
	}

	public class CContent {
		/**
		 * JSON text of a {@link CToken}
		 */
		public String Token;

		/**
		 * Returns null for a null or empty Token. Otherwise it parses Token with a new Gson on
		 * each call, so repeated calls give separate objects, and malformed text makes Gson throw.
		 */
		public CToken getToken(){
			if(Token==null || Token.equals("")){
				return null;
			}
			Gson gson = new Gson();
			return gson.fromJson(Token,new TypeToken<CToken>(){}.getType());
		}
	}


	public class CToken {
		public int code;
		public int userId;
		public String token;
	}
}
