/*
 * Builds an InMobi ad request and posts it to the app's /api/Mobile_InMobi endpoint. The
 * constructor fills an InMobiBean from fixed values, the hashed Android ID, the WebView user
 * agent, stored user info and the last known location. It then serializes the bean with Gson into
 * a UTF-8 StringEntity. FillData posts that entity, handing this model and InmobiModel.class to
 * the response handler. getAdsBean then reads the first ad out of Content. The constructor must
 * therefore run before FillData, because entity exists only once it has.
 */
package com.pelvalia.meicun.model.inmobi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.infrastructure.GsonFactory;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.infrastructure.SystemIdTool;
import com.pelvalia.meicun.infrastructure.ZipUtil;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class InmobiModel extends BaseModel {
	private String URL = "/api/Mobile_InMobi";
	/**
	 * Response payload for the response handler built in FillData, which receives this model and
	 * InmobiModel.class; it stays null until a response arrives.
	 */
	public CContent Content;
	/**
	 * Built once in the constructor and reused by every FillData call; it stays null if the
	 * StringEntity constructor throws.
	 */
	private HttpEntity entity;

	public class CContent {
		public String requestId;
		public List<InMobiAdsBean> ads;
	}

	public InmobiModel(Context context) {
		InMobiBean inMobiBean = new InMobiBean();
		inMobiBean.app.id = "YOUR_INMOBI_APP_ID";
		inMobiBean.app.bundle = "com.pelvalia.meicun";

		inMobiBean.imp.native_name.layout = "0";
		inMobiBean.imp.secure = 1;
		inMobiBean.imp.trackertype = "url_ping";
		inMobiBean.imp.ext.ads = 1;

		// The device field o1 gets whatever ZipUtil.encryptToSHA returns for the Android ID, not
		// the raw ID.
		String id = SystemIdTool.GetANDROID_ID(context);
		String sha1 = ZipUtil.encryptToSHA(id);
		inMobiBean.device.o1 = sha1;
		String ua = getUserAgent(context);
		inMobiBean.device.ua = ua;

		UserInfoModel bean = SharedPreferencesUtils.getSharedPreferencesUtils(
				context).getBaseInfo();
		if (bean != null) {
			// Adds 1900 to Birthday.getYear(); for a java.util.Date this yields the calendar year,
			// e.g. 90 becomes 1990. Without saved user info, yob and age stay 0 and ip stays null.
			inMobiBean.user.yob = bean.Content.UserInfo.Birthday.getYear() + 1900;
			inMobiBean.user.ext.age = MDateUtils
					.getAge(bean.Content.UserInfo.Birthday);
			if (!TextUtils.isEmpty(bean.Content.IpAddress)) {
				inMobiBean.device.ip = bean.Content.IpAddress;
			}
		}

		// With no enabled GPS or network provider, or no last fix, lat, lon and accu stay 0.
		// Accuracy is cast to int, so 12.7 m is sent as 12.
		if (getLocation(context) != null) {
			inMobiBean.device.geo.lat = getLocation(context).getLatitude();
			inMobiBean.device.geo.lon = getLocation(context).getLongitude();
			inMobiBean.device.geo.accu = (int) getLocation(context)
					.getAccuracy();
		}

		inMobiBean.device.ext.orientation = 1;
		inMobiBean.user.gender = "f";
		inMobiBean.ext.responseformat = "json";
		Gson gson = GsonFactory.getGson();
		String input = gson.toJson(inMobiBean);
		try {
			// The charset name is given explicitly so the JSON is sent as UTF-8. If this throws,
			// entity remains null.
			entity = new StringEntity(input, "utf-8");
			Logs.e("inMobiBean : " + input);
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first ad is used; the result is null when no response has arrived or the ads list
	 * is null or empty.
	 */
	public InMobiAdsBean getAdsBean() {
		if (Content != null && Content.ads != null && Content.ads.size() > 0) {
			return Content.ads.get(0);
		}
		return null;
	}

	/**
	 * 获取wifi的ip
	 * 
	 * @param context
	 * @return
	 */
	private String getIpByWifi(Context context) {
		WifiManager wimanager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (!wimanager.isWifiEnabled()) {
			wimanager.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wimanager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		return intToIp(ipAddress);
	}

	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * 获取本机第一个非回环地址的ip
	 * 
	 * @return
	 */
	private String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String ipaddress = inetAddress.getHostAddress()
								.toString();
						return ipaddress;
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}

	/**
	 * 获取地理坐标信息 Location
	 * 
	 * @param context
	 * @return
	 */
	private Location getLocation(Context context) {
		// 获取位置服务
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		String provider = null;
		List<String> providers = lm.getProviders(true);
		// GPS wins over network when both are enabled. getLastKnownLocation can still return null
		// if that provider has no cached fix.
		if (providers.contains(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
		} else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
		} else {
			return null;
		}
		return lm.getLastKnownLocation(provider);
	}

	/**
	 * 获取设备ua值
	 * 
	 * @param context
	 * @return
	 */
	private String getUserAgent(Context context) {
		WebView webview;
		// A temporary WebView is created only to read the default user-agent string and is
		// destroyed right after. Android requires WebView to be created on the main thread, so
		// this model must be constructed there.
		webview = new WebView(context);
		WebSettings settings = webview.getSettings();
		String ua = settings.getUserAgentString();
		webview.destroy();
		return ua;
	}

	@Override
	public void FillData(Context context, IFillData fill) {
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		ResponseHandlerInterface responseHandler = new FitMissAsyncHttpResponseHandler<InmobiModel>(
				context, this, fill, InmobiModel.class);
		// Posts the entity built in the constructor, using the same UTF-8 content type.
		client.post(context, URL, entity, "utf-8", responseHandler);
	}
}
