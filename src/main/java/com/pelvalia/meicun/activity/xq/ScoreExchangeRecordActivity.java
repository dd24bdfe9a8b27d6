/*
 * Supplies ActivityBase with a new ScoreExchangeRecordFragment from getFragment, which is the only
 * code this class adds.
 */
package com.pelvalia.meicun.activity.xq;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.xq.ScoreExchangeRecordFragment;

/**
 * @Title: 积分兑换记录
 */
public class ScoreExchangeRecordActivity extends ActivityBase {

	@Override
	protected Fragment getFragment() {
		return new ScoreExchangeRecordFragment();
	}
}
