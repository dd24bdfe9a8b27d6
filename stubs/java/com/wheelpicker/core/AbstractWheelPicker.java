// Stand-in for the wheel picker library's base view (not served) and its change listener.
package com.wheelpicker.core;

import android.content.Context;
import android.view.View;

import com.wheelpicker.view.ItemData;

public abstract class AbstractWheelPicker extends View {

	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;

	public interface OnWheelChangeListener {
		void onWheelScrolling(float deltaX, float deltaY);

		void onWheelSelected(int index, ItemData data);

		void onWheelScrollStateChanged(int state);
	}

	public AbstractWheelPicker(Context context) {
		super(context);
	}
}
