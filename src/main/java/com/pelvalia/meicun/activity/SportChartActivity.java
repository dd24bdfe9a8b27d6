/*
 * Shows the recent exercise consumption curve. getFragment starts a SportChartModel load and
 * returns a titled ChartFragment. The Success callback passes one unlabeled series, Content.Sports
 * colored tabhosthead, to that fragment.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.ChartFragment;
import com.pelvalia.meicun.model.my.SportChartModel;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SportChartActivity extends ActivityBase {

	private ChartFragment fragment;

	@Override
	protected Fragment getFragment() {

		new SportChartModel().FillData(activity, new BaseModel.IFillData() {
			@Override
			public void Start() {
			}

			@Override
			public <T> void Success(T model) {

				SportChartModel t = (SportChartModel) model;

				List<ChartFragment.ChartValue> list = new ArrayList<ChartFragment.ChartValue>();
				list.add(new ChartFragment().new ChartValue(t.Content.Sports,
						R.color.tabhosthead));

				fragment.show(list);
			}

			// Failed and Complete are empty, so a failed load leaves the curve blank without
			// notice.
			@Override
			public void Failed(String error) {

			}

			@Override
			public void Complete() {

			}
		});

		fragment = new ChartFragment("近期运动消耗曲线图", true, false);

		return fragment;
	}
}
