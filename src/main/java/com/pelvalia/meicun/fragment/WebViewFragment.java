/*
 * Shows a web page inside the fragment, picking its address from the fragment's bundle or, failing
 * that, from a view intent. The signed-in user's URL-encoded authorization is attached only when
 * the address is on the app's own host, and the same value is given to the page's web client for
 * links followed later. A non-empty "webviewTitle" in the bundle replaces the default action bar
 * title.
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.xq.FitMissWebViewClient;
import com.pelvalia.meicun.infrastructure.BundleHandler;

import java.net.URLEncoder;

/**
 * 带有标题的网页界面
 * 
 */
public class WebViewFragment extends FragmentBase {

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.webview, container, false);
		return view;
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		Bundle bundle = BundleHandler.getBundle(activity);
		activity.getActionBar().setTitle("美寸轻体");
		WebView webView = (WebView) fragmentView.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);

		// 动态获取一个url地址
		Intent i_getvalue = getActivity().getIntent();
		String action = i_getvalue.getAction();
		String url = "";
		// A bundle "url" wins; only without it is the intent's data used, and only for
		// ACTION_VIEW, otherwise the address stays empty.
		if (bundle.getString("url") == null) {
			if (Intent.ACTION_VIEW.equals(action)) {
				Uri uri = i_getvalue.getData();
				url = uri.toString();
			}
		} else {
			url = bundle.getString("url");
		}

		// 获取用户authorization
		String authString = "";
		try {
			authString = URLEncoder.encode(getUser().authorization);
		} catch (Exception e) {
			// Finishing does not stop this method, so loading goes on with an empty authorization.
			activity.finish();
		}

		// 核对url中是否含有"?",如果有,不加,
		// The ticket goes only to the app's own site, as for the links followed inside the page.
		webView.loadUrl(FitMissWebViewClient.isFitMissHost(url) ? FitMissWebViewClient.withTicket(url, authString) : url);

		// 重新定义标题

		if (bundle.getString("webviewTitle") != null && !bundle.getString("webviewTitle").equals("")) {
			activity.getActionBar().setTitle(bundle.getString("webviewTitle"));
		}

		// Set after loadUrl, so it governs navigation from the loaded page onward, reusing the
		// same encoded authorization.
		webView.setWebViewClient(new FitMissWebViewClient(activity, authString));

	}
}
