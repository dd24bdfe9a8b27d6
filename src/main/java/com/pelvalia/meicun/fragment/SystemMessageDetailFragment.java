/*
 * Loads one system message by the id in the activity's intent extras and renders its HTML content
 * in a WebView, with the loading and no-data states following the request.
 */
package com.pelvalia.meicun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.xq.FitMissWebViewClient;
import com.pelvalia.meicun.model.my.SystemMessageDetailModel;
import com.pelvalia.meicun.model.shared.BaseModel;

public class SystemMessageDetailFragment extends FragmentBase {
	private Bundle bundle;
	private WebView webView;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.broadcast_detail, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		webView = (WebView) fragmentView.findViewById(R.id.webview);
		// The client is built with the current user's authorization value, and JavaScript is
		// enabled for the loaded HTML.
		webView.setWebViewClient(new FitMissWebViewClient(activity, getUser().authorization));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		bundle = activity.getIntent().getExtras();
		new SystemMessageDetailModel(bundle.getInt("id")).FillData(activity, new BaseModel.IFillData() {
			@Override
			public <T> void Success(T model) {
				SystemMessageDetailModel model2 = (SystemMessageDetailModel) model;
				// FitMissWebViewClient.FitMissUrl is the base URL, so relative links and resources
				// in the content resolve against it.
				webView.loadDataWithBaseURL(FitMissWebViewClient.FitMissUrl, model2.Content.Content, "text/html", "UTF-8", null);
				showData();
			}
			
			@Override
			public void Start() {
				hideData();
				showEmptyLoading();
			}
			
			@Override
			public void Failed(String errorMsg) {
				showNoData();
			}
			
			@Override
			public void Complete() {
				hideNoData();
				hideEmptyLoading();
			}
		});
	}
}
