/*
 * Shows a chart of three limb girths. getFragment requests SiZhiChartModel data through FillData
 * and returns a ChartFragment with an empty title. The Success callback converts the result into
 * three series for calf, thigh and arm girth, each with its own color and label, and hands them to
 * the fragment stored in the field.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.ChartFragment;
import com.pelvalia.meicun.model.my.SiZhiChartModel;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SiZhiChartChartActivity extends ActivityBase {

	private ChartFragment fragment;

	@Override
	protected Fragment getFragment() {

		new SiZhiChartModel().FillData(activity, new BaseModel.IFillData() {
			@Override
			public void Start() {
			}

			@Override
			public <T> void Success(T model) {

				SiZhiChartModel t = (SiZhiChartModel) model;

				List<ChartFragment.ChartValue> list = new ArrayList<ChartFragment.ChartValue>();
				// Each ChartValue is built through a throwaway ChartFragment instance because
				// ChartValue is an inner, non-static class and so needs an enclosing instance.
				list.add(new ChartFragment().new ChartValue(t.Content.XiaotuiWei,
						R.color.list_title_text_red, "小腿围"));
				list.add(new ChartFragment().new ChartValue(t.Content.DatuiWei,
						R.color.list_title_text_green, "大腿围"));
				list.add(new ChartFragment().new ChartValue(t.Content.ShoubiWei,
						R.color.list_title_text_orange, "手臂围"));

				fragment.show(list);
			}

			// Failed and Complete are empty, so a failed load leaves the chart with no series and
			// the user sees no message.
			@Override
			public void Failed(String error) {

			}

			@Override
			public void Complete() {

			}
		});

		fragment = new ChartFragment("", false, true);

		return fragment;
	}
}
