/*
 * Draws a horizontally scrolling ruler whose ticks and labels move under a fixed center line, and
 * reports the tick value nearest that line. Scrolling uses View's scrollX: a Scroller animates it
 * through computeScroll, touch drags chain short Scroller runs, and a fast release flings. Each
 * onDraw works out the value under the center line and sends it, divided by mRate, to the
 * listener. After a release, onScrollChanged snaps the center onto the nearest tick, and isMove
 * and isfling decide when that snap may run.
 */
package com.pelvalia.meicun.controller.xq;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.pelvalia.meicun.infrastructure.DensityUtil;

public class RulerView extends View {
	public static String tag = "RulerView";
	private String color_background = "#f6f6f6";
	private String color_short_unit = "#BDBDBD";
	private String color_long_unit = "#989898";
	private String color_center_line = "#dd577a";
	private int unit_short_height = DensityUtil.dp2px(getContext(), 25);
	private int unit_long_height = DensityUtil.dp2px(getContext(), 40);
	private int rectHeight = DensityUtil.dp2px(getContext(), 120);
	private int mDefaultValue = 10;
	private int mMinValue = 0;
	private int mMaxValue = 100;
	/**
	 * Number of tick gaps across the view width; unit_width is the view width divided by this.
	 */
	private int mUnitNum = 10;
	/**
	 * Value step between neighbouring ticks; value v sits at pixel v / mUnitValue * unit_width,
	 * counted from value 0 whatever mMinValue is.
	 */
	private int mUnitValue = 1;
	/**
	 * Values that are multiples of this get a long tick and a label.
	 */
	private int mLongDegress = 5;
	/**
	 * Divisor for shown values: labels use integer division while the listener gets a double, so
	 * with rate 10 a tick value of 655 is labelled 65 and reported as 65.5.
	 */
	private int mRate = 1;
	/**
	 * One-shot flag: only the first onSizeChanged scrolls to the default value.
	 */
	private boolean bdefault = true;
	/**
	 * True while a finger is down or a programmatic scroll runs; onScrollChanged does no snapping
	 * while it is set.
	 */
	private boolean isMove = false;
	/**
	 * Set when a release starts a fling, so onScrollChanged snaps once the fling reaches its end.
	 */
	private boolean isfling = false;
	/**
	 * 最小移动的速度
	 */
	private int mMinVelocity;
	private Paint mPaint;
	private TextPaint textPaint;
	private int paddingTop;

	private int mViewWidth;

	/**
	 * Pixel position of mMaxValue, the right end of the drawn ticks.
	 */
	private int mWidth;

	private VelocityTracker mVelocityTracker;

	private int unit_width;
	private Scroller mScroller;

	private int mValue;
	/**
	 * Tick value nearest the center line as of the last draw; the touch and snap code read it to
	 * check the min and max bounds.
	 */
	private int mRuleValue;
	/** 设置尺子宽，高 **/
	private int mViewHeight;

	public RulerView(Context context) {
		super(context);
		initView();
	}

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private float mDensity;

