/*
 * Checks rules behind the record screens with JUnit on Robolectric. It first makes plain calls to
 * Health and MDateUtils, then launches screens by Intent and drives them with clicks, typed text
 * and ruler moves. Toasts and dialogs are read back through Robolectric's shadows, and results
 * that arrive later are awaited with waitFor polls bounded in milliseconds. Shared steps such as
 * user, next, row, text and call are static imports from RecordsJobsTest.
 */
package com.pelvalia.meicun;

import static com.pelvalia.meicun.RecordsJobsTest.app;
import static com.pelvalia.meicun.RecordsJobsTest.call;
import static com.pelvalia.meicun.RecordsJobsTest.counts;
import static com.pelvalia.meicun.RecordsJobsTest.day;
import static com.pelvalia.meicun.RecordsJobsTest.moveRuler;
import static com.pelvalia.meicun.RecordsJobsTest.next;
import static com.pelvalia.meicun.RecordsJobsTest.row;
import static com.pelvalia.meicun.RecordsJobsTest.shows;
import static com.pelvalia.meicun.RecordsJobsTest.text;
import static com.pelvalia.meicun.RecordsJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pelvalia.meicun.activity.RecordWeightActivity;
import com.pelvalia.meicun.activity.SportAddActivity;
import com.pelvalia.meicun.activity.SportListActivity;
import com.pelvalia.meicun.activity.ToolKg2KalActivity;
import com.pelvalia.meicun.controller.xq.RulerView;
import com.pelvalia.meicun.infrastructure.Health;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.model.put.RecordWeightPut;

/** Rules that the record jobs rest on. */
public class RecordsRulesTest extends AppTestBase {

	/** The health report's formulas: BMI truncated to 0.1 with 60 kg / 160 cm for values out of range, bands, body fat, BMR (an age out of 10-80 counts as 20), heart rate, age, ranges. */
	@Test
	public void healthFormulas() {
		// 70 kg at 1.75 m gives 22.857, kept as 22.8, so the cut to 0.1 truncates rather than
		// rounds.
		assertEquals(22.8f, Health.Bmi(70, 175), 0.001f);
		// A height of 0 is out of range, so 60 kg and 160 cm are used instead: 60 / 2.56 =
		// 23.4375, cut to 23.4.
		assertEquals(23.4f, Health.Bmi(20, 0), 0.001f);
		// The bands meet at 18.5, 24 and 28, and each boundary value falls into the higher band.
		assertEquals("轻体重", Health.FatLevel(18.4f));
		assertEquals("健康体重", Health.FatLevel(18.5f));
		assertEquals("超重", Health.FatLevel(24f));
		assertEquals("肥胖", Health.FatLevel(28f));
		// With the same BMI and age, the true and false flags give results exactly 10.8 points
		// apart.
		assertEquals(17.1f, Health.BFR(22, 30, true), 0.001f);
		assertEquals(27.9f, Health.BFR(22, 30, false), 0.001f);
		int bmr20 = Health.Bmr(20, "女", 60, 165);
		assertEquals(1373, bmr20);
		// Ages 5 and 90 lie outside 10-80, so both must give the same result as age 20.
		assertEquals(bmr20, Health.Bmr(5, "女", 60, 165));
		assertEquals(bmr20, Health.Bmr(90, "女", 60, 165));
		assertEquals(1432, Health.Bmr(30, "男", 60, 165));
		assertEquals(95, Health.Fat(60).small);
		assertEquals(117, Health.Fat(60).big);
		assertEquals(112, Health.Fat(5).small);
		assertEquals(121, Health.Fat(50).big);
		Calendar birthday = Calendar.getInstance();
		birthday.add(Calendar.YEAR, -40);
		// Moving the date three days later leaves this year's birthday still ahead, so only 39
		// whole years have passed.
		birthday.add(Calendar.DAY_OF_MONTH, 3);
		assertEquals("a birthday three days ahead", 39, MDateUtils.getAge(birthday.getTime()));
		assertEquals(47.4f, Health.HealthWeight(160).getSmall(), 0.001f);
		assertEquals(61.2f, Health.HealthWeight(160).getBig(), 0.001f);
		assertEquals(67, Health.getBestWeight("男", 175));
		assertEquals(49, Health.getBestWeight("女", 160));
	}

