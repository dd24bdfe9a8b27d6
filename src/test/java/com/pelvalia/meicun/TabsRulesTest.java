package com.pelvalia.meicun;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.pelvalia.meicun.infrastructure.MenceCalTool;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;

import fitmiss.server.User;

/** Rules that the tab jobs rest on. */
public class TabsRulesTest extends AppTestBase {

	/** The assistant's tool for a period of the given length and cycle, the last start daysAgo days before today. */
	private static MenceCalTool mence(int daysAgo, int period, int cycle) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		SharedPreferencesUtils prefs = SharedPreferencesUtils.getSharedPreferencesUtils(RuntimeEnvironment.getApplication());
		prefs.setValue("menceLastTime", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
		prefs.setValue("menceDays", period);
		prefs.setValue("mencePeriodDays", cycle);
		return new MenceCalTool(RuntimeEnvironment.getApplication());
	}

	/** Phases split the cycle after the period into three (the remainder to the third), day N of M; days to the next start; later cycles wrap. */
	@Test
	public void periodPhasesAndDays() {
		assertEquals("您处于生理期(1/5天)", mence(0, 5, 28).getduringString());
		assertEquals("您处于生理期(5/5天)", mence(4, 5, 28).getduringString());
		assertEquals("您处于减肥黄金期(1/7天)", mence(5, 5, 28).getduringString());
		assertEquals("您处于减肥平淡期(1/9天)", mence(12, 5, 28).getduringString());
		assertEquals("您处于减肥平淡期(9/9天)", mence(20, 5, 28).getduringString());
		assertEquals("您处于减肥水肿期(7/7天)", mence(27, 5, 28).getduringString());
		assertEquals("您处于生理期(1/5天)", mence(28, 5, 28).getduringString());
		assertEquals("您处于减肥黄金期(2/8天)", mence(65, 4, 30).getduringString());
		// whole calendar days from today, whatever the time of day
		assertEquals(22, mence(6, 5, 28).getNextDays());
		assertEquals(28, mence(28, 5, 28).getNextDays());
		// nine cycles of 27 days back: the day gap must not lose a day (it read 8/7 of the last phase)
		assertEquals("您处于生理期(1/5天)", mence(243, 5, 27).getduringString());
	}

	/** Tab 0's weight row: a gain reads "涨了"; a goal at or above the start counts as reached (new goal offered, no bar). */
	@Test
	public void weightGainedAndGoalReached() throws Exception {
		User u = loginNewUser("gained");
		u.body.put("StartWeight", 60f);
		u.body.put("Weight", 62f);
		u.body.put("LossWeight", -2f);
		u.body.put("GoalWeight", 65f);
		TabsJobsTest.refreshBaseInfo();
		Activity main = TabsJobsTest.mainTab0();
		assertEquals("涨了", TabsJobsTest.text(main, R.id.tv_lose_state));
		assertEquals("2.0", TabsJobsTest.text(main, R.id.tv_main_index_has_lose));
		assertEquals("已完成，设置新目标", TabsJobsTest.text(main, R.id.tv_main_index_target));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_main_index_target).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.rl_weight_progressbar).getVisibility());
	}
}
