/*
 * Fluent setup for a ShowTipsView created in the constructor. The setters write the view's package
 * fields directly, and build returns that same instance.
 */
package com.pelvalia.meicun.controller.xq.showtips;

import android.app.Activity;
import android.view.View;

/**
 * Builds a ShowTipsView for one target view.
 */
public class ShowTipsBuilder {
	private ShowTipsView showTipsView;

	public ShowTipsBuilder(Activity activity) {
		showTipsView = new ShowTipsView(activity);
	}

	public ShowTipsBuilder setTarget(View target) {
		showTipsView.target = target;
		return this;
	}

	public ShowTipsBuilder setDelay(int delay) {
		showTipsView.delay = delay;
		return this;
	}

	public ShowTipsView build() {
		return showTipsView;
	}
}
