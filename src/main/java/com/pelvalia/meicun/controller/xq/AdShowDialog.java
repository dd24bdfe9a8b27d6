/*
 * Shows a full-screen splash dialog that hosts one ad and closes the dialog when the ad reports it
 * is done. The constructor inflates the splash layout and picks a BaseAD from the saved ad
 * setting, which the vivo channel forces to fitmiss. It then shows the dialog and starts the ad,
 * with this object as the ad's listener. Ad callbacks then drive the dialog: dismissal, show
 * failure and onNext close it through next(). A failure from any provider other than fitmiss falls
 * back to a FitmissAd in the same splash background.
 */
package com.pelvalia.meicun.controller.xq;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.business.ad.AdInmobi;
import com.pelvalia.meicun.business.ad.AdShowWork;
import com.pelvalia.meicun.business.ad.BaseAD;
import com.pelvalia.meicun.business.ad.FitmissAd;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;

public class AdShowDialog implements DialogInterface.OnDismissListener, AdShowWork.AdResultListerner {
	Dialog aDialog;
	Context mContext;

	Intent adIntent = null;
	ImageView splashImageView;
	ImageView logo_bottom;
	TextView jumpad;
	RelativeLayout rl_ad, splash_bg;
	AdShowWork.AdResultListerner mAdResultListerner;

	public AdShowDialog(Context c) {
		mContext = c;
		View diaView = View.inflate(c, R.layout.activity_splashscreen, null);

		splashImageView = (ImageView) diaView.findViewById(R.id.splashImageView);
		logo_bottom = (ImageView) diaView.findViewById(R.id.logo_bottom);
		jumpad = (TextView) diaView.findViewById(R.id.jumpad);
		rl_ad = (RelativeLayout) diaView.findViewById(R.id.rl_ad);
		splash_bg = (RelativeLayout) diaView.findViewById(R.id.splash_bg);
		// Kept in a field so that ads created later, including the fallback in onAdFailed, report
		// back to this same dialog.
		mAdResultListerner = this;

		String channelString = FitMissAsyncHttpClient.getAppMetaData(mContext, "UMENG_CHANNEL");
		String adcontent = SomeCommonTools.getAdContent(mContext);
		// The channel check runs after the saved setting is read, so it overrides that setting;
		// values other than gdt, inmobi and bd fall to the last branch and get a FitmissAd.
		if (channelString.equals("vivo")) {
			adcontent = "fitmiss";
		}

		if (adcontent.equals("gdt")) {
			// no ad is created for this provider
		} else if (adcontent.equals("inmobi")) {
			// Inmobi draws into rl_ad, while FitmissAd draws into splash_bg.
			mBaseAD = new AdInmobi(mContext, mAdResultListerner, rl_ad);
		} else if (adcontent.equals("bd")) {
			// no ad is created for this provider
		} else {
			mBaseAD = new FitmissAd(mContext, mAdResultListerner, splash_bg);
		}

		aDialog = new Dialog(c, R.style.Dialog_Fullscreen);
		aDialog.setCanceledOnTouchOutside(false);
		aDialog.setContentView(diaView);
		aDialog.setOnDismissListener(this);
		aDialog.show();
		// Shown after the dialog exists, so an ad that fails at once can close it.
		mBaseAD.showAd();
	}

	private String tag = "addialog ";
	private BaseAD mBaseAD;

	/**
	 * Shared exit for every finishing callback; the null check and the catch keep a repeated or
	 * late dismiss from throwing out of an ad callback.
	 */
	private void next() {
		if (aDialog != null) {
			try {
				aDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void OnAdDismissed(String adStr) {
		Logs.v(tag + adStr + " OnAdDismissed");
		next();
	}

	@Override
	public void onAdFailed(String adStr, String failCode) {
		Logs.v(tag + adStr + " onAdFailed");
		// Example: an inmobi failure starts a FitmissAd on splash_bg whose callbacks come back
		// here, and only a failure tagged fitmiss closes the dialog.
		if (!BaseAD.tag_fitmiss.equals(adStr)) {
			new FitmissAd(mContext, mAdResultListerner, splash_bg).showAd();
		} else {
			next();
		}
	}

	@Override
	public void onAdPresent(String adStr) {
		Logs.v(tag + adStr + " onAdPresent");
		// BaseAD.hideBottom decides from the provider tag whether the bottom logo stays visible
		// beside this ad.
		if (BaseAD.hideBottom(adStr)) {
			logo_bottom.setVisibility(View.GONE);
		} else {
			logo_bottom.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAdShowFail(String adStr) {
		Logs.v(tag + adStr + " onAdShowFail");
		next();
	}

	@Override
	public void onAdClick(String adStr) {
		Logs.v(tag + adStr + " onAdClick");
	}

	@Override
	public void onAdLoaded(String adStr) {
		Logs.v(tag + adStr + " onAdLoaded");
	}

	@Override
	public void onAdLoadFail(String adStr) {
		Logs.v(tag + adStr + " onAdLoadFail");
	}

	@Override
	public void onNext(String adStr) {
		Logs.v(tag + adStr + " onNext");
		next();
	}

	/**
	 * Registered as the dialog's dismiss listener but empty, so closing the dialog starts no
	 * further work here.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
