/*
 * A RelativeLayout that paints its background with R.color.activity_background in every
 * constructor. Layouts inflated from XML and ones created in code therefore get the same page
 * color without setting it per view.
 */
package com.pelvalia.meicun.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pelvalia.meicun.R;

public class FitMissRelativeLayout extends RelativeLayout {
	public FitMissRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(context.getResources().getColor(R.color.activity_background));
	}

	public FitMissRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(context.getResources().getColor(R.color.activity_background));
	}

	public FitMissRelativeLayout(Context context) {
		super(context);
		setBackgroundColor(context.getResources().getColor(R.color.activity_background));
	}

}
