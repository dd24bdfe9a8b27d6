/*
 * Inflates circle_template_fragment as its whole view; onActivityCreatedMethod is empty, so the
 * fragment loads no data and keeps no state of its own.
 */
package com.pelvalia.meicun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;

public class CircleTemplateFragment extends FragmentBase {
	@Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.circle_template_fragment, container, false);
        return v;
    }
	
	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {}
}
