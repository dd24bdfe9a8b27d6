package com.pelvalia.meicun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pelvalia.meicun.activity.CouponAllIndexActivity;
import com.pelvalia.meicun.activity.UMengPushJumpActivity;
import com.pelvalia.meicun.activity.xq.CouponUseIndexActivity;
import com.pelvalia.meicun.activity.xq.ExpressTrackActivity;
import com.pelvalia.meicun.activity.xq.FillAddressActivity;
import com.pelvalia.meicun.activity.xq.FillOrderActivity;
import com.pelvalia.meicun.activity.xq.FitMissMainNoLoseWayActivity;
import com.pelvalia.meicun.activity.xq.MyOrderActivity;
import com.pelvalia.meicun.activity.xq.OrderDetailActivity;
import com.pelvalia.meicun.activity.xq.ReceiveAddressActivity;
import com.pelvalia.meicun.activity.xq.ScoreExchangeRecordActivity;
import com.pelvalia.meicun.activity.xq.ScoreFillOrderActivity;
import com.pelvalia.meicun.activity.xq.ScoreGetMoreWayActivity;
import com.pelvalia.meicun.activity.xq.ScoreGoodsActivty;
import com.pelvalia.meicun.activity.xq.ScoreMallActivity;
import com.pelvalia.meicun.activity.xq.UpdateNickNameActivity;
import com.pelvalia.meicun.activity.xq.VipPayActivity;
import com.pelvalia.meicun.activity.xq.VipPrivilegesActivity;
import com.pelvalia.meicun.activity.xq.VipServiceActivity;
import com.pelvalia.meicun.activity.xq.WeiboBgListActivity;
import com.pelvalia.meicun.fragment.xq.MyOrderFragment;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.model.mall.OrderListModel;
import com.pelvalia.meicun.model.post.AddShoppingCartPost;
import com.pelvalia.meicun.model.post.CreateOrderPost;
import com.pelvalia.meicun.model.post.CreateScoreOrderPost;
import com.pelvalia.meicun.model.post.ReceviceAddressPost;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.receiver.AlarmReceiver;
import com.pelvalia.meicun.wxapi.WXPay;
import com.pelvalia.meicun.wxapi.WXPayEntryActivity;

import fitmiss.server.User;

/** Jobs of the score mall, orders, coupons, VIP and payment. */
public class MallJobsTest extends AppTestBase {

	/** A new user, logged in with base info loaded. */
	private static User login(String name) {
		return login(name, 0);
	}

	/** A new user (VIP for the given days when > 0, by the test's own call), logged in with base info loaded. */
	private static User login(String name, int vipDays) {
		User u = loginNewUser(name);
		if (vipDays > 0) SERVER.grantVipForTest(name, vipDays);
		refreshBaseInfo();
		return u;
	}

