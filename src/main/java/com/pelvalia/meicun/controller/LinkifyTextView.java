package com.pelvalia.meicun.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose links are WordSpans. A link click sets IsEnableClick to false, so the click of the
 * same touch is not passed on to the view's own click listener.
 */
public class LinkifyTextView extends TextView {
	public boolean IsEnableClick = true;

	public LinkifyTextView(Context context) {
		super(context);
	}

	public LinkifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performClick() {
		if (!IsEnableClick) {
			IsEnableClick = true;
			return false;
		}
		return super.performClick();
	}
}
