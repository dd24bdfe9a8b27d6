/*
 * Robolectric end-to-end tests of the main tabs, weight-loss ways and reminders. Each test logs in
 * a fresh user on the test server, often through userOnWay, and reloads base info before
 * MainActivity opens, so tab 0 reads the new data. It then drives taps, wheels, a ruler, dialogs
 * and lists, and checks screen text, the server-side user, stored preferences and scheduled
 * alarms. Robolectric only records started activities, so next() takes each recorded intent and
 * launches it by hand. Loads that finish asynchronously are awaited by polling with waitFor.
 */
package com.pelvalia.meicun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.pelvalia.meicun.activity.MainActivity;
import com.pelvalia.meicun.activity.TaskChooseInfoActivity;
import com.pelvalia.meicun.activity.UMengPushJumpActivity;
import com.pelvalia.meicun.activity.WebViewActivity;
import com.pelvalia.meicun.activity.fitway.EnhancedEditionActivity;
import com.pelvalia.meicun.activity.fitway.OldTaskInfoActivity;
import com.pelvalia.meicun.activity.fitway.TaskArrangeDetailActivity;
import com.pelvalia.meicun.activity.setting.SetDrinkWaterTimeActivity;
import com.pelvalia.meicun.activity.xq.AllDayFoodArrangeActivity;
import com.pelvalia.meicun.activity.xq.FitMissMainNoLoseWayActivity;
import com.pelvalia.meicun.activity.xq.HistoryWayActivity;
import com.pelvalia.meicun.activity.xq.HowToActivity;
import com.pelvalia.meicun.activity.xq.MenceAssistActivity;
import com.pelvalia.meicun.activity.xq.MenseSetActivity;
import com.pelvalia.meicun.activity.xq.RecipeRefActivity;
import com.pelvalia.meicun.activity.xq.ScoreGetMoreWayActivity;
import com.pelvalia.meicun.activity.xq.SetGoalWeightActivity;
import com.pelvalia.meicun.activity.xq.UpdateClockActivity;
import com.pelvalia.meicun.controller.xq.RulerView;
import com.pelvalia.meicun.infrastructure.SetClock;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.model.calrecord.CalRecordDetailModel;
import com.pelvalia.meicun.model.post.CalRecordFoodPost;
import com.pelvalia.meicun.model.post.UserFitnessWay;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.service.BootService;
import com.wheelpicker.view.WheelStraightPicker;

import fitmiss.server.User;

/** Jobs of the main tabs, the weight-loss plan and reminders. */
public class TabsJobsTest extends AppTestBase {

