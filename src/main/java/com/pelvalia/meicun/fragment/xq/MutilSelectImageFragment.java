package com.pelvalia.meicun.fragment.xq;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.xq.mutilselectgrid.ImageFloder;
import com.pelvalia.meicun.controller.xq.mutilselectgrid.MutilSeleciAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 多选图片: the device's fullest image folder in a grid with a camera tile first. Up to 9 images
 * are picked; leaving returns their full paths as the "select_result" extra.
 */
public class MutilSelectImageFragment extends FragmentBase implements MutilSeleciAdapter.OnImageItemClickListerner {
	private static final int REQUEST_CAMERA = 100;

	private GridView gridView;
	private MutilSeleciAdapter adapter;
	private File mTmpFile;

	public MutilSelectImageFragment() {

	}

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		gridView = new GridView(inflater.getContext());
		gridView.setNumColumns(3);
		gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return gridView;
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		ImageFloder floder = getFullestFloder();
		if (floder == null) {
			adapter = new MutilSeleciAdapter(activity, new ArrayList<String>(), R.layout.mutil_select_grid_item, "", this);
		} else {
			activity.setTitle(floder.getName());
			adapter = new MutilSeleciAdapter(activity, floder.getImageList(), R.layout.mutil_select_grid_item, floder.getDir(), this);
		}
		gridView.setAdapter(adapter);
	}

	/**
	 * Groups the images the media store knows by folder and returns the folder holding the most,
	 * or null when there are none.
	 */
	private ImageFloder getFullestFloder() {
		Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return null;
		}
		Map<String, ImageFloder> floders = new HashMap<String, ImageFloder>();
		ImageFloder fullest = null;
		while (cursor.moveToNext()) {
			File file = new File(cursor.getString(0));
			String dir = file.getParent();
			ImageFloder floder = floders.get(dir);
			if (floder == null) {
				floder = new ImageFloder();
				floder.setDir(dir);
				floder.setFirstImagePath(file.getPath());
				floder.setImageList(new ArrayList<String>());
				floders.put(dir, floder);
			}
			floder.getImageList().add(file.getName());
			floder.setCount(floder.getCount() + 1);
			if (fullest == null || floder.getCount() > fullest.getCount()) {
				fullest = floder;
			}
		}
		cursor.close();
		return fullest;
	}

	/**
	 * The camera tile reports (false, ""): take a photo. Taps on images need nothing here, the
	 * adapter keeps the selection.
	 */
	@Override
	public void OnImageItemClick(boolean isCheckImage, String imageFullName) {
		if (!isCheckImage && imageFullName.equals("")) {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
				mTmpFile = MutilSeleciAdapter.createTmpFile(activity);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
				startActivityForResult(cameraIntent, REQUEST_CAMERA);
			} else {
				Toast.makeText(activity, "打开相机失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * A photo taken with the camera is picked and the screen closes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
			adapter.getImageFullNameList().add(mTmpFile.getAbsolutePath());
			selectActionBack();
		}
	}

	/**
	 * Closes the picker, handing the picked paths back to the caller.
	 */
	public void selectActionBack() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("select_result", new ArrayList<String>(adapter.getImageFullNameList()));
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
