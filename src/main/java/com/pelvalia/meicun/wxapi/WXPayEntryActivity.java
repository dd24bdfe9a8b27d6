/*
 * Receives the WeChat payment result and routes it. onCreate builds the API from the app id WXPay
 * saved and passes the launch intent to handleIntent, which calls back onResp; onNewIntent does
 * the same for later intents. onResp acts only on pay responses: it shows a toast, posts success
 * or failure observer messages chosen by WXPay.paySource, may open a follow-up screen, and then
 * finishes the activity.
 */
package com.pelvalia.meicun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.xq.MyOrderActivity;
import com.pelvalia.meicun.activity.xq.ScoreExchangeRecordActivity;
import com.pelvalia.meicun.activity.xq.ScoreMallActivity;
import com.pelvalia.meicun.activity.xq.VipPayActivity;
import com.pelvalia.meicun.activity.xq.VipServiceActivity;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ShoppingCartRedPointObServerModel;
import com.pelvalia.meicun.observer.VipPayFailObSer;
import com.pelvalia.meicun.observer.VipPaySuccessObSer;
import com.pelvalia.meicun.observer.WXPayScoreFailObModel;
import com.pelvalia.meicun.observer.WXPayScoreSuccessObModel;
import com.pelvalia.meicun.observer.WeiXinPayFailObserverModel;
import com.pelvalia.meicun.observer.WeiXinSuccessObserverModel;
import com.pelvalia.meicun.wxapi.WXPay.WxPaySource;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";

	private IWXAPI api;
	private TextView relusTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		String appId = SharedPreferencesUtils.getSharedPreferencesUtils(this)
				.getString(WXPay.appId);
		// The app id exists only after WXPay.wxStartPayOrder has stored it; without it no API is
		// created and no result is handled.
		if (appId != null) {
			api = WXAPIFactory.createWXAPI(this, appId);
			api.handleIntent(getIntent(), this);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this new intent rather than the launch one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Requests from WeChat are ignored; only responses are handled here.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			String errorString = null;
			// errCode 0 means the payment succeeded; any nonzero code, cancellation included,
			// takes the failure branch.
			if (resp.errCode == 0) {
				errorString = "支付成功";
				Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isPay", true);
				Intent intent = null;
				// Routing relies on the static source set by the last WXPay. For goods, a
				// ShoppingCartRedPointObServerModel(0) message is sent and the order list opens;
				// for score the exchange record opens; for VIP the VIP pay screen opens with score
				// set to true.
				if (WXPay.paySource == WxPaySource.GOODS_MALL) {
					ObServerHandler.CreateNotify(new ShoppingCartRedPointObServerModel(0)).startNotify();
					ObServerHandler.CreateNotify(new WeiXinSuccessObserverModel())
							.startNotify();
					intent = new Intent(this, MyOrderActivity.class);
				} else if (WXPay.paySource == WxPaySource.SCORE_MALL) {
					ObServerHandler.CreateNotify(new WXPayScoreSuccessObModel())
							.startNotify();
					intent = new Intent(this, ScoreExchangeRecordActivity.class);
				} else if (WXPay.paySource == WxPaySource.VIP_MALL) {
					ObServerHandler.CreateNotify(new VipPaySuccessObSer())
							.startNotify();
					intent = new Intent(this, VipPayActivity.class);
					intent.putExtra("score", true);
				}

				// intent stays null when paySource matches no branch, for example when it is null,
				// so the activity just finishes with no follow-up screen.
				if (intent != null) {
					intent.putExtras(bundle);
					startActivity(intent);
				}
				this.finish();
			} else {
				errorString = "支付失败";
				Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show();
				// Failure mirrors success with fail messages; for goods it also sends the cart
				// red-point message and reopens the order list.
				if (WXPay.paySource == WxPaySource.GOODS_MALL) {
					ObServerHandler.CreateNotify(new ShoppingCartRedPointObServerModel(0)).startNotify();
					ObServerHandler.CreateNotify(
							new WeiXinPayFailObserverModel()).startNotify();
					Intent intent = new Intent(this, MyOrderActivity.class);
					startActivity(intent);
				} else if (WXPay.paySource == WxPaySource.SCORE_MALL) {
					ObServerHandler.CreateNotify(
							new WXPayScoreFailObModel()).startNotify();
					Intent intent = new Intent(this, ScoreMallActivity.class);
				} else if (WXPay.paySource == WxPaySource.VIP_MALL) {
					ObServerHandler.CreateNotify(new  VipPayFailObSer())
							.startNotify();
					Intent intent = new Intent(this, VipServiceActivity.class);
				}
				this.finish();
			}

		}

	}
}
