/*
 * Supplies ActivityBase with a new WeiboBgPreviewFragment from getFragment, which is the only code
 * this class adds.
 */
package com.pelvalia.meicun.activity.xq;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.xq.WeiboBgPreviewFragment;

/**
 * @Title: 微博背景图预览
 */
public class WeiboBgPreviewActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new WeiboBgPreviewFragment();
	}
}
