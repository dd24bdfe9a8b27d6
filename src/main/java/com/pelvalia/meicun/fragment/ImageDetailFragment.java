/*
 * Shows a single remote image on a black background. newInstance stores the url in the fragment's
 * arguments. The view is a plain ImageView. Once the activity exists, the image is loaded into
 * that view through FitMissImageDisplayTool.
 */
package com.pelvalia.meicun.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.FitMissImageDisplayTool;

/**
 * One page of the image viewer: the image at "url", fitted to the screen.
 */
public class ImageDetailFragment extends FragmentBase {

	public static ImageDetailFragment newInstance(String url) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle bundle = new Bundle();
		// The url goes into arguments rather than a field because Android keeps a fragment's
		// arguments when it recreates the fragment.
		bundle.putString("url", url);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(inflater.getContext());
		// FIT_CENTER keeps the aspect ratio and shows the whole image, leaving the black
		// background around it.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// getArguments() is null for a fragment not made through newInstance.
		FitMissImageDisplayTool.display((ImageView) fragmentView, getArguments().getString("url"));
	}
}
