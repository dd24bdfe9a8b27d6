/*
 * Robolectric tests that drive the app's record, food, sport, girth, chart and tool screens end to
 * end against the test server held in SERVER. Each test first makes a fresh logged-in user through
 * user() and seeds records with call(...). It then launches a screen, acts on its views, and
 * follows each started intent through next(). It checks labels, list rows, dialogs, toasts and the
 * values the server stores. The static helpers poll through waitFor with millisecond timeouts, so
 * checks tolerate screens that load asynchronously. row() forces a layout so that list rows exist
 * as child views before they are read.
 */
package com.pelvalia.meicun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pelvalia.meicun.activity.CalRecordActivity;
import com.pelvalia.meicun.activity.CalRecordHistoryActivity;
import com.pelvalia.meicun.activity.FoodActivity;
import com.pelvalia.meicun.activity.FoodAddActivity;
import com.pelvalia.meicun.activity.FoodChartActivity;
import com.pelvalia.meicun.activity.FoodDetailActivity;
import com.pelvalia.meicun.activity.FoodListActivity;
import com.pelvalia.meicun.activity.GirthListActivity;
import com.pelvalia.meicun.activity.GirthMenuActivity;
import com.pelvalia.meicun.activity.InviteFriendActivity;
import com.pelvalia.meicun.activity.RecordGirthActivity;
import com.pelvalia.meicun.activity.SanWeiChartChartActivity;
import com.pelvalia.meicun.activity.SiZhiChartChartActivity;
import com.pelvalia.meicun.activity.RecordWeightActivity;
import com.pelvalia.meicun.activity.SportAddActivity;
import com.pelvalia.meicun.activity.SportChartActivity;
import com.pelvalia.meicun.activity.SportListActivity;
import com.pelvalia.meicun.activity.ToolKg2KalActivity;
import com.pelvalia.meicun.activity.ToolPingCeResultActivity;
import com.pelvalia.meicun.activity.WeightChartActivity;
import com.pelvalia.meicun.activity.WeightListActivity;
import com.pelvalia.meicun.activity.UMengPushJumpActivity;
import com.pelvalia.meicun.activity.WeightMenuActivity;
import com.pelvalia.meicun.activity.record.BindDeviceActivity;
import com.pelvalia.meicun.activity.record.SmartWeighterActivity;
import com.pelvalia.meicun.controller.xq.RulerView;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.model.calrecord.CalRecordDetailModel.FoodRecordItemTypeEnum;
import com.pelvalia.meicun.model.post.CalRecordFoodPost;
import com.pelvalia.meicun.model.post.CalRecordSportPost;
import com.pelvalia.meicun.model.put.RecordWeightPut;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.model.task.BodyParamModel;

import fitmiss.server.User;

/** Jobs of weight, girths, calories, the food and sport library and the tools. */
public class RecordsJobsTest extends AppTestBase {

	/** A logged-in user weighing 60 kg, 165 cm, with base info loaded. */
	static User user(String name) {
		// Body values go into the server-side user before refreshBaseInfo(), so the refreshed base
		// info and every screen opened later start from 60 kg and 165 cm.
		User u = loginNewUser(name);
		u.body.put("Weight", 60f);
		u.body.put("StartWeight", 60f);
		u.body.put("Shengao", 165f);
		// Must run after the puts; refreshing first would load the user without these body values.
		refreshBaseInfo();
		return u;
	}

