/*
 * Lays out up to nine pictures, each with a caption and an overlay frame, in a one-, two- or
 * three-column grid of fixed width. init creates ten picture/caption/overlay sets as children.
 * caulateRect and getSmallRectArr then precompute one rectangle array and one LayoutParams for
 * each picture count. setPicInfo or setPicInfoMealFood turn model lists into PicContent items and
 * hand them to setPicContent, which caps them at nine, picks the rectangles and height for that
 * count, binds images and titles in displayPics and requests layout. onLayout then places each
 * child from the chosen rectangles.
 */
package com.pelvalia.meicun.controller.xq;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.ScreenUtils;
import com.pelvalia.meicun.model.newindex.EveryDayArrangementModel;
import com.pelvalia.meicun.model.recipes.MealsFoodsBean;

import java.util.ArrayList;
import java.util.List;

import pk.fedorvlasov.lazylist.ImageLoader;

/**
 * 标准的 n 个图片布局
 */
public class CtrlMutilPicLayoutView extends ViewGroup {
	
	/**
	 * Usable width in px, the screen width minus 69dp; every grid rectangle lies between 0 and
	 * mWidth.
	 */
	private int mWidth;
	/**
	 * Horizontal space between columns, 15dp.
	 */
	private int gap;
	/**
	 * Vertical space between rows, 10dp.
	 */
	private int hgap;
	
	/**
	 * Set by setPicContent to one of picRect1 to picRect9; it stays null until content of one to
	 * nine items arrives, and onLayout and displayPics index it per item.
	 */
	private Rect[] picRects;	// 存放光栅的数组的引用
	ImageLoader imageLoader;
	private Rect[] picRect1;	// p1的矩形数组
	private Rect[] picRect2;	// p2的矩形数组
	private Rect[] picRect3;	// p3的矩形数组
	private Rect[] picRect4;	// p4的矩形数组
	private Rect[] picRect5;	// p5的矩形数组
	private Rect[] picRect6;	// p6的矩形数组
	private Rect[] picRect7;	// p7的矩形数组
	private Rect[] picRect8;	// p8的矩形数组
	private Rect[] picRect9;	// p9的矩形数组
	LinearLayout.LayoutParams layoutParams1; // p1的layoutParams值
	LinearLayout.LayoutParams layoutParams2; // p2的layoutParams值
	LinearLayout.LayoutParams layoutParams3; // p3的layoutParams值
	LinearLayout.LayoutParams layoutParams4; // p4的layoutParams值
	LinearLayout.LayoutParams layoutParams5; // p5的layoutParams值
	LinearLayout.LayoutParams layoutParams6; // p6的layoutParams值
	LinearLayout.LayoutParams layoutParams7; // p7的layoutParams值
	LinearLayout.LayoutParams layoutParams8; // p8的layoutParams值
	LinearLayout.LayoutParams layoutParams9; // p9的layoutParams值
	
	/**
	 * Container size for the current count, applied to this view by setPicContent.
	 */
	ViewGroup.LayoutParams resultLayoutParams; // 结果值
	/**
	 * Cached 3x3 grid built once by getSmallRectArr; picRect3 and picRect5 to picRect9 reference
	 * these same Rect objects, so a change made through one array, such as onLayout's bottom
	 * update, is seen through all of them.
	 */
	private Rect[] small9ggRectArr = null;
	
	/**
	 * Last list given to setPicInfo; setPicInfoMealFood leaves it unchanged.
	 */
	List<EveryDayArrangementModel.CMealArrangement> elList = new ArrayList<EveryDayArrangementModel.CMealArrangement>();
	/**
	 * Items currently shown; setPicContent may replace it with a nine-item copy, and displayPics
	 * and onLayout both iterate it.
	 */
	List<PicContent> contentList = new ArrayList<PicContent>();
	/**
	 * Parallel lists: index i of each holds the picture, caption and overlay for item i, with ten
	 * entries each after init.
	 */
	List<ImageView> imageViews = new ArrayList<ImageView>();
	List<TextView> textViews = new ArrayList<TextView>();
	List<ImageView> cornerImageViews = new ArrayList<ImageView>();
	
	/**
	 * onLayout sets each picture's height to its width times this value, so a 105px cell is drawn
	 * (int) 78.75 = 78px tall.
	 */
	float radia = 0.75f; // 长宽比
	
	/**
	 * Height of the caption box below a picture.
	 */
	int margin = DensityUtil.dp2px(this.getContext(), 20);
	/**
	 * Space between a picture's bottom and its caption.
	 */
	int texttop = DensityUtil.dp2px(this.getContext(), 10);
	
	// 值
	class PicContent {
		public String image;
		public String title;
		public String subTitle;
	}
	
	public CtrlMutilPicLayoutView(Context context) {
		super(context);
		init();
	}
	
