/*
 * Full-screen image viewer shell that hands its three key strings to ImagePagerFragment, hides the
 * title bar and tints the status bar black.
 */
package com.pelvalia.meicun.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.ImagePagerFragment;
import com.pelvalia.meicun.infrastructure.SystemBarTintManager;

public class ImagePagerActivity extends ActivityBase
{
	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";

	@Override
	protected Fragment getFragment() {
		return new ImagePagerFragment(STATE_POSITION,EXTRA_IMAGE_INDEX,EXTRA_IMAGE_URLS);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		// A window feature has to be requested before any content is set, so this call comes
		// before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
		super.onCreate(savedInstanceState);

		// The status bar tint is set up after super.onCreate, once the base class has prepared the
		// window.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(Color.BLACK);//设置状态颜色

	}
}
