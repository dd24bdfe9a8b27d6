/*
 * Weight main menu with three tappable areas that open the record, list and chart screens. The
 * areas are looked up after the view exists and all share this fragment as their click listener.
 * onClick routes each tap by view id to SomeCommonTools.StartActivity, and other ids are ignored.
 */
package com.pelvalia.meicun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.RecordWeightActivity;
import com.pelvalia.meicun.activity.WeightChartActivity;
import com.pelvalia.meicun.activity.WeightListActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;

/**
 * 
 * 体重的主菜单界面
 * 
 */
public class WeightMenuFragment extends FragmentBase implements View.OnClickListener {

	private RelativeLayout weight_menu_list_layout;
	private RelativeLayout weight_menu_graph_layout;
	private RelativeLayout weight_menu_record_layout;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.weight_menu, container, false);
		return view;
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {

		// These lookups need fragmentView, so they run here rather than in onCreateViewMethod.
		weight_menu_list_layout = (RelativeLayout) fragmentView.findViewById(R.id.weight_menu_list_layout);
		weight_menu_graph_layout = (RelativeLayout) fragmentView.findViewById(R.id.weight_menu_graph_layout);
		weight_menu_record_layout = (RelativeLayout) fragmentView.findViewById(R.id.weight_menu_record_layout);

		weight_menu_record_layout.setOnClickListener(this);
		weight_menu_list_layout.setOnClickListener(this);
		weight_menu_graph_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Each case opens a separate activity and leaves this menu on the back stack.
		switch (v.getId()) {
		case R.id.weight_menu_record_layout:
			SomeCommonTools.StartActivity(activity, RecordWeightActivity.class);
			break;
		case R.id.weight_menu_list_layout:
			SomeCommonTools.StartActivity(activity, WeightListActivity.class);
			break;
		case R.id.weight_menu_graph_layout:
			SomeCommonTools.StartActivity(activity, WeightChartActivity.class);
			break;
		default:
			break;
		}
	}

}