	/**
	 * Sizes scale by screen density, e.g. at density 3 the top padding is 30 px and the label text
	 * 42 px.
	 */
	private void initView() {
		mMinVelocity = ViewConfiguration.get(getContext())
				.getScaledMinimumFlingVelocity();
		mDensity = getContext().getResources().getDisplayMetrics().density;
		paddingTop = (int) (10 * mDensity);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		textPaint = new TextPaint();
		textPaint.setStrokeWidth(8);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.parseColor(color_long_unit));
		textPaint.setTextSize(14 * mDensity);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mScroller = new Scroller(getContext());
	}

	/**
	 * Scrolls from 0 over one second so the default value lands under the center line: a view 1000
	 * px wide with 10 units gives unit_width 100, and a default of 10 gives dx = 1000 - 500 = 500.
	 * Before the first layout mViewWidth is 0, so all of these come out 0 and onSizeChanged's
	 * one-time scroll places the default instead.
	 */
	public void initParam(int defauleVlaue, int minValue, int maxValue,
			int longDegress, int unitVlaue, int unitNum) {
		mDefaultValue = defauleVlaue;
		mMaxValue = maxValue;
		mMinValue = minValue;
		mLongDegress = longDegress;
		mUnitNum = unitNum;
		mUnitValue = unitVlaue;
		this.mRate = 1;
		unit_width = mViewWidth / mUnitNum;
		mWidth = mMaxValue / unitVlaue * unit_width;
		int dx = mDefaultValue / mUnitValue * unit_width - mViewWidth / 2;
		// Not a release: the snap must not cut this scroll short on a ruler dragged before.
		isMove = true;
		mScroller.startScroll(0, 0, dx, 0, 1000);
	}

	/**
	 * Same as the six-argument form but also sets mRate, which scales shown and reported values.
	 */
	public void initParam(int defauleVlaue, int minValue, int maxValue,
			int longDegress, int unitVlaue, int unitNum, int rate) {
		mDefaultValue = defauleVlaue;
		mMaxValue = maxValue;
		mMinValue = minValue;
		mLongDegress = longDegress;
		mUnitNum = unitNum;
		mUnitValue = unitVlaue;
		this.mRate = rate;
		this.unit_width = mViewWidth / mUnitNum;
		mWidth = mMaxValue / unitVlaue * this.unit_width;
		int dx = mDefaultValue / mUnitValue * this.unit_width - mViewWidth / 2;
		isMove = true;
		this.mScroller.startScroll(0, 0, dx, 0, 1000);
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame copies its position into scrollX and asks for
		// another frame; scrollTo also triggers onScrollChanged.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		unit_width = mViewWidth / mUnitNum;
		// The canvas is already shifted by scrollX, so the frame and center line are placed at
		// scrollX to stay fixed on screen while ticks at absolute positions move.
		drawRect(canvas);
		drawShortUnit(canvas);
		drawCenterLine(canvas);
		// The listener is told the current value on every frame, whether or not it changed.
		ValueChange();
		super.onDraw(canvas);
	}

	/** 画中心线 **/
	private void drawCenterLine(Canvas canvas) {
		RectF rc = new RectF(getScrollX(), paddingTop, getScrollX()
				+ mViewWidth, mViewHeight - paddingTop);
		mPaint.setColor(Color.parseColor(color_center_line));
		// 画线
		canvas.drawLine((rc.right + rc.left) / 2, 0,
				(rc.right + rc.left) / 2, rc.bottom + paddingTop, mPaint);
		canvas.drawOval(new RectF((rc.left + rc.right) / 2 - 2 * mDensity, 0,
				(rc.left + rc.right) / 2 + 2 * mDensity, 2 * mDensity), mPaint);

		canvas.drawOval(new RectF((rc.left + rc.right) / 2 - 2 * mDensity,
				mViewHeight - 2 * mDensity, (rc.left + rc.right) / 2 + 2
						* mDensity, mViewHeight), mPaint);
	}

	private void ValueChange() {
		RectF rc = new RectF(getScrollX(), paddingTop, getScrollX()
				+ mViewWidth, mViewHeight - paddingTop);
		// Rounds the center pixel to the nearest tick: with unit_width 100, pos 1249 gives count
		// 12, offset 49 and value 12, while pos 1250 gives 13.
		int pos = (int) ((rc.right + rc.left) / 2);
		int count = pos / unit_width;
		int posoffset = pos - unit_width * count;
		if (posoffset < unit_width / 2)
			mRuleValue = mUnitValue * count;
		else
			mRuleValue = (count + 1) * mUnitValue;
		double rulevalue = mRuleValue;
		if (mOnRulerValueChangeListenner != null)
			mOnRulerValueChangeListenner.onRuleValueChange(rulevalue / mRate);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mViewHeight = h;
		mViewWidth = w;
		unit_width = mViewWidth / mUnitNum;
		mWidth = mMaxValue / mUnitValue * unit_width;
		// The first size change starts a one-second scroll from 0 that centers the default value,
		// using the same formula as initParam.
		if (bdefault) {
			bdefault = false;
			int dx = mDefaultValue / mUnitValue * unit_width - mViewWidth / 2;
			mScroller.startScroll(0, 0, dx, 0, 1000);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/** 画外层矩形 **/
	private void drawRect(Canvas canvas) {
		mPaint.setStrokeWidth(2);
		RectF rc = new RectF(getScrollX(), paddingTop, getScrollX()
				+ mViewWidth, mViewHeight - paddingTop);
		mPaint.setStyle(Paint.Style.STROKE); // 将画笔设置为空心
		mPaint.setColor(Color.parseColor(color_short_unit)); // 设置灰色
		canvas.drawRoundRect(rc, 8, 8, mPaint);
		ShapeDrawable shapeDrawable = new ShapeDrawable();
		mPaint.setColor(Color.parseColor(color_background));
		mPaint.setStyle(Paint.Style.FILL);
		RectF rectF = new RectF(getScrollX() + 1, paddingTop, getScrollX()
				+ mViewWidth - 1, mViewHeight - paddingTop);
		canvas.drawRoundRect(rectF, 8, 8, mPaint);
	}

	/** 画尺子上的刻度 **/
	private void drawShortUnit(Canvas canvas) {
		mPaint.setStrokeWidth(2);

		int startPoint;
		mValue = 0;
		// Label width is estimated as the width of "0" times the digit count, and the label starts
		// half that width to the left of its tick.
		int textWidth = (int) Layout.getDesiredWidth("0", textPaint);
		int sx = getScrollX();
		int drawWidth = sx + mViewWidth;
		// i is the tick's pixel and mValue its value; both advance together, so every tick from
		// value 0 up to mWidth is visited, even off screen.
		for (int i = 0; i <= mWidth; i += unit_width) {
			// Ticks within 2 px of a visible edge start 8 px lower.
			if (i > sx + 2 && i < drawWidth - 2)
				startPoint = 0;
			else
				startPoint = 8;
			// Ticks within 6 px of a visible edge, or outside mMinValue..mMaxValue, are skipped.
			if (i < sx + 6 || i > drawWidth - 6 || mValue < mMinValue
					|| mValue > mMaxValue) {
			} else {
				int numSize = String.valueOf(mValue / mRate).length();
				if (mValue % mLongDegress == 0) { // 长刻度
					mPaint.setColor(Color.parseColor(color_long_unit));
					canvas.drawLine(i, paddingTop + startPoint, i,
							unit_long_height, mPaint);
					canvas.drawText(
							new StringBuilder().append(mValue / mRate)
									.toString(),
							i - textWidth * numSize / 2,
							paddingTop
									+ unit_long_height
									+ (mViewHeight - unit_long_height - paddingTop * 2)
									/ 2, textPaint);
				} else {
					mPaint.setColor(Color.parseColor(color_short_unit));
					canvas.drawLine(i, paddingTop + startPoint, i,
							unit_short_height, mPaint); // 小刻度
				}

			}
			mValue += mUnitValue;
		}
	}

	private OnRulerValueChangeListenner mOnRulerValueChangeListenner;

	public interface OnRulerValueChangeListenner {
		public void onRuleValueChange(double rulevalue);
	}

	public void setOnRulerValueChangeListenner(
			OnRulerValueChangeListenner onRulerValueChangeListenner) {
		mOnRulerValueChangeListenner = onRulerValueChangeListenner;
	}

	float downX, downY;
	int startPoint;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float upX;
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops any running scroll so the finger takes over at the current position.
			mScroller.forceFinished(true);
			downX = event.getX();
			isMove = true;
			break;
		case MotionEvent.ACTION_UP:
			isMove = false;
			int x = mScroller.getCurrX();
			// Velocity is measured in pixels per second.
			mVelocityTracker.computeCurrentVelocity(1000);
			if (x > mWidth) {
				// When scrollX is beyond mWidth, animate back to mWidth - mViewWidth / 2, where
				// mMaxValue sits under the center line.
				int dx = x - (mWidth - mViewWidth / 2);
				mScroller.startScroll(x, 0, -dx, 0);
			} else if (x < mMinValue / mUnitValue * unit_width - mViewWidth / 2
					&& event.getX() > downX) {
				// Left of the position that centers mMinValue, and with the finger ending right of
				// its last point, animate back to that position, e.g. min 20, unit_width 100 and
				// width 1000 give 2000 - 500 = 1500.
				int dx = x - (mMinValue / mUnitValue * unit_width - mViewWidth
						/ 2);
				mScroller.startScroll(x, 0, -dx, 0);
			} else {
				float xVelocity = mVelocityTracker.getXVelocity();
				if (Math.abs(xVelocity) > mMinVelocity) {
					// Velocity is negated because a rightward finger lowers scrollX; the fling
					// bounds keep the center between mMinValue and mMaxValue.
					mScroller.fling(x, 0, (int) -xVelocity, 0, mMinValue
							/ mUnitValue * unit_width - mViewWidth / 2, mWidth
							- mViewWidth / 2, 0, 0);
					isfling = true;

				} else {
					// A slow release calls onScrollChanged directly so the snap runs now, since
					// isMove is already false.
					onScrollChanged(0, 0, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			upX = event.getX();
			float offset = upX - downX;
			// offset is the movement since the last event, as downX is reset after each move. Each
			// step starts from the Scroller's final X, so quick moves add up to one target. A
			// rightward drag lowers scrollX and is clamped at -mViewWidth / 2, where value 0 is
			// centered.
			if (mRuleValue >= mMinValue && offset > 0) {
				float result = getScrollX() - offset;
				if (result < -mViewWidth / 2)
					scrollTo(-mViewWidth / 2, 0);
				else
					mScroller.startScroll(mScroller.getFinalX(),
							mScroller.getCurrY(), (int) -offset, 0);
			} else if (mRuleValue <= mMaxValue && offset < 0) {
				float result = getScrollX() - offset;
				// A leftward drag is clamped at mWidth - mViewWidth / 2, where mMaxValue is
				// centered.
				if (result > mWidth - mViewWidth / 2)
					scrollTo(mWidth - mViewWidth / 2, 0);
				else
					mScroller.startScroll(mScroller.getFinalX(),
							mScroller.getCurrY(), (int) -offset, 0);
			}

			invalidate();
			downX = event.getX();
			break;

		default:
			break;
		}

		invalidate();
		// Returning true keeps the gesture's later move and up events coming to this view.
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		super.onDetachedFromWindow();
	}

	int Degress = 0;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// No snapping before the first touch or while isMove is set.
		if (mVelocityTracker == null || isMove) {
			super.onScrollChanged(l, t, oldl, oldt);
			return;
		}

		RectF rc = new RectF(getScrollX(), getPaddingTop(), getScrollX()
				+ mViewWidth, rectHeight);
		int pos = (int) ((rc.right + rc.left) / 2);
		int count = pos / unit_width;
		int posoffset = pos - unit_width * count;
		int x = mScroller.getCurrX();
		// This is the velocity computed at the last release, not the speed of the scroll now
		// running.
		float xVelocity = mVelocityTracker.getXVelocity();
		// A slow release off a tick snaps to the nearest one over a second: with unit_width 100,
		// center 1230 moves back 30 to 1200 and center 1270 moves forward 30 to 1300. isMove is
		// set so the snap's own scroll changes do not start another snap.
		if (Math.abs(xVelocity) < mMinVelocity&& posoffset != 0) {
			isMove = true;
			if (posoffset < unit_width / 2 && mRuleValue >= mMinValue)
				mScroller.startScroll(x, mScroller.getCurrY(), -posoffset, 0,
						1000);
			else if (mRuleValue <= mMaxValue)
				mScroller.startScroll(x, mScroller.getCurrY(), unit_width
						- posoffset, 0, 1000);
		} else if (isfling
				&& mScroller.getCurrX() == mScroller.getFinalX()) {
			// After a fling stops at its final X, the same snap runs once.
			isfling = false;
			if (posoffset < unit_width / 2 && mRuleValue >= mMinValue)
				mScroller.startScroll(x, mScroller.getCurrY(), -posoffset, 0,
						1000);
			else if (mRuleValue < mMaxValue)
				mScroller.startScroll(x, mScroller.getCurrY(), unit_width
						- posoffset, 0, 1000);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

}
