package com.pelvalia.meicun.infrastructure;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ScrollView;

import com.pelvalia.meicun.model.common.DefaultTextAndImageModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class SomeCommonTools {

	private static final int REQUEST_PERMISSION_JUMP = 101;

	public static void StartActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}

	public static void StartActivityWithBundle(Activity activity, Class<?> cls, String key, int value) {
		Intent intent = new Intent(activity, cls);
		Bundle bundle = new Bundle();
		bundle.putInt(key, value);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	public static void StartActivityWithIntent(Activity activity, Class<?> cls, String key, String value) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra(key, value);
		activity.startActivity(intent);
	}

	/**
	 * Opens an intent URI ("intent:...#Intent;...;end"), as ad content carries it. Null does
	 * nothing.
	 */
	public static void StartActivityWithIntentUrl(Context context, String intentUrl) {
		if (intentUrl == null) {
			return;
		}
		try {
			Intent intent = Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void launchBrowser(Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}

	/**
	 * Opens this app's page in the store. Returns false when no store can open it.
	 */
	public static boolean LaunchMarket(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		try {
			activity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/** Two decimals, e.g. 12.5 gives "12.50". */
	public static String getDoubleStrBy2(double value) {
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static String getDoubleStrBy2(String value) {
		return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** The first entry whose Title is the given title, else null. */
	public static DefaultTextAndImageModel.DefaultTextAndImage getTextAndImageModel(
			List<DefaultTextAndImageModel.DefaultTextAndImage> list, String title) {
		for (DefaultTextAndImageModel.DefaultTextAndImage item : list) {
			if (title.equals(item.Title)) {
				return item;
			}
		}
		return null;
	}

	/** Every entry whose Title is the given title, in list order. */
	public static List<DefaultTextAndImageModel.DefaultTextAndImage> getTextAndImageModelList(
			List<DefaultTextAndImageModel.DefaultTextAndImage> list, String title) {
		List<DefaultTextAndImageModel.DefaultTextAndImage> result = new ArrayList<DefaultTextAndImageModel.DefaultTextAndImage>();
		for (DefaultTextAndImageModel.DefaultTextAndImage item : list) {
			if (title.equals(item.Title)) {
				result.add(item);
			}
		}
		return result;
	}

	/** The whole scrolled content, not only the visible part. */
	public static Bitmap getBitmapByView(ScrollView scrollView) {
		int height = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			height += scrollView.getChildAt(i).getHeight();
		}
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);
		return bitmap;
	}

	/**
	 * The ad provider: "gdt", "inmobi", "bd", or anything else for the app's own ad. The own ad is
	 * used.
	 */
	public static String getAdContent(Context context) {
		return "fitmiss";
	}

	/** True when every permission is granted; otherwise asks for them and returns false. */
	public static boolean checkPermissionJump(Activity activity, String[] permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSION_JUMP);
				return false;
			}
		}
		return true;
	}

	/** Tints the view's background with the colour. */
	public static void SetDrawableCompatTint(View view, int color) {
		Drawable drawable = DrawableCompat.wrap(view.getBackground().mutate());
		DrawableCompat.setTint(drawable, color);
		ViewCompat.setBackground(view, drawable);
	}
}
