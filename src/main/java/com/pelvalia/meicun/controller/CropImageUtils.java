package com.pelvalia.meicun.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a photo or picks one from the album, and crops it to the centre square. Every result is a
 * file in the app's cache folder, handed to the OnResultListener given to onActivityResult.
 */
public class CropImageUtils {
	public interface OnResultListener {
		void takePhotoFinish(String path);

		void selectPictureFinish(String path);

		void cropPictureFinish(String path);
	}

	private static final int REQUEST_TAKE_PHOTO = 101;
	private static final int REQUEST_OPEN_ALBUM = 102;
	private Activity activity;
	private OnResultListener listener;

	public CropImageUtils(Activity activity) {
		this.activity = activity;
	}

	public void takePhoto() {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
	}

	public void openAlbum() {
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				REQUEST_OPEN_ALBUM);
	}

	/**
	 * Crops the picture at path to its centre square (scaled down to about 640 px) and reports it
	 * through cropPictureFinish of the listener last given to onActivityResult.
	 */
	public void cropPicture(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 640) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap src = BitmapFactory.decodeFile(path, options);
		int size = Math.min(src.getWidth(), src.getHeight());
		Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - size) / 2, (src.getHeight() - size) / 2, size, size);
		try {
			listener.cropPictureFinish(saveBitmap(square, "crop.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, OnResultListener listener) {
		this.listener = listener;
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		try {
			if (requestCode == REQUEST_TAKE_PHOTO) {
				listener.takePhotoFinish(saveBitmap((Bitmap) data.getExtras().get("data"), "photo.png"));
			} else if (requestCode == REQUEST_OPEN_ALBUM) {
				File file = new File(activity.getCacheDir(), "album");
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				try {
					FileOutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) > 0) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				listener.selectPictureFinish(file.getPath());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String saveBitmap(Bitmap bitmap, String name) throws IOException {
		File file = new File(activity.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}
}
