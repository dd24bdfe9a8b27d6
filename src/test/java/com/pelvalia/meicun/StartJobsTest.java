package com.pelvalia.meicun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.pelvalia.meicun.activity.MainActivity;
import com.pelvalia.meicun.activity.SplashScreenActivity;
import com.pelvalia.meicun.activity.WelcomeActivity;

/** Jobs J1-J12: launch and account. */
public class StartJobsTest extends AppTestBase {

	private static Intent launcherIntent() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** J1, logged out: the launcher shows the splash with the start ad, then Welcome. */
	@Test
	public void launchLoggedOutGoesToWelcome() throws Exception {
		Intent launcher = launcherIntent();
		assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
		Activity splash = launch(launcher);
		assertNotNull(splash.findViewById(R.id.rl_ad));
		Intent next = waitForNextStarted(10000);
		assertNotNull("the splash moves on", next);
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
	}

	/** J1, logged in: the splash refreshes notices, shows the logged-in ad, then Main. */
	@Test
	public void launchLoggedInGoesToMain() throws Exception {
		loginNewUser("splashuser");
		launch(launcherIntent());
		Intent next = waitForNextStarted(10000);
		assertNotNull("the splash moves on", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
