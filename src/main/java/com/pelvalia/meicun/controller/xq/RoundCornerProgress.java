/*
 * Draws a horizontal progress bar: a rounded track filled with bgColor, then a square-ended bar
 * from the left edge whose length is the progress percentage of the width. Both are clipped to the
 * same rounded outline, so the bar's left corners follow the track. Callers drive it through
 * updateProgress, which redraws via postInvalidate and so may be called off the UI thread.
 */
package com.pelvalia.meicun.controller.xq;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelvalia.meicun.infrastructure.DensityUtil;

public class RoundCornerProgress extends View{
	/**
	 * Until the first updateProgress call the track uses the same pink as the bar, so the view
	 * looks full; updateProgress switches the track to grey.
	 */
	String bgColor = "#FF527B"  ;
	String progressColor = "#FF527B"  ;
	private RectF rect;
	int width,height;
	Paint mPaint;
	/**
	 * Corner radius: 7 dp converted to pixels with the view's context at construction.
	 */
	int radio = DensityUtil.dp2px(getContext(),7);
	public RoundCornerProgress(Context context) {
		super(context);
		initView();
	}
	
	public RoundCornerProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public RoundCornerProgress(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

    public void initView(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        rect = new RectF();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	width = MeasureSpec.getSize(widthMeasureSpec);
    	height = MeasureSpec.getSize(heightMeasureSpec);
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
   
    int progress = 0;
    /**
     * progress is a percentage and is stored as given. onDraw uses integer math that truncates,
     * e.g. width 300 and progress 45 give a bar 300*45/100 = 135 px wide.
     */
    public void updateProgress( int  progress){
    	this.progress = progress;
    	bgColor = "#8A8A8A";
    	postInvalidate();
    }

    
    Path clipPath = new Path();
    RectF prorRectF = new RectF();
    @Override
    protected void onDraw(Canvas canvas) {
    	rect.left = 0;
    	rect.right = getWidth();
    	rect.top = 0;
    	rect.bottom = getHeight();
    	mPaint.setColor(Color.parseColor(bgColor));
    	clipPath.reset();
        //创建path
        clipPath.addRoundRect(rect, radio,radio, Path.Direction.CW);
        // If clipping throws, this frame draws unclipped and later frames use a software layer.
        try{
        	canvas.clipPath(clipPath);
        }catch(UnsupportedOperationException e){
        	e.printStackTrace();
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        canvas.drawRoundRect(rect, radio, radio, mPaint);
        prorRectF.left = 0; 
        prorRectF.right = getWidth()*progress/100;
        prorRectF.top = 0;
        prorRectF.bottom = getHeight();
        mPaint.setColor(Color.parseColor(progressColor));
        canvas.drawRect(prorRectF, mPaint);
        super.onDraw(canvas);
    }
}
