/*
 * Draws a horizontal progress bar with a triangle pointing at the current progress and a rounded
 * badge above it showing the percentage. setProgress posts the value through a Handler, which
 * clamps it, stores it in mprogress, chooses a color and invalidates. onDraw then draws the
 * triangle, the badge and the bar in that order, because drawTrigle writes rectLeft and
 * drawRectText reads it. intiView converts the dp sizes to pixels once, at construction, and
 * estimates the width of a goal label.
 */
package com.pelvalia.meicun.controller.xq;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.infrastructure.DensityUtil;

public class GradientProgressBar extends View {

	//The widthLength of this progressBar
	private int mWidth; 
	private Paint mPaint;
	private int mprogress = 0;
	private Path path;
	/**
	 * Does not redraw. max is the divisor in every progress-to-pixel and percentage calculation,
	 * so it must be nonzero.
	 */
	public void setMax(int max) {
		this.max = max;
	}

	public int getMax() {
	    return max;
	}

	
	private int max = 100;

	private int rectWidth;
	private int rectHeight;
	private int triglWidth;
	private int trighleHeight;
	private int textSize;
	private int rectLeft;

	private String orange = "#FFA500";
	private String green = "#9ACD32";
	
	private int progressColor;
	private int progressBarHeight;
	private int textGap;
	private int backColor;
	private TextPaint textPaint;
	private float mDensity;
	private int textLength;
	/**
	 * intiView reads this field only once, at construction, when it sizes textLength, so a later
	 * value changes what drawText prints but not textLength.
	 */
	private float goalWeight;
	
