/*
 * Runs one splash ad whose content comes from an ad model fetched at construction time. The
 * constructor inflates the ad layout into the container and starts the fetch, and a successful
 * fetch calls showAd. showAd checks that an image URL is present, fires the loaded tracking URLs,
 * then downloads the image. Once the image has loaded, it reports presentation, fires the show
 * tracking URLs, reveals the skip text and starts a dismissal timer. clickJump is shared by the ad
 * tap, the skip tap and the timer, so a tap stops the timer from dismissing a second time.
 */
package com.pelvalia.meicun.business.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.infrastructure.ConstTool;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.IFillDataSuccess;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.model.inmobi.InMobiAdsBean;
import com.pelvalia.meicun.model.inmobi.InmobiModel;

import org.apache.http.Header;

import pk.fedorvlasov.lazylist.IImageLoaded;
import pk.fedorvlasov.lazylist.ImageLoader;

public class AdInmobi extends BaseAD implements android.view.View.OnClickListener{
	private ImageView imageView;
	private InmobiModel inmobiModel;
	private TextView jumpTextView;
	/**
	 * Set by a tap on the image or on the skip text; the delayed runnable reads it so that
	 * dismissal happens only once.
	 */
	boolean clickJump = false,
			show = false;
	/**
	 * Event name passed to every Logs.OnEventMap call in this class.
	 */
	String eventString="InMobi_Ad";
		
	public AdInmobi(Context context, AdShowWork.AdResultListerner adResultListerner, ViewGroup adLayout)
	{
		super(context, adResultListerner, adLayout);
		// TAG is assigned before init, so every listener call made from the fetch callbacks
		// carries the inmobi tag rather than the base default.
		TAG=tag_inmobi;
		intiInMobiAD();
	}
	private void intiInMobiAD() {
		Logs.v("intiInMobiAD");
		// The layout is inflated without attaching; removeAllViews followed by addView leaves it
		// as the container's only child.
		RelativeLayout adViewLayout=(RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.inmobi_ad_layout, containerView, false);
		imageView = (ImageView)adViewLayout.findViewById(R.id.splash_ad);
		jumpTextView = (TextView)adViewLayout.findViewById(R.id.jumpad);
		jumpTextView.setOnClickListener(this);

		//在初始化时给隐藏
		jumpTextView.setVisibility(View.INVISIBLE);
		containerView.removeAllViews();
		containerView.addView(adViewLayout);
	
		InmobiModel adInmobiModel=new InmobiModel(mContext);
		
		// The success callback stores the model and goes straight to showAd; the failure callback
		// passes the error text to onAdFailed.
		adInmobiModel.FillData(mContext, new IFillDataSuccess(null) {

			@Override
			public <T> void onSuccess(T list) {
				inmobiModel=(InmobiModel) list;
				showAd();
				
			}

			@Override
			public void Failed(String error) {
				mAdResultListerner.onAdFailed(TAG, error);
			}
			
		});
		
	}
	
	
	
