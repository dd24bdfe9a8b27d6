/*
 * Runs the full-screen launch screen. It picks an ad by login state: a logged-in user first
 * refreshes notice info and then sees FitmissAd, while other users see FitmissStartAd. The ad
 * callbacks and onResume all end in next(), which opens WelcomeActivity or MainActivity. The
 * canJump flag makes next() move on only once the activity has resumed at least once or the ad has
 * been clicked.
 */
package com.pelvalia.meicun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.business.ad.AdShowWork;
import com.pelvalia.meicun.business.ad.BaseAD;
import com.pelvalia.meicun.business.ad.FitmissAd;
import com.pelvalia.meicun.business.ad.FitmissStartAd;
import com.pelvalia.meicun.controller.ApplicationBase;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;

import pk.fedorvlasov.lazylist.ImageLoader;

/**
 * 
 * 启动页：展示广告，并根据是否登录选择跳转页面
 **/
public class SplashScreenActivity extends Activity implements AdShowWork.AdResultListerner {

	private ImageLoader imageLoader;

	BaseAD mBaseAD;
	
	public RelativeLayout rl_ad,splash_bg;
	private ImageView logo_bottom;
	
	SharedPreferencesUtils sharedPreferences;
	AdShowWork.AdResultListerner mAdResultListerner;
	
	Context mContext;
	
	/**
	 * Gate for next(). While it is false, a call to next() only sets it to true. onResume,
	 * onAdClick and onNext also set it to true, so after the first onResume any call to next()
	 * navigates.
	 */
	private boolean canJump = false;//判断是否可跳转

	String tag = "adTag: ";
	public static String frombackAd = "frombackad";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splashscreen);
		
		inti();
		
		Logs.e("SplashScreenActivity onCreate");
	}
	
	private void inti() {
		mAdResultListerner = this;
		mContext = this;
		
		rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
		splash_bg = (RelativeLayout) findViewById(R.id.splash_bg);
		logo_bottom = (ImageView) findViewById(R.id.logo_bottom);
		
		imageLoader = new ImageLoader(this);
		imageLoader.stub_id = 0;
		sharedPreferences = SharedPreferencesUtils
				.getSharedPreferencesUtils(ApplicationBase.getAppContext());

		showAd();
		
	}

	/**
	 * 如果已登录，展示登录过的广告，
	 * 否则展示未登录过的广告
	 */
	
	private void showAd() {
		if(sharedPreferences.isLogin()){
			
			Logs.v("展示登录过的广告");
			
			// Only a successful refresh shows FitmissAd. A failed refresh skips the ad entirely
			// and opens MainActivity directly.
			sharedPreferences.refreshNoticeInfo(new ISetBaseInfo() {
				
				@Override
				public void successCallBack(Object model) {

					FitMissAsyncHttpClient.getAppMetaData(mContext, "UMENG_CHANNEL");
					mBaseAD = new FitmissAd(mContext,mAdResultListerner, splash_bg);
					mBaseAD.showAd();
				}
				
				@Override
				public void failedCallBack(String strResult) {
					Intent intent = new Intent(mContext, MainActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}else {
			
			Logs.v("展示未登录过的广告");
			
			mBaseAD = new FitmissStartAd(mContext,mAdResultListerner,splash_bg);
			mBaseAD.showAd();
		}
	}
	
	
	/**
	 * 广告显示结束后的处理
	 */
	public void next() {

		// The target is chosen by login state at the moment of the jump: WelcomeActivity when not
		// logged in, otherwise MainActivity. finish() removes the splash screen from the back
		// stack.
		if (canJump) {
			Intent en;
			if(!sharedPreferences.isLogin())
			     en = new Intent(this, WelcomeActivity.class);
			else 
				 en = new Intent(this, MainActivity.class);
			startActivity(en);
			finish();
			Logs.v("ad next");
		}else{
			canJump = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first resume canJump is still false, so nothing happens. On later resumes, such
		// as after an ad click set canJump, next() navigates at once.
		if(canJump){
			next();
		}
		canJump = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A dismissal whose tag contains "click" does not navigate here. That path relies on onAdClick
	 * setting canJump and on onResume calling next() when this activity resumes.
	 */
	@Override
	public void OnAdDismissed(String adDetailTag) {
//		广告关闭时回调
		Logs.v(tag + adDetailTag+" OnAdDismissed");
		if(!adDetailTag.contains("click"))
		next();
	}

	/**
	 * next() runs only when BaseAD.tag_fitmiss_start contains the failing tag. Any other failure
	 * starts a fresh FitmissAd with the same listener, so its callbacks come back to these
	 * methods.
	 */
	@Override
	public void onAdFailed(String adDetailTag, String failCode) {
//		加载广告失败打印日志
		Logs.e(tag + adDetailTag+" onAdFailed "+failCode);
//		如果是首页开机广告加载失败，则进入主页面
		if(BaseAD.tag_fitmiss_start.contains(adDetailTag))
		next();
		else 
//		否则再次加载FitmissAd广告
		new FitmissAd(this, mAdResultListerner, splash_bg).showAd();
	}

	/**
	 * The bottom logo is hidden or shown for each ad according to BaseAD.hideBottom for the
	 * presenting tag.
	 */
	@Override
	public void onAdPresent(String adDetailTag) {
//		广告展示时回调
		
		logo_bottom.setVisibility(BaseAD.hideBottom(adDetailTag)? View.GONE: View.VISIBLE);
		Logs.v(tag + adDetailTag+" onAdPresent");
	}

	/**
	 * A display failure moves straight on through next() instead of retrying with another ad.
	 */
	@Override
	public void onAdShowFail(String adDetailTag) {
//		广告展示失败回调时候
		Logs.e(tag + adDetailTag+" onAdShowFail");
	
		next();
	}

	/**
	 * A click does not navigate by itself. It only arms canJump, so the next call to next() or the
	 * next onResume leaves this screen.
	 */
	@Override
	public void onAdClick(String adDetailTag) {
//		广告点击打印日志
		canJump = true;
		Logs.v(tag + adDetailTag+" onAdClick");
		
	}

	@Override
	public void onAdLoaded(String adDetailTag) {
//		广告数据加载成功时打印日志
		Logs.v(tag + adDetailTag+" onAdLoaded");
		
	}

	@Override
	public void onAdLoadFail(String adDetailTag) {
//		广告数据加载失败时回调
		Logs.v(tag + adDetailTag+" onAdLoadFail");
		
	}

	/**
	 * Because canJump is set right before next(), this callback always navigates immediately,
	 * whatever the earlier state.
	 */
	@Override
	public void onNext(String adDetailTag) {
//		下一个广告
		Logs.v(tag +adDetailTag+ " onNext" );
		canJump = true;
		next();
	}
}
