package com.pelvalia.meicun;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowEnvironment;

import com.pelvalia.meicun.infrastructure.FitMissImageDisplayTool;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.observer.ObServerHandler;

import fitmiss.server.FitMissServer;
import fitmiss.server.User;

/**
 * Base of the app's tests: the backend replacement runs in this JVM and the setting
 * fitmiss.server points the app at it (set before any app class reads it). Its classes are
 * loaded once for the JVM, outside Robolectric's sandboxes, so every sandbox sees one server.
 */
@RunWith(AppTestBase.Runner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class AppTestBase {

	public static final FitMissServer SERVER = FitMissServer.shared();

	static {
		System.setProperty("fitmiss.server", SERVER.baseUrl());
	}

	/** The app keeps its preferences cache in a static singleton: a new test starts from a new one. */
	@Before
	public void resetAppSingletons() throws Exception {
		Field field = SharedPreferencesUtils.class.getDeclaredField("mSharedPreferencesUtils");
		field.setAccessible(true);
		field.set(null, null);
		// So is its observer registry: fragments of earlier tests would still get this test's notices.
		field = ObServerHandler.class.getDeclaredField("dict");
		field.setAccessible(true);
		field.set(null, null);
		// A device has its storage mounted when the app starts; the image loader's cache needs it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FitMissImageDisplayTool.init(RuntimeEnvironment.getApplication());
	}

	/** A user registered on the backend replacement and stored as logged in, as after a login. */
	public static User loginNewUser(String username) {
		User user = SERVER.createUser(username, "secret1", username + "@mail.test");
		SharedPreferencesUtils.getSharedPreferencesUtils(RuntimeEnvironment.getApplication()).setUser(user.Id, user.Ticket);
		return user;
	}

	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("fitmiss.server").build();
		}
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs one of the app's own calls to its end; it must succeed. Returns the answered model. */
	@SuppressWarnings("unchecked")
	public static <M> M call(BaseModel model) {
		final Object[] out = new Object[2];
		model.FillData(app(), new BaseModel.IFillData() {
			public void Start() {}
			public <T> void Success(T result) { out[0] = result; }
			public void Failed(String message) { out[1] = "failed: " + message; }
			public void Complete() {}
		});
		assertTrue("call answered", waitFor(new Condition() {
			public boolean done() { return out[0] != null || out[1] != null; }
		}, 10000));
		assertEquals(null, out[1]);
		return (M) out[0];
	}

	/** The app's base-info refresh, as after a login; it must arrive. */
	public static void refreshBaseInfo() {
		final boolean[] done = new boolean[1];
		SharedPreferencesUtils.getSharedPreferencesUtils(app()).refreshNetworkBaseInfo(new ISetBaseInfo() {
			public void successCallBack(Object model) { done[0] = true; }
			public void failedCallBack(String s) {}
		});
		assertTrue("base info", waitFor(new Condition() {
			public boolean done() { return done[0]; }
		}, 10000));
	}

	public interface Condition {
		boolean done();
	}

	/** Runs the main looper (and its clock) until the condition holds; HTTP answers arrive from other threads. */
	public static boolean waitFor(Condition condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.done()) {
				return true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** Waits for the next activity the app starts and returns its intent (null when none comes). */
	public static Intent waitForNextStarted(long timeoutMs) {
		final Intent[] next = new Intent[1];
		waitFor(new Condition() {
			public boolean done() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		}, timeoutMs);
		return next[0];
	}

	/** Creates, starts and resumes the activity an intent names, as the system would. */
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Sends the app to the background (its process no longer in the foreground) for ms, then brings the screen back. The
	 * app times this with the host's wall clock, so the time away is taken off the background time it recorded.
	 */
	public static void backgroundFor(ActivityController<?> screen, long ms) throws Exception {
		ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
		screen.pause().stop();
		Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
		callbacks.setAccessible(true);
		Object lifecycle = ((List<?>) callbacks.get(app())).get(0);
		Field backTime = lifecycle.getClass().getDeclaredField("backTime");
		backTime.setAccessible(true);
		backTime.setLong(lifecycle, backTime.getLong(lifecycle) - ms);
		screen.restart().resume();
	}

	/** Lets time pass and draws the view's window n times (the host draws no frames by itself). */
	public static void frames(View v, int n) {
		shadowOf(Looper.getMainLooper()).idle();
		View root = v.getRootView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			root.draw(canvas);
		}
	}
}