	public void setGoalWeight(float goalWeight) {
		this.goalWeight = goalWeight;
	}
	public int getColor(int startColor,int endColor,int progress) {
		ArgbEvaluator evaluator = new ArgbEvaluator();
	    float fraction = (float) progress / max;
		Integer i = (Integer) evaluator.evaluate(fraction, startColor, endColor);
		int temp = getResources().getColor(R.color.color_403);
		return Color.parseColor("#FF7695");
	}
	
	
	private void intiView() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE); // 默认为白色
		path = new Path();
		rectWidth = DensityUtil.dp2px(getContext(), 30);
		rectHeight = DensityUtil.dp2px(getContext(), 12);
		textSize = DensityUtil.dp2px(getContext(), 8);
		triglWidth = DensityUtil.dp2px(getContext(), 8);
		trighleHeight = DensityUtil.dp2px(getContext(), 10);
		textGap = DensityUtil.dp2px(getContext(), 5);
		progressBarHeight = DensityUtil.dp2px(getContext(), 2);
		progressColor = Color.parseColor("#FF7695");
		backColor = getResources().getColor(R.color.color_113);
		//初始化画笔大小颜色
		textPaint = new TextPaint();
		textPaint.setStrokeWidth(8);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(0xFFFFFFFF);
		mDensity = getContext().getResources().getDisplayMetrics().density;
		textPaint.setTextSize(10 * mDensity);	
		String str = "\u76ee\u6807\u4f53\u91cd ";
		// The label width is estimated as character count times the width of "0" at each text
		// size; the first segment is counted at double width.
		int textWidth = (int) Layout.getDesiredWidth("0",textPaint);
		textLength = str.length() * textWidth*2;
		
		textPaint.setTextSize(15 * mDensity);	
		textWidth = (int) Layout.getDesiredWidth("0",textPaint);
		// The float is formatted by String.valueOf, so 60 becomes "60.0" and counts as four
		// characters.
		textLength += String.valueOf(goalWeight).length() * textWidth;
		
		str = "kg";
		textPaint.setTextSize(12 * mDensity);	
		textWidth = (int) Layout.getDesiredWidth("0",textPaint);
		textLength += str.length() * textWidth;
		
	}

	public GradientProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		intiView();
	}

	String[] colorStr = new String[] { "#EE3B3B", "#EE7942", "#EE9A00",
			"#CDC673", "#DCCD00", "#BCEE68", "#A2CD5A", "#7CCD7C", "#00CD00",
			"#008B00", "#008B00" };

	/**
	 * A Handler created without a looper is bound to the thread that constructs the view, so
	 * progress updates are applied on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			int cl = msg.what;
			// Values above max are clamped. With max 100 the clamp keeps cl/10 at most 10, which
			// equals colorStr.length - 1, so the next guard rejects values only when max is 110 or
			// more.
			if(cl > max){
				cl = max ;
			}
			if (cl / 10 > colorStr.length - 1) {
				return;
			}

				mprogress = cl;
				
				// Pick the progress color from the current progress
				if(mprogress<max/2){
					int colorProgress=mprogress*2;
					progressColor = getColor(Color.RED, Color.parseColor(orange),colorProgress);
				}else{
					int colorProgress=(mprogress-max/2)*2;
					progressColor = getColor(Color.parseColor(orange), Color.parseColor(green),colorProgress);
					
				}
				invalidate();
		}
	};

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The width is re-read on every draw, so the bar follows size changes without extra
		// handling.
		mWidth = getWidth();
		
		drawTrigle(canvas);
		drawRectText(canvas);
		drawProgressBar(canvas);
	}
	
	/**
	 * Draws three segments along the baseline rectHeight + textGap. Each segment starts after the
	 * measured bounds of the previous one plus one "0" width of spacing.
	 */
	private void drawText(Canvas canvas,int startpos) {
		String str = "\u76ee\u6807\u4f53\u91cd";
		String num = String.valueOf(goalWeight);
		String uniStr = "kg";
		textPaint.setTextSize(12 * mDensity);	
		textPaint.setColor( getResources().getColor(R.color.light_black_detail));

		canvas.drawText(str, startpos, rectHeight + textGap, textPaint);
		int textWidth = (int) Layout.getDesiredWidth("0",textPaint);
		
		Rect boundRect = new Rect();
		textPaint.getTextBounds(str, 0, str.length(), boundRect);
		
		int length = textWidth + boundRect.width();
		textPaint.setTextSize(15 * mDensity);	
		textPaint.setColor( getResources().getColor(R.color.tabhosthead));
		canvas.drawText(num , startpos + length, rectHeight + textGap, textPaint);
		textPaint.getTextBounds(num, 0, num.length(), boundRect);
		
		textPaint.setTextSize(12 * mDensity);	
		textWidth = (int) Layout.getDesiredWidth("0",textPaint);
		
		length = boundRect.width() + length + textWidth;
		textPaint.setColor( getResources().getColor(R.color.light_black_detail));
		canvas.drawText(uniStr, startpos + length, rectHeight + textGap, textPaint);
		
	}
	
	private void drawProgressBar(Canvas canvas) {
		// The filled width is proportional to progress, using integer math; with width 400,
		// progress 25 and max 100 it is 100 px.
		RectF rect = new RectF(0,rectHeight + trighleHeight, mprogress* mWidth/max ,	rectHeight + trighleHeight + progressBarHeight);
		RectF unRect = new RectF(0,rectHeight + trighleHeight, mWidth ,	rectHeight + trighleHeight + progressBarHeight);
		// The full-width background track is drawn first so the progress rectangle covers it.
		mPaint.setColor(backColor);
		canvas.drawRect(unRect, mPaint);
		mPaint.setColor(progressColor);
		canvas.drawRect(rect, mPaint);
	}

	private  void drawTrigle(Canvas canvas) {

		// Draw a triangular
		int left = mWidth * mprogress/max -  triglWidth/2;
		if(triglWidth/2 + left >=mWidth){
			left =mWidth - triglWidth/2; 
		}
		  path.reset(); 
		  path.moveTo(left , rectHeight);
		  path.lineTo(triglWidth + left ,rectHeight); 
		  // The tip stops 5 px above the top of the bar.
		  path.lineTo(triglWidth/2 + left , trighleHeight + rectHeight-5); 
		  path.close(); // Closed path 
		  
		  mPaint.setColor(progressColor);

		  canvas.drawPath(path, mPaint);
		  // Saves the triangle's left edge for drawRectText.
		  this.rectLeft = left; 

	}

	private void drawRectText(Canvas canvas) {
		//draw a text
		int left =this.rectLeft - triglWidth/2;
		int offset;
		// Centers the badge over the triangle by shifting it left by rectWidth/2 - triglWidth/2.
		// With rectWidth 60 and triglWidth 16 that is 22 px, so 192 becomes 170. Near the left
		// edge it is pinned to -5 instead.
		if(rectLeft < (rectWidth/2 - triglWidth/2)){
			left =-5; 
		}else{
			offset = rectLeft - (rectWidth/2 - triglWidth/2);
			left = offset;
			
		}
		// Keeps the badge's right edge inside the view.
		if(left + rectWidth > mWidth){
			left = mWidth -rectWidth;
		}
		RectF rect = new RectF(left, 5, left+rectWidth,rectHeight + 5);
		mPaint.setColor(progressColor);
		mPaint.setTextSize(textSize);
		// The percentage is an integer, so 37 of max 200 shows 18.
		int value = (mprogress * 100)/max;
		int numSize = String.valueOf(value).length();
		int textWidth = (int) Layout.getDesiredWidth("0",textPaint);
		// The text width for the digits plus the percent sign is estimated from the width of "0",
		// so the text can be roughly centered in the badge.
		int length = (numSize + 1 )*textWidth ;
		canvas.drawRoundRect(rect, 5, 5, mPaint);
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setTextSize(10 * mDensity);	
		
		canvas.drawText(value+"%",left+rectWidth/2-length/2, (float) (rectHeight-mDensity*0.5), textPaint);

		// rectLeft now holds the badge position, and drawTrigle recomputes it first on the next
		// frame.
		this.rectLeft = left;		
	}

	/**
	 * Only posts a message, so it can be called from any thread; the new value appears after the
	 * handler runs and the view redraws.
	 */
	public synchronized void setProgress(int progress) {
		handler.sendEmptyMessage(progress);
	}

}
