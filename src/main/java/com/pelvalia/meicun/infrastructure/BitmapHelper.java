package com.pelvalia.meicun.infrastructure;

import android.graphics.Bitmap;

public class BitmapHelper {

	/** Scales down, keeping the aspect ratio, to fit maxWidth x maxHeight; a smaller bitmap is returned as is. */
	public static Bitmap compressBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
		if (scale >= 1) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)), true);
	}
}
