/*
 * Lays out a row of avatars for users who liked a post: a like icon at the left, headCount avatar
 * slots (five) and an arrow icon pinned to the right edge. init creates all seven children once,
 * in that order. setImage fills the avatar slots from a like list. onLayout places each child by
 * index using the rectangles from caculateRect, so the child order and the rects order must stay
 * in step.
 */
package com.pelvalia.meicun.controller.xq;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.ScreenUtils;
import com.pelvalia.meicun.model.weibo.WeiBoListModel;

import java.util.ArrayList;
import java.util.List;

public class CtrlHoriLikeImageList extends ViewGroup {

	public CtrlHoriLikeImageList(Context context) {
		super(context);
		init();
	}

	public CtrlHoriLikeImageList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CtrlHoriLikeImageList(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	ImageView likeImageView;
	List<ImageView> headImages = new ArrayList<ImageView>();
	ImageView moreImage;
	/**
	 * Number of avatar slots; init, setImage and caculateRect all size their loops and arrays from
	 * it, so it must be fixed before init runs in the constructor.
	 */
	int headCount=5;
	Rect[] rects=null;
	
	public void setMOreVisiable(int visiable) {
		if (moreImage != null) {
			moreImage.setVisibility(visiable);
		}
	}
	
	public void init() {
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.weibo_index_item_reply_bg));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		likeImageView = new ImageView(getContext());
		likeImageView.setLayoutParams(params);
		// Tags record each child's slot: 0 for the like icon, and 1 to headCount for the avatars.
		likeImageView.setTag(0);
		likeImageView.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_zhichi_ok));
		addView(likeImageView);
		
		// One shared params object sizes every avatar at 30dp square, while caculateRect gives the
		// avatars 34dp rects at layout.
		ViewGroup.LayoutParams pa = new ViewGroup.LayoutParams(DensityUtil.dp2px(getContext(), 30f),DensityUtil.dp2px(getContext(), 30f));
		for (int i = 1; i <= headCount; i++) {
			ImageView hImageView = new ImageView(getContext());
			hImageView.setLayoutParams(pa);
			hImageView.setTag(i);
			hImageView.setImageResource(R.drawable.zhanweitu);
			headImages.add(hImageView);
			addView(hImageView);
		}

		moreImage = new ImageView(getContext());
		moreImage.setLayoutParams(params);
		moreImage.setImageDrawable(getResources().getDrawable(
				R.drawable.renwu_right));
		addView(moreImage);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed only when the bounds change; rects[i] lines up with getChildAt(i)
		// because only init adds views.
		if(changed){
			caculateRect();
			for (int i = 0; i < getChildCount(); i++) {
				View child=getChildAt(i);
				child.layout(rects[i].left, rects[i].top, rects[i].right, rects[i].bottom);
			}
		}
	}
	
	List<WeiBoListModel.LikeListDTO> likeList = new ArrayList<WeiBoListModel.LikeListDTO>();
	public void setImage(List<WeiBoListModel.LikeListDTO> likeListDTOs){
		// A null or empty list hides the whole row; otherwise the first headCount likes fill the
		// slots and any further entries are ignored.
		if(likeListDTOs==null||likeListDTOs.size()<=0){
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		this.likeList=likeListDTOs;
		for (int i = 0; i < headCount; i++) {
			// Each slot is reset to the placeholder first, so a reused view does not keep an old
			// face while the new image loads.
			headImages.get(i).setImageResource(R.drawable.zhanweitu);
			if(i<likeListDTOs.size()){
				headImages.get(i).setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						likeListDTOs.get(i).UserBase.Face,
						headImages.get(i));
			}else{
				headImages.get(i).setVisibility(View.GONE);
			}
		}
	}
	
	public void caculateRect(){
		// One rect per child: index 0 for the like icon, 1 to headCount for the avatars, and the
		// last for the arrow.
		rects = new Rect[headCount+2];
		int paddleft = DensityUtil.dp2px(getContext(), 9f);
		int paddRight= DensityUtil.dp2px(getContext(), 9f);
		int pmid= DensityUtil.dp2px(getContext(), 9f);
		
		Drawable likeDrawable = getResources().getDrawable(R.drawable.icon_zhichi_ok);
		int width = likeDrawable.getIntrinsicWidth();
		int height = likeDrawable.getIntrinsicHeight();
		
		// Height used for vertical centring: 50dp, or the view's width if that is smaller.
		int h =getWidth()>=DensityUtil.dp2px(getContext(), 50f)?DensityUtil.dp2px(getContext(), 50f):getWidth();
		rects[0]= new Rect();
		rects[0].left=paddleft;
		rects[0].right=rects[0].left+width;
		rects[0].top=h/2- height/2;
		rects[0].bottom=rects[0].top+height;
		
		int length =DensityUtil.dp2px(getContext(), 34f);
		int gap =DensityUtil.dp2px(getContext(), 10f);
		for (int i = 0; i < headCount; i++) {
			rects[i+1]= new Rect();
			// Avatar i starts one gap past the icon plus i steps of gap+length; for example, i=2
			// sits 10dp + 20dp + 68dp = 98dp right of the icon, in pixels.
			rects[i+1].left=rects[0].right+gap+gap*i+i*length;
			rects[i+1].right=rects[i+1].left+length;
			rects[i+1].top=h/2- length/2;
			rects[i+1].bottom=rects[i+1].top+length;
		}
		
		Drawable moreDrawable = getResources().getDrawable(R.drawable.renwu_right);
		width = moreDrawable.getIntrinsicWidth();
		height = moreDrawable.getIntrinsicHeight();
		// When the view has no width yet, the right edge comes from ScreenUtils.getScreenHeight
		// minus 36dp instead.
		int w =getWidth()>0?getWidth():ScreenUtils.getScreenHeight(getContext())-DensityUtil.dp2px(getContext(), 36f);
		rects[rects.length-1]= new Rect();
		// The arrow sits 9dp in from that edge and uses its drawable's own size.
		rects[rects.length-1].right=w-paddRight;
		rects[rects.length-1].left=rects[rects.length-1].right-width;
		rects[rects.length-1].top=h/2- height/2;
		rects[rects.length-1].bottom=rects[rects.length-1].top+height;
	}
}
