/*
 * Wraps one static AsyncHttpClient shared by every instance, turning relative paths into full URLs
 * and forwarding delete, get, post and put calls to it. Each constructor call rewrites the shared
 * client's default headers from the stored user, app version, WebView user agent, OS release,
 * device id and market channel, so requests carry the values of the most recently built instance.
 * Most overloads without a Context pass the one given at construction.
 */
package com.pelvalia.meicun.infrastructure;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 请求
 *
 */
public class FitMissAsyncHttpClient {

    /**
     * Base that getUrl puts before relative paths; read from the fitmiss.server system property,
     * with a built-in default when it is unset.
     */
    private final String FitMissUrl = System.getProperty("fitmiss.server", "http://api.example");

    /**
     * One client for the whole process, created in the static block; its default headers are
     * shared, so any instance's constructor changes them for every later request.
     */
    private static AsyncHttpClient client;

    private Context mContext;

    static {
        client = new AsyncHttpClient();
    }

    public FitMissAsyncHttpClient(Context context) {
        mContext = context;
        // Sent as LocalVersion when the package lookup fails.
        String appVersionString = "110.0";


        //取应用版本
        try {
            appVersionString = context
                    .getPackageManager().getPackageInfo(
                            context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // With a stored user its authorization value is sent; without one the header is removed,
        // so a token added by an earlier construction does not stay on the shared client.
        SharedPreferencesUtils sp = SharedPreferencesUtils
                .getSharedPreferencesUtils(context);
        //authorization
        if (sp.getUser() != null)
            client.addHeader("Authorization", sp.getUser().authorization);
        else
            client.removeHeader("Authorization");
        //devicetype
        client.addHeader("DeviceType", "android");
        //LocalVersion
        client.addHeader("LocalVersion", appVersionString);
        //user-agent

        String useragent = getUserAgent(context);
        client.addHeader("user-agent", useragent);
        //SystemVersion
        client.addHeader("SystemVersion", "" + Build.VERSION.RELEASE);


        // DeviceId is added only when SystemIdTool returns a non-null, non-empty id.
        String serial = "";
        serial = SystemIdTool.GetANDROID_ID(context);
        if (serial != null && !serial.isEmpty()) {
            client.addHeader("DeviceId", serial);
            Logs.v("serial " + serial);
        }


        //取渠道号
        String channelString = getAppMetaData(context,
                marketChannel);
        // MarketChannel is read from the marketChannel manifest meta-data entry and skipped when
        // absent or empty.
        if (channelString != null && !channelString.isEmpty())
            client.addHeader("MarketChannel", channelString);
    }

    /**
     * 得到User Agent
     */
    private String getUserAgent(Context context) {
        // A throwaway WebView supplies the platform browser user agent string and is destroyed
        // right after it is read, so this must run on a thread where a WebView can be created.
        WebView webview = new WebView(context);
        WebSettings webSettings = webview.getSettings();
        String useragent = webSettings.getUserAgentString();
        webview.destroy();
        return useragent;
    }

    /**
     * 得到基础http请求对象
     */
    public AsyncHttpClient getAsyncHttpClient() {
        // Returns the shared client, so requests sent on it directly also carry the headers set by
        // the latest constructor.
        return client;
    }

    public static final String marketChannel = "UMENG_CHANNEL";

    /**
     * Get the given meta-data value for the app
     */
    public static String getAppMetaData(Context context, String key) {
        // Yields null for a null context, an empty key, an unknown package name, no meta-data
        // bundle, or a key with no string value.
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }

            }

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        return resultData;
    }

    private String getUrl(String url) {

        String fullUrl;
        if (url.indexOf("http://") == -1 && url.indexOf("https://") == -1) {
            fullUrl = FitMissUrl + url;
            Logs.v("getUrl: " + fullUrl);
        } else {
            fullUrl = url;
            Logs.v("getUrl: " + fullUrl);
        }
        return fullUrl;
    }

    /**
     * Cancels requests on the shared client that were started with this context.
     */
    public static void cancelRequest(Context context, boolean mayInterruptIfRunning) {
        client.cancelRequests(context, mayInterruptIfRunning);

    }

    /**
     * Every request method below passes the url through getUrl and forwards all other arguments
     * unchanged to the client method of the same name.
     */
    public RequestHandle delete(Context context, String url, Header[] headers, RequestParams params, ResponseHandlerInterface responseHandler) {
        return client.delete(context, getUrl(url), headers, params, responseHandler);
    }

    public RequestHandle delete(Context context, String url, Header[] headers, ResponseHandlerInterface responseHandler) {
        return client.delete(context, getUrl(url), headers, responseHandler);

    }

    public RequestHandle delete(Context context, String url, ResponseHandlerInterface responseHandler) {
        return client.delete(context, getUrl(url), responseHandler);

    }

    /**
     * Uses the context given at construction.
     */
    public RequestHandle delete(String url, ResponseHandlerInterface responseHandler) {
        return client.delete(mContext, getUrl(url), responseHandler);

    }

    public RequestHandle get(Context context, String url, Header[] headers, RequestParams params, ResponseHandlerInterface responseHandler) {
        return client.get(context, getUrl(url), headers, params, responseHandler);

    }

    public RequestHandle get(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        return client.get(context, getUrl(url), params, responseHandler);

    }

    public RequestHandle get(Context context, String url, ResponseHandlerInterface responseHandler) {
        return client.get(context, getUrl(url), responseHandler);

    }

    public RequestHandle get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        return client.get(mContext, getUrl(url), params, responseHandler);

    }

    public RequestHandle get(String url, ResponseHandlerInterface responseHandler) {
        return client.get(mContext, getUrl(url), responseHandler);

    }

    public RequestHandle post(Context context, String url, Header[] headers, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
        return client.post(context, getUrl(url), headers, entity, contentType, responseHandler);

    }

    public RequestHandle post(Context context, String url, Header[] headers, RequestParams params, String contentType, ResponseHandlerInterface responseHandler) {
        return client.post(context, getUrl(url), headers, params, contentType, responseHandler);

    }

    public RequestHandle post(Context context, String url, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
        return client.post(context, getUrl(url), entity, contentType, responseHandler);

    }

    public RequestHandle post(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        return client.post(context, getUrl(url), params, responseHandler);

    }

    public RequestHandle post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        return client.post(mContext, getUrl(url), params, responseHandler);

    }

    /**
     * Forwards without a context, unlike most other overloads that take only a url.
     */
    public RequestHandle post(String url, ResponseHandlerInterface responseHandler) {
        return client.post(getUrl(url), responseHandler);

    }

    public RequestHandle put(Context context, String url, Header[] headers, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
        return client.put(context, getUrl(url), headers, entity, contentType, responseHandler);

    }

    public RequestHandle put(Context context, String url, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
        return client.put(context, getUrl(url), entity, contentType, responseHandler);

    }

    public RequestHandle put(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        return client.put(context, getUrl(url), params, responseHandler);

    }

    public RequestHandle put(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        return client.put(mContext, getUrl(url), params, responseHandler);

    }

    public RequestHandle put(String url, ResponseHandlerInterface responseHandler) {
        return client.put(getUrl(url), responseHandler);

    }
}
