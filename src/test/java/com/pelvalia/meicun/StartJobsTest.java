package com.pelvalia.meicun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pelvalia.meicun.activity.AboutUsActivity;
import com.pelvalia.meicun.activity.LoginActvity;
import com.pelvalia.meicun.activity.MainActivity;
import com.pelvalia.meicun.activity.PersonalInformationActivity;
import com.pelvalia.meicun.activity.RegisterUsernameActvity;
import com.pelvalia.meicun.activity.SettingActivity;
import com.pelvalia.meicun.activity.SplashScreenActivity;
import com.pelvalia.meicun.activity.UMengPushJumpActivity;
import com.pelvalia.meicun.activity.UpdatePasswordActivity;
import com.pelvalia.meicun.activity.WelcomeActivity;
import com.pelvalia.meicun.infrastructure.ConstTool;
import com.pelvalia.meicun.infrastructure.SDCardUtils;
import com.pelvalia.meicun.infrastructure.SetClock;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.RegisterOrLoginObServerModel;
import com.pelvalia.meicun.receiver.AlarmReceiver;
import com.umeng.message.PushAgent;

import fitmiss.server.User;

/** Jobs of launch and account. */
public class StartJobsTest extends AppTestBase {

	private static Intent launcherIntent() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** Logged out: the launcher shows the splash with the start ad, then Welcome. */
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

