/*
 * Drives the app's community side screens end to end in Robolectric against the in-JVM backend.
 * Most screens are opened the way a push notification opens them: UMengPushJumpActivity is
 * launched with a JSON payload that names the target class and its extras, and the intent it then
 * starts is launched by hand. Helpers lay out ListViews so that their rows exist as child views,
 * find rows by their text, and poll the main looper until lists load or dialogs appear. Most tests
 * log in a fresh user, then check both what the screens show and what the shared server stored,
 * such as follows, reports and post counts.
 */
package com.pelvalia.meicun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pelvalia.meicun.activity.FindFriendActivity;
import com.pelvalia.meicun.activity.FindFriendSearchActivity;
import com.pelvalia.meicun.activity.ImagePagerActivity;
import com.pelvalia.meicun.activity.InviteFriendActivity;
import com.pelvalia.meicun.activity.SystemMessageActivity;
import com.pelvalia.meicun.activity.SystemMessageDetailActivity;
import com.pelvalia.meicun.activity.UMengPushJumpActivity;
import com.pelvalia.meicun.activity.WeiboTopicSelectActivity;
import com.pelvalia.meicun.activity.weibo.ReviewAtActivity;
import com.pelvalia.meicun.activity.xq.ConmmunicateTabActivity;
import com.pelvalia.meicun.activity.xq.FindFightFriendActivity;
import com.pelvalia.meicun.activity.xq.MutilSelectFragmentActivity;
import com.pelvalia.meicun.activity.xq.ReportActivity;
import com.pelvalia.meicun.activity.xq.VipServiceActivity;
import com.pelvalia.meicun.activity.xq.WeiBoLikeListActivity;
import com.pelvalia.meicun.activity.xq.WeiboBgListActivity;
import com.pelvalia.meicun.activity.xq.WeiboBgPreviewActivity;
import com.pelvalia.meicun.fragment.FindFriendMFragment;
import com.pelvalia.meicun.fragment.weibo.ReviewAtFragment;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.model.post.WeiBoPost;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.AddFollowUserObServerModel;
import com.pelvalia.meicun.observer.AddTopicObServerModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;

import fitmiss.server.User;

/** Jobs of the community side screens. */
public class CommunityJobsTest extends AppTestBase {

