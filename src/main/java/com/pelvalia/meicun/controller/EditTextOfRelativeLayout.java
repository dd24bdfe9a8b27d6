/*
 * A RelativeLayout that, in all three constructors, registers a click listener on itself. Tapping
 * the layout focuses each EditText child, moves its caret to the end of the text and toggles the
 * soft keyboard. This lets the whole row act as the input's tap target.
 */
package com.pelvalia.meicun.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class EditTextOfRelativeLayout extends RelativeLayout {
	
	public EditTextOfRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOnClickListener(new MyOnClickListener());
	}

	public EditTextOfRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnClickListener(new MyOnClickListener());
	}

	public EditTextOfRelativeLayout(Context context) {
		super(context);
		this.setOnClickListener(new MyOnClickListener());
	}

	public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			RelativeLayout root = (RelativeLayout) v;
			for (int i = 0; i <= root.getChildCount(); i++) {
				View view = root.getChildAt(i);
				// Only EditText children are acted on; every other child, or a null returned by
				// getChildAt, is skipped.
				if (view instanceof EditText) {
					EditText editText = (EditText) view;
					editText.requestFocus();
					editText.setSelection(editText.getText().length());
					editText.performClick();
					InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					// toggleSoftInput flips the keyboard's current state. If the keyboard is
					// already open, a tap hides it, and with several EditText children each one
					// toggles it again in turn.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}

}
