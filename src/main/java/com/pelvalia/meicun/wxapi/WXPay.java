/*
 * Starts a WeChat payment for an order. The constructor picks the order endpoint for the chosen
 * mall, requestOrder fetches the payment parameters on a background thread, and wxStartPayOrder
 * hands them to the WeChat app. The mall choice stays in the static paySource and the app id is
 * saved under the preference key appId; WXPayEntryActivity reads both later to route the result.
 */
package com.pelvalia.meicun.wxapi;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelvalia.meicun.infrastructure.GsonFactory;
import com.pelvalia.meicun.infrastructure.HttpUtil;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.model.mall.WXPayModel;

public class WXPay {
	private static final String TAG = "WXPay";
	/**
	 * This is a preference key, not an app id; the value stored under it is the app id from the
	 * last order.
	 */
	public static final String appId = "appId";
	private IWXAPI msgApi;
	private Context mContext;

	private final String MALL_URL = "https://pay.example/api/Mobile_WeixinPay?ordernumber=";
	private final String SCORE_URL = "https://pay.example/api/Mobile_WeixinScorePay?ordernumber=";
	private final String VIP_URL = "https://pay.example/api/Mobile_WeixinVIPPay?ordernumber=";

	private String URL;

	public static enum WxPaySource {
		GOODS_MALL, SCORE_MALL, VIP_MALL
	};

	/**
	 * Static so the separately launched result activity can read it; every new WXPay overwrites
	 * it, so it reflects only the latest payment.
	 */
	public static WxPaySource paySource;

	public WXPay(Context context, WxPaySource paysource) {
		mContext = context;
		msgApi = WXAPIFactory.createWXAPI(mContext, null);
		paySource = paysource;
		if (paySource == WxPaySource.GOODS_MALL) {
			URL = MALL_URL;
		} else if (paySource == WxPaySource.SCORE_MALL) {
			URL = SCORE_URL;
		} else if (paySource == WxPaySource.VIP_MALL) {
			URL = VIP_URL;
		}
	}

	public void wxStartPayOrder(final WXPayModel model) {
		// A retcode of -1 marks a failed order response, which is only logged, and no payment
		// starts.
		if (model.retcode == -1) {
			Logs.e("wxStartPayOrder: " + model.toString());
			return;
		} else {
			PayReq req = new PayReq();
			msgApi.registerApp(model.appid);
			req.appId = model.appid;
			req.partnerId = model.partnerid;
			req.prepayId = model.prepayid;
			req.packageValue = model.Package;
			req.nonceStr = model.noncestr;
			req.timeStamp = model.timestamp;
			req.sign = model.sign;
			Logs.v("model.toString(): " + model.toString());

			msgApi.registerApp(req.appId);
			msgApi.sendReq(req);

			SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils
					.getSharedPreferencesUtils(mContext);
			// Saved so WXPayEntryActivity can create its API with the same app id.
			sharedPreferencesUtils.setValue(appId, model.appid);
		}

	}

	public void requestOrder(final String orderNum) {

		Logs.v("msgApi.isWXAppInstalled(): "
				+ msgApi.isWXAppInstalled() + "  msgApi.isWXAppSupportAPI() :"
				+ msgApi.isWXAppSupportAPI());

		// Both checks must pass; otherwise the user is told to install WeChat or pay another way,
		// and no request is made.
		if (msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The order number is appended directly to the endpoint chosen in the
					// constructor, so with GOODS_MALL and order 123 the goods endpoint is queried
					// with ordernumber=123.
					byte[] buf = HttpUtil.httpGet(URL + orderNum);
					String content = new String(buf);
					WXPayModel model = GsonFactory.getGson().fromJson(content,
							WXPayModel.class);
					wxStartPayOrder(model);
				}
			}).start();
		} else {
			Toast.makeText(mContext, "请先安装微信，或用其他付款方式", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 判断微信客户端是否存在
	 */
	@SuppressWarnings("unused")
	private static boolean isWXAppInstalledAndSupported(Context context,
			IWXAPI msgApi) {
		return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
	}
}