	/** Opens a screen the way a push does: UMengPushJumpActivity with CustomParam naming the class; params is the ActivityParams JSON array or "". */
	private static Activity push(Class<?> cls, String params) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UMengPushJumpActivity.class);
		// The payload always carries ActivityName, and carries ActivityParams only when params is
		// non-empty, with the array text inserted as given. For example, push(X.class, "") sends
		// {"ActivityName":"<full name of X>"}.
		intent.putExtra(UMengPushJumpActivity.Key_CustomParam, "{\"ActivityName\":\"" + cls.getName() + "\"" + (params.isEmpty() ? "" : ",\"ActivityParams\":" + params) + "}");
		// Launching the jump activity makes it start the named screen, and next waits for that
		// start, checks its class and launches it.
		launch(intent);
		return next(cls);
	}

	private static Activity next(Class<?> expected) throws Exception {
		// The test fails if no activity starts within 5 seconds or if a different class starts.
		// Otherwise launch runs the full setup, so the returned activity is already resumed.
		Intent intent = waitForNextStarted(5000);
		assertNotNull("opens " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return launch(intent);
	}

	private static Fragment content(Activity a) {
		// Returns the fragment placed in the content container, or null if there is none. The cast
		// fails for any activity that is not a FragmentActivity.
		return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private static View row(ListView list, int position) {
		// A ListView that has never been laid out has no child views. So it is measured and laid
		// out 360 wide and 10000 tall, and the adapter position is then turned into a child index.
		// A position outside the created children gives null.
		list.measure(0, 0);
		list.layout(0, 0, 360, 10000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The row of a list whose TextView textId reads text (null when absent). */
	private static View rowWith(ListView list, int textId, String text) {
		// The loop stops at once when the list has no adapter. Each row is found again through
		// row, which lays the list out anew. Every row it reaches must contain the textId view.
		for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
			View v = row(list, i);
			if (v != null && text.equals(((TextView) v.findViewById(textId)).getText().toString())) return v;
		}
		return null;
	}

	private static ListView loadedList(final View root) {
		final ListView list = (ListView) root.findViewById(R.id.listview);
		// Polls for up to 10 seconds until R.id.listview under root has an adapter with at least
		// one row. An empty list therefore fails the test at this point.
		assertTrue("list loads", waitFor(new Condition() { public boolean done() { return list.getAdapter() != null && list.getCount() > 0; } }, 10000));
		return list;
	}

	private static int textColor(View row, int id) {
		// The tests tell a follow button's state by its current text colour.
		return ((TextView) row.findViewById(id)).getCurrentTextColor();
	}

	private static void idle(long ms) {
		// The condition never holds, so the main looper always runs for the full ms of wall time.
		waitFor(new Condition() { public boolean done() { return false; } }, ms);
	}

	private static SharedPreferencesUtils prefs() {
		return SharedPreferencesUtils.getSharedPreferencesUtils(RuntimeEnvironment.getApplication());
	}

	private static void loadBaseInfo() {
		// The cached base info is cleared first, so the wait below can only end on a fresh answer
		// from the server. No callback is passed, so the wait polls the cache instead.
		prefs().clearBaseInfo();
		prefs().refreshNetworkBaseInfo(null);
		assertTrue("base info", waitFor(new Condition() { public boolean done() { return prefs().getBaseInfo() != null; } }, 10000));
	}

	/** The community tab as the app reaches it: a push naming its host, which shows the logged-in user's "all" list. */
	private static FragmentActivity communityTab() throws Exception {
		FragmentActivity host = (FragmentActivity) push(ConmmunicateTabActivity.class, "");
		// No condition marks when the tab's list has loaded, so the looper simply runs for 1.5
		// seconds.
		idle(1500);
		return host;
	}

	/** Taps the tab's "find comrade" button and returns the dialog it leads to. */
	private static Dialog tapFind(FragmentActivity tab) {
		tab.findViewById(R.id.iv_float_find_friend).performClick();
		// The wait ends only when the latest dialog is both showing and holds btn_find, so an
		// earlier dialog without that button keeps it waiting.
		assertTrue(waitFor(new Condition() {
			public boolean done() { return ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btn_find) != null; }
		}, 10000));
		return ShadowDialog.getLatestDialog();
	}

	private static String label(Dialog d) {
		return ((TextView) d.findViewById(R.id.tv_find_label)).getText().toString();
	}

	/** A user with a post applies for comrades from the community tab (its host opened by a push), gets the recommended list with all ticked, follows them. */
	@Test
	public void findComradesApplyAndFollowAll() throws Exception {
		// The post is made before base info loads, so the loaded info already counts it.
		// IsApplyFriends must start false for the dialog to offer the apply button.
		final User me = loginNewUser("j33me");
		call(new WeiBoPost("第一条动态", null));
		loadBaseInfo();
		assertFalse(prefs().getBaseInfo().Content.UserInfo.IsApplyFriends);
		Dialog apply = tapFind(communityTab());
		assertEquals("申请找战友", ((Button) apply.findViewById(R.id.btn_find)).getText().toString());
		apply.findViewById(R.id.btn_find).performClick();
		Activity list = next(FindFightFriendActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.lv_find);
		assertTrue(waitFor(new Condition() { public boolean done() { return rows.getAdapter() != null; } }, 10000));
		// This new account gets two recommendations. The loop checks each row's tick drawable and
		// maps the row title to the server's user id.
		assertEquals(2, rows.getCount());
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < 2; i++) {
			View button = row(rows, i).findViewById(R.id.together_lose_weight_button);
			assertEquals("all ticked", R.drawable.icon_select_yes, shadowOf(button.getBackground()).getCreatedFromResId());
			ids.add(SERVER.userByName(((TextView) row(rows, i).findViewById(R.id.together_lose_weight_title)).getText().toString()).Id);
		}
		// Tapping the follow-all button must close the list. Every recorded id is then followed on
		// the server, and the dialog left showing reports two comrades added.
		list.findViewById(R.id.btn_find_fight).performClick();
		assertTrue(waitFor(new Condition() { public boolean done() { return list.isFinishing(); } }, 10000));
		for (int id : ids) assertTrue(SERVER.isFollowing(me.Id, id));
		assertEquals("你已成功添加2位战友!\n快给他们评论点赞吧", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_find_label)).getText().toString());
		// Base info is not reloaded here, so this wait ends only once the app has updated its
		// cached copy itself.
		assertTrue("base info says applied", waitFor(new Condition() { public boolean done() { return prefs().getBaseInfo().Content.UserInfo.IsApplyFriends; } }, 10000));
	}

	/** With no one left to recommend, the apply ends in "applied, we'll notify you", and the next tap asks for recommendations instead of offering the apply again. */
	@Test
	public void findComradesAppliedWithNoOneLeft() throws Exception {
		User me = loginNewUser("j33few");
		// Following every user the server knows leaves no one to recommend.
		for (User u : new ArrayList<User>(SERVER.users)) SERVER.follow(me.Id, u.Id);
		call(new WeiBoPost("打卡", null));
		loadBaseInfo();
		FragmentActivity tab = communityTab();
		tapFind(tab).findViewById(R.id.btn_find).performClick();
		final String applied = "你已申请成功，我们会为你挑选战友，并发送消息通知你的哦~";
		// The wait matches the label text as well, because another dialog can be the latest one
		// while the apply request is still in flight.
		assertTrue(waitFor(new Condition() { public boolean done() { return ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_find_label) != null && applied.equals(label(ShadowDialog.getLatestDialog())); } }, 10000));
		// Closing the dialog and tapping find again must show the applied label straight away, not
		// the apply offer.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_find).performClick();
		assertEquals(applied, label(tapFind(tab)));
	}

	/** Find friends (3 tabs); follow back a user who follows me (state 3), unfollow a mutual friend (state 2); search by name. */
	@Test
	public void findFriendsFollowUnfollowAndSearch() throws Exception {
		final User me = loginNewUser("j34me");
		final User fan = SERVER.createUser("j34fan", "secret1", ""), mutual = SERVER.createUser("j34mutual", "secret1", "");
		SERVER.follow(fan.Id, me.Id);
		SERVER.follow(me.Id, mutual.Id);
		SERVER.follow(mutual.Id, me.Id);
		// A start weight of 64 puts the seeded user at 66 inside the same-weight tab and keeps the
		// other seeded user out of it.
		me.body.put("StartWeight", 64f);
		Activity a = push(FindFriendActivity.class, "");
		FindFriendMFragment m = (FindFriendMFragment) content(a);
		// The first child of the tab container holds one view per tab, in the order of the titles.
		ViewGroup strip = (ViewGroup) ((ViewGroup) m.getView().findViewById(R.id.tab)).getChildAt(0);
		String[] titles = {"活跃", "同基数", "同方法"};
		for (int i = 0; i < 3; i++) assertEquals(titles[i], ((TextView) strip.getChildAt(i).findViewById(R.id.tab_textView)).getText().toString());
		// Entry 1 of fragmentList is the same-weight tab and entry 0 is the active tab.
		ListView sameWeight = loadedList(m.fragmentList.get(1).getView());
		assertNotNull("start weight 66 is within 5 kg of 64", rowWith(sameWeight, R.id.find_friend_title, "瘦身小达人"));
		assertNull(rowWith(sameWeight, R.id.find_friend_title, "健身的老王"));
		ListView list = loadedList(m.fragmentList.get(0).getView());
		// White text marks a button that offers to follow, and the dark content colour marks one
		// already followed.
		int follow = a.getResources().getColor(R.color.white), followed = a.getResources().getColor(R.color.black_content_text_color);

		View fanRow = rowWith(list, R.id.find_friend_title, "j34fan"), mutualRow = rowWith(list, R.id.find_friend_title, "j34mutual");
		assertEquals("one who follows me shows 'follow'", follow, textColor(fanRow, R.id.find_friend_button));
		assertEquals("a mutual friend shows 'followed'", followed, textColor(mutualRow, R.id.find_friend_button));
		fanRow.findViewById(R.id.find_friend_button).performClick();
		// Following the fan back makes the pair mutual, which the server reports as 2. Unfollowing
		// the mutual friend leaves only their follow, reported as 3, so the two starting states
		// swap.
		assertTrue(waitFor(new Condition() { public boolean done() { return SERVER.followState(me.Id, fan.Id) == 2; } }, 10000));
		// The row is looked up again because rowWith lays the list out anew, which can rebind its
		// child views.
		mutualRow = rowWith(list, R.id.find_friend_title, "j34mutual");
		mutualRow.findViewById(R.id.find_friend_button).performClick();
		assertTrue(waitFor(new Condition() { public boolean done() { return SERVER.followState(me.Id, mutual.Id) == 3; } }, 10000));
		// The looper runs a little longer so the rows rebind with the new states before their
		// colours are read.
		idle(300);
		assertEquals(followed, textColor(rowWith(list, R.id.find_friend_title, "j34fan"), R.id.find_friend_button));
		assertEquals(follow, textColor(rowWith(list, R.id.find_friend_title, "j34mutual"), R.id.find_friend_button));

		// Submitting the query opens the search screen, and only one seeded user matches it.
		m.searchView.setQuery("老王", true);
		Activity search = next(FindFriendSearchActivity.class);
		ListView found = loadedList(content(search).getView());
		assertEquals(1, found.getCount());
		assertEquals("健身的老王", ((TextView) row(found, 0).findViewById(R.id.find_friend_title)).getText().toString());
	}

	/** System messages (pushed screen), newest first with their time; a row opens the message's HTML. */
	@Test
	public void systemMessagesAndDetail() throws Exception {
		loginNewUser("j38me");
		// Base info is loaded before the screen opens, so the screen starts with it in the cache.
		loadBaseInfo();
		Activity a = push(SystemMessageActivity.class, "");
		ListView list = loadedList(content(a).getView());
		assertEquals(3, list.getCount());
		View first = row(list, 0);
		assertEquals("会员卡片背景上线", ((TextView) first.findViewById(R.id.systemmessage_content)).getText().toString());
		assertEquals("2016-05-01 10:00:00", ((TextView) first.findViewById(R.id.systemmessage_content_time)).getText().toString());
		// Position 0 and id 0 make this act as a tap on the first row.
		list.performItemClick(first, 0, 0);
		Activity detail = next(SystemMessageDetailActivity.class);
		final WebView web = (WebView) detail.findViewById(R.id.webview);
		// The detail screen hands the message HTML to the WebView through loadDataWithBaseURL, and
		// the shadow records the last such call.
		assertTrue(waitFor(new Condition() { public boolean done() { return shadowOf(web).getLastLoadDataWithBaseURL() != null; } }, 10000));
		assertEquals("<p>会员可以使用专属卡片背景，让你的动态与众不同。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	/** Who liked post 1 (pushed screen with extra weiboId): the likers' names, latest first. */
	@Test
	public void likersOfAPost() throws Exception {
		loginNewUser("j36me");
		// Each ActivityParams entry gives a Type, a Name and a Value. Here it is the integer extra
		// weiboId with the value 1.
		Activity a = push(WeiBoLikeListActivity.class, "[{\"Type\":\"integer\",\"Name\":\"weiboId\",\"Value\":\"1\"}]");
		ListView list = loadedList(content(a).getView());
		String[] names = {"跑步的阿杰", "瘦身小达人", "轻盈的风"};
		assertEquals(names.length, list.getCount());
		for (int i = 0; i < names.length; i++) assertEquals(names[i], ((TextView) row(list, i).findViewById(R.id.fan_content_title)).getText().toString());
	}

	private static boolean ticked(ListView list, int i) {
		// A row counts as chosen when its select marker is visible.
		return row(list, i).findViewById(R.id.select).getVisibility() == View.VISIBLE;
	}

	/** VIP service page -> card backgrounds (default ticked) -> preview a free one -> use it with the post on -> the list ticks it and the post count rises. */
	@Test
	public void cardBackgroundChooseFreeAndPost() throws Exception {
		loginNewUser("j37me");
		loadBaseInfo();
		// A new user starts with zero posts, which makes the later rise to 1 meaningful.
		assertEquals(0, prefs().getBaseInfo().Content.UserInfo.DataCount.WeiBo);
		// The VIP page is launched directly rather than through a push.
		Activity vip = launch(new Intent(RuntimeEnvironment.getApplication(), VipServiceActivity.class));
		vip.findViewById(R.id.vip_bg_layout).performClick();
		Intent toList = waitForNextStarted(5000);
		assertEquals(WeiboBgListActivity.class.getName(), toList.getComponent().getClassName());
		// The list screen is built with a controller that is kept, so it can be paused and resumed
		// later to make it reload.
		ActivityController<WeiboBgListActivity> listScreen = Robolectric.buildActivity(WeiboBgListActivity.class, toList).setup();
		final ListView list = loadedList(listScreen.get().findViewById(android.R.id.content));
		// Four backgrounds are listed, and the default in row 0 starts ticked.
		assertEquals(4, list.getCount());
		assertTrue(ticked(list, 0));
		assertFalse(ticked(list, 1));
		assertEquals("j37me", ((TextView) row(list, 1).findViewById(R.id.name)).getText().toString());
		assertEquals("樱花: 粉色樱花，春天的味道", ((TextView) row(list, 1).findViewById(R.id.tv_description)).getText().toString());

		list.performItemClick(row(list, 1), 1, 1);
		final Activity preview = next(WeiboBgPreviewActivity.class);
		assertTrue(waitFor(new Condition() { public boolean done() { return ((TextView) preview.findViewById(R.id.bg_name)).getText().length() > 0; } }, 10000));
		assertEquals("名称：樱花", ((TextView) preview.findViewById(R.id.bg_name)).getText().toString());
		assertEquals("限免时间：01月01日 - 12月31日", ((TextView) preview.findViewById(R.id.freetime)).getText().toString());
		assertEquals("我换上了新的卡片背景「樱花」，快来看看吧", ((TextView) preview.findViewById(R.id.weibo_content)).getText().toString());
		// The more_bg view stays hidden for a free background and shows for a VIP-only one, as the
		// next test checks.
		assertEquals(View.GONE, preview.findViewById(R.id.more_bg).getVisibility());
		// Sharing is left on, so using the background also makes a post.
		preview.findViewById(R.id.btn_change).performClick();
		assertTrue("the post about it raises the post count", waitFor(new Condition() { public boolean done() { return postCount() == 1; } }, 10000));
		// Bringing the list back to the foreground makes it reload the current choice.
		listScreen.pause().resume();
		assertTrue("the list reloads with it ticked", waitFor(new Condition() { public boolean done() { return ticked(list, 1); } }, 10000));
		assertFalse(ticked(list, 0));
	}

	private static int postCount() {
		// Base info is reloaded on every poll, so the count reflects posts that were just made.
		loadBaseInfo();
		return prefs().getBaseInfo().Content.UserInfo.DataCount.WeiBo;
	}

	private static Activity bgPreview(int id) throws Exception {
		// Opens the preview of background id through a push, then waits until its name has been
		// filled.
		final Activity preview = push(WeiboBgPreviewActivity.class, "[{\"Type\":\"integer\",\"Name\":\"Id\",\"Value\":\"" + id + "\"}]");
		assertTrue(waitFor(new Condition() { public boolean done() { return ((TextView) preview.findViewById(R.id.bg_name)).getText().length() > 0; } }, 10000));
		return preview;
	}

	/** A VIP-only background gives the toast to a non-VIP; a VIP uses it with the post toggled off (no new post); the default (Id 0) applies at once from the list. */
	@Test
	public void cardBackgroundVipOnlyAndDefault() throws Exception {
		loginNewUser("j37vip");
		loadBaseInfo();
		Activity preview = bgPreview(2);
		// A visible more_bg marks background 2 as VIP-only.
		assertEquals(View.VISIBLE, preview.findViewById(R.id.more_bg).getVisibility());
		preview.findViewById(R.id.btn_change).performClick();
		assertEquals("该背景需要会员才能使用，您还不是会员", ShadowToast.getTextOfLatestToast());
		// After the server grants VIP, base info is reloaded so the app sees the new status. The
		// preview is then opened again.
		SERVER.grantVipForTest("j37vip", 30);
		loadBaseInfo();
		preview = bgPreview(2);
		// Tapping ll_share switches the post off before the background is used.
		preview.findViewById(R.id.ll_share).performClick();
		preview.findViewById(R.id.btn_change).performClick();
		// No condition marks when the change reaches the server, so the looper runs for 2 seconds.
		idle(2000);
		final ListView list = loadedList(launch(new Intent(preview, WeiboBgListActivity.class)).findViewById(android.R.id.content));
		assertTrue(ticked(list, 2));
		assertEquals("no post when sharing is off", 0, postCount());
		// The default background in row 0 applies from the list at once, with no preview.
		list.performItemClick(row(list, 0), 0, 0);
		assertTrue(waitFor(new Condition() { public boolean done() { return ticked(list, 0); } }, 10000));
		assertFalse(ticked(list, 2));
	}

	/** Report post 1 of 小美 (pushed ReportActivity with its extras): reason and text are posted, toast, closed. */
	@Test
	public void reportAPost() throws Exception {
		User me = loginNewUser("j39me");
		// The reported user's server id, which is sent as the badId extra.
		int bad = SERVER.userByName("小美").Id;
		// The extras are ChannelType 3, infoId 1, badId, userName and content. The screen builds
		// its title from userName and shows content.
		final Activity a = push(ReportActivity.class, "[{\"Type\":\"integer\",\"Name\":\"ChannelType\",\"Value\":\"3\"},"
				+ "{\"Type\":\"integer\",\"Name\":\"infoId\",\"Value\":\"1\"},{\"Type\":\"integer\",\"Name\":\"badId\",\"Value\":\"" + bad + "\"},"
				+ "{\"Type\":\"string\",\"Name\":\"userName\",\"Value\":\"小美\"},{\"Type\":\"string\",\"Name\":\"content\",\"Value\":\"坚持第10天！\"}]");
		assertEquals("举报 小美 微博", ((TextView) a.findViewById(R.id.title)).getText().toString());
		assertEquals("坚持第10天！", ((TextView) a.findViewById(R.id.content)).getText().toString());
		((RadioGroup) a.findViewById(R.id.radiogroup)).check(R.id.attack);
		((EditText) a.findViewById(R.id.et_report)).setText("恶意攻击");
		// Submitting must close the screen and show the success toast.
		a.findViewById(R.id.btn_report).performClick();
		assertTrue(waitFor(new Condition() { public boolean done() { return a.isFinishing(); } }, 10000));
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> reports = (List<Map<String, Object>>) SERVER.stores.get("reports");
		Map<String, Object> last = reports.get(reports.size() - 1);
		assertEquals(me.Id, last.get("UserId"));
		assertEquals("恶意攻击", last.get("Content"));
		// InfoId and ChannelType come from the extras. ContentType is not among the extras sent,
		// and BadUserId is the reported user.
		assertEquals(Arrays.asList(1, 3, 3, bad), Arrays.asList(last.get("InfoId"), last.get("ContentType"), last.get("ChannelType"), last.get("BadUserId")));
	}

	/** Pick a user to @ from a post's repliers and from my follows, and a #topic#; each broadcasts the choice and closes. */
	@Test
	public void pickUserToAtAndTopic() throws Exception {
		User me = loginNewUser("j35me");
		// Following one user gives the friends tab exactly one row.
		SERVER.follow(me.Id, SERVER.userByName("健身的老王").Id);
		loadBaseInfo();
		final List<String> picked = new ArrayList<String>();
		INotifyObServer listener = new INotifyObServer() {
			public void NotifyObServer(ObServerModel result) {
				// Topic picks record the topic and user picks record the username, so picked holds
				// one entry per broadcast, in order.
				picked.add(result instanceof AddTopicObServerModel ? ((AddTopicObServerModel) result).topic : ((AddFollowUserObServerModel) result).username);
			}
		};
		// The listener is registered for both model classes and removed in finally, so it is
		// dropped even when an assertion fails.
		ObServerHandler.AddObServer(listener, AddFollowUserObServerModel.class);
		ObServerHandler.AddObServer(listener, AddTopicObServerModel.class);
		try {
			String post1 = "[{\"Type\":\"integer\",\"Name\":\"weiboId\",\"Value\":\"1\"}]";
			Activity at = push(ReviewAtActivity.class, post1);
			ReviewAtFragment tabs = (ReviewAtFragment) content(at);
			assertEquals("参与回复", tabs.mSectionsPagerAdapter.getPageTitle(0));
			ListView repliers = loadedList(tabs.fragmentList.get(0).getView());
			assertEquals(2, repliers.getCount());
			View row = rowWith(repliers, R.id.weibo_username, "瘦身小达人");
			// The click position is the row's adapter position, which is its child index plus the
			// first visible position.
			repliers.performItemClick(row, repliers.indexOfChild(row) + repliers.getFirstVisiblePosition(), 0);
			// The broadcast and the close happen during the click itself, so the check needs no
			// wait.
			assertTrue(at.isFinishing());

			// The screen closed after the first pick, so it is pushed again for the friends tab.
			at = push(ReviewAtActivity.class, post1);
			tabs = (ReviewAtFragment) content(at);
			assertEquals("我的好友", tabs.mSectionsPagerAdapter.getPageTitle(1));
			ListView follows = loadedList(tabs.fragmentList.get(1).getView());
			assertEquals(1, follows.getCount());
			follows.performItemClick(row(follows, 0), 0, 0);
			assertTrue(at.isFinishing());

			Activity topics = push(WeiboTopicSelectActivity.class, "");
			ListView list = loadedList(content(topics).getView());
			// Row 0 is a section header, so the first topic is row 1.
			assertEquals("热门话题", ((TextView) row(list, 0).findViewById(R.id.circle_list_title_text)).getText().toString());
			assertEquals("早餐打卡", ((TextView) row(list, 1).findViewById(R.id.weibo_username)).getText().toString());
			list.performItemClick(row(list, 1), 1, 1);
			assertTrue(topics.isFinishing());
			assertEquals(Arrays.asList("瘦身小达人", "健身的老王", "早餐打卡"), picked);
		} finally {
			ObServerHandler.remove(listener);
		}
	}

	/** Invite friends (the intent the weight record's share dialog sends): the WeChat and QQ buttons each hand a share with its listener to the share stand-in, which answers on the main looper. */
	@Test
	public void inviteFriends() throws Exception {
		loginNewUser("j40me");
		Activity a = launch(new Intent(RuntimeEnvironment.getApplication(), InviteFriendActivity.class));
		for (int id : new int[] {R.id.invite_friend_weixin_btn, R.id.invite_friend_qq_btn}) {
			// The looper is emptied first, so the check after the click sees only what the click
			// queued.
			shadowOf(Looper.getMainLooper()).idle();
			a.findViewById(id).performClick();
			// A looper that is not idle shows the click posted the share's answer. The next idle
			// runs that answer.
			assertFalse("the stand-in's answer is queued", shadowOf(Looper.getMainLooper()).isIdle());
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Image viewer (started with the extras its fragment reads, as a post's picture would): n/total, swipe, save the picture to storage. */
	@Test
	public void imageViewerSwipeAndSave() throws Exception {
		loginNewUser("j41me");
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList(SERVER.img("j41_a.png"), SERVER.img("j41_b.png"), SERVER.img("j41_c.png")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
		intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, 1).putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, urls);
		Activity a = launch(intent);
		TextView indicator = (TextView) a.findViewById(R.id.indicator);
		// Index 1 is zero-based, and the indicator counts from 1, so it reads 2/3.
		assertEquals("2/3", indicator.getText().toString());
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(2);
		// Changing the page updates the indicator during the call, so it needs no wait.
		assertEquals("3/3", indicator.getText().toString());
		a.findViewById(R.id.indicator_save).performClick();
		// The toast names the save folder, and the file there is named after the last part of the
		// picture's url.
		final String dir = Environment.getExternalStorageDirectory() + "/FitMiss/pic/";
		assertTrue(waitFor(new Condition() { public boolean done() { return ("图片保存在: " + dir).equals(ShadowToast.getTextOfLatestToast()); } }, 10000));
		assertTrue(new File(dir, "j41_c.png").length() > 0);
	}

	/** Photo picker over the device gallery: the fullest folder with the camera tile first, at most 9 picked, home hands the paths back. */
	@Test
	public void photoPickerAtMostNine() throws Exception {
		MatrixCursor gallery = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
		// There are ten photos in Camera and one in Download, which makes Camera the fullest
		// folder and the screen's title.
		for (int i = 1; i <= 10; i++) gallery.addRow(new Object[] {"/sdcard/DCIM/Camera/p" + i + ".jpg"});
		gallery.addRow(new Object[] {"/sdcard/Download/x.jpg"});
		Gallery.rows = gallery;
		// The provider is registered under the media store authority, so the picker's query
		// receives these rows.
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
		Activity a = push(MutilSelectFragmentActivity.class, "");
		assertEquals("Camera", a.getTitle().toString());
		GridView grid = (GridView) ((ViewGroup) content(a).getView()).getChildAt(0);
		grid.measure(0, 0);
		grid.layout(0, 0, 360, 10000);
		// Eleven cells: the camera tile first, then the ten Camera photos.
		assertEquals(11, grid.getCount());
		// Cells 1 to 10 are the photos. The tenth tap goes over the limit of nine and gives the
		// toast.
		for (int i = 1; i <= 10; i++) grid.getChildAt(i).findViewById(R.id.mutil_select_id_item_image).performClick();
		assertEquals("最多只能选9张", ShadowToast.getTextOfLatestToast());
		// Cell 0 is the camera tile. With no camera app to open here, it gives the failure toast.
		grid.getChildAt(0).performClick();
		assertEquals("打开相机失败", ShadowToast.getTextOfLatestToast());
		// The home item finishes the screen with the picked paths as its result, in the order they
		// were tapped.
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertTrue(a.isFinishing());
		ArrayList<String> picked = shadowOf(a).getResultIntent().getStringArrayListExtra("select_result");
		assertEquals(9, picked.size());
		assertEquals("/sdcard/DCIM/Camera/p1.jpg", picked.get(0));
	}

	/** Host setup: the device gallery, as the media store's answer to the picker's query. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the provider is created. Every query gets this same cursor
		 * whatever its arguments.
		 */
		static MatrixCursor rows;
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return rows; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
