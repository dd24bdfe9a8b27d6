package com.pelvalia.meicun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import com.pelvalia.meicun.activity.LoginActvity;
import com.pelvalia.meicun.activity.MainActivity;
import com.pelvalia.meicun.activity.SplashScreenActivity;
import com.pelvalia.meicun.activity.WelcomeActivity;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;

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

	private static SharedPreferencesUtils prefs() {
		return SharedPreferencesUtils.getSharedPreferencesUtils(RuntimeEnvironment.getApplication());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static boolean toastShown(final String text) {
		return waitFor(new Condition() {
			public boolean done() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}, 10000);
	}

	/** Clicks a view and waits for the dialog it opens (after a server answer, if any). */
	private static Dialog clickForDialog(final View v) {
		final Dialog before = ShadowDialog.getLatestDialog();
		v.performClick();
		waitFor(new Condition() {
			public boolean done() {
				return ShadowDialog.getLatestDialog() != before;
			}
		}, 10000);
		return ShadowDialog.getLatestDialog();
	}

	private static View parent(Activity a, int id) {
		return (View) a.findViewById(id).getParent();
	}

	/** Picks entry `which` of the single-choice list opened by the row holding the view. */
	private static void pick(Activity a, int id, int which) {
		clickForDialog(parent(a, id));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	private static void pickDate(View v, int y, int m, int d) {
		DatePickerDialog date = (DatePickerDialog) clickForDialog(v);
		date.updateDate(y, m, d);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static Activity launchNext() throws Exception {
		return launch(waitForNextStarted(10000));
	}

	/** Welcome's last page opens the login screen. */
	private static Activity[] welcomeToLogin() throws Exception {
		Activity welcome = launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.pager);
		pager.setCurrentItem(3);
		waitFor(new Condition() { public boolean done() { return true; } }, 100);
		((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView().findViewById(R.id.login_button).performClick();
		Intent login = waitForNextStarted(2000);
		assertEquals(LoginActvity.class.getName(), login.getComponent().getClassName());
		return new Activity[] {welcome, launch(login)};
	}

	/** J2: log in from Welcome's last page; a wrong password shows the server's message, the right one opens Main. */
	@Test
	public void loginFromWelcome() throws Exception {
		fitmiss.server.User user = SERVER.createUser("loginuser", "rightpw", "login@mail.test");
		Activity[] screens = welcomeToLogin();
		Activity login = screens[1];
		type(login, R.id.login_index_username, "loginuser");
		type(login, R.id.login_index_password, "wrongpw");
		click(login, R.id.login_index_button);
		assertTrue(toastShown("用户名或密码错误"));
		assertTrue(!prefs().isLogin());
		type(login, R.id.login_index_password, "rightpw");
		click(login, R.id.login_index_button);
		Intent main = waitForNextStarted(10000);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(user.Id, prefs().getUser().userId);
		assertEquals("loginuser", prefs().getBaseInfo().Content.UserInfo.UserBase.Username);
		assertTrue(screens[0].isFinishing() && login.isFinishing());
	}

	/** J3: register in three steps from the login screen's 注册; a taken name is refused with the server's message. */
	@Test
	public void registerInThreeSteps() throws Exception {
		SERVER.createUser("takenname", "pw", "");
		Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActvity.class));
		shadowOf(login).clickMenuItem(1);
		Activity reg = launchNext();
		type(reg, R.id.registered_info_username, "takenname");
		type(reg, R.id.registered_info_password, "newpw1");
		type(reg, R.id.registered_info_email, "new@mail.test");
		pickDate(parent(reg, R.id.registered_birthday_breast), 1992, 2, 7);
		pick(reg, R.id.registered_info_city, 5);
		pick(reg, R.id.registered_info_area, 2);
		click(reg, R.id.registered_info_button);
		assertTrue(toastShown("该昵称已被使用"));
		type(reg, R.id.registered_info_username, "newname");
		((android.app.AlertDialog) clickForDialog(reg.findViewById(R.id.registered_info_button))).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity sex = launchNext();
		parent(sex, R.id.registered_sex_boy_button).performClick();
		click(sex, R.id.registered_sex_button);
		Activity weight = launchNext();
		type(weight, R.id.registered_height, "170");
		type(weight, R.id.registered_weight, "65.5");
		click(weight, R.id.registered_info_button);
		assertEquals(MainActivity.class.getName(), waitForNextStarted(10000).getComponent().getClassName());
		com.pelvalia.meicun.model.my.UserInfoModel.UserInfoClass info = prefs().getBaseInfo().Content.UserInfo;
		assertEquals("newname 男 1992-03-07 广东 深圳 170.0 65.5", info.UserBase.Username + " " + info.UserBase.Sex + " "
				+ new SimpleDateFormat("yyyy-MM-dd").format(info.Birthday) + " " + info.Area1 + " " + info.Area2 + " "
				+ info.NewBodyParam.Shengao + " " + info.NewBodyParam.OriginalWeight);
		assertEquals("newpw1", SERVER.userByName("newname").Password);
		assertTrue(reg.isFinishing() && sex.isFinishing() && weight.isFinishing());
	}
}