	/** The text of a view in the showing dialog that holds it (other dialogs, such as loading, may come first). */
	private static String dialogText(final int id) {
		assertTrue(waitFor(new Condition() { public boolean done() { Dialog d = ShadowDialog.getLatestDialog(); return d != null && d.isShowing() && d.findViewById(id) != null; } }, 5000));
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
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

	/** Taps a list row as the user would and returns the screen it opens (launched). */
	private static Activity tapRow(ListView lv, int pos, Class<?> expected) throws Exception {
		lv.performItemClick(row(lv, pos), pos, 0);
		return next(expected);
	}

	/** The next screen the app starts, checked and launched. */
	private static Activity next(Class<?> expected) throws Exception {
		Intent intent = waitForNextStarted(5000);
		assertNotNull("opens " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return launch(intent);
	}

	private static boolean shows(final Activity a, final int id, final String text) {
		return waitFor(new Condition() {
			public boolean done() { return a.findViewById(id) != null && text.equals(((TextView) a.findViewById(id)).getText().toString()); }
		}, 8000);
	}

	/** Opens a screen by the push jump, CustomParam naming its class. */
	private static Activity pushJump(Class<?> cls) throws Exception {
		Intent push = new Intent(app(), UMengPushJumpActivity.class).putExtra(UMengPushJumpActivity.Key_CustomParam, "{\"ActivityName\":\"" + cls.getName() + "\"}");
		launch(push);
		return next(cls);
	}

	/** The score mall, opened from the sign-in reminder, with its list loaded. */
	private static ListView openMall() throws Exception {
		ListView lv = (ListView) openFromAlarm(signReminder()).findViewById(R.id.lv_point_mall);
		assertTrue(listFilled(lv, 3));
		return lv;
	}

	/** Opens the screen a notification (built by AlarmReceiver for the alarm's extras) leads to. */
	private static Activity openFromAlarm(Intent alarm) throws Exception {
		new AlarmReceiver().onReceive(app(), alarm);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(0);
		return launch(shadowOf(n.contentIntent).getSavedIntent());
	}

	/** The alarm intent the score mall sets for tomorrow's sign-in reminder. */
	private static Intent signReminder() {
		return new Intent(app(), AlarmReceiver.class).putExtra("title", "签到").putExtra("content", "今天还未签到，赶紧签到吧").putExtra("taskId", -10000);
	}

	/** The sign-in reminder opens the score mall: balance, streak, goods by category; daily sign-in once; retroactive for non-VIP. */
	@Test
	public void scoreMallSignIn() throws Exception {
		User u = login("mall42");
		u.Score = 40;
		Activity mall = openFromAlarm(signReminder());
		assertEquals(ScoreMallActivity.class, mall.getClass());
		ListView lv = (ListView) mall.findViewById(R.id.lv_point_mall);
		assertTrue(listFilled(lv, 3));
		View head = row(lv, 0);
		assertEquals("40", text(head, R.id.tv_point_mall_head_point_count));
		assertEquals("已连续签到0天~", text(head, R.id.tv_point_mall_head_sign_days));
		assertEquals("升级VIP，积分加速50%以上", text(head, R.id.tv_point_mall_head_to_vip));
		assertEquals("热门兑换", text(row(lv, 1), R.id.mall_index_title_text));
		View good = row(lv, 2);
		assertEquals("运动水杯", text(good, R.id.mall_index_content_mallgoods_title));
		assertEquals("300积分", text(good, R.id.mall_index_content_price));
		// daily sign-in: +5 the first day, stored once, and tomorrow's reminder set
		head.findViewById(R.id.btn_point_mall_head_sign_in).performClick();
		assertEquals("积分+5", dialogText(R.id.tv_sign_in_get_score));
		assertEquals(45, u.Score);
		assertEquals("45", text(head, R.id.tv_point_mall_head_point_count));
		assertEquals("今日已签到，明天继续签到 +10积分", text(head, R.id.btn_point_mall_head_sign_in));
		boolean reminder = false;
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			reminder |= shadowOf(a.operation).getSavedIntent().getIntExtra("taskId", 0) == -10000 && a.triggerAtTime > System.currentTimeMillis() + 80000000L;
		assertTrue("tomorrow's sign-in reminder", reminder);
		head.findViewById(R.id.btn_point_mall_head_sign_in).performClick();
		idle(1000);
		assertEquals(45, u.Score);
		// retroactive sign-in: a non-VIP gets the app's dialog
		head.findViewById(R.id.btn_point_mall_head_retroactive).performClick();
		assertEquals("补签是VIP的专属特权，需要开通VIP才能使用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** A VIP's retroactive sign-in fills the streak (once a month); the review task pays once on coming back from the market. */
	@Test
	public void scoreMallRetroactiveAndReview() throws Exception {
		User u = login("mall42v", 30);
		new AlarmReceiver().onReceive(app(), signReminder());
		Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		ActivityController<ScoreMallActivity> c = Robolectric.buildActivity(ScoreMallActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
		ListView lv = (ListView) c.get().findViewById(R.id.lv_point_mall);
		assertTrue(listFilled(lv, 3));
		final View head = row(lv, 0);
		assertEquals(View.GONE, head.findViewById(R.id.tv_point_mall_head_to_vip).getVisibility());
		head.findViewById(R.id.btn_point_mall_head_retroactive).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(new Condition() { public boolean done() { return text(head, R.id.tv_point_mall_head_sign_days).equals("已连续签到7天~"); } }, 8000));
		assertEquals(View.GONE, head.findViewById(R.id.btn_point_mall_head_retroactive).getVisibility());
		// review task: the market opens; back 30 s later the score is added once and the task hides
		head.findViewById(R.id.ll_comment).performClick();
		Intent market = waitForNextStarted(2000);
		assertEquals("market://details?id=" + app().getPackageName(), market.getDataString());
		Object mallFragment = c.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
		java.lang.reflect.Field at = mallFragment.getClass().getDeclaredField("openMarket_time");
		at.setAccessible(true);
		at.setLong(mallFragment, System.currentTimeMillis() - 30000);
		c.pause().resume();
		assertTrue(toastShown("积分增加75"));
		assertEquals(75, u.Score);
		assertTrue(waitFor(new Condition() { public boolean done() { return head.findViewById(R.id.ll_comment).getVisibility() == View.GONE; } }, 5000));
	}

	/** A score good's exchange: VIP-only and not-enough-score paths; no address refused; an address added shows; free postage goes to the history. */
	@Test
	public void scoreGoodExchange() throws Exception {
		User u = login("mall43");
		u.Score = 350;
		ListView mall = openMall();
		Activity good = tapRow(mall, 5, ScoreGoodsActivty.class);
		assertTrue(shows(good, R.id.shop_info_title, "定制运动腰包"));
		good.findViewById(R.id.btn_mall_goods_info_exchange).performClick();
		assertEquals("此商品是VIP会员专属商品，只有VIP会员才能兑换", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		good = tapRow(mall, 3, ScoreGoodsActivty.class);
		assertTrue(shows(good, R.id.tv_score_goods_price, "2000积分"));
		good.findViewById(R.id.btn_mall_goods_info_exchange).performClick();
		assertTrue(toastShown("您的积分还不够兑换此商品"));
		good = tapRow(mall, 2, ScoreGoodsActivty.class);
		assertTrue(shows(good, R.id.tv_exchange_count, "35人已兑换"));
		good.findViewById(R.id.btn_mall_goods_info_exchange).performClick();
		Activity order = next(ScoreFillOrderActivity.class);
		assertTrue(shows(order, R.id.tv_score_fill_order_express_price, "￥0.0"));
		order.findViewById(R.id.btn_fill_order_confirm).performClick();
		assertTrue(toastShown("您还未填写有效联系人"));
		// the address screen, opened from the order's header, is left after an address was added: the order shows it
		order.findViewById(R.id.ll_score_fill_order_head).performClick();
		ActivityController<?> addresses = Robolectric.buildActivity(ReceiveAddressActivity.class, waitForNextStarted(2000)).setup();
		call(new ReceviceAddressPost("张三", "13800138000", "北京 朝阳区", "建国路1号", "100000"));
		addresses.pause().stop().destroy();
		assertTrue(shows(order, R.id.tv_fill_order_recipient, "张三 13800138000"));
		order.findViewById(R.id.btn_fill_order_confirm).performClick();
		next(ScoreExchangeRecordActivity.class);
		assertEquals(50, u.Score);
	}

	/** Postage is paid through a stand-in; Alipay answers cancelled: the order stays unpaid, the score kept, the screen stays. */
	@Test
	public void scoreOrderPostageUnpaid() throws Exception {
		User u = login("mall43p");
		u.Score = 2500;
		call(new ReceviceAddressPost("张三", "13800138000", "北京 朝阳区", "建国路1号", "100000"));
		Activity order = launch(new Intent(app(), ScoreFillOrderActivity.class).putExtra("ScoreGoodsId", 202));
		assertTrue(shows(order, R.id.tv_score_fill_order_express_price, "￥12.0"));
		order.findViewById(R.id.btn_fill_order_confirm).performClick();
		assertTrue(toastShown("支付失败"));
		assertEquals(null, waitForNextStarted(1000));
		assertTrue(!order.isFinishing());
		assertEquals(2500, u.Score);
	}

	/** Adds an address on the address screen: menu add, the form with province and area picked, save. */
	private static void addAddress(ActivityController<?> list, String name, String tel, int province, int area, String detail) throws Exception {
		shadowOf(list.get()).clickMenuItem(R.id.menu_btn_address_add);
		final Activity fill = next(FillAddressActivity.class);
		((TextView) fill.findViewById(R.id.et_fill_address_name)).setText(name);
		((TextView) fill.findViewById(R.id.et_fill_address_tel)).setText(tel);
		fill.findViewById(R.id.rl_fill_address_location).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(province);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(area);
		((TextView) fill.findViewById(R.id.et_fill_address_detail_address)).setText(detail);
		fill.findViewById(R.id.btn_fill_address_save).performClick();
		assertTrue(waitFor(new Condition() { public boolean done() { return fill.isFinishing(); } }, 5000));
		idle(1000);
		list.pause().resume();
	}

	private static boolean isDefault(View addressRow) {
		return shadowOf(((android.widget.ImageView) addressRow.findViewById(R.id.btn_address_default)).getDrawable()).getCreatedFromResId() == R.drawable.mall_selected;
	}

	/** Addresses from the order's header: add two, set the second default, edit, delete; the order shows the default. */
	@Test
	public void deliveryAddresses() throws Exception {
		login("mall45");
		Activity order = launch(new Intent(app(), ScoreFillOrderActivity.class).putExtra("ScoreGoodsId", 201));
		assertTrue(shows(order, R.id.tv_score_fill_order_express_price, "￥0.0"));
		assertEquals(View.VISIBLE, order.findViewById(R.id.tv_receive_address_no).getVisibility());
		order.findViewById(R.id.ll_score_fill_order_head).performClick();
		ActivityController<?> list = Robolectric.buildActivity(ReceiveAddressActivity.class, waitForNextStarted(2000)).setup();
		addAddress(list, "张三", "13800138000", 1, 3, "建国路1号");
		addAddress(list, "李四", "13900139000", 2, 2, "漕溪路2号");
		final ListView lv = (ListView) list.get().findViewById(R.id.list_receive_address);
		assertTrue(listFilled(lv, 2));
		assertEquals("北京 朝阳区 建国路1号", text(row(lv, 0), R.id.et_address_address));
		assertTrue(isDefault(row(lv, 0)) && !isDefault(row(lv, 1)));
		row(lv, 1).findViewById(R.id.layout_address_default).performClick();
		assertTrue(waitFor(new Condition() { public boolean done() { return isDefault(row(lv, 1)) && !isDefault(row(lv, 0)); } }, 5000));
		// edit the first
		row(lv, 0).findViewById(R.id.layout_address_edit).performClick();
		Activity edit = next(FillAddressActivity.class);
		assertEquals("张三", ((TextView) edit.findViewById(R.id.et_fill_address_name)).getText().toString());
		((TextView) edit.findViewById(R.id.et_fill_address_detail_address)).setText("建国路9号");
		edit.findViewById(R.id.btn_fill_address_save).performClick();
		idle(1000);
		list.pause().resume();
		assertTrue(waitFor(new Condition() { public boolean done() { return text(row(lv, 0), R.id.et_address_address).equals("北京 朝阳区 建国路9号"); } }, 5000));
		// delete the first: the other is the default that the order shows
		row(lv, 0).findViewById(R.id.layout_address_delete).performClick();
		assertTrue(waitFor(new Condition() { public boolean done() { return lv.getAdapter().getCount() == 1; } }, 5000));
		list.pause().stop().destroy();
		assertTrue(shows(order, R.id.tv_fill_order_recipient, "李四 13900139000"));
		assertEquals("上海 徐汇区 漕溪路2号", text(order.getWindow().getDecorView(), R.id.tv_fill_order_address));
	}

	/** The mall menu opens the exchange history: waiting and shipped records; a shipped one opens courier tracking from the stored courier info. */
	@Test
	public void exchangeHistoryAndTracking() throws Exception {
		User u = login("mall44");
		u.Score = 1000;
		call(new ReceviceAddressPost("张三", "13800138000", "北京 朝阳区", "建国路1号", "100000"));
		call(new CreateScoreOrderPost(201));
		CreateScoreOrderPost shipped = call(new CreateScoreOrderPost(201));
		SERVER.shipOrderForTest(shipped.Content.ScoreOrder.OrderNumber, "顺丰速运", "sf", "SF1001");
		ListView mall = openMall();
		shadowOf((Activity) mall.getContext()).clickMenuItem(R.id.menu_btn_exchange_record);
		Activity history = next(ScoreExchangeRecordActivity.class);
		ListView lv = (ListView) history.findViewById(R.id.lv_exchange_record);
		assertTrue(listFilled(lv, 2));
		assertEquals("兑换单号: " + shipped.Content.ScoreOrder.OrderNumber, text(row(lv, 0), R.id.tv_score_record_item_num));
		assertEquals("状态: 兑换成功，等待发货", text(row(lv, 1), R.id.tv_score_record_item_state));
		assertEquals("300积分", text(row(lv, 1), R.id.tv_score_record_item_score));
		lv.performItemClick(row(lv, 1), 1, 1);
		assertTrue(toastShown("已发货状态点击可查看物流"));
		Activity track = tapRow(lv, 0, ExpressTrackActivity.class);
		final ListView steps = (ListView) track.findViewById(R.id.lv_express_track);
		assertTrue(listFilled(steps, 2));
		View head = row(steps, 0);
		assertEquals("顺丰速运 SF1001 运输中", text(head, R.id.tv_express_header_company) + " " + text(head, R.id.tv_express_no) + " " + text(head, R.id.tv_express_header_state));
		assertEquals("顺丰速运已揽收", text(row(steps, 1), R.id.tv_express_remark));
	}

	/** The push jump opens the cart order: +/- on a recycled row changes its own line; coupon, memo; confirm creates the order and Alipay answers cancelled: unpaid, the screen closes. */
	@Test
	public void cartOrder() throws Exception {
		login("mall46");
		call(new ReceviceAddressPost("张三", "13800138000", "北京 朝阳区", "建国路1号", "100000"));
		call(new AddShoppingCartPost(101));
		call(new AddShoppingCartPost(102));
		Activity fill = pushJump(FillOrderActivity.class);
		final ListView lv = (ListView) fill.findViewById(R.id.lv_fill_order);
		assertTrue(listFilled(lv, 4));
		assertEquals("张三 13800138000", text(row(lv, 0), R.id.tv_fill_order_recipient));
		assertEquals("计数跳绳", text(row(lv, 2), R.id.tv_fill_order_productname));
		assertTrue(shows(fill, R.id.tv_fill_order_total, "￥128.00"));
		// the row of line 1 recycled for line 2: its + adds to line 2
		View recycled = lv.getAdapter().getView(2, row(lv, 1), lv);
		recycled.findViewById(R.id.btn_fill_order_add_product).performClick();
		assertTrue(shows(fill, R.id.tv_fill_order_total, "￥167.00"));
		assertEquals("1", text(row(lv, 1), R.id.tv_fill_order_product_number));
		assertEquals("2", text(row(lv, 2), R.id.tv_fill_order_product_number));
		// coupon: tap selects, a second tap clears, a third selects again; leaving applies it
		assertEquals("您有 2张优惠券", text(fill.getWindow().getDecorView(), R.id.tv_fill_order_promotion_ticket));
		fill.findViewById(R.id.rl_fill_order_promotion_ticket).performClick();
		ActivityController<?> coupons = Robolectric.buildActivity(CouponUseIndexActivity.class, waitForNextStarted(2000)).setup();
		ListView cl = (ListView) coupons.get().findViewById(R.id.listview);
		assertTrue(listFilled(cl, 2));
		View first = row(cl, 0);
		for (int tap = 1; tap <= 3; tap++) {
			cl.performItemClick(first, 0, 0);
			assertEquals(tap != 2, shadowOf(((android.widget.ImageView) first.findViewById(R.id.coupon_all_item_select)).getDrawable()).getCreatedFromResId() == R.drawable.mall_selected);
		}
		coupons.pause().stop().destroy();
		assertTrue(shows(fill, R.id.tv_fill_order_total, "￥157.00"));
		assertEquals("-10.00", text(fill.getWindow().getDecorView(), R.id.tv_fill_order_promotion_ticket));
		((TextView) fill.findViewById(R.id.et_fill_order_note)).setText("请尽快发货");
		fill.findViewById(R.id.btn_fill_order_confirm).performClick();
		assertTrue(toastShown("支付失败"));
		assertTrue(fill.isFinishing());
		OrderListModel unpaid = call(new OrderListModel(MyOrderFragment.OrderState.NoPayOrder.Value(), 1));
		assertEquals(1, unpaid.Content.Orders.size());
		assertEquals(157.0, unpaid.Content.Orders.get(0).PayPrice, 0.001);
		assertEquals("请尽快发货", unpaid.Content.Orders.get(0).Memo);
	}

	/** The order list of one state's page of my orders. */
	private static ListView orderPage(Activity myOrders, int page) {
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) myOrders.findViewById(R.id.pager);
		return (ListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.listview);
	}

	/** My orders by state (push jump): the unpaid order opens its detail (state and address shown at once), paying it stays unpaid; a shipped one shows its courier. */
	@Test
	public void myOrdersAndDetail() throws Exception {
		login("mall47");
		call(new ReceviceAddressPost("张三", "13800138000", "北京 朝阳区", "建国路1号", "100000"));
		call(new AddShoppingCartPost(102));
		CreateOrderPost sent = call(new CreateOrderPost("", 0));
		SERVER.markOrderPaidForTest(sent.Content.Order.OrderNumber);
		SERVER.shipOrderForTest(sent.Content.Order.OrderNumber, "中通快递", "zto", "ZT2002");
		call(new AddShoppingCartPost(101));
		CreateOrderPost unpaid = call(new CreateOrderPost("", 0));
		Activity orders = pushJump(MyOrderActivity.class);
		final ListView page0 = orderPage(orders, 0);
		assertTrue(listFilled(page0, 1));
		View r = row(page0, 0);
		assertEquals(unpaid.Content.Order.OrderNumber + " 待付款 ￥99.00", text(r, R.id.tv_order_order_num) + " " + text(r, R.id.tv_order_order_state) + " " + text(r, R.id.tv_order_order_price));
		ListView page2 = orderPage(orders, 2);
		assertTrue(listFilled(page2, 1));
		assertEquals("ZT2002", text(row(page2, 0), R.id.tv_order_post_num));
		row(page2, 0).findViewById(R.id.btn_order_express_track).performClick();
		assertEquals("中通快递|zto|ZT2002", waitForNextStarted(2000).getStringExtra("expressStr"));
		// detail of the unpaid order
		row(page0, 0).performClick();
		Activity detail = next(OrderDetailActivity.class);
		ListView lv = (ListView) detail.findViewById(R.id.lv_order_detail);
		assertTrue(listFilled(lv, 4));
		assertEquals(unpaid.Content.Order.OrderNumber + " 待付款", text(row(lv, 1), R.id.tv_order_order_num) + " " + text(row(lv, 1), R.id.tv_order_order_state));
		assertEquals("张三 13800138000", text(row(lv, 2), R.id.tv_fill_order_recipient));
		assertEquals("代餐奶昔", text(row(lv, 3), R.id.tv_fill_order_productname));
		assertEquals(" ￥99.00", text(detail.getWindow().getDecorView(), R.id.tv_fill_order_total));
		detail.findViewById(R.id.btn_fill_order_confirm).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(toastShown("支付失败"));
		assertEquals(1, ((OrderListModel) call(new OrderListModel(0, 1))).Content.Orders.size());
		// once paid (test call), the unpaid page reloaded (as after a post) is empty
		SERVER.markOrderPaidForTest(unpaid.Content.Order.OrderNumber);
		ObServerHandler.CreateNotify(new com.pelvalia.meicun.observer.AddWeiBoObServerModel()).startNotify();
		assertTrue(waitFor(new Condition() { public boolean done() { return page0.getCount() == 0; } }, 5000));
	}

	/** My coupons (push jump) with their status: usable, used by an order, not started, expired. */
	@Test
	public void myCoupons() throws Exception {
		User u = login("mall48");
		call(new ReceviceAddressPost("张三", "13800138000", "北京 朝阳区", "建国路1号", "100000"));
		call(new AddShoppingCartPost(101));
		call(new CreateOrderPost("", u.Id * 100 + 2));
		Activity coupons = pushJump(CouponAllIndexActivity.class);
		ListView lv = (ListView) coupons.findViewById(R.id.listview);
		assertTrue(listFilled(lv, 4));
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < 4; i++)
			shown.append(text(row(lv, i), R.id.coupon_all_item_icontext)).append(text(row(lv, i), R.id.coupon_all_item_type_text)).append(' ');
		assertEquals("¥10可用 ¥20已使用 ¥5未开始 ¥15已过期 ", shown.toString());
		assertEquals("新人专享券", text(row(lv, 0), R.id.coupon_all_item_title));
	}

	/** The first list in a view tree (for a list built in code). */
	private static ListView firstList(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = firstList(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	/** The WeChat client's reply to the app (errCode 0 = paid), after WXPay stored its appId. */
	private static ActivityController<WXPayEntryActivity> wechatReply(int errCode) {
		SharedPreferencesUtils.getSharedPreferencesUtils(app()).setValue(WXPay.appId, "wx-test");
		Intent reply = new Intent(app(), WXPayEntryActivity.class).putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", errCode);
		return Robolectric.buildActivity(WXPayEntryActivity.class, reply).setup();
	}

	/**
	 * Tab 0's way list, a locked way -> earn score -> VIP service (non-VIP header, privileges, nickname refused) -> buy
	 * VIP: the order is created, Alipay cancelled and WeChat not installed: still not VIP. Then, made VIP by the test and
	 * the WeChat success reply delivered, the open VIP page sees it (join): the nickname row opens.
	 */
	@Test
	public void vipServiceAndBuy() throws Exception {
		User u = login("mall49");
		Activity ways = launch(new Intent(app(), FitMissMainNoLoseWayActivity.class));
		ListView wl = (ListView) ways.findViewById(R.id.index_fitness_list);
		assertTrue(listFilled(wl, 3));
		wl.performItemClick(row(wl, 2), 2, 2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Activity more = next(ScoreGetMoreWayActivity.class);
		ListView ml = (ListView) more.findViewById(R.id.lv_score_get_more);
		assertTrue(listFilled(ml, 4));
		assertEquals("每日签到", text(row(ml, 1), R.id.tv_get_more_way_title));
		assertEquals("开通VIP会员积分加速50%以上", text(row(ml, 0), R.id.tovip));
		row(ml, 0).performClick();
		Activity vip = next(VipServiceActivity.class);
		assertEquals("开通会员享受专属特权", text(vip.getWindow().getDecorView(), R.id.weibo_user_information));
		vip.findViewById(R.id.vip_nickname_layout).performClick();
		assertEquals("只有VIP才能修改昵称", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		vip.findViewById(R.id.vip_right_layout).performClick();
		ListView pl = firstList(next(VipPrivilegesActivity.class).getWindow().getDecorView());
		assertTrue(listFilled(pl, 6));
		assertEquals("尊贵红名标识", text(row(pl, 0), R.id.tv_vip_list_item));
		vip.findViewById(R.id.vip_bg_layout).performClick();
		assertEquals(WeiboBgListActivity.class.getName(), waitForNextStarted(2000).getComponent().getClassName());
		vip.findViewById(R.id.tv_vip_service_open).performClick();
		ActivityController<?> pay = Robolectric.buildActivity(VipPayActivity.class, waitForNextStarted(2000)).setup();
		assertEquals("应付 45.0 元", text(pay.get().getWindow().getDecorView(), R.id.tv_vip_pay_money));
		pay.get().findViewById(R.id.btn_vip_pay_open).performClick();
		assertTrue(waitFor(new Condition() { public boolean done() { return ShadowAlertDialog.getLatestAlertDialog() != null && "请选择付款方式".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()); } }, 5000));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(toastShown("支付失败"));
		pay.get().findViewById(R.id.btn_vip_pay_open).performClick();
		idle(1500);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(toastShown("请先安装微信，或用其他付款方式"));
		assertTrue(u.VipUntil.before(new java.util.Date()));
		pay.pause().stop().destroy();
		// made VIP by the test; the WeChat client replies success
		SERVER.grantVipForTest("mall49", 30);
		wechatReply(0);
		assertTrue(toastShown("支付成功"));
		Intent paidIntent = waitForNextStarted(2000);
		assertEquals(VipPayActivity.class.getName(), paidIntent.getComponent().getClassName());
		// the success notice reloads base info; the screen it opens reads it
		assertTrue(waitFor(new Condition() { public boolean done() { return SharedPreferencesUtils.getSharedPreferencesUtils(app()).getBaseInfo().Content.UserInfo.UserBase.getVipState() > 0; } }, 5000));
		Activity paid = launch(paidIntent);
		assertEquals("+200积分", dialogText(R.id.tv_dlg_get_score));
		assertTrue(text(paid.getWindow().getDecorView(), R.id.weibo_user_information).startsWith("会员到期时间 20"));
		vip.findViewById(R.id.vip_nickname_layout).performClick();
		assertEquals(UpdateNickNameActivity.class.getName(), waitForNextStarted(2000).getComponent().getClassName());
		vip = launch(new Intent(app(), VipServiceActivity.class));
		assertEquals("会员续费", text(vip.getWindow().getDecorView(), R.id.tv_vip_service_open));
	}

	/**
	 * WeChat chosen for a cart order with postage (not installed: the order stays unpaid, the screen stays); the WeChat reply of a
	 * failed payment: toast, the fail notice closes the order screen, and the order list opens with the unpaid order. For
	 * score postage the failed reply opens nothing.
	 */
	@Test
	public void wechatPayFailed() throws Exception {
		User u = login("mall50");
		call(new ReceviceAddressPost("张三", "13800138000", "北京 朝阳区", "建国路1号", "100000"));
		call(new AddShoppingCartPost(102));
		Activity fill = pushJump(FillOrderActivity.class);
		assertTrue(shows(fill, R.id.tv_fill_order_total, "￥49.00"));
		assertEquals("￥ 10.00", text(fill.getWindow().getDecorView(), R.id.tv_fill_order_sendprice));
		assertEquals("全场满99元包邮", text(fill.getWindow().getDecorView(), R.id.mall_fill_order_postage_tag));
		fill.findViewById(R.id.rl_fill_order_weixin_pay).performClick();
		fill.findViewById(R.id.btn_fill_order_confirm).performClick();
		assertTrue(toastShown("请先安装微信，或用其他付款方式"));
		assertTrue(!fill.isFinishing());
		ActivityController<WXPayEntryActivity> reply = wechatReply(-2);
		assertTrue(toastShown("支付失败"));
		assertTrue(fill.isFinishing() && reply.get().isFinishing());
		Activity orders = next(MyOrderActivity.class);
		ListView unpaid = orderPage(orders, 0);
		assertTrue(listFilled(unpaid, 1));
		assertEquals("￥49.00", text(row(unpaid, 0), R.id.tv_order_order_price));
		// score postage by WeChat: the failed reply only tells the order screen, which stays
		u.Score = 2500;
		Activity order = launch(new Intent(app(), ScoreFillOrderActivity.class).putExtra("ScoreGoodsId", 202));
		assertTrue(shows(order, R.id.tv_score_fill_order_express_price, "￥12.0"));
		order.findViewById(R.id.rl_fill_order_weixin_pay).performClick();
		order.findViewById(R.id.btn_fill_order_confirm).performClick();
		assertTrue(toastShown("请先安装微信，或用其他付款方式"));
		wechatReply(-2);
		assertTrue(toastShown("支付失败"));
		assertEquals(null, waitForNextStarted(1000));
		assertTrue(!order.isFinishing());
		assertEquals(2500, u.Score);
	}
}
