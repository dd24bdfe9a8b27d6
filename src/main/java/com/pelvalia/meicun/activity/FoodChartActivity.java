/*
 * Starts a FoodChartModel request and returns a ChartFragment straight away; when the request
 * succeeds, its Foods data is drawn on that fragment as a single series. The fragment is kept in a
 * field because the Success callback, which is defined before the assignment below, reads it.
 * Start, Failed and Complete do nothing, so a failed load shows no message.
 */
package com.pelvalia.meicun.activity;

import android.support.v4.app.Fragment;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.ActivityBase;
import com.pelvalia.meicun.fragment.ChartFragment;
import com.pelvalia.meicun.model.my.FoodChartModel;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 近期饮食摄入曲线图
 */
public class FoodChartActivity extends ActivityBase {
    private ChartFragment fragment;
    @Override
    protected Fragment getFragment() {
        new FoodChartModel().FillData(activity, new BaseModel.IFillData() {
            @Override
            public void Start() {
            }
            @Override
            public <T> void Success(T model) {
                FoodChartModel sportChartModel = ((FoodChartModel) model);
                List<ChartFragment.ChartValue> chartValues = new ArrayList<ChartFragment.ChartValue>();
                // ChartValue is an inner class, so a throwaway ChartFragment is built only to
                // construct it; the single series uses the tabhosthead color.
                chartValues.add(new ChartFragment().new ChartValue(sportChartModel.Content.Foods, R.color.tabhosthead));//饮食
                fragment.show(chartValues);
            }
            @Override
            public void Failed(String errorMsg) {

            }
            @Override
            public void Complete() {
            }
        });

        fragment = new ChartFragment("近期饮食摄入曲线图", true,false);
        return fragment;
    }
}