	/**
	 * Reads a TextView's text through the window's decor view. A non-TextView id throws
	 * ClassCastException, and an absent id throws NullPointerException.
	 */
	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** A user with weights and way 101 (7 days) chosen today, logged in with base info loaded. */
	private static User userOnWay(String name) {
		// Sets the weights on the server-side user, chooses way 101 through the API, then
		// refreshes base info so the app's stored copy matches before any screen opens.
		User u = loginNewUser(name);
		u.body.put("StartWeight", 70f);
		u.body.put("Weight", 68f);
		u.body.put("LossWeight", 2f);
		u.body.put("GoalWeight", 60f);
		call(new UserFitnessWay(101, 0));
		refreshBaseInfo();
		return u;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The food meal of plan day 1 whose time has passed last (the first before breakfast). */
	private static String mealNow() {
		// Compares zero-padded "HH:mm" strings lexicographically, which orders them like times. At
		// 14:05, "14:05" is not before "12:00" but is before "15:30", so the second meal is
		// returned. The dashboard check therefore follows the real clock.
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		return now.compareTo("12:00") < 0 ? "早餐" : now.compareTo("15:30") < 0 ? "午餐" : now.compareTo("18:30") < 0 ? "下午加餐" : "晚餐";
	}

	/** A tap on the day wheel, at the given number of items right of the selected one. */
	private static void tapWheel(WheelStraightPicker picker, int items) {
		// Treats each wheel item as 50 px wide. With items=2 on a 400 px picker, the tap lands at
		// x = 200 + 100 = 300. DOWN then UP at the same point reads as a tap, not a fling.
		float x = picker.getWidth() / 2f + items * 50;
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
	}

	/** Tab 0 shows the way's day, weights, goal bar, day wheel, the meal card and drink card; other days follow the wheel. */
	@Test
	public void dashboard() throws Exception {
		userOnWay("dash");
		Activity main = mainTab0();
		assertEquals("第 1 天", text(main, R.id.show_day));
		assertEquals("已减", text(main, R.id.tv_lose_state));
		assertEquals("2.0", text(main, R.id.tv_main_index_has_lose));
		assertEquals("现在 68.0 公斤 ", text(main, R.id.show_weight));
		assertEquals("开始70.0公斤", text(main, R.id.tv_show_weight_start));
		assertEquals("目标60.0公斤", text(main, R.id.tv_show_weight_goal));
		assertEquals("七日均衡减脂法", text(main, R.id.tv_main_index_lose_way_title));
		WheelStraightPicker wheel = (WheelStraightPicker) ((ViewGroup) main.findViewById(R.id.ll_picker)).getChildAt(0);
		// Way 101 lasts 7 days, so the wheel holds one item per day, with today first.
		assertEquals(7, wheel.getData().size());
		assertEquals("今天", wheel.getData().get(0).getTitle());
		assertEquals(Color.parseColor("#FF9800"), wheel.getData().get(2).getColor());
		View food = main.findViewById(R.id.food_card_layout);
		assertEquals(mealNow(), text(food, R.id.task_title));
		assertEquals(View.GONE, food.findViewById(R.id.tv_unlock).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_record_weight).getVisibility());
		// Eight cups, matching the eight default water times checked in remindersAndNotifications.
		assertEquals(8, ((GridView) main.findViewById(R.id.drink_card_layout).findViewById(R.id.gridview)).getCount());

		// Selecting the day two to the right of today, day 3, is expected to lock the meal card
		// and hide the weight-record row. The title then shows that day's stage instead of the
		// way's name.
		tapWheel(wheel, 2);
		// A fixed pause lets the wheel's selection settle and the cards redraw before they are
		// read.
		waitIdle(300);
		assertEquals("第3天未到", text(food, R.id.tv_unlock));
		assertEquals(View.VISIBLE, food.findViewById(R.id.tv_unlock).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_record_weight).getVisibility());
		assertEquals("燃脂期", text(main, R.id.tv_main_index_lose_way_title));
	}

	/** Waits for the next started screen, checks it and starts it. */
	private static Activity next(Class<?> expected) throws Exception {
		// Takes the next recorded intent. It fails if none arrives within 5 s or the class
		// differs, and otherwise launches the intent so the test continues on the new screen.
		Intent intent = waitForNextStarted(5000);
		assertNotNull("opens " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return launch(intent);
	}

	/** MainActivity started as the app starts it, once tab 0 has shown the loaded weights. */
	static Activity mainTab0() throws Exception {
		// setup() takes the activity through create, start, resume and visible, as a real launch
		// would.
		return mainTab0(Robolectric.buildActivity(MainActivity.class).setup());
	}

	static Activity mainTab0(ActivityController<MainActivity> screen) throws Exception {
		final Activity main = screen.get();
		// show_weight stays empty until base info has been applied, so non-empty text marks tab 0
		// as ready.
		assertTrue(waitFor(new Condition() {
			public boolean done() { return main.findViewById(R.id.show_weight) != null && text(main, R.id.show_weight).length() > 0; }
		}, 5000));
		return main;
	}

	/** Tab 0 goal label -> SetGoalWeight, the goal ruler dragged 2 kg down, saved; the server keeps it and tab 0's bar follows. */
	@Test
	public void setGoalWeight() throws Exception {
		User u = userOnWay("goal");
		final Activity main = mainTab0();
		main.findViewById(R.id.tv_show_weight_goal).performClick();
		Activity set = next(SetGoalWeightActivity.class);
		assertEquals("70.0", text(set, R.id.start_weight));
		set.findViewById(R.id.rl_goal).performClick();
		// The goal ruler opens in a PopupWindow, reached through the application shadow's latest
		// popup.
		final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		RulerView ruler = (RulerView) popup.getContentView().findViewById(R.id.ruler);
		// Frames are run first so the ruler is laid out and has a width before the drag uses it.
		frames(ruler, 12);
		// A rightward drag of 20 × (width/30) px is expected to lower the goal by 2 kg, from 60 to
		// 58. Integer division keeps each step a whole number of pixels.
		drag(ruler, 20 * (ruler.getWidth() / 30));
		popup.getContentView().findViewById(R.id.btn_rule_sure).performClick();
		set.findViewById(R.id.save).performClick();
		assertTrue(waitFor(new Condition() {
			public boolean done() { return text(main, R.id.tv_show_weight_goal).equals("目标58.0公斤"); }
		}, 5000));
		// Checks the server's stored goal as well, not only the tab 0 label.
		assertEquals(58f, u.bodyValue("GoalWeight"), 0.01);
	}

	/** A finger drag over a view by dx pixels (right is positive), held still before it lifts, frames drawn as the screen would. */
	private static void drag(View v, int dx) {
		// The move is split into ten steps 100 ms apart, with a frame after each. With dx=60, x
		// runs 106, 112, … 160.
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100 + dx * i / 10f, 10, 0));
			frames(v, 1);
		}
		// A final move at the end point 1.4 s later makes the speed at lift near zero, so the
		// ruler settles in place instead of flinging. The twelve frames after UP let it finish.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, 100 + dx, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 100 + dx, 10, 0));
		frames(v, 12);
	}

	/** Lays a list out and returns the row at a position (performItemClick needs it). */
	private static View row(ListView list, int position) {
		// Measure spec 0 is UNSPECIFIED height. Laying out 10000 px tall creates rows far down the
		// list, and the child index is offset by the first visible position.
		list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), 0);
		list.layout(0, 0, 360, 10000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void clickRow(ListView list, int position) {
		// The position is passed as the row id argument too.
		list.performItemClick(row(list, position), position, position);
	}

	private static AlertDialog dialog() {
		// Returns the most recent alert dialog shown by any screen. The null check fails fast when
		// a tap opened none.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		return d;
	}

	private static void waitIdle(long ms) {
		// A condition that never holds makes waitFor use its whole timeout, so this is a fixed
		// wait of ms.
		waitFor(new Condition() { public boolean done() { return false; } }, ms);
	}

	/**
	 * Tab 0's "choose a way" card -> way list; a way beyond the score offers the earn-score page; an affordable one is
	 * unlocked (score goes down) -> its detail with two stages and the day-by-day arrangement -> second stage, tomorrow.
	 */
	@Test
	public void browseUnlockAndChooseWay() throws Exception {
		User u = loginNewUser("ways");
		// 150 points can buy the 100-point way but not the 300-point one, and 50 are left after
		// the unlock.
		u.Score = 150;
		refreshBaseInfo();
		final Activity main = mainTab0();
		assertEquals(View.VISIBLE, main.findViewById(R.id.over_card_layout).getVisibility());
		assertEquals("设置目标体重", text(main, R.id.tv_main_index_target));
		main.findViewById(R.id.btn_choose).performClick();
		Activity listScreen = next(FitMissMainNoLoseWayActivity.class);
		final ListView list = (ListView) listScreen.findViewById(R.id.index_fitness_list);
		// The three ways are a free one, then one for 100 points and one for 300.
		assertTrue(waitFor(new Condition() { public boolean done() { return list.getCount() == 3; } }, 5000));
		assertEquals("选它", text(row(list, 0), R.id.tv_choose_way));
		assertEquals("100积分", text(row(list, 1), R.id.tv_choose_way));
		assertEquals("300积分", text(row(list, 2), R.id.tv_choose_way));

		// Row 2 costs more than the score, so the first dialog item leads to the earn-score
		// screen. That intent is only checked, not launched.
		clickRow(list, 2);
		shadowOf(dialog()).clickOnItem(0);
		assertEquals(ScoreGetMoreWayActivity.class.getName(), waitForNextStarted(2000).getComponent().getClassName());

		// Row 1 is affordable: confirming spends 100 points on the server and opens the way's
		// detail.
		clickRow(list, 1);
		assertEquals("花100积分解锁此方法", shadowOf(dialog()).getItems()[0].toString());
		shadowOf(dialog()).clickOnItem(0);
		final Activity detail = next(TaskChooseInfoActivity.class);
		assertEquals(50, u.Score);
		assertTrue(waitFor(new Condition() { public boolean done() { return text(detail, R.id.task_choose_info_title_text).length() > 0; } }, 5000));
		assertEquals("5:2轻断食法", text(detail, R.id.task_choose_info_title_text));
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.way_step)).getChildCount());

		detail.findViewById(R.id.look_arrange).performClick();
		Activity arrange = next(TaskArrangeDetailActivity.class);
		final ListView days = (ListView) arrange.findViewById(R.id.list);
		assertTrue(waitFor(new Condition() { public boolean done() { return days.getCount() == 7; } }, 5000));
		// Rows are numbered from 1, so row index 1 is day 2.
		assertEquals("第 2 天", text(row(days, 1), R.id.task_choose_info_preview_day));

		// The second item of the choose dialog, then the neutral button, pick the second stage.
		// Afterwards detail and the way list both finish, and tab 0 shows the way with its stage.
		detail.findViewById(R.id.task_choose_btn).performClick();
		shadowOf(dialog()).clickOnItem(1);
		dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertTrue(waitFor(new Condition() { public boolean done() { return detail.isFinishing(); } }, 5000));
		assertTrue(waitFor(new Condition() {
			public boolean done() { return text(main, R.id.tv_main_index_lose_way_title).equals("5:2轻断食法·进阶阶段"); }
		}, 5000));
		assertTrue(listScreen.isFinishing());
	}

	/**
	 * The enhanced version chosen from a way's detail (now); it stays after the notices refresh of a return from the
	 * background; then switched back to the original from tab 0.
	 */
	@Test
	public void enhancedVersionAndSwitch() throws Exception {
		loginNewUser("enhance");
		refreshBaseInfo();
		// The controller is kept so backgroundFor can later send MainActivity to the background
		// and bring it back.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		final Activity main = mainTab0(screen);
		main.findViewById(R.id.btn_choose).performClick();
		Activity listScreen = next(FitMissMainNoLoseWayActivity.class);
		final ListView list = (ListView) listScreen.findViewById(R.id.index_fitness_list);
		assertTrue(waitFor(new Condition() { public boolean done() { return list.getCount() == 3; } }, 5000));
		clickRow(list, 0);
		final Activity detail = next(TaskChooseInfoActivity.class);
		// ll_twobtn appears once the detail has loaded, and only then is the enhanced-version
		// button used.
		assertTrue(waitFor(new Condition() { public boolean done() { return detail.findViewById(R.id.ll_twobtn).getVisibility() == View.VISIBLE; } }, 5000));
		assertEquals("了解加强版", text(detail, R.id.know_enhance));
		detail.findViewById(R.id.know_enhance).performClick();
		final Activity enhanced = next(EnhancedEditionActivity.class);
		// A fixed wait lets the enhanced screen load before its choose button is tapped.
		waitIdle(1000);
		enhanced.findViewById(R.id.task_choose_btn).performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(new Condition() { public boolean done() { return enhanced.isFinishing() && detail.isFinishing(); } }, 5000));
		assertTrue(waitFor(new Condition() { public boolean done() { return text(main, R.id.tv_main_index_lose_way_title_label).equals("强"); } }, 5000));
		final SharedPreferencesUtils prefs = SharedPreferencesUtils.getSharedPreferencesUtils(app());
		// The DataCount reference is kept. A different object later shows that the notices request
		// replaced the stored base info, and the label must still carry the enhanced mark after
		// that.
		final Object counts = prefs.getBaseInfo().Content.UserInfo.DataCount;
		backgroundFor(screen, 0);
		assertTrue("notices refreshed", waitFor(new Condition() { public boolean done() { return prefs.getBaseInfo().Content.UserInfo.DataCount != counts; } }, 5000));
		assertEquals("强", text(main, R.id.tv_main_index_lose_way_title_label));

		// Tapping the way title on tab 0 offers a switch, and its first item returns to the
		// original version.
		main.findViewById(R.id.tv_main_index_lose_way_prepare).performClick();
		assertEquals("切换到此减肥方法(原版)", shadowOf(dialog()).getItems()[0].toString());
		shadowOf(dialog()).clickOnItem(0);
		assertTrue(waitFor(new Condition() { public boolean done() { return text(main, R.id.tv_main_index_lose_way_title_label).equals("原"); } }, 5000));
	}

	/** A food tile on tab 0 -> the day's full food (meals, clock, heat range) -> its reference recipes, left/right. */
	@Test
	public void dayFoodAndRecipes() throws Exception {
		userOnWay("food");
		Activity main = mainTab0();
		ViewGroup content = (ViewGroup) main.findViewById(R.id.food_card_layout).findViewById(R.id.ll_content);
		// The tile grid is the last child of the meal card's content. Clicking item 0 with a null
		// view is enough to trigger its listener.
		GridView tiles = (GridView) content.getChildAt(content.getChildCount() - 1);
		tiles.performItemClick(null, 0, 0);
		final Activity allDay = next(AllDayFoodArrangeActivity.class);
		final ListView meals = (ListView) allDay.findViewById(R.id.index_fitness_list);
		// The list has five rows: a heat-range header, then four meals, with breakfast at index 1
		// and dinner at 4.
		assertTrue(waitFor(new Condition() { public boolean done() { return meals.getCount() == 5; } }, 5000));
		assertEquals("1030.0~1250.0", text(row(meals, 0), R.id.heat));
		assertEquals("早餐", text(row(meals, 1), R.id.task_title));
		assertEquals("07:30", text(row(meals, 1), R.id.task_time));
		assertEquals("晚餐", text(row(meals, 4), R.id.task_title));
		assertEquals("查看参考食谱(2份)", text(allDay, R.id.recipe));

		allDay.findViewById(R.id.recipe).performClick();
		final Activity recipes = next(RecipeRefActivity.class);
		final ListView list = (ListView) recipes.findViewById(R.id.index_fitness_list);
		// Recipe 1 has four rows and recipe 2 has five, so the count changes too after moving
		// right.
		assertTrue(waitFor(new Condition() { public boolean done() { return list.getCount() == 4; } }, 5000));
		assertEquals("1053", text(row(list, 0), R.id.heat));
		// ll_right in the first row moves to the next recipe and ll_left moves back. The
		// action-bar title and the header heat follow.
		row(list, 0).findViewById(R.id.ll_right).performClick();
		assertEquals("参考食谱2", recipes.getActionBar().getTitle().toString());
		assertEquals("1099", text(row(list, 0), R.id.heat));
		assertEquals(5, list.getCount());
		row(list, 0).findViewById(R.id.ll_left).performClick();
		assertEquals("1053", text(row(list, 0), R.id.heat));
	}

	/** The local "HH:mm" of the set alarms of one type (the host keeps one alarm list per context; a device has one). */
	private static List<String> alarmTimes(int type, Context... contexts) {
		List<String> out = new ArrayList<String>();
		for (Context c : contexts) {
			// Trigger times are formatted in the default time zone, the same zone the test used to
			// build the expected time. Alarms of other types are skipped.
			for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
				if (a.type == type) {
					out.add(new SimpleDateFormat("HH:mm").format(new Date(a.triggerAtTime)));
				}
			}
		}
		return out;
	}

	/** The clock on tab 0's meal card -> UpdateClock, a minute earlier picked and saved; tab 0 reloads and the alarms follow. */
	@Test
	public void changeMealClock() throws Exception {
		userOnWay("clock");
		final Activity main = mainTab0();
		final View food = main.findViewById(R.id.food_card_layout);
		String meal = text(food, R.id.task_title);
		String[] old = text(food, R.id.task_time).split(":");
		// One minute earlier, with the minutes wrapping: 12:30 gives 12:29, and 12:00 gives 11:59
		// because the hour drops by one only when the minutes are 00.
		final String time = String.format("%02d:%02d", Integer.parseInt(old[0]) - (old[1].equals("00") ? 1 : 0), (Integer.parseInt(old[1]) + 59) % 60);
		food.findViewById(R.id.task_time).performClick();
		final Activity clock = next(UpdateClockActivity.class);
		assertEquals(meal, text(clock, R.id.title));
		// rl_layout opens a TimePickerDialog. updateTime and then the positive button hand the
		// chosen time to the screen.
		clock.findViewById(R.id.rl_layout).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(3)));
		picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		assertEquals(time, text(clock, R.id.time));
		clock.findViewById(R.id.button).performClick();
		assertTrue(waitFor(new Condition() { public boolean done() { return text(food, R.id.task_time).equals(time); } }, 5000));
		// Alarms are gathered from the application and both screens, and it is enough that one of
		// them holds the new time.
		assertTrue(waitFor(new Condition() { public boolean done() { return alarmTimes(AlarmManager.RTC_WAKEUP, app(), main, clock).contains(time); } }, 5000));
	}

	private static String started() {
		Intent next = waitForNextStarted(3000);
		assertNotNull(next);
		// The greedy regex strips everything up to the last dot, so ".setting.SettingActivity"
		// becomes "SettingActivity". The screen is not launched.
		return next.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	/** Tab 1 (today's intake, current weight, record rows, a server-defined web row, its page with the ticket and another site's without), tab 3 (VIP name and badge, rows) and the help page. */
	@Test
	public void recordHubMineAndHelp() throws Exception {
		// VIP is granted on the server before refreshBaseInfo so the mine tab's header shows the
		// badge.
		SERVER.grantVipForTest(userOnWay("hub").Username, 30);
		refreshBaseInfo();
		// One breakfast record made through the API. The test expects tab 1 to report 232 kcal of
		// intake from it.
		call(new CalRecordFoodPost(1, 200, "", 0, CalRecordDetailModel.FoodRecordItemTypeEnum.Zaocan));
		MainActivity main = (MainActivity) mainTab0();
		main.findViewById(R.id.info).performClick();
		Activity help = next(HowToActivity.class);
		assertEquals("帮助说明", help.getActionBar().getTitle().toString());
		// The help page is loaded as data with a base URL, so its HTML is searched for a known
		// phrase.
		assertTrue(shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("第几天"));

		main.mViewPager.setCurrentItem(1);
		final ListView find = (ListView) main.findViewById(R.id.find_index_list);
		assertTrue(waitFor(new Condition() {
			// Waiting on both the row count and the intake text covers the record load, not just
			// the list build.
			public boolean done() { return find.getCount() == 4 && text(row(find, 0), R.id.find_content_description).equals("摄入232大卡，消耗0大卡"); }
		}, 5000));
		assertEquals("68.0公斤", text(row(find, 1), R.id.find_content_description));
		((View) row(find, 1).findViewById(R.id.right_tv).getParent()).performClick();
		assertEquals("RecordWeightActivity", started());
		assertEquals("减肥小知识", text(row(find, 3), R.id.find_content_title));
		clickRow(find, 3);
		Intent web = waitForNextStarted(3000);
		// The server-defined row carries its page as the "url" extra, built on the test server's
		// base address.
		assertEquals(SERVER.baseUrl() + "/web/knowledge?a=1", web.getStringExtra("url"));
		// the app's own page gets the user's ticket; a link to another site (as a post's link opens it) does not
		assertTrue(shadowOf((WebView) launch(web).findViewById(R.id.webview)).getLastLoadedUrl().contains("&ticket="));
		Activity other = launch(new Intent(app(), WebViewActivity.class).putExtra("url", "http://other.example/page"));
		// The test checks equality rather than only the absence of a ticket, which also proves
		// nothing else is appended.
		assertEquals("http://other.example/page", shadowOf((WebView) other.findViewById(R.id.webview)).getLastLoadedUrl());

		main.mViewPager.setCurrentItem(3);
		ListView mine = (ListView) main.findViewById(R.id.mine_index_list);
		// A short pause lets tab 3 build its rows before they are read.
		waitIdle(300);
		// Row 0 is the header with the name and VIP mark. Rows 1, 2 and 3 are history, help and
		// settings.
		assertEquals("hub", text(row(mine, 0), R.id.mine_head_title));
		assertEquals(View.VISIBLE, row(mine, 0).findViewById(R.id.iv_viph).getVisibility());
		assertEquals("帮助中心", text(row(mine, 2), R.id.mine_content_title));
		clickRow(mine, 1);
		assertEquals("HistoryWayActivity", started());
		clickRow(mine, 3);
		assertEquals("SettingActivity", started());
	}

	/** Tab 2's period assistant, unset; its settings (last start 6 days ago, 5 / 28 days) saved; the phase and the calendar days to the next start follow. */
	@Test
	public void periodAssistant() throws Exception {
		loginNewUser("mence");
		refreshBaseInfo();
		MainActivity main = (MainActivity) mainTab0();
		main.mViewPager.setCurrentItem(2);
		// The list is searched inside pager child 2, because tab 1 uses the same find_index_list
		// id and a window-wide lookup could return that list.
		final ListView tools = (ListView) ((ViewGroup) main.mViewPager.getChildAt(2)).findViewById(R.id.find_index_list);
		assertTrue(waitFor(new Condition() { public boolean done() { return tools.getCount() == 4; } }, 5000));
		assertEquals("经期小助手", text(row(tools, 1), R.id.find_content_title));
		clickRow(tools, 1);
		Activity assist = next(MenceAssistActivity.class);
		// Before any settings exist, the assistant shows its prompt text and hides the cycle
		// panel.
		assertEquals(View.VISIBLE, assist.findViewById(R.id.text_mence).getVisibility());
		assertEquals(View.GONE, assist.findViewById(R.id.ll_mence).getVisibility());
		shadowOf(assist).clickMenuItem(R.id.menu_btn_mence_set);
		Activity set = next(MenseSetActivity.class);
		assertEquals("5", text(set, R.id.edit_menceday));
		assertEquals("28", text(set, R.id.edit_mence_period));
		set.findViewById(R.id.edittext_selectDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, -6);
		picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the picked date reach the screen before confirming.
		shadowOf(Looper.getMainLooper()).idle();
		set.findViewById(R.id.btn_confirmmense).performClick();
		assertTrue(set.isFinishing());
		assertEquals(View.VISIBLE, assist.findViewById(R.id.ll_mence).getVisibility());
		assertEquals("您处于减肥黄金期(2/7天)", text(assist, R.id.mence_phase));
		// A start 6 days ago with a 28-day cycle puts the next start 28 - 6 = 22 days away.
		assertEquals("22天", text(assist, R.id.leftday));
		assertEquals(View.VISIBLE, assist.findViewById(R.id.mence_icon_gold).getVisibility());
	}

	/** Tab 3 -> way history (20 a page; the end of the list loads the next) -> an old way's preview -> chosen now. */
	@Test
	public void wayHistoryAndOldWay() throws Exception {
		User u = loginNewUser("history");
		// Way 90 is chosen at 70 kg, then the weight becomes 68 and way 101 is chosen 20 times.
		// That makes 21 entries, newest first: twenty of way 101 fill page 1, and way 90 is alone
		// on page 2 with 2.0 kg lost.
		u.body.put("Weight", 70f);
		call(new UserFitnessWay(90, 0));
		u.body.put("Weight", 68f);
		for (int i = 0; i < 20; i++) {
			call(new UserFitnessWay(101, 0));
		}
		refreshBaseInfo();
		final MainActivity main = (MainActivity) mainTab0();
		main.mViewPager.setCurrentItem(3);
		waitIdle(300);
		clickRow((ListView) main.findViewById(R.id.mine_index_list), 1);
		Activity history = next(HistoryWayActivity.class);
		final ListView list = (ListView) history.findViewById(R.id.listview);
		assertTrue(waitFor(new Condition() { public boolean done() { return list.getCount() == 20; } }, 5000));
		assertEquals("七日均衡减脂法", text(row(list, 0), R.id.title));
		// Laying the list out down to row 19 makes the end of the list visible to the scroll
		// callback.
		row(list, 19);
		// Calls the list's scroll listener directly with SCROLL_STATE_IDLE, the state a stopped
		// scroll reports.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// page 2 arrives after the loading footer
		assertTrue(waitFor(new Condition() { public boolean done() { return list.getCount() == 21 && row(list, 20).findViewById(R.id.title) != null; } }, 5000));
		View old = row(list, 20);
		assertEquals("经典控卡法", text(old, R.id.title));
		assertEquals("2.0kg", text(old, R.id.tv_loseed));
		String today = new SimpleDateFormat("MM月dd日").format(new Date());
		// Both ends of the range are today, because way 90 was started and replaced on the same
		// day.
		assertEquals(today + " - " + today, text(old, R.id.time));

		clickRow(list, 20);
		final Activity preview = next(OldTaskInfoActivity.class);
		final ListView days = (ListView) preview.findViewById(R.id.task_choose_info_preview_list);
		assertTrue(waitFor(new Condition() { public boolean done() { return days.getAdapter() != null; } }, 5000));
		assertEquals("经典控卡法", text(row(days, 0), R.id.task_choose_info_title_text));
		assertEquals("5天", text(row(days, 0), R.id.task_choose_info_content_day));
		preview.findViewById(R.id.task_choose_btn).performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The first confirmation opens a second dialog. Idling between them lets it show before
		// its positive button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(new Condition() {
			public boolean done() { return text(main, R.id.tv_main_index_lose_way_title).equals("经典控卡法"); }
		}, 5000));
	}

	private static List<ShadowAlarmManager.ScheduledAlarm> alarms(Context c) {
		return shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** Fires an alarm (its broadcast reaches AlarmReceiver) and returns the screen its notification opens. */
	private static String notificationOpens(ShadowAlarmManager.ScheduledAlarm alarm, String title) throws Exception {
		// send() fires the alarm's PendingIntent. Idling the main looper lets the receiver post
		// notification id 0, whose title is checked and whose content intent is reduced to the
		// simple class name.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
		return shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	/**
	 * Water reminder times (push jump) changed and saved: daily alarms set, tab 0's cups follow; a reminder alarm's
	 * notification opens Main, the sign-in one the score mall.
	 */
	@Test
	public void remindersAndNotifications() throws Exception {
		userOnWay("remind");
		// a push naming a screen that this version lacks closes the jump and opens the main screen
		Activity lost = launch(new Intent(app(), UMengPushJumpActivity.class).putExtra(UMengPushJumpActivity.Key_CustomParam, "{\"ActivityName\":\"com.pelvalia.meicun.activity.NoSuchActivity\"}"));
		assertTrue(lost.isFinishing());
		assertEquals(MainActivity.class.getName(), waitForNextStarted(2000).getComponent().getClassName());
		final Activity main = mainTab0();
		Intent push = new Intent(app(), UMengPushJumpActivity.class);
		push.putExtra(UMengPushJumpActivity.Key_CustomParam, "{\"ActivityName\":\"" + SetDrinkWaterTimeActivity.class.getName() + "\"}");
		// The push names the water-time screen, so the jump screen starts it.
		launch(push);
		Activity water = next(SetDrinkWaterTimeActivity.class);
		ListView times = (ListView) water.findViewById(R.id.listview);
		assertEquals(8, times.getCount());
		clickRow(times, 0);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 6:45 replaces the first of the eight default times. The saved list keeps the new entry
		// unpadded, while the defaults keep two digits.
		picker.updateTime(6, 45);
		picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("6:45", text(row(times, 0), R.id.time));
		water.findViewById(R.id.btn_save).performClick();
		assertEquals("[6:45, 09:00, 11:00, 13:00, 15:00, 17:00, 19:00, 21:00]",
				SharedPreferencesUtils.getSharedPreferencesUtils(app()).getString("water_time"));
		assertEquals(8, alarms(water).size());
		// An interval of 86,400,000 ms is 24 h, so each reminder repeats daily.
		assertEquals(86400000L, alarms(water).get(0).interval);
		GridView cups = (GridView) main.findViewById(R.id.drink_card_layout).findViewById(R.id.gridview);
		// The cup grid reads the stored times. Building view 0 from the adapter shows the new
		// first time without a redraw.
		assertEquals("6:45", text(cups.getAdapter().getView(0, null, cups), R.id.time));

		assertEquals("MainActivity", notificationOpens(alarms(water).get(0), "喝水提醒"));
		// the sign-in reminder, set as the score mall sets it
		Calendar soon = Calendar.getInstance();
		soon.add(Calendar.HOUR_OF_DAY, 1);
		new SetClock(app()).setSpecSingleClock(soon.getTime(), "签到", "今天还未签到，赶紧签到吧", SetClock.SignNoticeTaskID, SetClock.SignNoticeID);
		ShadowAlarmManager.ScheduledAlarm sign = null;
		// The sign-in alarm is picked out by its exact trigger time, since the same list also
		// holds the water alarms.
		for (ShadowAlarmManager.ScheduledAlarm a : alarms(app())) {
			if (a.triggerAtTime == soon.getTimeInMillis()) {
				sign = a;
			}
		}
		assertEquals("ScoreMallActivity", notificationOpens(sign, "签到"));
	}

	/** After the device boots, BootService sets the reminder alarms again from the stored base info. */
	@Test
	public void bootRearmsAlarms() throws Exception {
		userOnWay("boot");
		mainTab0();
		// The boot broadcast is expected to start BootService. Robolectric only records the
		// service intent, so the service is built and started by hand.
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("a boot starts BootService", started);
		final Service boot = Robolectric.buildService(BootService.class, started).create().startCommand(0, 1).get();
		// The count must exceed eight, the number of water reminders alone, so other reminders
		// from the stored base info must be set too.
		assertTrue(waitFor(new Condition() { public boolean done() { return alarms(boot).size() > 8; } }, 5000));
	}
}
