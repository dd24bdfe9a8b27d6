/*
 * Shows one sport subject's detail: a title image loaded from ConstTool.test_img, a start button
 * and a horizontal row of nine inflated item views. The start button opens SportVideoPlayActivity,
 * and any of the nine items opens SportSubjectStepActivity. The title image is registered for
 * clicks, but onClick takes no action for it.
 */
package com.pelvalia.meicun.fragment.sport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.sport.SportSubjectStepActivity;
import com.pelvalia.meicun.activity.sport.SportVideoPlayActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.ConstTool;
import com.pelvalia.meicun.infrastructure.FitMissImageDisplayTool;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;

public class SportSubjectDetailFragment extends FragmentBase implements View.OnClickListener{

	Button btn_start;
	LinearLayout hori_scroll;
	ImageView iv_title_bg;
	
	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_sport_subject_detail, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		hori_scroll = (LinearLayout) findView(R.id.hori_scroll);
		
		iv_title_bg = (ImageView)findView(R.id.iv_title_bg);
		iv_title_bg.setOnClickListener(this);
		FitMissImageDisplayTool.display(iv_title_bg, ConstTool.test_img);
		
		btn_start = (Button)findView(R.id.btn_start);
		btn_start.setOnClickListener(this);
		// Each item is tagged with its index, 0 to 8; onClick recognises these items by their
		// non-null tag.
		for (int i = 0; i < 9; i++) {
			View view = LayoutInflater.from(activity)
					.inflate(R.layout.item_sport_detal , null);
			view.setOnClickListener(this);
			view.setTag(i);
			hori_scroll.addView(view);
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatch by id: btn_start starts the video; otherwise a view that is not the title image
		// and carries a tag is treated as one of the row items.
		if (v.getId() == R.id.btn_start) {
			SomeCommonTools.StartActivity(activity, SportVideoPlayActivity.class);
			
		} else if (v.getId() != R.id.iv_title_bg && v.getTag() != null){
			((Integer) v.getTag()).intValue();
			SomeCommonTools.StartActivity(activity, SportSubjectStepActivity.class);
		}
	}
	
}
