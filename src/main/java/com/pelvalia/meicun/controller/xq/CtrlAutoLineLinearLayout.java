package com.pelvalia.meicun.controller.xq;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Row of text chips that wraps to a new line when the width is used up. Each chip's tag is its
 * text; a tap on a chip is passed to the AutoLineListerner.
 */
public class CtrlAutoLineLinearLayout extends LinearLayout {

	public interface AutoLineListerner {
		void onAutoLineClick(View view);
	}

	private AutoLineListerner listerner;
	private int space;

	public CtrlAutoLineLinearLayout(Context context) {
		this(context, null);
	}

	public CtrlAutoLineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		space = (int) (8 * getResources().getDisplayMetrics().density);
	}

	public void setAutoLineListernerListerner(AutoLineListerner listerner) {
		this.listerner = listerner;
	}

	public void updateChildStr(List<String> list) {
		removeAllViews();
		for (String str : list) {
			TextView chip = new TextView(getContext());
			chip.setText(str);
			chip.setTag(str);
			chip.setTextSize(14);
			chip.setTextColor(Color.DKGRAY);
			chip.setPadding(space, space / 2, space, space / 2);
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setStroke(1, Color.LTGRAY);
			bg.setCornerRadius(space * 2);
			chip.setBackgroundDrawable(bg);
			chip.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listerner != null) {
						listerner.onAutoLineClick(v);
					}
				}
			});
			addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int childWidthSpec = unbounded ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			if (!unbounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += lineHeight + space;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + space;
			usedWidth = Math.max(usedWidth, x - space);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += lineHeight + space;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + child.getMeasuredWidth(),
					getPaddingTop() + y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + space;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}
}