	/** What is not a number is refused with a toast and no result. */
	@Test
	public void kgToKcalRefusesNonNumbers() throws Exception {
		user("kgrules");
		Activity a = launch(new Intent(app(), ToolKg2KalActivity.class));
		// Empty text, letters and a second decimal point each fail to parse as a number.
		for (String bad : new String[] {"", "abc", "1.2.3"}) {
			((EditText) a.findViewById(R.id.weight_change_cal_text)).setText(bad);
			a.findViewById(R.id.weight_change_cal_button).performClick();
			assertEquals("请输入正确的体重。", ShadowToast.getTextOfLatestToast());
			// The result block stays hidden after every refusal, so no value from a bad entry is
			// shown.
			assertEquals(View.GONE, a.findViewById(R.id.result_layout).getVisibility());
		}
	}

	/** A sport list started without extras still opens the tapped sport; minutes over 360 or not whole numbers are refused. */
	@Test
	public void sportListWithoutExtrasAndMinutes() throws Exception {
		user("sportrules");
		Activity list = launch(new Intent(app(), SportListActivity.class));
		ListView sports = (ListView) list.findViewById(R.id.listview);
		assertTrue(counts(sports, 10));
		// The view for position 0 is passed to the list's item listener, as a tap would, with id
		// 0.
		sports.performItemClick(row(sports, 0), 0, 0);
		Activity add = next(SportAddActivity.class);
		assertTrue(shows(add, R.id.calrecord_record_name, "快走"));
		assertEquals("216", text(add.getWindow().getDecorView(), R.id.calrecord_record_detail_daka));
		// 361 is one past the 360-minute limit, the empty entry has no number and 1.5 is not
		// whole; all three must give the same toast.
		for (String bad : new String[] {"361", "", "1.5"}) {
			((EditText) add.findViewById(R.id.calrecord_record_shuliang)).setText(bad);
			add.findViewById(R.id.calrecord_record_button).performClick();
			assertEquals("时间不正确或大于360分钟，请修改。", ShadowToast.getTextOfLatestToast());
		}
		// The add screen must still be open after the last refusal.
		assertTrue(!add.isFinishing());
	}

	/** A second weight on the same day earns no score: a gain shows the up dialog "+0.5" at once. */
	@Test
	public void weightGainWithoutScore() throws Exception {
		user("wrules");
		// A weight of 60.5 is stored for day(0) before the screen opens, so the save made below is
		// the day's second.
		call(new RecordWeightPut(day(0), 60.5, ""));
		Activity a = launch(new Intent(app(), RecordWeightActivity.class));
		assertTrue(shows(a, R.id.record_weight_weight, "60.5"));
		moveRuler((RulerView) a.findViewById(R.id.ruler), 610, 30);
		a.findViewById(R.id.record_weight_button).performClick();
		// Waits up to 5 s for a showing dialog that holds a lose_weight view, which tells the
		// change dialog from any other dialog.
		assertTrue(waitFor(new Condition() {
			public boolean done() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.lose_weight) != null;
			}
		}, 5000));
		// +0.5 is the new reading minus the stored 60.5, with the sign because it is a gain.
		assertEquals("+0.5", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.lose_weight));
	}

	/** Leaving while the score dialog shows drops the change dialog that was due 2 s later. */
	@Test
	public void leaveDuringScoreDialog() throws Exception {
		user("wleave");
		// The controller is kept so that the screen's lifecycle can be ended by hand below.
		ActivityController<RecordWeightActivity> screen = Robolectric.buildActivity(RecordWeightActivity.class).setup();
		moveRuler((RulerView) screen.get().findViewById(R.id.ruler), 585, 30);
		screen.get().findViewById(R.id.record_weight_button).performClick();
		assertTrue("score dialog", waitFor(new Condition() {
			// This user has no earlier weight, so the save earns the score dialog, marked by
			// tv_dlg_get_score.
			public boolean done() { Dialog d = ShadowDialog.getLatestDialog(); return d != null && d.findViewById(R.id.tv_dlg_get_score) != null; }
		}, 5000));
		// pause, stop and destroy run in the order Android uses when a screen is left.
		screen.pause().stop().destroy();
		// The condition never holds, so this only lets 2.5 s pass, beyond the 2 s delay of the
		// change dialog.
		waitFor(new Condition() { public boolean done() { return false; } }, 2500);
		// The latest dialog must still be the score dialog; a lose_weight view here would mean the
		// change dialog appeared after the screen was gone.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.lose_weight));
	}
}