	public CtrlMutilPicLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CtrlMutilPicLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();	
	}
	
	/**
	 * Runs from every constructor; mWidth, gap and hgap must be set before caulateRect, since all
	 * rectangles derive from them.
	 */
	private void init(){
		imageLoader = new ImageLoader(getContext());
		
		gap = DensityUtil.dp2px(this.getContext(), 15);
		hgap = DensityUtil.dp2px(this.getContext(), 10);
		mWidth = ScreenUtils.getScreenWidth(this.getContext()) - DensityUtil.dp2px(this.getContext(), 69f);
		
		// Builds ten sets, although at most nine are shown. Children are added in the order
		// picture, caption, overlay, so each overlay draws above its picture.
		for(int i=0;i<10;i++){
			ImageView imageView = new ImageView(this.getContext());
			imageView.setScaleType(ScaleType.CENTER_CROP);
			ImageView corView = new ImageView(this.getContext());
			corView.setScaleType(ScaleType.CENTER_CROP);
			corView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rect_cor_bg));
			
			TextView title = new TextView(this.getContext());
			title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			title.setGravity(Gravity.CENTER);
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			title.setTextColor(getResources().getColor(R.color.color_110));
			
			imageViews.add(imageView);
			textViews.add(title);
			cornerImageViews.add(corView);
			addView(imageView);
			addView(title);
			addView(corView);
		}
		
		caulateRect();
	}
	
	/**
	 * 计算 1到9个框的光栅矩形
	 */
	public void caulateRect() {
		// Fills the matching picRect array and LayoutParams for each count. Example with mWidth
		// 345px and gap 15px: a third-width cell is round(315/3)=105, and a half-width cell is
		// round(330/2)=165.
		for (int i = 1; i <= 9; i++) {
			
			int screenWidth = ScreenUtils.getScreenWidth(this.getContext()) - DensityUtil.dp2px(this.getContext(), 36);
			int imgWidth = Math.round((mWidth - gap * 2) * 1f / 3);
			int imgHeight = imgWidth;
			
			// 如果是4个图片
			if (i == 4) {
				imgWidth = Math.round((mWidth - gap) * 1f / 2);
				imgHeight = imgWidth;
				
				int totalHeight = imgHeight * 2 + hgap;
				layoutParams4 = new LinearLayout.LayoutParams(mWidth, totalHeight);
				
				picRect4 = new Rect[4];
				Rect rect_4_1 = new Rect(0, 0, imgWidth, imgHeight);
				picRect4[0] = rect_4_1;
				Rect rect_4_2 = new Rect(imgWidth + gap, 0, imgWidth * 2 + gap, imgHeight);
				picRect4[1] = rect_4_2;
				Rect rect_4_3 = new Rect(0, imgHeight + hgap, imgWidth, imgHeight * 2 + hgap);
				picRect4[2] = rect_4_3;
				Rect rect_4_4 = new Rect(imgWidth + gap, imgHeight + hgap, imgWidth * 2 + gap, imgHeight * 2 + hgap);
				picRect4[3] = rect_4_4;
			} else {
			
				// The default height is mWidth; each case below overrides it.
				int totalHeight = mWidth;
				
				// 填充需要的高度
				switch (i) {
				// For one or two pictures, the height is one half-width cell.
				case 1:
					totalHeight = Math.round((mWidth - gap) * 1f / 2);
					layoutParams1 = new LinearLayout.LayoutParams(mWidth, totalHeight);
					break;
				case 2:
					totalHeight = Math.round((mWidth - gap) * 1f / 2);
					layoutParams2 = new LinearLayout.LayoutParams(mWidth, totalHeight);
					break;
				// One small row plus the caption gap; setPicContent uses the four-picture values
				// for three items.
				case 3:
					totalHeight = imgHeight + texttop;
					layoutParams3 = new LinearLayout.LayoutParams(mWidth, totalHeight);
					break;
				// Two rows of third-width cells, e.g. 105*2+10 = 220px.
				case 5:
				case 6:
					totalHeight = imgHeight * 2 + hgap;
					layoutParams5 = new LinearLayout.LayoutParams(mWidth, totalHeight);
					layoutParams6 = new LinearLayout.LayoutParams(mWidth, totalHeight);
					break;
				// Three rows, e.g. 105*3+10*2 = 335px.
				case 7:
				case 8:
				case 9:
					totalHeight = imgHeight * 3 + hgap * 2;
					layoutParams7 = new LinearLayout.LayoutParams(mWidth, totalHeight);
					layoutParams8 = new LinearLayout.LayoutParams(mWidth, totalHeight);
					layoutParams9 = new LinearLayout.LayoutParams(mWidth, totalHeight);
					break;
				default:
					break;
				}
				
				// A single picture is a square with side totalHeight, i.e. one half-width cell at
				// the left.
				if (i == 1) {
					picRect1 = new Rect[1];
					Rect rect_0 = new Rect();
					rect_0.left = 0;
					rect_0.top = 0;
					rect_0.right = totalHeight;
					rect_0.bottom = totalHeight;
					picRect1[0] = rect_0;
				} else if(i == 2){
					picRect2 = new Rect[2];
					imgWidth = Math.round((mWidth - gap) * 1f / 2);
					imgHeight = imgWidth;
					Rect rect_2_1 = new Rect(0, 0, imgWidth, imgHeight);
					picRect2[0] = rect_2_1;
					Rect rect_2_2 = new Rect(imgWidth + gap, 0, imgWidth * 2 + gap, imgHeight);
					picRect2[1] = rect_2_2;
				}else if(i == 3){
					picRect3 = new Rect[3];
					for (int j = 0; j < i; j++) {
						if (j < 9) {
							picRect3[j] = getSmallRectArr()[j];
						}
					}
				}else if(i == 4){
					picRect4 = new Rect[4];
					for (int j = 0; j < i; j++) {
						if (j < 9) {
							picRect4[j] = getSmallRectArr()[j];
						}
					}
				}else if(i == 5){
					picRect5 = new Rect[5];
					for (int j = 0; j < i; j++) {
						if (j < 9) {
							picRect5[j] = getSmallRectArr()[j];
						}
					}
				}else if(i == 6){
					picRect6 = new Rect[6];
					for (int j = 0; j < i; j++) {
						if (j < 9) {
							picRect6[j] = getSmallRectArr()[j];
						}
					}
				}else if(i == 7){
					picRect7 = new Rect[7];
					for (int j = 0; j < i; j++) {
						if (j < 9) {
							picRect7[j] = getSmallRectArr()[j];
						}
					}
				}else if(i == 8){
					picRect8 = new Rect[8];
					for (int j = 0; j < i; j++) {
						if (j < 9) {
							picRect8[j] = getSmallRectArr()[j];
						}
					}
				}else if(i == 9){
					picRect9 = new Rect[9];
					for (int j = 0; j < i; j++) {
						if (j < 9) {
							picRect9[j] = getSmallRectArr()[j];
						}
					}
				}
			}
		}
	}
	
	/**
	 * 得到小的网格图数组
	 */
	private Rect[] getSmallRectArr() {
		// Built on the first call and reused; the cache is never reset, so later changes to
		// mWidth, gap or hgap would not reach it.
		if (small9ggRectArr != null) {
			return small9ggRectArr;
		}
		
		//小图区域
		int smallWidth = Math.round((mWidth - gap * 2) * 1f / 3);
		int smallHeight = smallWidth;
		
		Rect[] rectArr_9 = new Rect[9];
		Rect rect_9_0 = new Rect(0, 0, smallWidth, smallHeight);
		rectArr_9[0] = rect_9_0;
		Rect rect_9_1 = new Rect(smallWidth + gap, 0, smallWidth * 2 + gap, smallHeight);
		rectArr_9[1] = rect_9_1;
		// The right column is anchored to mWidth, not computed from the left, so its right edge is
		// mWidth whatever rounding smallWidth took.
		Rect rect_9_2 = new Rect(mWidth - smallWidth,0, mWidth, smallHeight);
		rectArr_9[2] = rect_9_2;
		
		// Each further row starts smallHeight + hgap below the previous one.
		Rect rect_9_3 = new Rect(0, smallHeight + hgap, smallWidth, smallHeight * 2 + hgap);
		rectArr_9[3] = rect_9_3;
		Rect rect_9_4 = new Rect(smallWidth + gap, smallHeight + hgap, smallWidth * 2 + gap, smallHeight * 2 + hgap);
		rectArr_9[4] = rect_9_4;
		Rect rect_9_5 = new Rect(mWidth - smallWidth, smallHeight + hgap, mWidth, smallHeight * 2 + hgap);
		rectArr_9[5] = rect_9_5;
		
		Rect rect_9_6 = new Rect(0, smallHeight * 2 + hgap * 2, smallWidth, smallHeight * 3 + hgap * 2);
		rectArr_9[6] = rect_9_6;
		Rect rect_9_7 = new Rect(smallWidth + gap, smallHeight * 2 + hgap * 2, smallWidth * 2 + gap, smallHeight * 3 + hgap * 2);
		rectArr_9[7] = rect_9_7;
		Rect rect_9_8 = new Rect(mWidth - smallWidth, smallHeight * 2 + hgap * 2, mWidth, smallHeight * 3 + hgap * 2);
		rectArr_9[8] = rect_9_8;
		
		small9ggRectArr = rectArr_9;
		
		return small9ggRectArr;
	}
	
	/**
	 * Null or empty input returns at once, leaving the current content and layout unchanged; each
	 * CMealArrangement's Element supplies the image and title.
	 */
	public void setPicInfo(List<EveryDayArrangementModel.CMealArrangement> list){
		if(list==null||list.size()<=0){
			return;
		}
		elList = list;
		// contentList is cleared and refilled in place, then passed to setPicContent.
		contentList.clear();
		for(int i=0;i<list.size();i++){
			PicContent picC = new PicContent();
			picC.image = list.get(i).Element.Image;
			picC.title = list.get(i).Element.Title;
			contentList.add(picC);
		}
		
		setPicContent(contentList);
	}
	
	/**
	 * Same flow as setPicInfo for MealsFoodsBean items, with an added subTitle.
	 */
	public void setPicInfoMealFood(List<MealsFoodsBean> list){
		if(list==null||list.size()<=0){
			return;
		}
		
		contentList.clear();
		for(int i=0;i<list.size();i++){
			PicContent picC = new PicContent();
			picC.image = list.get(i).Image;
			picC.title = list.get(i).Title;
			// Heat and Weight are both rounded, e.g. Heat 120.6 and Weight 85.4 give "121大卡(85克)".
			picC.subTitle = String.format("%d大卡(%d克)", Math.round(list.get(i).Heat),Math.round(Float.valueOf( list.get(i).Weight)));
			contentList.add(picC);
		}
		
		setPicContent(contentList);
	}
	
	
	private void setPicContent(List<PicContent> picContents){
		// Items past the ninth are dropped into a copy, since only nine rectangle arrays exist.
		if (picContents.size() > 9) {
			picContents = new ArrayList<PicContent>(picContents.subList(0, 9));
		}
		contentList = picContents;
		// 调整大小
		switch (contentList.size()) {
		case 1:
			picRects = picRect1;
			resultLayoutParams = layoutParams1;
			break;
		case 2:
			picRects = picRect2;
			resultLayoutParams = layoutParams2;
			break;
		case 3:
			picRects = picRect4;
			resultLayoutParams = layoutParams4; //目前不考虑3个图片的情况
			break;
		case 4:
			picRects = picRect4;
			resultLayoutParams = layoutParams4;
			break;
		case 5:
			picRects = picRect5;
			resultLayoutParams = layoutParams5;
			break;
		case 6:
			picRects = picRect6;
			resultLayoutParams = layoutParams6;
			break;
		case 7:
			picRects = picRect7;
			resultLayoutParams = layoutParams7;
			break;
		case 8:
			picRects = picRect8;
			resultLayoutParams = layoutParams8;
			break;
		case 9:
			picRects = picRect9;
			resultLayoutParams = layoutParams9;
			break;
		}
		
		// 设置图片和大小
		setLayoutParams(resultLayoutParams);
		displayPics();
		requestLayout();
	}
	
	/**
	 * 展示
	 */
	public void displayPics() {
		// Walks all ten sets. Those beyond the content count are hidden with GONE, and the rest
		// get the placeholder before the new URL is handed to ImageLoader, so a previously shown
		// picture is replaced first.
		for(int i=0;i<imageViews.size();i++){
			ImageView imgView = imageViews.get(i);
			TextView titTextView = textViews.get(i);
			ImageView coImageView = cornerImageViews.get(i);
			if(i>=contentList.size()){
				imgView.setVisibility(View.GONE);
				titTextView.setVisibility(View.GONE);
				coImageView.setVisibility(View.GONE);
			}else{
				Rect rect = picRects[i];
				imgView.setImageDrawable(getResources().getDrawable(R.drawable.zhanweitu));
				imgView.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(contentList.get(i).image, imgView);
				titTextView.setText(contentList.get(i).title);
				titTextView.setVisibility(View.VISIBLE);
				coImageView.setVisibility(View.VISIBLE);
			}
		}
	}
    
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int start = 0, end = contentList.size();
		for (int i = start; i < end; i++) {
			Rect imgRect = picRects[i];
			// The bottom is recomputed from top and width on every pass, so repeated layouts give
			// the same value even though the Rect is edited in place; e.g. a 165px-wide single
			// picture becomes 123px tall.
			imgRect.bottom = (int) (imgRect.top + (imgRect.right - imgRect.left) * radia);
			imageViews.get(i).layout(imgRect.left, imgRect.top, imgRect.right, imgRect.bottom);
			cornerImageViews.get(i).layout(imgRect.left, imgRect.top, imgRect.right, imgRect.bottom);
			// The caption sits texttop below the picture, is margin tall, and spans the picture's
			// width.
			textViews.get(i).layout(imgRect.left, imgRect.bottom + texttop, imgRect.right, imgRect.bottom + texttop + margin);

		}
	}
}
