/*
 * Requests SanWeiChartModel data and returns a ChartFragment with an empty title at once; on
 * success it draws three labelled series on that fragment. The fragment is held in a field because
 * the Success callback, defined before the assignment below, reads it. Start, Failed and Complete
 * are empty, so a failed request shows nothing.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.ChartFragment;
import com.pelvalia.meicun.model.my.SanWeiChartModel;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 三围曲线图表
 */
public class SanWeiChartChartActivity extends ActivityBase {
    private ChartFragment fragment;
    @Override
    protected Fragment getFragment() {
        new SanWeiChartModel().FillData(activity, new BaseModel.IFillData() {
            @Override
            public void Start() {
            }
            @Override
            public <T> void Success(T model) {
                SanWeiChartModel sanWeiChartModel = ((SanWeiChartModel) model);
                List<ChartFragment.ChartValue> chartValues = new ArrayList<ChartFragment.ChartValue>();
                // Each series builds a throwaway ChartFragment to construct the inner ChartValue;
                // waist is red, chest green and hip orange, labelled 腰围, 胸围 and 臀围.
                chartValues.add(new ChartFragment().new ChartValue(sanWeiChartModel.Content.YaoWei, R.color.list_title_text_red, "腰围"));
                chartValues.add(new ChartFragment().new ChartValue(sanWeiChartModel.Content.XiongWei, R.color.list_title_text_green, "胸围"));
                chartValues.add(new ChartFragment().new ChartValue(sanWeiChartModel.Content.TunWei, R.color.list_title_text_orange, "臀围"));
                fragment.show(chartValues);
            }
            @Override
            public void Failed(String errorMsg) {

            }
            @Override
            public void Complete() {
            }
        });

        // Both flags are the reverse of those passed by FoodChartActivity.
        fragment = new ChartFragment("",false,true);
        return fragment;
    }
}
