/*
 * Shows a row of up to five avatar images from a like list over a background image, and hides
 * itself when the list is empty. init inflates R.layout.ctrl_like_image and collects the avatar
 * ImageViews, and setImage then fills them through the Universal Image Loader singleton.
 */
package com.pelvalia.meicun.controller.xq;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.model.weibo.WeiBoListModel;

import java.util.ArrayList;
import java.util.List;

public class CtrlRoundView extends LinearLayout implements android.view.View.OnClickListener {
	ImageView bgImageView;
	ImageView tranImageView;
	List<ImageView> headImageViews = new ArrayList<ImageView>();
	/**
	 * Number of avatar slots setImage fills; the inflated layout must provide at least this many.
	 */
	int headCount = 5;
	Rect[] rects = null;

	
	List<WeiBoListModel.LikeListDTO> likeList = new ArrayList<WeiBoListModel.LikeListDTO>();
	
	public CtrlRoundView(Context context) {
		super(context);
		init();
	}
	
	public CtrlRoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CtrlRoundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void init(){

		// Child 0 is the background. Children 1 to count-2 are wrappers whose first child is an
		// avatar, and the last child is not collected.
		RelativeLayout relativeLayout = (RelativeLayout) inflate(this.getContext(), R.layout.ctrl_like_image, null);
		bgImageView = (ImageView) relativeLayout.getChildAt(0);
		for(int i=1 ;i<relativeLayout.getChildCount()-1;i++){
			RelativeLayout rLayout = (RelativeLayout) relativeLayout.getChildAt(i);
			ImageView imageView = (ImageView) rLayout.getChildAt(0);
			// The tag holds the zero-based slot index, read back as an Integer in onClick.
			imageView.setTag(i-1);
			imageView.setOnClickListener(this);
			headImageViews.add(imageView);
		}

		addView(relativeLayout);
		this.setPadding(0, 0, 0, 0);
	}
	
	public void setImgResID(int id){
		bgImageView.setImageDrawable(getResources().getDrawable(id));
	}
	
	public void setImgUrl(String url){
	}
	
	public void setImage(List<WeiBoListModel.LikeListDTO> likeList){
		// A null or empty list hides the whole view. Otherwise each slot first gets the
		// placeholder; then its wrapper is shown and the face is loaded if an entry exists, or the
		// wrapper is hidden if none does.
		if(likeList!=null&&likeList.size()>0){
			this.setVisibility(View.VISIBLE);
			this.likeList = likeList;
			for(int i=0;i<headCount;i++){
				headImageViews.get(i).setImageResource(R.drawable.zhanweitu);
				if(i<likeList.size()){
					((ViewGroup)headImageViews.get(i).getParent()).setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(likeList.get(i).UserBase.Face, headImageViews.get(i));
				}else{
					((ViewGroup)headImageViews.get(i).getParent()).setVisibility(View.GONE);
				}
			}
		}else{
			this.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
	}
}
