/*
 * Picks a photo from the camera or the album. picButtonClick returns a listener that opens a
 * two-item dialog and starts the chosen activity from the fragment with its own request code. The
 * later result arrives through this class's onActivityResult, which turns it into a Bitmap,
 * optionally crops it and hands it to ICaremaAction. Bitmap2InputStream separately re-encodes a
 * bitmap as JPEG bytes.
 */
package com.pelvalia.meicun.infrastructure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Takes a picture with the camera or picks one from the album (started from the fragment, whose
 * onActivityResult must call this one's) and hands the bitmap to the action; with crop it is cut
 * to a centred square first.
 */
public class CaremaHandler {

	/**
	 * Distinct codes let onActivityResult tell a camera result from an album result and ignore any
	 * other request.
	 */
	private static final int REQUEST_CAMERA = 201;
	private static final int REQUEST_ALBUM = 202;

	private FragmentActivity activity;
	private Fragment fragment;
	private boolean crop;
	private ICaremaAction action;

	public interface ICaremaAction {
		void callback(Bitmap bitmap);
	}

	public CaremaHandler(FragmentActivity activity, Fragment fragment, boolean crop, ICaremaAction action) {
		this.activity = activity;
		this.fragment = fragment;
		this.crop = crop;
		this.action = action;
	}

	public View.OnClickListener picButtonClick() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] items = {"相机", "照片"};
				new AlertDialog.Builder(activity).setTitle("上传图片").setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// No EXTRA_OUTPUT is given, so the camera returns only a small
							// thumbnail in the "data" extra, read below.
							fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
						} else {
							fragment.startActivityForResult(new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
						}
					}
				}).show();
			}
		};
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or an empty result returns without calling the action.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		// A request code other than the two above leaves bitmap null, so nothing is reported.
		if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
			bitmap = (Bitmap) data.getExtras().get("data");
		} else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
			try {
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Decode failures also end here, so the action is called only with a real bitmap.
		if (bitmap == null) {
			return;
		}
		if (crop) {
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			// This takes the centred square. An 800x600 image gives size 600, x offset (800-600)/2
			// = 100 and y offset 0, so the result is 600x600.
			bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
		}
		action.callback(bitmap);
	}

	/** The bitmap as JPEG of the given quality (0-100). */
	public InputStream Bitmap2InputStream(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// The whole JPEG is held in memory and the stream reads from that byte array.
		return new ByteArrayInputStream(out.toByteArray());
	}
}
