/*
 * Routes navigation inside a WebView. Intent-style links, WeChat links and phone links go to other
 * apps, other addresses load in the same WebView, and pages on the configured server host get a
 * channel flag and the encoded authorization ticket appended. isFitMissHost decides which hosts
 * get the ticket, and withTicket builds the URL.
 */
package com.pelvalia.meicun.controller.xq;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Locale;

public class FitMissWebViewClient extends WebViewClient {

	/**
	 * Base address whose host marks ticketed pages; it is read from the fitmiss.server system
	 * property, with a default.
	 */
	public static String FitMissUrl = System.getProperty("fitmiss.server", "http://fitness.example");
	
	String authorization;
	Activity activity;

	public FitMissWebViewClient(Activity activity, String authorization) {
		this.activity = activity;
		this.authorization = authorization;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		Logs.v("shouldOverrideUrlLoading url: " + url);

		// The checks are substring tests taken in this order, and the first match wins; returning
		// true at the end means the WebView never loads the original request itself.
		if (url.contains("#Intent")) {//需要新开窗口的
			Intent intent;
			try {
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// Clearing the component and selector and adding BROWSABLE limits the parsed
				// intent to activities that accept browsable links.
				intent.setComponent(null);
				intent.setSelector(null);
				activity.startActivity(intent);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			
		}else if (url.contains("weixin://")) {
			try {
			
				SomeCommonTools.launchBrowser(activity, url);
			} catch (Exception e) {
				Toast.makeText(activity, "无法打开微信", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		} else if (url.contains("tel:")) {
			Uri uri = Uri.parse(url);  
			Intent it = new Intent(Intent.ACTION_DIAL, uri);  
			activity.startActivity(it);
			
		} else {

			// Foreign hosts are loaded as-is, without the ticket.
			if (!isFitMissHost(url)) {
				view.loadUrl(url);
				return true;
			}

			String token = "";
			// If encoding throws, the activity is finished, and the load below still runs with an
			// empty ticket.
			try {
				token = URLEncoder.encode(authorization);
			} catch (Exception e) {
				activity.finish();
			}
			view.loadUrl(withTicket(url, token));
		}
		return true;
	}

	/**
	 * Adds the channel and ticket as extra query parameters, or starts the query string if none
	 * exists. A #fragment stays at the end, after the ticket.
	 */
	public static String withTicket(String url, String ticket) {
		String fragment = "";
		// The fragment is cut off first, so the ? test and the appended parameters apply only to
		// the path and query; e.g. "a?x=1#top" with ticket T gives
		// "a?x=1&fitmissChannel=android&ticket=T#top".
		int hash = url == null ? -1 : url.indexOf('#');
		if (hash >= 0) {
			fragment = url.substring(hash);
			url = url.substring(0, hash);
		}
		if (url != null && url.contains("?")) {
			return url + "&fitmissChannel=android&ticket=" + ticket + fragment;
		} else {
			return url + "?fitmissChannel=android&ticket=" + ticket + fragment;
		}
	}

	public static boolean isFitMissHost(String url) {
		// A missing URL, base, or host on either side yields false.
		if (url == null || FitMissUrl == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String baseHost = Uri.parse(FitMissUrl).getHost();
		if (host == null || baseHost == null) {
			return false;
		}
		// Both hosts are lowercased with Locale.US, so the comparison does not depend on the
		// device locale.
		host = host.toLowerCase(Locale.US);
		baseHost = baseHost.toLowerCase(Locale.US);
		// The leading dot accepts subdomains such as m.fitness.example while rejecting
		// notfitness.example.
		return host.equals(baseHost) || host.endsWith("." + baseHost);
	}
}
