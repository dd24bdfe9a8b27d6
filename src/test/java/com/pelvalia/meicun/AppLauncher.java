package com.pelvalia.meicun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app for a person, without a test:  mvn -q test-compile exec:exec@run-app
 * The backend replacement runs in this JVM (see AppTestBase); the launcher activity from the
 * manifest is started, the main looper runs so that it moves on, and each screen reached is
 * printed as a view tree and drawn to target/screen-N-Name.png.
 * (Not picked up by surefire: the name does not end in Test.)
 */
public class AppLauncher {
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Launch.class);
		for (Failure f : result.getFailures()) System.err.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Launch extends AppTestBase {
		@Test
		public void launch() throws Exception {
			Context app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			for (int screen = 1; intent != null && screen <= 3; screen++) {
				Activity activity = launch(intent);
				waitFor(new Condition() {
					public boolean done() {
						return false;
					}
				}, 1500);
				show(activity, screen);
				intent = waitForNextStarted(8000);
			}
		}

		private static void show(Activity activity, int screen) throws Exception {
			String name = activity.getClass().getSimpleName();
			System.out.println("Screen " + screen + ": " + activity.getClass().getName() + " (" + activity.getTitle() + ")");
			View root = activity.getWindow().getDecorView();
			dump(root, "  ");
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			String png = System.getProperty("user.dir") + "/target/screen-" + screen + "-" + name + ".png";
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + png);
		}

		private static void dump(View v, String indent) {
			String id = v.getId() > 0 ? safeName(v) : "";
			String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
			String shown = v.getVisibility() == View.VISIBLE ? "" : " (hidden)";
			System.out.println(indent + v.getClass().getName() + id + text
					+ " [" + v.getWidth() + "x" + v.getHeight() + "]" + shown);
			if (v instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) v;
				for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
			}
		}

		private static String safeName(View v) {
			try { return " #" + v.getResources().getResourceEntryName(v.getId()); }
			catch (RuntimeException e) { return " #" + v.getId(); }
		}
	}
}