	/** yyyy-MM-dd of today plus days. */
	static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Opens the screen the app starts next (as the system would) after checking which it is. */
	static Activity next(Class<?> expected) throws Exception {
		// Waits up to 5000 ms for the app to start another activity; a null result means nothing
		// was started in time and fails the assertion below.
		Intent intent = waitForNextStarted(5000);
		assertNotNull("opens " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The intent is only recorded, so the test launches it itself; the returned activity is
		// the one the app asked for.
		return launch(intent);
	}

	/** A list row's view, the list laid out tall enough to hold it. */
	static View row(ListView list, int position) {
		// A detached ListView has no children until it is measured and laid out. The list is 360
		// px wide exactly and at most 10000 px tall, enough for every row these tests read.
		list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 360, 10000);
		// getChildAt takes a child index, not an adapter position. Subtracting the first visible
		// position converts one to the other, and the result is null if that row was not laid out.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The first view of that class in the tree (the action bar's views are in the decor). */
	static View find(View root, Class<?> cls) {
		// Depth-first, pre-order search: the root itself wins, then each child subtree in order,
		// so the first match in tree order is returned, or null if none.
		if (cls.isInstance(root)) return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), cls);
				if (v != null) return v;
			}
		return null;
	}

	/** Waits until the list shows count rows and no loading footer. */
	static boolean counts(final ListView list, final int count) {
		return waitFor(new Condition() {
			// The footer check keeps a list that is still showing its loading footer from passing
			// early. The adapter count includes header rows, so a list with one header and three
			// records counts 4.
			public boolean done() { return list.getAdapter() != null && list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == count; }
		}, 5000);
	}

	static String text(View root, int id) {
		// Throws ClassCastException if the id names a view that is not a TextView, and
		// NullPointerException if no view has that id.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static boolean shows(final Activity a, final int id, final String expected) {
		return waitFor(new Condition() {
			// Reads through the decor view so that views outside the content area are searched
			// too; polls up to 5000 ms for the exact text.
			public boolean done() { return expected.equals(text(a.getWindow().getDecorView(), id)); }
		}, 5000);
	}

	/** The user drags a ruler (unitNum ticks across) until value sits under its centre line; the ruler reports on drawing. */
	static void moveRuler(RulerView ruler, int value, int unitNum) {
		// A condition that never holds makes waitFor run for its whole 1200 ms, giving the screen
		// time to settle before the ruler is scrolled.
		waitFor(new Condition() { public boolean done() { return false; } }, 1200);
		// Integer division: the pixel width of one tick truncates, so a width that is not a
		// multiple of unitNum leaves a small drift per tick.
		int unit = ruler.getWidth() / unitNum;
		// The scroll places tick number value at the horizontal centre. With a 300 px ruler and
		// unitNum 30, unit is 10 and scrollX is 585 × 10 − 150 = 5700, so the centre sits at 5700
		// + 150 = 5850 = tick 585.
		ruler.scrollTo(value * unit - ruler.getWidth() / 2, 0);
		// The ruler computes and reports its value while drawing, so it is drawn once off screen.
		// Math.max(1, ...) avoids the exception Bitmap.createBitmap throws for a zero width or
		// height.
		ruler.draw(new Canvas(Bitmap.createBitmap(Math.max(1, ruler.getWidth()), Math.max(1, ruler.getHeight()), Bitmap.Config.ARGB_8888)));
	}

	/** Tab 0's record-weight row; a future date is refused; the ruler to 58.5 and save: "+5积分", then the down dialog "-1.5" whose invite button opens InviteFriendActivity. */
	@Test
	public void recordWeight() throws Exception {
		User u = user("rw22");
		final Activity a = launch(new Intent(app(), RecordWeightActivity.class));
		// The label starts at the 60 kg that user() stored.
		assertTrue(shows(a, R.id.record_weight_weight, "60.0"));
		a.findViewById(R.id.record_weight_Date).performClick();
		// Clicking the date row opens a DatePickerDialog, read here as the most recent dialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// Calendar months are 0-based, and DatePickerDialog.updateDate uses the same numbering, so
		// the values pass through unchanged.
		picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The screen refuses a date after today with this toast; the wait allows up to 2000 ms for
		// it to appear.
		assertTrue(waitFor(new Condition() {
			public boolean done() { return "选择日期不能超过今天".equals(ShadowToast.getTextOfLatestToast()); }
		}, 2000));
		// 585 ticks across a ruler spread over 30 ticks; the label below then reads 58.5.
		moveRuler((RulerView) a.findViewById(R.id.ruler), 585, 30);
		assertEquals("58.5", text(a.getWindow().getDecorView(), R.id.record_weight_weight));
		a.findViewById(R.id.record_weight_button).performClick();
		// The score dialog is recognised by containing tv_dlg_get_score, not by its type, because
		// several dialogs share the latest-dialog slot.
		assertTrue("score dialog", waitFor(new Condition() {
			public boolean done() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.tv_dlg_get_score) != null;
			}
		}, 5000));
		assertEquals("+5积分", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dlg_get_score));
		// The weight-change dialog shows after the score dialog and replaces it as the latest
		// dialog, so it is found by its lose_weight view.
		assertTrue("change dialog", waitFor(new Condition() {
			public boolean done() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.lose_weight) != null;
			}
		}, 5000));
		Dialog change = ShadowDialog.getLatestDialog();
		// 58.5 − 60.0 = −1.5, the change from the stored weight to the saved one.
		assertEquals("-1.5", text(change.getWindow().getDecorView(), R.id.lose_weight));
		assertEquals(58.5f, u.bodyValue("Weight"), 0.01f);
		// The invite button is expected to start InviteFriendActivity. The test only checks the
		// started intent and does not launch it.
		change.findViewById(R.id.loss_weight_share_dialog_invite_btn).performClick();
		Intent next = waitForNextStarted(3000);
		assertNotNull(next);
		assertEquals(InviteFriendActivity.class.getName(), next.getComponent().getClassName());
	}

	/** Tab 1's weight row -> the list (newest first, header row 0), delete today's row by its swipe button; the curve shows what is left. */
	@Test
	public void weightHistoryAndCurve() throws Exception {
		User u = user("wl23");
		// Three weights on consecutive days: 61.0 two days ago, 60.5 yesterday and 59.8 today.
		call(new RecordWeightPut(day(-2), 61.0, ""));
		call(new RecordWeightPut(day(-1), 60.5, ""));
		call(new RecordWeightPut(day(0), 59.8, ""));
		Activity menu = launch(new Intent(app(), WeightMenuActivity.class));
		menu.findViewById(R.id.weight_menu_list_layout).performClick();
		Activity list = next(WeightListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// Three records plus the header row give 4.
		assertTrue(counts(rows, 4));
		// Row 1 is the first record under the header; newest first makes it today.
		View today = row(rows, 1);
		assertEquals(day(0), text(today, R.id.weight_list_item_date));
		assertEquals("59.8", text(today, R.id.weight_list_item_weight));
		// Clicks the touchable TextView labelled 删除 inside today's row. Rows without such a view
		// are left untouched.
		for (View v : today.getTouchables()) if (v instanceof TextView && "删除".equals(((TextView) v).getText().toString())) v.performClick();
		// After the delete the list holds header plus two records, and yesterday's record moves up
		// to row 1.
		assertTrue(counts(rows, 3));
		assertEquals(day(-1), text(row(rows, 1), R.id.weight_list_item_date));
		// The user's current weight on the server falls back to 60.5, the newest remaining record.
		assertEquals(60.5f, u.bodyValue("Weight"), 0.01f);

		// a past day reopened from the list: label and ruler hold that day's weight, saved unmoved it stays
		rows.performItemClick(row(rows, 2), 2, 2);
		// Row 2 of the shortened list is the record from two days ago, 61.0, and clicking it opens
		// the record screen for that day.
		Activity past = next(RecordWeightActivity.class);
		assertTrue(shows(past, R.id.record_weight_weight, "61.0"));
		// Lets the ruler draw for a number of frames. The label must still read 61.0 afterwards,
		// so the ruler's own report does not overwrite the loaded value.
		frames(past.findViewById(R.id.ruler), 12);
		assertEquals("61.0", text(past.getWindow().getDecorView(), R.id.record_weight_weight));
		final boolean[] saved = new boolean[1];
		// The hook sets the flag only when the server receives user info for this user's Id, so
		// saves by other users do not satisfy the wait.
		SERVER.userInfoHooks.add((x, c) -> { if (x.Id == u.Id) saved[0] = true; });
		past.findViewById(R.id.record_weight_button).performClick();
		assertTrue(waitFor(() -> saved[0], 5000));
		// The saved body parameters for that day still hold 61.0, so saving without moving the
		// ruler keeps the value.
		assertEquals(61.0f, ((BodyParamModel) call(new BodyParamModel(day(-2)))).Content.Weight, 0.01f);

		menu.findViewById(R.id.weight_menu_graph_layout).performClick();
		final Activity chart = next(WeightChartActivity.class);
		assertEquals("近期体重变化曲线图", text(chart.getWindow().getDecorView(), R.id.title));
		List<PointValue> points = lines(chart, 1).get(0).getValues();
		// With today's record deleted, two points remain, oldest first: 61.0, then 60.5.
		assertEquals(2, points.size());
		assertEquals(61.0f, points.get(0).getY(), 0.01f);
		assertEquals(60.5f, points.get(1).getY(), 0.01f);
	}

	/** Tab 1's "去记录" -> today's budget, eaten, burned, deficit, meals and sports; the switch menu's 昨天 reloads; the history lists both days and a row opens that day. */
	@Test
	public void calorieDayAndHistory() throws Exception {
		user("cal25");
		// Today's breakfast, lunch and sport entries, plus a dinner entry yesterday, feed the
		// totals below.
		call(new CalRecordFoodPost(6, 1, day(0), 61, FoodRecordItemTypeEnum.Zaocan));
		call(new CalRecordFoodPost(1, 150, day(0), 0, FoodRecordItemTypeEnum.Wucan));
		call(new CalRecordSportPost(2, 30, day(0)));
		call(new CalRecordFoodPost(1, 100, day(-1), 0, FoodRecordItemTypeEnum.Wancan));
		Activity a = launch(new Intent(app(), CalRecordActivity.class));
		// Eaten today: egg 86.4 + rice 174 = 260.4.
		assertTrue(shows(a, R.id.calrecord_index_sheru, "260.4"));
		assertEquals("1290", text(a.getWindow().getDecorView(), R.id.calrecord_index_yusuan));
		assertEquals("198", text(a.getWindow().getDecorView(), R.id.calrecord_index_xiaohao));
		// Deficit is budget plus burned minus eaten: 1290 + 198 − 260.4 = 1227.6.
		assertEquals("1227.6", text(a.getWindow().getDecorView(), R.id.calrecord_index_kuikong));
		ListView list = (ListView) a.findViewById(R.id.calrecord_list);
		// An empty day lists 5 header rows, and the three entries of today add one row each: 5 + 3
		// = 8.
		assertEquals(8, list.getCount());
		// The breakfast header shows its total rounded to a whole number: 86.4 becomes 86.
		assertEquals("86大卡", text(row(list, 0), R.id.calrecord_item_count_text));
		assertEquals("鸡蛋", text(row(list, 1), R.id.calrecord_item_additem_name));
		assertEquals("86.4大卡(60克)", text(row(list, 1), R.id.calrecord_item_additem_detail));
		assertEquals("174大卡(150克)", text(row(list, 3), R.id.calrecord_item_additem_detail));
		assertEquals("运动", text(row(list, 6), R.id.calrecord_item_text));
		assertEquals("198.0大卡(30分)", text(row(list, 7), R.id.calrecord_item_additem_detail));

		shadowOf(a).clickMenuItem(R.id.switch_btn);
		// Item 1 of the switch menu's list is 昨天; performItemClick with a null view is enough for
		// the dialog's listener.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		// Yesterday holds only the 100 g of rice, 116 kcal.
		assertTrue(shows(a, R.id.calrecord_index_sheru, "116"));

		Activity history = launch(new Intent(app(), CalRecordHistoryActivity.class));
		ListView days = (ListView) history.findViewById(R.id.listview);
		assertTrue(counts(days, 2));
		// substring(5) drops the year and dash of yyyy-MM-dd, leaving MM-dd, which is how the
		// history row shows the date.
		assertEquals(day(0).substring(5), text(row(days, 0), R.id.calrecord_history_datetime1));
		assertEquals("260.4", text(row(days, 0), R.id.calrecord_history_food));
		assertEquals("1227.6", text(row(days, 0), R.id.calrecord_history_kuikong));
		// Row 1 is yesterday; its day opens in a new CalRecordActivity that shows that day's 116.
		days.performItemClick(row(days, 1), 1, 1);
		Activity before = next(CalRecordActivity.class);
		assertTrue(shows(before, R.id.calrecord_index_sheru, "116"));
	}

	/** The 午餐 header -> food list (search "米" leaves a history chip) -> 米饭 -> 2 碗 saved (300 g, 348 kcal); the row -> 200 g on the ruler; the row -> delete. */
	@Test
	public void foodEntryAddEditDelete() throws Exception {
		user("food26");
		Activity cal = launch(new Intent(app(), CalRecordActivity.class));
		final ListView meals = (ListView) cal.findViewById(R.id.calrecord_list);
		// An empty day shows only its five headers.
		assertTrue(counts(meals, 5));
		// Row 1 is the 午餐 header, so the chosen food is added to lunch.
		meals.performItemClick(row(meals, 1), 1, 1);
		Activity foods = next(FoodListActivity.class);
		((EditText) foods.findViewById(R.id.et_search)).setText("米");
		foods.findViewById(R.id.search_btn).performClick();
		// Submitting a search adds a chip tagged with the keyword to the search history area, as
		// its first child.
		assertEquals("米", ((ViewGroup) foods.findViewById(R.id.auto_linear)).getChildAt(0).getTag());
		// Pauses 500 ms so the search result can arrive before the list is read.
		waitFor(new Condition() { public boolean done() { return false; } }, 500);
		ListView found = (ListView) foods.findViewById(R.id.food_listview);
		// The search for 米 returns two foods, with 米饭 first.
		assertTrue(counts(found, 2));
		assertEquals("米饭", text(row(found, 0), R.id.food_fan_item_name));
		found.performItemClick(row(found, 0), 0, 0);

		Activity add = next(FoodAddActivity.class);
		assertTrue(shows(add, R.id.calrecord_record_name, "米饭"));
		((View) add.findViewById(R.id.calrecord_record_unit).getParent()).performClick();
		// The unit row is opened through the parent of the unit label, and item 1 of the list
		// dialog it shows is 碗.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		waitFor(new Condition() { public boolean done() { return false; } }, 300);
		assertEquals("碗", text(add.getWindow().getDecorView(), R.id.calrecord_record_unit));
		moveRuler((RulerView) add.findViewById(R.id.food_add_ruler), 4, 4);
		// Four ticks on a ruler spread over four ticks gives 300.0 here.
		assertEquals("300.0", text(add.getWindow().getDecorView(), R.id.calrecord_record_weight));
		add.findViewById(R.id.calrecord_record_button).performClick();
		// 300 g at 116 kcal per 100 g is 348; the day screen updates once the add screen saves and
		// finishes.
		assertTrue(shows(cal, R.id.calrecord_index_sheru, "348"));
		assertTrue(add.isFinishing());

		// The new rice entry sits at row 2, just under the lunch header at row 1.
		meals.performItemClick(row(meals, 2), 2, 2);
		Activity edit = next(FoodAddActivity.class);
		assertTrue(shows(edit, R.id.calrecord_record_name, "米饭"));
		// The edit screen shows the stored weight as "300", without the decimal the add screen
		// showed.
		assertEquals("300", text(edit.getWindow().getDecorView(), R.id.calrecord_record_weight));
		// 200 ticks across 50 sets 200 g: 200 × 1.16 = 232 kcal.
		moveRuler((RulerView) edit.findViewById(R.id.food_add_ruler), 200, 50);
		edit.findViewById(R.id.calrecord_record_button).performClick();
		assertTrue(shows(cal, R.id.calrecord_index_sheru, "232"));
		assertEquals("232大卡(200克)", text(row(meals, 2), R.id.calrecord_item_additem_detail));

		meals.performItemClick(row(meals, 2), 2, 2);
		Activity delete = next(FoodAddActivity.class);
		assertTrue(shows(delete, R.id.calrecord_record_name, "米饭"));
		shadowOf(delete).clickMenuItem(R.id.delete);
		assertTrue(shows(cal, R.id.calrecord_index_sheru, "0"));
		// After the delete only the five headers remain.
		assertEquals(5, meals.getCount());
	}

	/** The 运动 header -> sport list (kcal per hour at 60 kg) -> search "跑" -> 慢跑 -> 30 min saved (198 kcal); the row -> 45 min; the row -> delete. */
	@Test
	public void sportEntryAddEditDelete() throws Exception {
		user("sport27");
		Activity cal = launch(new Intent(app(), CalRecordActivity.class));
		final ListView rows = (ListView) cal.findViewById(R.id.calrecord_list);
		assertTrue(counts(rows, 5));
		// Row 4 is the 运动 header on an empty day.
		rows.performItemClick(row(rows, 4), 4, 4);
		Activity all = next(SportListActivity.class);
		ListView sports = (ListView) all.findViewById(R.id.listview);
		// The sport list holds 10 entries, with 慢跑 at row 1.
		assertTrue(counts(sports, 10));
		assertEquals("慢跑", text(row(sports, 1), R.id.food_fan_item_name));
		// 396 kcal per hour for a 60 kg user.
		assertEquals("396", text(row(sports, 1), R.id.food_fan_item_detail_daka));
		((SearchView) find(all.getWindow().getDecorView(), SearchView.class)).setQuery("跑", true);
		// Submitting the query in the action bar's SearchView starts a new SportListActivity
		// holding just the matches.
		Activity found = next(SportListActivity.class);
		sports = (ListView) found.findViewById(R.id.listview);
		assertTrue(counts(sports, 1));
		sports.performItemClick(row(sports, 0), 0, 0);

		Activity add = next(SportAddActivity.class);
		assertTrue(shows(add, R.id.calrecord_record_name, "慢跑"));
		// Duration defaults to 60 minutes.
		assertEquals("60", text(add.getWindow().getDecorView(), R.id.calrecord_record_shuliang));
		((EditText) add.findViewById(R.id.calrecord_record_shuliang)).setText("30");
		add.findViewById(R.id.calrecord_record_button).performClick();
		// 30 minutes at 396 kcal per hour: 396 × 30 / 60 = 198.
		assertTrue(shows(cal, R.id.calrecord_index_xiaohao, "198"));
		assertTrue(add.isFinishing());

		// The added sport row sits at row 5, under the sport header at row 4.
		rows.performItemClick(row(rows, 5), 5, 5);
		Activity edit = next(SportAddActivity.class);
		assertEquals("30", text(edit.getWindow().getDecorView(), R.id.calrecord_record_shuliang));
		((EditText) edit.findViewById(R.id.calrecord_record_shuliang)).setText("45");
		edit.findViewById(R.id.calrecord_record_button).performClick();
		// 45 minutes: 396 × 45 / 60 = 297.
		assertTrue(shows(cal, R.id.calrecord_index_xiaohao, "297"));
		assertEquals("297.0大卡(45分)", text(row(rows, 5), R.id.calrecord_item_additem_detail));

		rows.performItemClick(row(rows, 5), 5, 5);
		Activity delete = next(SportAddActivity.class);
		shadowOf(delete).clickMenuItem(R.id.delete);
		assertTrue(shows(cal, R.id.calrecord_index_xiaohao, "0"));
		assertEquals(5, rows.getCount());
	}

	/** Tab 2's 食物库 -> food categories, dishes, favourites; 主食类 -> 米饭 -> detail with nutrients, the heart adds it to 收藏; an empty search offers "申请收录此食物", which posts a report. */
	@Test
	public void foodLibrary() throws Exception {
		User u = user("lib28");
		final Activity lib = launch(new Intent(app(), FoodActivity.class));
		ListView cats = (ListView) lib.findViewById(R.id.foodcategory_listview);
		// Three food categories and one dish category load; the favourites list starts empty for a
		// new user.
		assertTrue(counts(cats, 3));
		assertTrue(counts((ListView) lib.findViewById(R.id.dishcategory_listview), 1));
		final ListView favs = (ListView) lib.findViewById(R.id.food_listview);
		assertEquals(0, favs.getCount());
		assertEquals("主食类", text(row(cats, 0), R.id.food_bank_category_item_text));
		cats.performItemClick(row(cats, 0), 0, 0);
		Activity cat = next(FoodListActivity.class);
		ListView foods = (ListView) cat.findViewById(R.id.food_listview);
		assertTrue(counts(foods, 5));
		// 米饭 shows 116.0 kcal, per 100 g as the entries above show.
		assertEquals("116.0", text(row(foods, 0), R.id.food_fan_item_detail_daka));
		assertEquals("3星", text(row(foods, 0), R.id.nanyi_level_textview));
		foods.performItemClick(row(foods, 0), 0, 0);

		Activity detail = next(FoodDetailActivity.class);
		assertTrue(shows(detail, R.id.food_info_name, "米饭"));
		// 116 kcal × 4.184 kJ/kcal ≈ 485 kJ.
		assertEquals("116.0 大卡/485 千焦", text(detail.getWindow().getDecorView(), R.id.food_info_yingyangbiao_reliang_detail));
		assertEquals("2.6 克", text(detail.getWindow().getDecorView(), R.id.food_info_yingyangbiao_danbaizhi_detail));
		detail.findViewById(R.id.food_info_food_shoucang).performClick();
		// The library screen is still alive behind the detail screen, and its favourites list
		// reloads to one row after the heart is tapped.
		assertTrue("收藏 reloads", counts(favs, 1));
		assertEquals("米饭", text(row(favs, 0), R.id.food_fan_item_name));

		((SearchView) find(lib.getWindow().getDecorView(), SearchView.class)).setQuery("披萨", true);
		// Submitting 披萨 opens a FoodListActivity with no results; its request button is looked up
		// by type since the test does not name its id.
		final Activity found = next(FoodListActivity.class);
		assertTrue(waitFor(new Condition() {
			public boolean done() { return find(found.getWindow().getDecorView(), Button.class) != null; }
		}, 5000));
		Button ask = (Button) find(found.getWindow().getDecorView(), Button.class);
		assertEquals("申请收录此食物", ask.getText().toString());
		ask.performClick();
		assertTrue(waitFor(new Condition() {
			public boolean done() { return "收录成功".equals(ShadowToast.getTextOfLatestToast()); }
		}, 5000));
		// The server's "reports" store is created empty if absent, and the newest entry is the one
		// this click posted.
		List<Map<String, Object>> reports = SERVER.store("reports", ArrayList::new);
		Map<String, Object> last = reports.get(reports.size() - 1);
		assertEquals(u.Id, last.get("UserId"));
		assertEquals("披萨", last.get("Content"));
		assertEquals(8, last.get("ChannelType"));

		// a keyword with "%" is sent encoded: the server is asked and the screen names it as typed
		((SearchView) find(lib.getWindow().getDecorView(), SearchView.class)).setQuery("100%果汁", true);
		Activity juice = next(FoodListActivity.class);
		// The screen shows the keyword with its "%" as typed, so the encoding applies only to the
		// request.
		assertTrue(shows(juice, R.id.tv_nodata, "抱歉，100%果汁还没有收录"));
	}

	/** The lines of a chart screen once its answer has arrived (the chart's placeholder data has no axes). */
	static List<Line> lines(final Activity chart, int count) {
		assertTrue(waitFor(new Condition() {
			// Placeholder chart data has no bottom X axis, so a non-null axis shows the server's
			// data has been applied.
			public boolean done() { return ((LineChartView) chart.findViewById(R.id.chart)).getLineChartData().getAxisXBottom() != null; }
		}, 5000));
		// Asserts the number of lines before returning them, so callers can index lines without
		// checking the count themselves.
		assertEquals(count, ((LineChartView) chart.findViewById(R.id.chart)).getLineChartData().getLines().size());
		return ((LineChartView) chart.findViewById(R.id.chart)).getLineChartData().getLines();
	}

	/** Tab 1's girth row -> record six girths today (the day's weight stays); the history (newest first), a row reopens its day's values; the two curves. */
	@Test
	public void girthsHistoryAndCurves() throws Exception {
		User u = user("girth24");
		// Yesterday gets a full set of girths, and today only a weight of 59.0.
		call(new RecordWeightPut(day(-1), "27", "53", "36", "72", "94", "90"));
		call(new RecordWeightPut(day(0), 59.0, ""));
		Activity menu = launch(new Intent(app(), GirthMenuActivity.class));
		menu.findViewById(R.id.girth_menu_record_layout).performClick();
		Activity record = next(RecordGirthActivity.class);
		int[] fields = {R.id.record_girth_breast, R.id.record_girth_waist, R.id.record_girth_butt, R.id.record_girth_thigh, R.id.record_girth_calf, R.id.record_girth_hand};
		String[] values = {"88", "70", "92", "52", "35", "26"};
		// Field order matches values: breast 88, waist 70, butt 92, thigh 52, calf 35, hand 26.
		for (int i = 0; i < 6; i++) ((EditText) record.findViewById(fields[i])).setText(values[i]);
		final Activity saved = record;
		record.findViewById(R.id.record_girth_button).performClick();
		assertTrue(waitFor(new Condition() { public boolean done() { return saved.isFinishing(); } }, 5000));
		// Saving girths leaves today's 59.0 weight as it was and stores the waist under Yaowei.
		assertEquals(59.0f, u.bodyValue("Weight"), 0.01f);
		assertEquals(70f, u.bodyValue("Yaowei"), 0.01f);

		menu.findViewById(R.id.girth_menu_list_layout).performClick();
		Activity list = next(GirthListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// Two days of girths, today first.
		assertTrue(counts(rows, 2));
		assertEquals(day(0).substring(5), text(row(rows, 0), R.id.girth_list_item_date));
		assertEquals("70", text(row(rows, 0), R.id.girth_list_item_waist));
		assertEquals("26", text(row(rows, 0), R.id.girth_list_item_hand));
		// Row 1 reopens yesterday's values, with the screen titled by that date in yyyy-MM-dd.
		rows.performItemClick(row(rows, 1), 1, 1);
		Activity old = next(RecordGirthActivity.class);
		// Values come back with one decimal: 90 is shown as 90.0.
		assertTrue(shows(old, R.id.record_girth_breast, "90.0"));
		assertEquals("27.0", text(old.getWindow().getDecorView(), R.id.record_girth_hand));
		assertEquals(day(-1), old.getTitle().toString());

		menu.findViewById(R.id.girth_menu_sanwei_girth_layout).performClick();
		List<Line> sanwei = lines(next(SanWeiChartChartActivity.class), 3);
		assertEquals(72f, sanwei.get(0).getValues().get(0).getY(), 0.01f);
		assertEquals(70f, sanwei.get(0).getValues().get(1).getY(), 0.01f);
		assertEquals(88f, sanwei.get(1).getValues().get(1).getY(), 0.01f);
		menu.findViewById(R.id.girth_menu_fourlimbs_girth_layout).performClick();
		Activity sizhi = next(SiZhiChartChartActivity.class);
		List<Line> limbs = lines(sizhi, 3);
		assertEquals(35f, limbs.get(0).getValues().get(1).getY(), 0.01f);
		assertEquals(26f, limbs.get(2).getValues().get(1).getY(), 0.01f);
		// The prompt area holds three children, the same count as the lines.
		assertEquals(3, ((ViewGroup) sizhi.findViewById(R.id.chart_prompt)).getChildCount());
	}

	/** Tab 2's 公斤转卡路里: 1 kg shows 7700 kcal. */
	@Test
	public void kgToKcal() throws Exception {
		user("kg29");
		Activity a = launch(new Intent(app(), ToolKg2KalActivity.class));
		// The result area stays hidden until a conversion is run.
		assertEquals(View.GONE, a.findViewById(R.id.result_layout).getVisibility());
		((EditText) a.findViewById(R.id.weight_change_cal_text)).setText("1");
		a.findViewById(R.id.weight_change_cal_button).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.result_layout).getVisibility());
		assertEquals("1", text(a.getWindow().getDecorView(), R.id.weight_change_cal_weight_text));
		// 1 kg converts to 7700 kcal.
		assertEquals("7700", text(a.getWindow().getDecorView(), R.id.weight_change_cal_heat_text));
	}

	static int createdFrom(Activity a, int imageId) {
		// Robolectric's drawable shadow records which resource id the drawable was created from,
		// so the icon can be checked by id.
		return shadowOf(((ImageView) a.findViewById(imageId)).getDrawable()).getCreatedFromResId();
	}

	/** Tab 2's 健康评估报告 for a woman of 36, 165 cm, 60 kg: BMI 22 健康, ranges, intake, heart rate, body fat 29.3% lighting 3 of 4 level icons; share through the stand-in. */
	@Test
	public void healthReport() throws Exception {
		user("report30");
		final Activity a = launch(new Intent(app(), ToolPingCeResultActivity.class));
		View v = a.getWindow().getDecorView();
		// Age is the current year minus 1990, so the expected text stays right in any year.
		assertEquals("年龄：" + (Calendar.getInstance().get(Calendar.YEAR) - 1990) + "岁", text(v, R.id.info_age));
		assertEquals("身高：165cm", text(v, R.id.info_height));
		assertEquals("性别：女", text(v, R.id.info_sex));
		// BMI = 60 / 1.65² ≈ 22.04, shown as 22.0.
		assertTrue(shows(a, R.id.bmi, "22.0"));
		assertEquals("健康", text(v, R.id.state));
		assertEquals(View.VISIBLE, a.findViewById(R.id.img2).getVisibility());
		assertEquals("健康体重范围为50.4 ~ 65.1 公斤", text(v, R.id.weight_range));
		assertEquals("最佳 52 公斤", text(v, R.id.weight_best));
		assertEquals("87cm", text(v, R.id.oneself_evaluation_info_breast_range_text));
		assertEquals("61cm", text(v, R.id.oneself_evaluation_info_waist_range_text));
		assertEquals("953 ~ 1225大卡", text(v, R.id.food_heat));
		assertEquals("103 ~ 128 次/分钟", text(v, R.id.heart_rate));
		assertEquals("29.3%", text(v, R.id.bfr));
		// Each of the two level icons checked here is set to its lit drawable for a 29.3% body
		// fat.
		assertEquals(R.drawable.self_condition_tizhilv3x2, createdFrom(a, R.id.self_condition_tizhilv3x21));
		assertEquals(R.drawable.self_condition_tizhilv3x3, createdFrom(a, R.id.self_condition_tizhilv3x22));
		assertEquals("未使用减肥方法", text(v, R.id.fit_way));

		shadowOf(a).clickMenuItem(R.id.result_share);
		// Item 0 of the share dialog starts the share, confirmed by the toast below.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		assertTrue(waitFor(new Condition() {
			public boolean done() { return "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast()); }
		}, 3000));
	}

	/** Starts a screen nothing in the app opens, through the push jump naming it. */
	static Activity pushJump(Class<?> cls) throws Exception {
		// The push-jump screen reads its extra as JSON and starts the activity named by
		// ActivityName.
		Intent push = new Intent(app(), UMengPushJumpActivity.class);
		// The full class name goes into the JSON string unescaped; class names contain no quotes
		// or backslashes.
		push.putExtra(UMengPushJumpActivity.Key_CustomParam, "{\"ActivityName\":\"" + cls.getName() + "\"}");
		launch(push);
		// Checks that the push-jump screen started exactly cls, then launches it.
		return next(cls);
	}

	/** The food and sport curves follow the day totals; the smart-scale list shows the mall's scales and "bind" opens the bind screen, which turns on the host's Bluetooth. */
	@Test
	public void curvesScalesAndBind() throws Exception {
		user("chart31");
		// Food seeded for yesterday (100 g) and today (150 g), with a sport only today.
		call(new CalRecordFoodPost(1, 100, day(-1), 0, FoodRecordItemTypeEnum.Wancan));
		call(new CalRecordFoodPost(1, 150, day(0), 0, FoodRecordItemTypeEnum.Wucan));
		call(new CalRecordSportPost(2, 30, day(0)));
		Activity food = pushJump(FoodChartActivity.class);
		assertEquals("近期饮食摄入曲线图", text(food.getWindow().getDecorView(), R.id.title));
		List<PointValue> eaten = lines(food, 1).get(0).getValues();
		// Eaten: yesterday 116, today 174, oldest first.
		assertEquals(116f, eaten.get(0).getY(), 0.01f);
		assertEquals(174f, eaten.get(1).getY(), 0.01f);
		List<PointValue> burned = lines(pushJump(SportChartActivity.class), 1).get(0).getValues();
		// Burned: yesterday 0 because it has no sport, today 198.
		assertEquals(0f, burned.get(0).getY(), 0.01f);
		assertEquals(198f, burned.get(1).getY(), 0.01f);

		Activity scales = pushJump(SmartWeighterActivity.class);
		ListView goods = (ListView) scales.findViewById(R.id.listview);
		assertTrue(counts(goods, 1));
		assertEquals("智能体脂秤", text(row(goods, 0), R.id.title));
		// Bluetooth starts off, so the check after binding shows that the bind path turned it on.
		assertEquals(false, BluetoothAdapter.getDefaultAdapter().isEnabled());
		scales.findViewById(R.id.bind).performClick();
		// The bind click finishes the scale list as it starts BindDeviceActivity.
		assertTrue(scales.isFinishing());
		next(BindDeviceActivity.class);
		// Launching BindDeviceActivity turns on the default Bluetooth adapter.
		assertEquals(true, BluetoothAdapter.getDefaultAdapter().isEnabled());
	}
}
