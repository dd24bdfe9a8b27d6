package com.pelvalia.meicun.infrastructure;

import android.app.Activity;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.alipay.sdk.app.PayTask;
import com.pelvalia.meicun.observer.AliPayScoreFailObModel;
import com.pelvalia.meicun.observer.AliPayScoreSuccessObModel;
import com.pelvalia.meicun.observer.AlipayFailObServerModel;
import com.pelvalia.meicun.observer.AlipaySuccessObServerModel;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.VipPayFailObSer;
import com.pelvalia.meicun.observer.VipPaySuccessObSer;

/**
 * Pays an order through Alipay. The result is announced to the observers of its source: goods
 * orders, score-order postage or VIP.
 */
public class AlipayUtils {

	public static enum ZFBPaySorce {
		MALL, SCORE, VIP
	}

	private Activity activity;
	private ZFBPaySorce paySorce;

	public AlipayUtils(Activity activity, ZFBPaySorce paySorce) {
		this.activity = activity;
		this.paySorce = paySorce;
	}

	public void pay(String orderNumber, String subject, String body, double price) {
		final String orderInfo = "out_trade_no=\"" + orderNumber + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString() + "\"";
		// PayTask blocks until the payment ends, so it runs off the main thread; the result is
		// handled back on it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(activity).pay(orderInfo, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						payResult(result);
					}
				});
			}
		}).start();
	}

	/**
	 * Only resultStatus 9000 is a payment; anything else (6001 cancelled, 4000 failed...) is not.
	 */
	private void payResult(String result) {
		boolean success = result.contains("resultStatus={9000}");
		Toast.makeText(activity, success ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
		ObServerModel notice;
		if (paySorce == ZFBPaySorce.MALL) {
			notice = success ? new AlipaySuccessObServerModel() : new AlipayFailObServerModel();
		} else if (paySorce == ZFBPaySorce.SCORE) {
			notice = success ? new AliPayScoreSuccessObModel() : new AliPayScoreFailObModel();
		} else {
			notice = success ? new VipPaySuccessObSer() : new VipPayFailObSer();
		}
		ObServerHandler.CreateNotify(notice).startNotify();
	}
}
