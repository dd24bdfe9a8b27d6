package com.pelvalia.meicun.infrastructure;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/** A plain asynchronous client for absolute URLs, without the app's headers. */
public class AsyncClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(context, url, params, responseHandler);
	}
}
