/*
 * Pairs an advert image view with its click action, taking the picture from either a resource id
 * or a URL. Every constructor stores the event as a view tag under R.id.image_event_id, so a click
 * handler can get the action back from the view alone. The constructor that takes a name also tags
 * the name. The three context-based constructors create a new wrap-content ImageView; the fourth
 * wraps an existing view and leaves the URL empty and the resource id 0.
 */
package com.pelvalia.meicun.controller.xq.advertisementShow;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvalia.meicun.R;

/**
 * 广告图片模型
 * 
 */
public class ImageEventModel {
	/**
	 * 图片视图
	 */
	private ImageView mImageView;
	/**
	 * 图片链接
	 */
	private String imageUrl = "";
	/**
	 * 图片名称
	 */
	public String name = "";

	/**
	 * 图片事件接口
	 */
	private IAdverEvent mIAdverEvent;
	/**
	 *  图片资源Id
	 */
	private int resID = 0;

	/**
	 * 实例化图片视图,设置图片视图参数
	 * 
	 * @param context
	 */
	public ImageEventModel(Context context, int resId,
			IAdverEvent mIAdverEvent) {
		mImageView = new ImageView(context);
		mImageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		this.resID = resId;
		this.mIAdverEvent = mIAdverEvent;
		// The tag is written once, here; setmIAdverEvent and setmImageView later change only the
		// fields and not the view's tag.
		this.mImageView.setTag(R.id.image_event_id, mIAdverEvent);
	}

	/**
	 * 实例化图片视图
	 * 
	 * @param context
	 * @param imageUrl
	 * @param mIAdverEvent
	 */
	public ImageEventModel(Context context, String imageUrl,
			IAdverEvent mIAdverEvent) {
		mImageView = new ImageView(context);
		mImageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		this.imageUrl = imageUrl;
		this.mIAdverEvent = mIAdverEvent;
		this.mImageView.setTag(R.id.image_event_id, mIAdverEvent);
	}

	/**
	 * 实例化图片视图
	 * 
	 * @param context
	 * @param imageUrl
	 * @param name
	 * @param mIAdverEvent
	 */
	public ImageEventModel(Context context, String imageUrl, String name,
			IAdverEvent mIAdverEvent) {
		mImageView = new ImageView(context);
		mImageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		this.name = name;
		this.imageUrl = imageUrl;
		this.mIAdverEvent = mIAdverEvent;
		this.mImageView.setTag(R.id.image_event_name, name);
		this.mImageView.setTag(R.id.image_event_id, mIAdverEvent);
	}

	/**
	 * 实例化图片视图
	 * 
	 * @param imageView
	 * @param mIAdverEvent
	 */
	public ImageEventModel(ImageView imageView, IAdverEvent mIAdverEvent) {
		// The given view keeps its own layout params; only the event tag is added.
		this.mImageView = imageView;
		this.mIAdverEvent = mIAdverEvent;
		this.mImageView.setTag(R.id.image_event_id, mIAdverEvent);
	}

	public ImageView getmImageView() {
		return mImageView;
	}

	public void setmImageView(ImageView mImageView) {
		// The new view gets no event tag, so handlers that read the tag see whatever that view
		// already held.
		this.mImageView = mImageView;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getResId(){
		// Stays 0 for models built from a URL or an existing view.
		return resID;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public IAdverEvent getmIAdverEvent() {
		return mIAdverEvent;
	}

	public void setmIAdverEvent(IAdverEvent mIAdverEvent) {
		this.mIAdverEvent = mIAdverEvent;
	}
}
