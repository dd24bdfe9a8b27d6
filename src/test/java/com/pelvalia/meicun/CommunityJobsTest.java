package com.pelvalia.meicun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.pelvalia.meicun.activity.FindFriendActivity;
import com.pelvalia.meicun.activity.FindFriendSearchActivity;
import com.pelvalia.meicun.activity.UMengPushJumpActivity;
import com.pelvalia.meicun.fragment.FindFriendFragment;
import com.pelvalia.meicun.fragment.FindFriendMFragment;

import fitmiss.server.User;

/** Jobs J33-J41: community side screens. */
public class CommunityJobsTest extends AppTestBase {

	/** Opens a screen the way a push does: UMengPushJumpActivity with CustomParam naming the class; params is the ActivityParams JSON array or "". */
	private static Activity push(Class<?> cls, String params) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UMengPushJumpActivity.class);
		intent.putExtra(UMengPushJumpActivity.Key_CustomParam, "{\"ActivityName\":\"" + cls.getName() + "\"" + (params.isEmpty() ? "" : ",\"ActivityParams\":" + params) + "}");
		launch(intent);
		return next(cls);
	}

	private static Activity next(Class<?> expected) throws Exception {
		Intent intent = waitForNextStarted(5000);
		assertNotNull("opens " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return launch(intent);
	}

	private static Fragment content(Activity a) {
		return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private static View row(ListView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 360, 10000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The row of a list whose TextView textId reads text (null when absent). */
	private static View rowWith(ListView list, int textId, String text) {
		for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
			View v = row(list, i);
			if (v != null && text.equals(((TextView) v.findViewById(textId)).getText().toString())) return v;
		}
		return null;
	}

	private static ListView loadedList(final View root) {
		final ListView list = (ListView) root.findViewById(R.id.listview);
		assertTrue("list loads", waitFor(new Condition() { public boolean done() { return list.getAdapter() != null && list.getCount() > 0; } }, 10000));
		return list;
	}

	private static int textColor(View row, int id) {
		return ((TextView) row.findViewById(id)).getCurrentTextColor();
	}

	/** J34: find friends (3 tabs); follow back a user who follows me (state 3), unfollow a mutual friend (state 2); search by name. */
	@Test
	public void findFriendsFollowUnfollowAndSearch() throws Exception {
		final User me = loginNewUser("j34me");
		final User fan = SERVER.createUser("j34fan", "secret1", ""), mutual = SERVER.createUser("j34mutual", "secret1", "");
		SERVER.follow(fan.Id, me.Id);
		SERVER.follow(me.Id, mutual.Id);
		SERVER.follow(mutual.Id, me.Id);
		Activity a = push(FindFriendActivity.class, "");
		FindFriendMFragment m = (FindFriendMFragment) content(a);
		ViewGroup strip = (ViewGroup) ((ViewGroup) m.getView().findViewById(R.id.tab)).getChildAt(0);
		String[] titles = {"活跃", "同基数", "同方法"};
		for (int i = 0; i < 3; i++) assertEquals(titles[i], ((TextView) strip.getChildAt(i).findViewById(R.id.tab_textView)).getText().toString());
		ListView list = loadedList(m.fragmentList.get(0).getView());
		int follow = a.getResources().getColor(R.color.white), followed = a.getResources().getColor(R.color.black_content_text_color);

		View fanRow = rowWith(list, R.id.find_friend_title, "j34fan"), mutualRow = rowWith(list, R.id.find_friend_title, "j34mutual");
		assertEquals("one who follows me shows 'follow'", follow, textColor(fanRow, R.id.find_friend_button));
		assertEquals("a mutual friend shows 'followed'", followed, textColor(mutualRow, R.id.find_friend_button));
		fanRow.findViewById(R.id.find_friend_button).performClick();
		assertTrue(waitFor(new Condition() { public boolean done() { return SERVER.followState(me.Id, fan.Id) == 2; } }, 10000));
		mutualRow = rowWith(list, R.id.find_friend_title, "j34mutual");
		mutualRow.findViewById(R.id.find_friend_button).performClick();
		assertTrue(waitFor(new Condition() { public boolean done() { return SERVER.followState(me.Id, mutual.Id) == 3; } }, 10000));
		waitFor(new Condition() { public boolean done() { return false; } }, 300);
		assertEquals(followed, textColor(rowWith(list, R.id.find_friend_title, "j34fan"), R.id.find_friend_button));
		assertEquals(follow, textColor(rowWith(list, R.id.find_friend_title, "j34mutual"), R.id.find_friend_button));

		m.searchView.setQuery("j34m", true);
		Activity search = next(FindFriendSearchActivity.class);
		ListView found = loadedList(content(search).getView());
		assertEquals(1, found.getCount());
		assertNotNull(rowWith(found, R.id.find_friend_title, "j34mutual"));
	}
}
