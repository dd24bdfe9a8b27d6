/*
 * Shows a menu of four tappable rows, each of which opens its own activity. After the view is
 * inflated, the fragment looks up the four RelativeLayouts and registers itself as their click
 * listener. onClick picks the target from the tapped view's id: record a measurement, list
 * records, or one of two chart screens. Every launch goes through SomeCommonTools.StartActivity
 * with the host activity.
 */
package com.pelvalia.meicun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.GirthListActivity;
import com.pelvalia.meicun.activity.RecordGirthActivity;
import com.pelvalia.meicun.activity.SanWeiChartChartActivity;
import com.pelvalia.meicun.activity.SiZhiChartChartActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;

public class GirthMenuFragment extends FragmentBase implements View.OnClickListener{

    /**
     * Looked up once in onActivityCreatedMethod; needed only to attach the click listener.
     */
    private RelativeLayout girth_menu_list_layout;
    private RelativeLayout girth_menu_sanwei_girth_layout;
    private RelativeLayout girth_menu_fourlimbs_girth_layout;
    private RelativeLayout girth_menu_record_layout;

    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.girth_menu, container, false);
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        // fragmentView must already be inflated from girth_menu; a missing id returns null, and
        // the setOnClickListener call below then throws.
        girth_menu_list_layout=(RelativeLayout)fragmentView.findViewById(R.id.girth_menu_list_layout);
        girth_menu_sanwei_girth_layout=(RelativeLayout)fragmentView.findViewById(R.id.girth_menu_sanwei_girth_layout);
        girth_menu_fourlimbs_girth_layout=(RelativeLayout)fragmentView.findViewById(R.id.girth_menu_fourlimbs_girth_layout);
        girth_menu_record_layout=(RelativeLayout)fragmentView.findViewById(R.id.girth_menu_record_layout);
        girth_menu_record_layout.setOnClickListener(this);
        girth_menu_list_layout.setOnClickListener(this);
        girth_menu_sanwei_girth_layout.setOnClickListener(this);
        girth_menu_fourlimbs_girth_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves all four rows, so the view id picks the target; taps on any other
        // view fall through and do nothing.
        switch (view.getId())
        {
            case R.id.girth_menu_record_layout:
                SomeCommonTools.StartActivity(activity, RecordGirthActivity.class);
                break;
            case R.id.girth_menu_list_layout:
                SomeCommonTools.StartActivity(activity,GirthListActivity.class);
                break;
            case R.id.girth_menu_sanwei_girth_layout:
                SomeCommonTools.StartActivity(activity,SanWeiChartChartActivity.class);
                break;
            case R.id.girth_menu_fourlimbs_girth_layout:
                SomeCommonTools.StartActivity(activity,SiZhiChartChartActivity.class);
                break;
        }
    }
}
