/*
 * Shows the recent weight change curve. getFragment starts a WeightChartModel load and returns a
 * titled ChartFragment. The Success callback passes one unlabeled series, Content.Weight colored
 * tabhosthead, to that fragment.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.ChartFragment;
import com.pelvalia.meicun.model.my.WeightChartModel;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class WeightChartActivity extends ActivityBase {

	private ChartFragment fragment;

	@Override
	protected Fragment getFragment() {

		new WeightChartModel().FillData(activity, new BaseModel.IFillData() {
			@Override
			public void Start() {
			}

			@Override
			public <T> void Success(T model) {

				WeightChartModel t = (WeightChartModel) model;

				List<ChartFragment.ChartValue> list = new ArrayList<ChartFragment.ChartValue>();
				list.add(new ChartFragment().new ChartValue(t.Content.Weight,
						R.color.tabhosthead));

				fragment.show(list);
			}

			// Failed and Complete are empty, so a failed load leaves the weight curve blank
			// without notice.
			@Override
			public void Failed(String error) {

			}

			@Override
			public void Complete() {

			}
		});

		fragment = new ChartFragment("近期体重变化曲线图", true, false);

		return fragment;
	}
}
