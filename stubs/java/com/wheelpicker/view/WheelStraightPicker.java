// Stand-in for the wheel picker library's straight picker (not served): a horizontal row of item
// titles, the selected one centred in the current colour, an item's colour as a bar under it.
// Dragging moves the row; on release (or a tap on an item) the nearest item becomes selected and
// is reported through onWheelSelected. Only the horizontal orientation is drawn.
package com.wheelpicker.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.wheelpicker.core.AbstractWheelPicker;

public class WheelStraightPicker extends AbstractWheelPicker {

	private List<ItemData> data = new ArrayList<ItemData>();
	private int itemIndex;
	private int itemSpace;
	private int textColor = Color.BLACK;
	private int currentTextColor = Color.BLACK;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnWheelChangeListener listener;
	private float downX;
	private float lastX;
	private float offset;

	public WheelStraightPicker(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * The orientation is ignored, so a vertical request still draws and scrolls horizontally.
	 */
	public void setOrientation(int orientation) {
	}

	public void setItemSpace(int space) {
		itemSpace = space;
		invalidate();
	}

	public void setData(List<ItemData> data) {
		this.data = data;
		if (itemIndex >= data.size()) {
			itemIndex = 0;
		}
		invalidate();
	}

	public List<ItemData> getData() {
		return data;
	}

	public void setItemIndex(int index) {
		itemIndex = index;
		invalidate();
	}

	public void setTextColor(int color) {
		textColor = color;
		invalidate();
	}

	public void setCurrentTextColor(int color) {
		currentTextColor = color;
		invalidate();
	}

	public void setTextSize(int size) {
		paint.setTextSize(size);
		invalidate();
	}

	public void setOnWheelChangeListener(OnWheelChangeListener listener) {
		this.listener = listener;
	}

	private float step() {
		return itemSpace + paint.getTextSize();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f + offset;
		float baseline = getHeight() / 2f + paint.getTextSize() / 3;
		int nearest = nearestIndex();
		for (int i = 0; i < data.size(); i++) {
			float x = cx + (i - itemIndex) * step();
			if (x < -step() || x > getWidth() + step()) {
				continue;
			}
			ItemData item = data.get(i);
			if (item.getColor() != 0) {
				paint.setColor(item.getColor());
				canvas.drawRect(x - step() / 2, getHeight() * 0.8f, x + step() / 2, getHeight() * 0.85f, paint);
			}
			paint.setColor(i == nearest ? currentTextColor : textColor);
			canvas.drawText(item.getTitle() == null ? "" : item.getTitle(), x, baseline, paint);
		}
	}

	private int nearestIndex() {
		int index = itemIndex - Math.round(offset / step());
		return Math.max(0, Math.min(data.size() - 1, index));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			lastX = downX;
			listener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - lastX;
			lastX = event.getX();
			offset += dx;
			listener.onWheelScrolling(dx, 0);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (Math.abs(event.getX() - downX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				// a tap: select the item under the finger
				offset = getWidth() / 2f - event.getX();
			}
			itemIndex = nearestIndex();
			offset = 0;
			invalidate();
			listener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
			if (!data.isEmpty()) {
				listener.onWheelSelected(itemIndex, data.get(itemIndex));
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
