/*
 * Shows one exercise step: inflates fg_sport_detail_step and loads ConstTool.test_img into its
 * iv_img image view. It overrides $ to delegate to findView, so lookups through $ here resolve
 * exactly as findView does.
 */
package com.pelvalia.meicun.fragment.sport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.ConstTool;
import com.pelvalia.meicun.infrastructure.FitMissImageDisplayTool;

public class SportSubjectStepFragment extends FragmentBase {
	
	ImageView iv_img;
	@Override
	public View onCreateViewMethod(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_sport_detail_step, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// The cast requires the iv_img view in the layout to be an ImageView.
		iv_img = (ImageView)$(R.id.iv_img);
		FitMissImageDisplayTool.display(iv_img, ConstTool.test_img);
	}
	@Override
	public View $(int id) {
		return findView(id);
	}

}