	/**
	 * Does nothing while no model has been fetched, so calling it before the fetch succeeds has no
	 * effect.
	 */
	public void showAd()
	{
		if (inmobiModel!=null)
		{
		
			//加入null判断inmobiModel  为null异常保护下
			boolean nofill=(false || inmobiModel==null || inmobiModel.Content.ads==null || inmobiModel.Content.ads.size()<=0 ||  inmobiModel.getAdsBean().getPubContentBean()==null || inmobiModel.getAdsBean().getPubContentBean().screenshots==null || TextUtils.isEmpty(inmobiModel.getAdsBean().getPubContentBean().screenshots.url));
  
		
			
			// Counts as no fill when the ad list is null or empty, or when the pub content, its
			// screenshots or the screenshot URL is missing or empty; this path records an event
			// and reports onAdFailed.
			if (nofill)
			{
				Logs.OnEventMap(mContext,eventString, "未填充");
				Logs.e(eventString+" " + "未填充");
				mAdResultListerner.onAdFailed(TAG,"inmobi 未填充");
			}
			else {
			
				final	InMobiAdsBean inMobiAdsBean=inmobiModel.getAdsBean();
				// The loaded tracking fires before the image download, so it is sent even if the
				// image later fails.
				eventTrackingLoaded(inmobiModel.getAdsBean());
			
				ImageLoader imageLoader = new ImageLoader(mContext);
				// An image download failure is reported through onAdFailed, just like a no-fill.
				ImageLoader.IImageLoadedFail loadFail = new ImageLoader.IImageLoadedFail() {
					@Override
					public void LoadFail() {
						Logs.OnEventMap(mContext,eventString, "");
						Logs.e(eventString+" " + "未填充");
						mAdResultListerner.onAdFailed(TAG,"展示失败");
					}
				};
				// Runs only after the image is in the view, so presentation, show tracking and the
				// skip text all wait for a visible ad.
				IImageLoaded loadedListener = new IImageLoaded() {
					@Override
					public void imageLoadedCallback() {
						mAdResultListerner.onAdPresent(TAG);
						eventTrackingShow(inMobiAdsBean);
						jumpTextView.setVisibility(View.VISIBLE);
						//image的位置href才是链接的链接地址
						
						imageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								clickJump=true;
								eventTrackingClick(inMobiAdsBean);
								// The cast requires the context passed to the constructor to be an
								// Activity.
								SomeCommonTools.launchBrowser((Activity)mContext,inMobiAdsBean.getPubContentBean().landingURL);
	
								mAdResultListerner.onAdClick(TAG);
								// The "click" suffix on the tag lets the listener tell a dismissal
								// caused by a tap apart from a timed one.
								mAdResultListerner.OnAdDismissed(TAG+"click");
							
							}
						});
						// The no-argument Handler binds to the Looper of the thread running this
						// callback. After Ad_Show_Time ms (4000 by default) the ad is dismissed
						// unless a tap already set clickJump.
						new Handler( ).postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if (!clickJump)
								{
									mAdResultListerner.OnAdDismissed(TAG);
								}
								
								
							}
						}, Ad_Show_Time);
						
						
							
					}
				};
				// The image is loaded straight into imageView; the loaded or failed listener
				// decides everything that happens next.
				imageLoader.DisplayImage(inMobiAdsBean.getPubContentBean().screenshots.url, imageView, ConstTool.ad_delay_logined,loadedListener, loadFail);
	
			}
		}
		
	}
	
	/**
	 * Sends a GET to each urls_120 tracking URL after passing it through ReplaceUrl. A missing or
	 * empty list sends nothing, and responses are ignored.
	 */
	private void eventTrackingLoaded(InMobiAdsBean inMobiAdsBean)
	{
		if(inMobiAdsBean==null || inMobiAdsBean.eventTracking==null || inMobiAdsBean.eventTracking.urls_120 == null || inMobiAdsBean.eventTracking.urls_120.urls == null || inMobiAdsBean.eventTracking.urls_120.urls.size()<=0){
			
		}else{
			Logs.OnEventMap(mContext,eventString, "加载报告");
		
		FitMissAsyncHttpClient clientloaded=new FitMissAsyncHttpClient(mContext);
		for (String string : inMobiAdsBean.eventTracking.urls_120.urls) {
			clientloaded.get(InMobiAdsBean.ReplaceUrl(string), new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statecode, Header[] header, byte[] body) {
					
				}
				@Override
				public void onFailure(int statecode, Header[] header, byte[] body,
						Throwable error) {
					
				}
			});
		}
		
		}
		
	}
	
	/**
	 * Same pattern as the loaded tracking, but it uses urls_18 and runs once the image is
	 * displayed.
	 */
	private void eventTrackingShow(InMobiAdsBean inMobiAdsBean)
	{
		if(inMobiAdsBean == null || inMobiAdsBean.eventTracking == null || inMobiAdsBean.eventTracking.urls_18 == null ||inMobiAdsBean.eventTracking.urls_18.urls == null || inMobiAdsBean.eventTracking.urls_18.urls.size()<=0){
			
		}else {
			Logs.OnEventMap(mContext,eventString, "展示报告");
		
		FitMissAsyncHttpClient clientShow=new FitMissAsyncHttpClient(mContext);
		for (String string : inMobiAdsBean.eventTracking.urls_18.urls) {
			clientShow.get(InMobiAdsBean.ReplaceUrl(string), new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statecode, Header[] header, byte[] body) {
					
				}
				@Override
				public void onFailure(int statecode, Header[] header, byte[] body,
						Throwable error) {
					
				}
			});
		}
		}
	}
	/**
	 * Fires the urls_8 click tracking URLs and, unlike the other two tracking methods, logs the
	 * status code of each response.
	 */
	private void eventTrackingClick(InMobiAdsBean inMobiAdsBean)
	{
		if(inMobiAdsBean == null || inMobiAdsBean.eventTracking == null || inMobiAdsBean.eventTracking.urls_8 == null || inMobiAdsBean.eventTracking.urls_8.urls == null || inMobiAdsBean.eventTracking.urls_8.urls.size()<=0){

		}else{
			FitMissAsyncHttpClient clienclick=new FitMissAsyncHttpClient(mContext);
			Logs.OnEventMap(mContext,eventString, "点击");
			for(String string : inMobiAdsBean.eventTracking.urls_8.urls){
				string=InMobiAdsBean.ReplaceUrl(string);
				clienclick.get(string, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statecode, Header[] header, byte[] body) {
						Logs.v("InMobi 点击报告成功  statecode "+statecode);
					}
					@Override
					public void onFailure(int statecode, Header[] header, byte[] body,
											Throwable error) {
						Logs.v("InMobi 点击功报告失败 statecode "+statecode);
					}
				});
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Only the skip text is handled here. Setting clickJump keeps the timer from dismissing
		// after onNext has already moved on.
		if(v.getId()==R.id.jumpad)
		{
			clickJump=true;
			mAdResultListerner.onNext(TAG);
		}
	}

}