	/** Logged in: the splash refreshes notices, shows the logged-in ad, then Main. */
	@Test
	public void launchLoggedInGoesToMain() throws Exception {
		loginNewUser("splashuser");
		launch(launcherIntent());
		Intent next = waitForNextStarted(10000);
		assertNotNull("the splash moves on", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	/** Logged in with no screen-ad entry in the notices: the ad reports its failure and the splash still goes on to Main. */
	@Test
	public void launchLoggedInWithoutScreenAdGoesToMain() throws Exception {
		loginWithBaseInfo("noaduser");
		SERVER.noticeHooks.add((u, content) -> {
			if (u.Username.equals("noaduser")) content.put("DefaultTextAndImages", new ArrayList<Object>());
		});
		launch(launcherIntent());
		Intent next = waitForNextStarted(10000);
		assertNotNull("the splash moves on", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	private static SharedPreferencesUtils prefs() {
		return SharedPreferencesUtils.getSharedPreferencesUtils(app());
	}

	/** A logged-in user whose base info is cached, as after a login. */
	private static User loginWithBaseInfo(String name) {
		User user = loginNewUser(name);
		refreshBaseInfo();
		return user;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static boolean toastShown(final String text) {
		return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/** Clicks a view and waits for the alert dialog it opens (after a server answer, if any). */
	private static AlertDialog clickForDialog(final View v) {
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		v.performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 10000);
		return ShadowAlertDialog.getLatestAlertDialog();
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
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = first(((ViewGroup) root).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Register step 1's pickers: birthday 1992-3-7, 广东 深圳. */
	private static void fillRegisterStep1(Activity reg) {
		pickDate(parent(reg, R.id.registered_birthday_breast), 1992, 2, 7);
		pick(reg, R.id.registered_info_city, 5);
		pick(reg, R.id.registered_info_area, 2);
	}

	/** Confirms step 1, picks 男 in step 2 and enters 170 cm, 65.5 kg in step 3; returns the step 2 and 3 screens. */
	private static Activity[] finishRegisterSteps(Activity reg) throws Exception {
		clickForDialog(reg.findViewById(R.id.registered_info_button)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity sex = launchNext();
		parent(sex, R.id.registered_sex_boy_button).performClick();
		click(sex, R.id.registered_sex_button);
		Activity weight = launchNext();
		type(weight, R.id.registered_height, "170");
		type(weight, R.id.registered_weight, "65.5");
		click(weight, R.id.registered_info_button);
		return new Activity[] {sex, weight};
	}

	private static Activity launchNext() throws Exception {
		return launch(waitForNextStarted(10000));
	}

	/** Log in from Welcome's last page; a wrong password shows the server's message, the right one opens Main. */
	@Test
	public void loginFromWelcome() throws Exception {
		User user = SERVER.createUser("loginuser", "rightpw", "login@mail.test");
		Activity welcome = launch(new Intent(app(), WelcomeActivity.class));
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.pager);
		pager.setCurrentItem(3);
		((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView().findViewById(R.id.login_button).performClick();
		Activity login = launchNext();
		assertTrue(login instanceof LoginActvity);
		type(login, R.id.login_index_username, "loginuser");
		type(login, R.id.login_index_password, "wrongpw");
		click(login, R.id.login_index_button);
		assertTrue(toastShown("用户名或密码错误"));
		assertFalse(prefs().isLogin());
		type(login, R.id.login_index_password, "rightpw");
		click(login, R.id.login_index_button);
		Intent main = waitForNextStarted(10000);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(user.Id, prefs().getUser().userId);
		assertEquals("loginuser", prefs().getBaseInfo().Content.UserInfo.UserBase.Username);
		assertTrue(welcome.isFinishing() && login.isFinishing());
	}

	/** Register in three steps from the login screen's 注册 (the birthday picker kept through a rebuild); a taken name is refused with the server's message. */
	@Test
	public void registerInThreeSteps() throws Exception {
		SERVER.createUser("takenname", "pw", "");
		// the open birthday picker survives the screen being rebuilt (rotation) and fills the rebuilt screen
		ActivityController<RegisterUsernameActvity> turned = Robolectric.buildActivity(RegisterUsernameActvity.class).setup();
		clickForDialog(parent(turned.get(), R.id.registered_birthday_breast));
		turned.recreate();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(1992, 2, 7);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> text(turned.get(), R.id.registered_birthday_breast).equals("1992-3-7"), 2000));
		Activity login = launch(new Intent(app(), LoginActvity.class));
		shadowOf(login).clickMenuItem(1);
		Activity reg = launchNext();
		type(reg, R.id.registered_info_username, "takenname");
		type(reg, R.id.registered_info_password, "newpw1");
		type(reg, R.id.registered_info_email, "new@mail.test");
		fillRegisterStep1(reg);
		click(reg, R.id.registered_info_button);
		assertTrue(toastShown("该昵称已被使用"));
		type(reg, R.id.registered_info_username, "newname");
		Activity[] steps = finishRegisterSteps(reg);
		assertEquals(MainActivity.class.getName(), waitForNextStarted(10000).getComponent().getClassName());
		UserInfoModel.UserInfoClass info = prefs().getBaseInfo().Content.UserInfo;
		assertEquals("newname 男 1992-03-07 广东 深圳 170.0 65.5", info.UserBase.Username + " " + info.UserBase.Sex + " "
				+ new SimpleDateFormat("yyyy-MM-dd").format(info.Birthday) + " " + info.Area1 + " " + info.Area2 + " "
				+ info.NewBodyParam.Shengao + " " + info.NewBodyParam.OriginalWeight);
		assertEquals("newpw1", SERVER.userByName("newname").Password);
		assertTrue(reg.isFinishing() && steps[0].isFinishing() && steps[1].isFinishing());
	}

	/** Log out on the profile screen: user cleared, Welcome on its login page, the next call carries no user. */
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

	/** Find password from the login screen: the username gives the masked email hint, the sent mail closes both screens. */
	@Test
	public void findPassword() throws Exception {
		SERVER.createUser("forgetful", "pw", "forget@mail.test");
		Activity login = launch(new Intent(app(), LoginActvity.class));
		click(login, R.id.login_index_forgot_password_text);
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
		click(login, R.id.login_index_forgot_password_text);
		Activity byName2 = launchNext();
		// the screens still open close when the user logs in
		ObServerHandler.startNotify(new RegisterOrLoginObServerModel());
		assertTrue(plain.isFinishing() && byName2.isFinishing());
	}

	/** Edit the profile from the profile screen; the saved values come back in base info. */
	@Test
	public void editProfile() throws Exception {
		loginNewUser("profileuser").body.put("Shengao", 160f);
		refreshBaseInfo();
		click(launch(new Intent(app(), PersonalInformationActivity.class)), R.id.personal_information_update_infomation_layout);
		Activity edit = launchNext();
		pickDate(edit.findViewById(R.id.update_information_birthday), 1988, 4, 12);
		clickForDialog(edit.findViewById(R.id.update_information_sex)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		pick(edit, R.id.update_information_address1, 5);
		pick(edit, R.id.update_information_address1, 0);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		parent(edit, R.id.update_information_address2).performClick();
		assertTrue("province 0 has no area picker", ShadowAlertDialog.getLatestAlertDialog() == before);
		pick(edit, R.id.update_information_address1, 2);
		// a new province leaves no area to save until one is picked: the field shows only its hint
		assertEquals("", text(edit, R.id.update_information_address2));
		pick(edit, R.id.update_information_address2, 4);
		TextView height = (TextView) edit.findViewById(R.id.update_information_height);
		TextView start = (TextView) edit.findViewById(R.id.update_information_startweight);
		click(edit, R.id.update_information_height_layout);
		assertEquals(160.0, dragRuler(height, 60), 0.01);
		double startWeight = Double.parseDouble(start.getText().toString());
		click(edit, R.id.update_information_startweight_layout);
		// the shared ruler, dragged before, opens on the start weight
		assertEquals(startWeight, dragRuler(start, 110), 0.01);
		assertEquals(startWeight + 1.0, Double.parseDouble(start.getText().toString()), 0.01);
		assertEquals("170.0", height.getText().toString());
		click(edit, R.id.update_information_button);
		assertTrue(waitFor(() -> "上海".equals(prefs().getBaseInfo().Content.UserInfo.Area1), 10000));
		UserInfoModel.UserInfoClass info = prefs().getBaseInfo().Content.UserInfo;
		assertEquals("男 1988-05-12 上海 浦东新区 " + height.getText() + " " + start.getText(), info.UserBase.Sex + " "
				+ new SimpleDateFormat("yyyy-MM-dd").format(info.Birthday) + " " + info.Area1 + " " + info.Area2 + " "
				+ info.NewBodyParam.Shengao + " " + info.NewBodyParam.OriginalWeight);
	}

	/** Account security: nickname, password (new ticket stored), email, Weibo bind and unbind (also right after binding); each shows on reload. */
	@Test
	public void accountSafety() throws Exception {
		final User user = loginWithBaseInfo("safeuser");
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
		first(mail.findViewById(android.R.id.content), Button.class).performClick();
		assertTrue(waitFor(() -> mail.isFinishing(), 10000));
		click(safe, R.id.account_safe_weibo_btn);
		assertTrue(waitFor(() -> !user.socials.isEmpty(), 10000));
		waitFor(() -> false, 1000);
		click(safe, R.id.account_safe_weibo_btn); // unbound on the same screen, without a reload between
		assertTrue(waitFor(() -> user.socials.isEmpty(), 10000));
		click(safe, R.id.account_safe_weibo_btn);
		assertTrue(waitFor(() -> !user.socials.isEmpty(), 10000));
		final Activity reload = launch(safeIntent);
		assertTrue(waitFor(() -> ((ToggleButton) reload.findViewById(R.id.account_safe_weibo_btn)).isChecked(), 10000));
		assertEquals("safer  safe2@mail.test", text(reload, R.id.account_safe_nickname) + " " + text(reload, R.id.account_safe_password_prompt)
				+ " " + text(reload, R.id.account_safe_email));
		waitFor(() -> false, 1000); // the screen loads twice on first show (onActivityCreated and onResume)
		click(reload, R.id.account_safe_weibo_btn);
		assertTrue(waitFor(() -> user.socials.isEmpty(), 10000));
	}

	/** Social login: a known WeChat identity logs straight in; an unknown QQ one registers, then follows suggested users. */
	@Test
	public void socialLoginAndRegister() throws Exception {
		User known = SERVER.createUser("wxuser", null, "");
		User.Social wx = new User.Social();
		wx.UsId = "standin_weixin_uid";
		wx.PlatformName = "wxsession";
		known.socials.add(wx);
		Activity login = launch(new Intent(app(), LoginActvity.class));
		click(login, R.id.weixin_login);
		assertEquals(MainActivity.class.getName(), waitForNextStarted(10000).getComponent().getClassName());
		assertEquals(known.Id, prefs().getUser().userId);
		click(login, R.id.qq_login);
		Activity reg = launchNext();
		assertEquals("qq_user", ((EditText) reg.findViewById(R.id.registered_info_username)).getText().toString());
		fillRegisterStep1(reg);
		finishRegisterSteps(reg);
		Activity together = launchNext();
		ListView list = (ListView) together.findViewById(R.id.listview);
		assertTrue(waitFor(() -> list.getAdapter() != null, 10000));
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.together_lose_weight_button).performClick();
		click(together, R.id.together_lose_weight_btn);
		assertEquals(MainActivity.class.getName(), waitForNextStarted(10000).getComponent().getClassName());
		User qq = SERVER.userBySocial("standin_qq_uid", "qq");
		assertEquals(qq.Id, prefs().getUser().userId);
		assertEquals(list.getCount() - 1, SERVER.followCount(qq.Id));
	}

	/** Settings: clear the image cache (size shown), about page, notice switches (like saved on the server, general off cancels alarms, also those set before a restart). */
	@Test
	public void settings() throws Exception {
		loginWithBaseInfo("settinguser");
		prefs().setValue("enableclock", true);
		Files.write(new File(SDCardUtils.getFitMissCachePath(), "img1").toPath(), new byte[2048]);
		Activity setting = launch(new Intent(app(), SettingActivity.class));
		clickForDialog(setting.findViewById(R.id.setup_index_clear)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(toastShown("清空完成"));
		assertEquals("0B", text(setting, R.id.setup_size));
		click(setting, R.id.setup_index_aboutus);
		assertEquals(AboutUsActivity.class.getName(), launchNext().getClass().getName());
		click(setting, R.id.setup_index_msg);
		Activity notice = launchNext();
		click(notice, R.id.tgb_notice_like);
		assertTrue(waitFor(() -> prefs().getBaseInfo().Content.UserInfo.InstallNotice.DisableLikesNotice, 10000));
		AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600000L, PendingIntent.getBroadcast(app(), 0,
				new Intent(app(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE));
		// the reminders that the refresh after the change set are cancelled too, after a process restart (alarm counter back at 0)
		waitFor(() -> false, 1000);
		assertTrue(shadowOf(alarms).getScheduledAlarms().size() > 1);
		Field counter = SetClock.class.getDeclaredField("clockNumber");
		counter.setAccessible(true);
		counter.setInt(null, 0);
		click(notice, R.id.tgb_notice_general);
		assertFalse(prefs().getBoolean("enableclock"));
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}

	/** A push click opens the screen its CustomParam names, with typed extras. */
	@Test
	public void pushJump() throws Exception {
		loginWithBaseInfo("pushuser");
		PushAgent.getInstance(app()).getNotificationClickHandler().dealWithCustomAction(app(),
				"{\"ActivityName\":\"" + UpdatePasswordActivity.class.getName() + "\",\"ActivityParams\":["
				+ "{\"Name\":\"isPassword\",\"Type\":\"boolean\",\"Value\":\"true\"},{\"Name\":\"tab\",\"Type\":\"integer\",\"Value\":\"3\"}]}");
		Intent jump = waitForNextStarted(2000);
		assertEquals(UMengPushJumpActivity.class.getName(), jump.getComponent().getClassName());
		Activity jumper = launch(jump);
		Intent target = waitForNextStarted(2000);
		assertEquals(UpdatePasswordActivity.class.getName(), target.getComponent().getClassName());
		assertEquals(3, target.getIntExtra("tab", 0));
		assertEquals(View.VISIBLE, launch(target).findViewById(R.id.update_password_oldpassword_layout).getVisibility());
		assertTrue(jumper.isFinishing());
	}

	/** Back from the background after time_in_back: ad dialog and notices refreshed; after time_refresh_gap base info reloads. */
	@Test
	public void returnFromBackground() throws Exception {
		final User me = loginWithBaseInfo("backuser");
		ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
		SERVER.follow(SERVER.createUser("backfan", "pw", "").Id, me.Id);
		me.Username = "backuser2";
		backgroundFor(screen, ConstTool.time_in_back + 1000);
		assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.splash_bg) != null);
		assertTrue(waitFor(() -> prefs().getBaseInfo().Content.UserInfo.DataCount.Fans == 1, 10000));
		assertEquals("backuser", prefs().getBaseInfo().Content.UserInfo.UserBase.Username);
		backgroundFor(screen, ConstTool.time_refresh_gap + 1000);
		assertTrue(waitFor(() -> "backuser2".equals(prefs().getBaseInfo().Content.UserInfo.UserBase.Username), 10000));
	}

	/** With no screen-ad entry, the ad dialog shown on return from background closes at once. */
	@Test
	public void returnFromBackgroundWithoutScreenAd() throws Exception {
		SERVER.noticeHooks.add((u, content) -> {
			if (u.Username.equals("backnoad")) content.put("DefaultTextAndImages", new ArrayList<Object>());
		});
		loginWithBaseInfo("backnoad");
		prefs().getBaseInfo().Content.DefaultTextAndImages.clear();
		ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
		backgroundFor(screen, ConstTool.time_in_back + 1000);
		final android.app.Dialog ad = ShadowDialog.getLatestDialog();
		assertNotNull(ad.findViewById(R.id.splash_bg));
		assertTrue(waitFor(() -> !ad.isShowing(), 5000));
	}

	/** Change the avatar with a picture from the album (the host's); it is uploaded and the new face comes back in base info. */
	@Test
	public void changeAvatar() throws Exception {
		final User me = loginWithBaseInfo("faceuser");
		Activity info = launch(new Intent(app(), PersonalInformationActivity.class));
		clickForDialog(info.findViewById(R.id.personal_information_headImage_layout));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", png);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertTrue(waitFor(() -> me.Face != null && me.Face.equals(prefs().getBaseInfo().Content.UserInfo.UserBase.Face), 10000));
		assertTrue(SERVER.images.containsKey(me.Face.substring(me.Face.lastIndexOf('/') + 1)));
	}
}
