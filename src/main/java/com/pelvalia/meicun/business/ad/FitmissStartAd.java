/*
 * Shows the start screen image chosen from default text-and-image data, which is fetched when the
 * ad is built. The constructor inflates the layout and starts the fetch. A successful fetch picks
 * the FITMISS_START_SCREEN entry, sets haveShow and calls showAd, and a failure goes to
 * onAdFailed. showAd loads the image and, once it appears, reports presentation, enables a tap
 * that opens the entry's intent URL and starts a dismissal timer that clickJump can suppress.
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
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.model.common.DefaultTextAndImageModel;
import com.pelvalia.meicun.model.shared.BaseModel;

import pk.fedorvlasov.lazylist.IImageLoaded;
import pk.fedorvlasov.lazylist.ImageLoader;

public class FitmissStartAd extends BaseAD implements android.view.View.OnClickListener{
	
	private ImageView imageView;
	private TextView jumpTextView;
	private String intentUrl;
	/**
	 * The entry chosen for this screen; null when the fetched data has none, which showAd reports
	 * as a failure.
	 */
	private DefaultTextAndImageModel.DefaultTextAndImage defaultTextAndImage;
	
	private boolean  clickJump=false;
	/**
	 * Stays false until the fetch succeeds; showAd checks it so that an early call does nothing.
	 */
	boolean haveShow=false;
	

	public FitmissStartAd(Context context, AdShowWork.AdResultListerner adResultListerner, ViewGroup adLayout)
	{
		super(context, adResultListerner, adLayout);
		TAG=tag_fitmiss_start;
		initStartAd();
	}

	private void initStartAd()
	{
		RelativeLayout adViewLayout=(RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.inmobi_ad_layout, containerView,false);
		imageView = (ImageView)adViewLayout.findViewById(R.id.splash_ad);
		jumpTextView = (TextView)adViewLayout.findViewById(R.id.jumpad);
		jumpTextView.setOnClickListener(this);
	
		//在初始化时给隐藏
		jumpTextView.setVisibility(View.GONE);
		containerView.removeAllViews();
		containerView.addView(adViewLayout);
		Logs.v("第一次去拿默认图文");
		com.pelvalia.meicun.model.my.DefaultTextAndImageModel model=new com.pelvalia.meicun.model.my.DefaultTextAndImageModel();
		
		model.FillData(mContext, new BaseModel.IFillData() {
			
			@Override
			public void Start() {
			}

			@SuppressWarnings("unchecked")
			@Override
			public <T> void Success(T t) {
					com.pelvalia.meicun.model.my.DefaultTextAndImageModel model=(com.pelvalia.meicun.model.my.DefaultTextAndImageModel) t;
					Logs.v("第一次去拿默认图文 成功");
					// The entry is picked before haveShow is set, so showAd sees both updates
					// together.
					defaultTextAndImage=SomeCommonTools.getTextAndImageModel(model.Content.DefaultTextAndImages, ConstTool.FITMISS_START_SCREEN);
					haveShow=true;
					showAd();
			}

			@Override
			public void Failed(String error) {
				mAdResultListerner.onAdFailed(TAG,error);
				
			}

			@Override
			public void Complete() {
			}
		});
	}

	@Override
	public void showAd() {
		// Before the fetch completes, this returns without calling the listener.
		if (haveShow) {
			if (defaultTextAndImage!=null) 
			{
				ImageLoader.IImageLoadedFail loadFail = new ImageLoader.IImageLoadedFail() {
					
					@Override
					public void LoadFail() {

						mAdResultListerner.onAdFailed(TAG,"LoadFail");
					}
				};
				IImageLoaded loadedListener = new IImageLoaded() {
					@Override
					public void imageLoadedCallback() {
					
					// Only presentation is reported here; unlike the other splash ads, this path
					// records no analytics event.
					mAdResultListerner.onAdPresent(TAG);
					//image的位置 click的位置
			
					imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A tap here opens the intent and reports onAdClick. It neither sets
						// clickJump nor dismisses, so the timer still fires OnAdDismissed
						// afterwards.
						SomeCommonTools.StartActivityWithIntentUrl(mContext,intentUrl);
						mAdResultListerner.onAdClick(TAG);
					}
					});
					
								
					
					
					// After Ad_Show_Time ms, dismisses unless the skip handler has set clickJump.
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
				imageLoader.DisplayImage(defaultTextAndImage.Image, imageView, ConstTool.ad_delay_logined,loadedListener, loadFail);
				
				// Assigned after DisplayImage, but it is read only when a tap happens, by which
				// point it is set.
				intentUrl=(defaultTextAndImage.Content);
		
		}  else {
			
			// A successful fetch that found no entry for this screen ends here.
			mAdResultListerner.onAdFailed(TAG,"no start img");
		}
			
	
	}
	};
	@Override
	public void onClick(View v) {
		// Sets only clickJump, which suppresses the timed dismissal; no listener call is made.
		if(v.getId()==R.id.jumpad)
		{
			clickJump=true;
		}
	}
}
