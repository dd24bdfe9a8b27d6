/*
 * Shows one of the app's own splash images, picked in rotation from a list in the cached base
 * info. The constructor only inflates the layout; showAd does the rest. It reads the list,
 * advances a rotation index kept in shared preferences and loads the chosen image. After the image
 * loads, it reports presentation, shows the skip text and starts a dismissal timer. A tap on the
 * image opens the entry's intent URL. clickJump, set by either tap, keeps the timer from
 * dismissing a second time.
 */
package com.pelvalia.meicun.business.ad;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.infrastructure.ConstTool;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.model.common.DefaultTextAndImageModel;

import java.util.List;

import pk.fedorvlasov.lazylist.IImageLoaded;
import pk.fedorvlasov.lazylist.ImageLoader;

public class FitmissAd extends BaseAD implements android.view.View.OnClickListener{
		
	private ImageView imageView;
	private TextView jumpTextView;
	private String intentUrl;
		
	/**
	 * clickJump stops the timed dismissal; click is only written.
	 */
	boolean clickJump=false,
			click=false;
	String eventString="SPLASH_AD";

	public FitmissAd(Context context, AdShowWork.AdResultListerner adResultListerner, ViewGroup adLayout)
	{
		super(context, adResultListerner, adLayout);
		TAG=tag_fitmiss;
		initAd();
	}

	private void initAd()
	{
		Logs.v("展示自己的广告");
		// Same layout as the InMobi ad; the skip text stays invisible until the image has loaded.
		RelativeLayout adViewLayout=(RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.inmobi_ad_layout, containerView,false);
		imageView = (ImageView)adViewLayout.findViewById(R.id.splash_ad);
		jumpTextView = (TextView)adViewLayout.findViewById(R.id.jumpad);
		jumpTextView.setOnClickListener(this);
	
		//在初始化时给隐藏
		jumpTextView.setVisibility(View.INVISIBLE);
		containerView.removeAllViews();

		containerView.addView(adViewLayout);
	}
	
	
	
	/**
	 * Returns false when there are no entries; showAd then reports the failure.
	 */
	private boolean showFitAdGroup() {
		List<DefaultTextAndImageModel.DefaultTextAndImage> liAndImages=null;
		boolean success=true;
		// Entries come from the base info cached in shared preferences, filtered by the
		// AD_ANDROID_SCREEN key; no network fetch happens here.
		SharedPreferencesUtils sharedPreferencesUtils= SharedPreferencesUtils.getSharedPreferencesUtils(mContext);
		
	
			try {
				// Any exception while reading the cache leaves the list null, so it is treated the
				// same as an empty list.
				liAndImages=SomeCommonTools.getTextAndImageModelList(sharedPreferencesUtils.getBaseInfo().Content.DefaultTextAndImages, ConstTool.AD_ANDROID_SCREEN);
			} catch (Exception e1)
			{
				e1.printStackTrace();
			}
		
			
		if(liAndImages==null || liAndImages.size()<=0){
			success=false;
			} 
			if (success){
			// The stored value is the index to show next. An out-of-range value wraps to 0, and
			// index + 1 is saved for the next launch. With 3 entries and a stored 3, entry 0 is
			// shown and 1 is stored.
			int lastIndex=sharedPreferencesUtils.getInteger(ConstTool.AD_ANDROID_SCREEN,0);
			lastIndex=lastIndex>= liAndImages.size()?0:lastIndex;
			sharedPreferencesUtils.setValue(ConstTool.AD_ANDROID_SCREEN, lastIndex+1);
		
			
			ImageLoader.IImageLoadedFail loadFail = new ImageLoader.IImageLoadedFail() {
				
				@Override
				public void LoadFail() {
					Logs.OnEventMap(mContext,eventString, "展示失败");
					mAdResultListerner.onAdFailed(TAG,"next");
				}
			};
			// Presentation, the analytics event, the skip text, the tap handler and the timer are
			// all deferred until the image is actually displayed.
			IImageLoaded loadedListener = new IImageLoaded() {
				@Override
				public void imageLoadedCallback() {
					mAdResultListerner.onAdPresent(TAG);
					Logs.OnEventMap(mContext,eventString, "展示");
					jumpTextView.setVisibility(View.VISIBLE);
					//image的位置 click的位置

					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							clickJump=true;
							// intentUrl is read when the tap happens, so its assignment after
							// DisplayImage still applies.
							SomeCommonTools.StartActivityWithIntentUrl(mContext,intentUrl);
							Logs.OnEventMap(mContext,eventString, "点击");
							mAdResultListerner.onAdClick(TAG);
							
							click=true;
							mAdResultListerner.OnAdDismissed(TAG+"click");
						}
					});
					
			
					// Dismisses after Ad_Show_Time ms unless either tap has already set clickJump.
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
			ImageLoader imageLoader = new ImageLoader(mContext);
			imageLoader.DisplayImage(liAndImages.get(lastIndex).Image, imageView, ConstTool.ad_delay_logined,loadedListener, loadFail);
			try
			{
				// Only content containing "#Intent" becomes the tap target. If Content is null,
				// the exception clears intentUrl to an empty string.
				if (liAndImages.get(lastIndex).Content.contains("#Intent"))
				{
					intentUrl=liAndImages.get(lastIndex).Content;
					imageView.setOnClickListener(this);
				}
			} catch (Exception e)
			{
				intentUrl="";
				e.printStackTrace();
			}
		
		}	
		
		return success;
	}
	
	@Override
	public void showAd() {
		// A false result means no entries were found, and onAdFailed receives "next".
		if (!showFitAdGroup())
			mAdResultListerner.onAdFailed(TAG, "next");
	};
	

	@Override
	public void onClick(View v) {
		// The skip tap records an event and hands over with onNext; clickJump keeps the timer from
		// also dismissing.
		if(v.getId()==R.id.jumpad)
		{
			clickJump=true;
			Logs.OnEventMap(mContext,eventString, "点击跳过");
			mAdResultListerner.onNext(TAG);
		}
	}
}
