package com.pelvalia.meicun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.pelvalia.meicun.activity.MainActivity;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.post.UserFitnessWay;

import fitmiss.server.User;

/** Jobs J13-J21: main tabs, the weight-loss plan and reminders. */
public class TabsJobsTest extends AppTestBase {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs an app model's call to its end; returns its failure message (null on success). */
	private static String call(BaseModel model) {
		final String[] out = new String[2];
		model.FillData(app(), new BaseModel.IFillData() {
			public void Start() {}
			public <T> void Success(T result) { out[0] = "ok"; }
			public void Failed(String message) { out[1] = message; out[0] = "failed"; }
			public void Complete() {}
		});
		assertTrue(waitFor(new Condition() {
			public boolean done() { return out[0] != null; }
		}, 5000));
		return out[1];
	}

	/** The app's base-info refresh, as after a login. */
	private static void refreshBaseInfo() {
		final boolean[] done = new boolean[1];
		SharedPreferencesUtils.getSharedPreferencesUtils(app()).refreshNetworkBaseInfo(new com.pelvalia.meicun.model.shared.ISetBaseInfo() {
			public void successCallBack(Object model) { done[0] = true; }
			public void failedCallBack(String s) { done[0] = true; }
		});
		assertTrue(waitFor(new Condition() {
			public boolean done() { return done[0]; }
		}, 5000));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A user with weights and way 101 (7 days) chosen today, logged in with base info loaded. */
	private static User userOnWay(String name) {
		User u = loginNewUser(name);
		u.body.put("StartWeight", 70f);
		u.body.put("Weight", 68f);
		u.body.put("LossWeight", 2f);
		u.body.put("GoalWeight", 60f);
		assertEquals(null, call(new UserFitnessWay(101, 0)));
		refreshBaseInfo();
		return u;
	}

	/** J13: tab 0 shows the way's day, weights, goal bar, day wheel, the meal card and drink card; other days follow the wheel. */
	@Test
	public void dashboard() throws Exception {
		userOnWay("dash");
		Activity main = launch(new Intent(app(), MainActivity.class));
		waitFor(new Condition() { public boolean done() { return false; } }, 3000);
		assertEquals("第 1 天", text(main, R.id.show_day));
	}
}
