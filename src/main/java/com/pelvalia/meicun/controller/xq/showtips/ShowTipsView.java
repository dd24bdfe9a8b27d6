/*
 * show waits delay milliseconds, then finds where the target sits in the window. It then adds the
 * tips image and the close button as children and attaches the overlay to the activity's decor
 * view. onDraw paints the dimmed backdrop and cuts the hole at the stored rectangle, and the
 * button detaches the overlay again.
 */
package com.pelvalia.meicun.controller.xq.showtips;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Full-screen dimmed overlay, shown after a delay, with a clear hole over the target view (a circle
 * of the given radius, or with rectangle a rounded rectangle over the target), the tips image
 * tipsRes placed beside it tipsleft dp from the left, and a button that closes the overlay and
 * calls gotItClicked.
 */
public class ShowTipsView extends RelativeLayout {
	public int tipsRes;
	public int tipsleft;
	public boolean rectangle;
	/**
	 * Hole radius in px. 0 means half the target's larger side. It is also the corner radius when
	 * rectangle is set.
	 */
	public int radius;

	View target;
	int delay;
	private String buttonText;
	private Drawable closeButtonBG;
	private int background_alpha = 150;
	private ShowTipsViewInterface callback;
	private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF hole = new RectF();

	public ShowTipsView(Context context) {
		super(context);
		// ViewGroups skip onDraw by default, so without this the backdrop and the hole would not
		// be painted.
		setWillNotDraw(false);
		// Because the overlay is clickable, it takes the touches and the views underneath do not
		// react while it is up.
		setClickable(true);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	public void setButtonText(String text) {
		buttonText = text;
	}

	public void setCloseButtonDrawableBG(Drawable drawable) {
		closeButtonBG = drawable;
	}

	public void setBackground_alpha(int alpha) {
		background_alpha = alpha;
	}

	public void setCallback(ShowTipsViewInterface callback) {
		this.callback = callback;
	}

	public void show(final Activity activity) {
		// The Handler binds to the calling thread's looper, so show must be called on a looper
		// thread, normally the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
				int[] location = new int[2];
				// Read only after the delay, so the target must be laid out by then, or the hole
				// has zero size.
				target.getLocationInWindow(location);
				hole.set(location[0], location[1], location[0] + target.getWidth(), location[1] + target.getHeight());
				if (radius == 0) {
					// A 200 × 80 target gets radius 100.
					radius = Math.max(target.getWidth(), target.getHeight()) / 2;
				}
				// If the target is in the upper half, the tips go below the hole and the button at
				// the bottom. Otherwise the tips go above the hole and the button at the top.
				boolean below = hole.centerY() < decor.getHeight() / 2;
				float density = getResources().getDisplayMetrics().density;
				if (tipsRes != 0) {
					ImageView tips = new ImageView(getContext());
					tips.setImageResource(tipsRes);
					LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.leftMargin = (int) (tipsleft * density);
					if (below) {
						params.topMargin = (int) hole.bottom;
					} else {
						params.addRule(ALIGN_PARENT_BOTTOM);
						// This bottom margin puts the image's bottom edge at the hole's top.
						params.bottomMargin = decor.getHeight() - (int) hole.top;
					}
					addView(tips, params);
				}
				Button button = new Button(getContext());
				button.setText(buttonText);
				button.setTextColor(Color.WHITE);
				if (closeButtonBG != null) {
					button.setBackgroundDrawable(closeButtonBG);
				}
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						((ViewGroup) getParent()).removeView(ShowTipsView.this);
						if (callback != null) {
							callback.gotItClicked();
						}
					}
				});
				LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				buttonParams.addRule(CENTER_HORIZONTAL);
				buttonParams.addRule(below ? ALIGN_PARENT_BOTTOM : ALIGN_PARENT_TOP);
				// Keeps the button a sixth of the screen height from its edge: 300 px on an 1800
				// px decor view.
				buttonParams.topMargin = buttonParams.bottomMargin = (int) (decor.getHeight() / 6);
				addView(button, buttonParams);
				decor.addView(ShowTipsView.this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}, delay);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// An offscreen layer lets CLEAR erase only the backdrop drawn in it, so the layer
		// composites with a see-through hole.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		canvas.drawColor(Color.argb(background_alpha, 0, 0, 0));
		if (rectangle) {
			canvas.drawRoundRect(hole, radius, radius, clearPaint);
		} else {
			canvas.drawCircle(hole.centerX(), hole.centerY(), radius, clearPaint);
		}
		canvas.restoreToCount(layer);
	}
}
