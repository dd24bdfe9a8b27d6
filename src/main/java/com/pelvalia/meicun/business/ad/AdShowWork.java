package com.pelvalia.meicun.business.ad;

/*
 * 每个广告实现 初始化  
 * 和 展示
 * 
 */

public class AdShowWork {

	/**
	 * Callbacks each ad uses to report its outcome. Every call carries the ad's TAG so one
	 * listener can serve several ads.
	 */
	public interface AdResultListerner{
		
		/*首当其冲 广告图片加载完成*/
		void onAdLoaded(String TAG);
		/*加载广告失败*/
		void onAdLoadFail(String TAG);
		/*广告展示成功*/
		void onAdPresent(String TAG);
		/*展示广告失败*/
		void onAdShowFail(String TAG);
		/*广告点击*/
		void onAdClick(String TAG);
		/* start_ad不能展示时 调用这里*/
		void onNext(String TAG);
		/*广告结束返回*/
		void OnAdDismissed(String TAG);
		/*广告发生错误*/
		void onAdFailed(String TAG, String msg); 
	}
	AdResultListerner mAdResultListerner;
	

}
