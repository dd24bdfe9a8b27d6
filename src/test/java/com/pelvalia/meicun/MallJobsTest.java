package com.pelvalia.meicun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pelvalia.meicun.activity.xq.ScoreMallActivity;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.receiver.AlarmReceiver;

import fitmiss.server.User;

/** Jobs J42-J50: score mall, orders, coupons, VIP and payment. */
public class MallJobsTest extends AppTestBase {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A new user, logged in with base info loaded. */
	private static User login(String name) {
		User u = loginNewUser(name);
		final boolean[] done = new boolean[1];
		SharedPreferencesUtils.getSharedPreferencesUtils(app()).refreshNetworkBaseInfo(new com.pelvalia.meicun.model.shared.ISetBaseInfo() {
			public void successCallBack(Object model) { done[0] = true; }
			public void failedCallBack(String s) { done[0] = true; }
		});
		assertTrue(waitFor(new Condition() { public boolean done() { return done[0]; } }, 5000));
		return u;
	}

	private static void idle(long ms) {
		waitFor(new Condition() { public boolean done() { return false; } }, ms);
	}

	/** Row pos of a list (headers included), as the list would show it. */
	private static View row(ListView lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static boolean listFilled(final ListView lv, final int count) {
		return waitFor(new Condition() {
			public boolean done() { return lv.getAdapter() != null && lv.getAdapter().getCount() >= count; }
		}, 8000);
	}

	private static boolean toastShown(final String text) {
		return waitFor(new Condition() {
			public boolean done() { return text.equals(ShadowToast.getTextOfLatestToast()); }
		}, 8000);
	}

	/** Opens the screen a notification (built by AlarmReceiver for the alarm's extras) leads to. */
	private static Activity openFromAlarm(Intent alarm) throws Exception {
		new AlarmReceiver().onReceive(app(), alarm);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(0);
		return launch(shadowOf(n.contentIntent).getSavedIntent());
	}

	/** J42: the sign-in reminder opens the score mall: balance, streak, goods by category; daily sign-in once; retroactive for non-VIP. */
	@Test
	public void scoreMallSignIn() throws Exception {
		User u = login("mall42");
		u.Score = 40;
		Intent alarm = new Intent(app(), AlarmReceiver.class).putExtra("title", "签到").putExtra("content", "今天还未签到，赶紧签到吧").putExtra("taskId", -10000);
		Activity mall = openFromAlarm(alarm);
		assertEquals(ScoreMallActivity.class, mall.getClass());
		ListView lv = (ListView) mall.findViewById(R.id.lv_point_mall);
		assertTrue(listFilled(lv, 3));
		View head = row(lv, 0);
		assertEquals("40", text(head, R.id.tv_point_mall_head_point_count));
		assertEquals("已连续签到0天~", text(head, R.id.tv_point_mall_head_sign_days));
		assertEquals("热门兑换", text(row(lv, 1), R.id.mall_index_title_text));
		View good = row(lv, 2);
		assertEquals("运动水杯", text(good, R.id.mall_index_content_mallgoods_title));
		assertEquals("300积分", text(good, R.id.mall_index_content_price));
		// daily sign-in: +5 the first day, stored once, and tomorrow's reminder set
		head.findViewById(R.id.btn_point_mall_head_sign_in).performClick();
		assertTrue(waitFor(new Condition() { public boolean done() { return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); } }, 5000));
		assertEquals("积分+5", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_in_get_score)).getText().toString());
		assertEquals(45, u.Score);
		assertEquals("45", text(head, R.id.tv_point_mall_head_point_count));
		assertEquals("今日已签到，明天继续签到 +10积分", text(head, R.id.btn_point_mall_head_sign_in));
		ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(-10000, shadowOf(next.operation).getSavedIntent().getIntExtra("taskId", 0));
		head.findViewById(R.id.btn_point_mall_head_sign_in).performClick();
		idle(1000);
		assertEquals(45, u.Score);
		// retroactive sign-in: a non-VIP gets the app's dialog
		head.findViewById(R.id.btn_point_mall_head_retroactive).performClick();
		assertEquals("补签是VIP的专属特权，需要开通VIP才能使用", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
