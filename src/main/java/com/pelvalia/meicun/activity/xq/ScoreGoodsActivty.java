/*
 * Supplies ActivityBase with a new ScoreGoodsFragment from getFragment, the only member this class
 * overrides.
 */
package com.pelvalia.meicun.activity.xq;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.xq.ScoreGoodsFragment;

/**
 * @Title: 积分商品详情
 */
public class ScoreGoodsActivty extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new ScoreGoodsFragment();
	}
}
