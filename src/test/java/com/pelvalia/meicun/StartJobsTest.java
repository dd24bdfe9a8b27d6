package com.pelvalia.meicun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import com.pelvalia.meicun.activity.FindPasswordEmailActivity;
import com.pelvalia.meicun.activity.LoginActvity;
import com.pelvalia.meicun.activity.MainActivity;
import com.pelvalia.meicun.activity.PersonalInformationActivity;
import com.pelvalia.meicun.activity.SplashScreenActivity;
import com.pelvalia.meicun.activity.WelcomeActivity;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.RegisterOrLoginObServerModel;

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

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Reloads base info as the app does after a login; true when it arrived. */
	private static boolean refreshBaseInfo() {
		final boolean[] done = {false};
		prefs().refreshNetworkBaseInfo(new ISetBaseInfo() {
			public void successCallBack(Object model) { done[0] = true; }
			public void failedCallBack(String error) {}
		});
		return waitFor(() -> done[0], 10000);
	}

	/** A logged-in user whose base info is cached, as after a login. */
	private static fitmiss.server.User loginWithBaseInfo(String name) {
		fitmiss.server.User user = loginNewUser(name);
		assertTrue(refreshBaseInfo());
		return user;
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

	/**
	 * Drags the ruler of the open ruler popup by dx pixels (left = higher values), drawing frames as the screen would;
	 * returns the label's value before the drag.
	 */
	private static double dragRuler(TextView label, int dx) {
		final View ruler = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ruler);
		waitFor(() -> ruler.getWidth() > 0, 2000);
		final Canvas canvas = new Canvas(Bitmap.createBitmap(ruler.getWidth(), ruler.getHeight(), Bitmap.Config.ARGB_8888));
		Condition frames = () -> { ruler.computeScroll(); ruler.draw(canvas); return false; };
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		double before = 0;
		for (int i = 0; i < 3; i++) {
			waitFor(frames, 1500);
			before = i == 0 ? Double.parseDouble(label.getText().toString()) : before;
			ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000 * i, actions[i], i == 0 ? 200 : 200 - dx, 10, 0));
		}
		waitFor(frames, 1500);
		return before;
	}

	/** The first view of the given type under root (screens built in code have no ids). */
	private static <T extends View> T first(View root, Class<T> type) {
		if (type.isInstance(root)) return type.cast(root);
		for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
			T found = first(((android.view.ViewGroup) root).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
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

	/** J9: log out on the profile screen: user cleared, Welcome on its login page, the next call carries no user. */
	@Test
	public void logOut() throws Exception {
		loginWithBaseInfo("logoutuser");
		click(launch(new Intent(app(), PersonalInformationActivity.class)), R.id.log_out);
		Intent welcome = waitForNextStarted(2000);
		assertFalse(prefs().isLogin());
		assertEquals(3, ((ViewPager) launch(welcome).findViewById(R.id.pager)).getCurrentItem());
		prefs().refreshNetworkBaseInfo(null);
		assertTrue(toastShown("请先登录"));
	}

	/** J5: find password from the login screen: the username gives the masked email hint, the sent mail closes both screens. */
	@Test
	public void findPassword() throws Exception {
		SERVER.createUser("forgetful", "pw", "forget@mail.test");
		click(launch(new Intent(app(), LoginActvity.class)), R.id.login_index_forgot_password_text);
		Activity byName = launchNext();
		click(byName, R.id.forgot_passwords_username_text);
		Activity plain = launchNext();
		type(byName, R.id.forgot_passwords_username, "forgetful");
		click(byName, R.id.registered_info_button);
		Activity byEmail = launchNext();
		assertEquals("提示：fo****@mail.test", ((TextView) byEmail.findViewById(R.id.forgot_passwords_email_prompt)).getText().toString());
		type(byEmail, R.id.forgot_passwords_email, "forget@mail.test");
		click(byEmail, R.id.registered_info_button);
		assertTrue(toastShown("重置密码的邮件已发送至forget@mail.test"));
		assertTrue(byEmail.isFinishing() && byName.isFinishing() && !plain.isFinishing());
		// the email screen opened by the link closes when the user logs in
		ObServerHandler.startNotify(new RegisterOrLoginObServerModel());
		assertTrue(plain.isFinishing());
	}

	/** J6: edit the profile from the profile screen; the saved values come back in base info. */
	@Test
	public void editProfile() throws Exception {
		loginNewUser("profileuser").body.put("Shengao", 160f);
		assertTrue(refreshBaseInfo());
		click(launch(new Intent(app(), PersonalInformationActivity.class)), R.id.personal_information_update_infomation_layout);
		Activity edit = launchNext();
		pickDate(edit.findViewById(R.id.update_information_birthday), 1988, 4, 12);
		((android.app.AlertDialog) clickForDialog(edit.findViewById(R.id.update_information_sex))).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		pick(edit, R.id.update_information_address1, 5);
		pick(edit, R.id.update_information_address1, 0);
		Dialog before = ShadowDialog.getLatestDialog();
		parent(edit, R.id.update_information_address2).performClick();
		assertTrue("province 0 has no area picker", ShadowDialog.getLatestDialog() == before);
		pick(edit, R.id.update_information_address1, 2);
		pick(edit, R.id.update_information_address2, 4);
		TextView height = (TextView) edit.findViewById(R.id.update_information_height);
		TextView start = (TextView) edit.findViewById(R.id.update_information_startweight);
		click(edit, R.id.update_information_height_layout);
		assertEquals(160.0, dragRuler(height, 60), 0.01);
		click(edit, R.id.update_information_startweight_layout);
		// the shared ruler snaps while it scrolls to the start weight after a first use, so only the drag's step is fixed
		assertEquals(dragRuler(start, 110) + 1.0, Double.parseDouble(start.getText().toString()), 0.01);
		assertEquals("170.0", height.getText().toString());
		click(edit, R.id.update_information_button);
		assertTrue(waitFor(() -> "上海".equals(prefs().getBaseInfo().Content.UserInfo.Area1), 10000));
		com.pelvalia.meicun.model.my.UserInfoModel.UserInfoClass info = prefs().getBaseInfo().Content.UserInfo;
		assertEquals("男 1988-05-12 上海 浦东新区 " + height.getText() + " " + start.getText(), info.UserBase.Sex + " "
				+ new SimpleDateFormat("yyyy-MM-dd").format(info.Birthday) + " " + info.Area1 + " " + info.Area2 + " "
				+ info.NewBodyParam.Shengao + " " + info.NewBodyParam.OriginalWeight);
	}

	/** J8: account security: nickname, password (new ticket stored), email, Weibo bind and unbind; each shows on reload. */
	@Test
	public void accountSafety() throws Exception {
		final fitmiss.server.User user = loginWithBaseInfo("safeuser");
		click(launch(new Intent(app(), PersonalInformationActivity.class)), R.id.personal_information_accountsafe_layout);
		final Intent safeIntent = waitForNextStarted(2000);
		final Activity safe = launch(safeIntent);
		assertTrue(waitFor(() -> text(safe, R.id.account_safe_nickname).equals("safeuser"), 10000));
		click(safe, R.id.account_safe_nickname_layout);
		Activity nick = launchNext();
		type(nick, R.id.update_nickname, "safer");
		click(nick, R.id.update_nickname_button);
		click(safe, R.id.account_safe_password_layout);
		Activity pw = launchNext();
		type(pw, R.id.update_password_oldpassword, "secret1");
		type(pw, R.id.update_password_newpassword, "newpw2");
		type(pw, R.id.update_password_againpassword, "newpw2");
		final String oldTicket = user.Ticket;
		click(pw, R.id.update_password_button);
		assertTrue(waitFor(() -> !oldTicket.equals(prefs().getUser().authorization), 10000));
		assertEquals(user.Ticket, prefs().getUser().authorization);
		click(safe, R.id.account_safe_email_layout);
		Activity mail = launchNext();
		first(mail.findViewById(android.R.id.content), EditText.class).setText("safe2@mail.test");
		first(mail.findViewById(android.R.id.content), android.widget.Button.class).performClick();
		assertTrue(waitFor(() -> mail.isFinishing(), 10000));
		click(safe, R.id.account_safe_weibo_btn);
		assertTrue(waitFor(() -> !user.socials.isEmpty(), 10000));
		final Activity reload = launch(safeIntent);
		assertTrue(waitFor(() -> ((android.widget.ToggleButton) reload.findViewById(R.id.account_safe_weibo_btn)).isChecked(), 10000));
		assertEquals("safer  safe2@mail.test", text(reload, R.id.account_safe_nickname) + " " + text(reload, R.id.account_safe_password_prompt)
				+ " " + text(reload, R.id.account_safe_email));
		waitFor(() -> false, 1000); // the screen loads twice on first show (onActivityCreated and onResume)
		click(reload, R.id.account_safe_weibo_btn);
		assertTrue(waitFor(() -> user.socials.isEmpty(), 10000));
	}
}
