package fitmiss.server;

import com.google.gson.*;

import java.text.SimpleDateFormat;
import java.util.*;

import static fitmiss.server.FitMissServer.m;

/**
 * Mall calls: score mall with daily, retroactive and market-review sign-ins, score goods and score orders, ways to earn score,
 * delivery addresses, the cart, goods orders, coupons, VIP orders and privileges, and the courier query (/exp/index) answered
 * from an order's stored courier info. Orders stay unpaid: only markPaid/ship, called from a test, move them on.
 * Catalogue: seed.json section Mall.
 */
public final class MallRoutes {
	private MallRoutes() {}

	static class Address { int Id; boolean IsDefault; String Name, Phone, Area, Address, Zip; }
	static class Line { int Id, MallGoodId, Number; String Choose; Date Datetime = new Date(); }
	static class UserCoupon { int Id; Date start, end; boolean used, seen; JsonObject coupon; }
	static class Order {
		String kind, number, memo = "", express = "", tracking = "", activityText = "";
		int Id, userId, state, goodId, day, couponId;
		Date time = new Date(), paid, sent;
		double total, postage, coupon, activity, pay, score;
		Map<String, Object> address;
		List<Map<String, Object>> items = new ArrayList<>(), track = new ArrayList<>();
	}
	/** Per-user mall state. */
	static class State {
		String lastSign = "", retroMonth = "";
		int signDay, retroUsed;
		final Map<String, Integer> ways = new HashMap<>();
		final List<Address> addresses = new ArrayList<>();
		final List<Line> cart = new ArrayList<>();
		List<UserCoupon> coupons;
	}

	static State state(User u) { return u.store("mall", State::new); }

	static List<Order> orders(FitMissServer s) { return s.store("orders", ArrayList<Order>::new); }

	/** This server's copy of the catalogue (stock and sales move). */
	static class Catalog {
		final JsonObject mall;
		final Map<Integer, JsonObject> goods = new LinkedHashMap<>(), scoreGoods = new LinkedHashMap<>();
		Catalog(FitMissServer s) {
			mall = s.seed("Mall").getAsJsonObject();
			for (JsonElement e : mall.getAsJsonArray("Goods")) goods.put(e.getAsJsonObject().get("Id").getAsInt(), e.getAsJsonObject());
			for (JsonElement c : mall.getAsJsonArray("ScoreGoods"))
				for (JsonElement e : c.getAsJsonObject().getAsJsonArray("Goods")) scoreGoods.put(e.getAsJsonObject().get("Id").getAsInt(), e.getAsJsonObject());
		}
	}

	static Catalog cat(FitMissServer s) { return s.store("mallCatalog", () -> new Catalog(s)); }

	private static void route(FitMissServer s, String verb, String path, String key, FitMissServer.Handler h) {
		s.route(verb, path, key, r -> { synchronized (s) { return h.handle(r); } });
	}

	public static void register(FitMissServer s) {
		Catalog cg = cat(s);
		JsonObject mall = cg.mall;
		Map<Integer, JsonObject> goods = cg.goods;
		FitMissServer.Hook texts = (u, c) -> {
			Object list = c.get("DefaultTextAndImages");
			if (list instanceof JsonArray) for (JsonElement t : mall.getAsJsonArray("Texts")) ((JsonArray) list).add(t.deepCopy());
		};
		s.userInfoHooks.add(texts);
		s.noticeHooks.add(texts);
		s.noticeCountHooks.add((u, c) -> {
			synchronized (s) { int n = 0; for (UserCoupon k : coupons(s, u)) if (!k.seen && usable(k)) n++; c.put("NewCoupon", n); }
		});

		// ---- score mall and sign-ins ----
		route(s, "GET", "/api/Mobile_ScoreMallGood", "scoreMallGoodId", r -> m("ReplyNumberText", "", "ScoreMallGood", scoreGood(s, r.i("scoreMallGoodId", 0))));
		route(s, "GET", "/api/Mobile_ScoreMallGood", null, r -> {
			User u = r.user();
			State st = state(u);
			List<Object> cats = new ArrayList<>();
			for (JsonElement c : mall.getAsJsonArray("ScoreGoods")) {
				JsonObject o = c.getAsJsonObject();
				cats.add(m("Category", o.get("Category").getAsString(), "CategoryColor", o.get("CategoryColor").getAsString(), "ScoreMallGoods", o.get("Goods")));
			}
			List<Object> way = new ArrayList<>();
			JsonArray sw = mall.getAsJsonArray("SignWay");
			for (int i = 0; i < sw.size(); i++) way.add(m("SignDay", i + 1, "SignDayReturnScore", sw.get(i).getAsInt()));
			int day = signDay(st);
			return m("ScoreMallGoods", cats, "IsCanSign", !st.lastSign.equals(day(0)), "SignDay", day,
					"SignDayReturnScore", sw.get(Math.min(day, sw.size() - 1)).getAsInt(), "MyScore", u.Score, "Exp", u.Exp, "Score", 0, "SignWay", way);
		});
		route(s, "POST", "/api/Mobile_ScoreMallGood", null, r -> {
			User u = r.user();
			State st = state(u);
			if (st.lastSign.equals(day(0))) throw new Fail("今天已经签到过了");
			st.signDay = signDay(st) + 1;
			st.lastSign = day(0);
			JsonArray sw = mall.getAsJsonArray("SignWay");
			Map<String, Object> got = award(s, u, "sign", sw.get(Math.min(st.signDay, sw.size()) - 1).getAsInt());
			got.put("SignDay", st.signDay); got.put("IsCanSign", false); got.put("MyScore", u.Score);
			return got;
		});
		route(s, "PUT", "/api/Mobile_Sign", null, r -> {
			User u = r.user();
			State st = state(u);
			int full = mall.getAsJsonArray("SignWay").size();
			if (!CommunityRoutes.isVip(u)) throw new Fail("补签是VIP的专属特权，需要开通VIP才能使用");
			if (signDay(st) >= full) throw new Fail("已连续签到" + full + "天，无需补签");
			String month = day(0).substring(0, 7);
			if (!month.equals(st.retroMonth)) { st.retroMonth = month; st.retroUsed = 0; }
			if (st.retroUsed >= mall.get("RetroactivePerMonth").getAsInt()) throw new Fail("本月补签次数已用完");
			st.retroUsed++;
			st.signDay = full;
			if (!st.lastSign.equals(day(0))) st.lastSign = day(-1);
			return m("SuccessMessage", "补签成功");
		});
		route(s, "POST", "/api/Mobile_Sign", null, r -> {
			if (!"androidmarket".equalsIgnoreCase(r.p("type"))) throw new Fail("未知的任务");
			return award(s, r.user(), "androidmarket", 0);
		});
		route(s, "GET", "/api/Mobile_GetScoreWay", null, r -> {
			State st = state(r.user());
			JsonArray sw = mall.getAsJsonArray("SignWay");
			List<Object> list = new ArrayList<>();
			for (JsonElement e : mall.getAsJsonArray("ScoreWays")) {
				JsonObject w = e.getAsJsonObject();
				String key = w.get("Key").getAsString();
				Integer done = st.ways.get(wayKey(w));
				String score = key.equals("sign") ? sw.get(0).getAsInt() + "~" + sw.get(sw.size() - 1).getAsInt() : w.get("Score").getAsString();
				list.add(m("Title", w.get("Title").getAsString(), "Summary", w.get("Summary").getAsString(), "CompleteCount", String.valueOf(done == null ? 0 : done),
						"Score", score, "ScoreCount", w.get("ScoreCount").getAsString(), "Exp", w.get("Exp").getAsString()));
			}
			return list;
		});

		// ---- score orders ----
		route(s, "GET", "/api/Mobile_ScoreOrder", "scoreMallGoodId", r -> {
			JsonObject g = scoreGood(s, r.i("scoreMallGoodId", 0));
			Address a = defaultAddress(state(r.user()));
			return m("Postage", g.get("Postage").getAsDouble(), "ScorePrice", g.get("ScorePrice").getAsDouble(), "ScoreMallGoodId", g.get("Id").getAsInt(),
					"ConsigneeAddress", a == null ? null : address(a), "ScoreMallGood", g);
		});
		route(s, "POST", "/api/Mobile_ScoreOrder", "scoreMallGoodId", r -> {
			User u = r.user();
			JsonObject g = scoreGood(s, r.i("scoreMallGoodId", 0));
			if (g.get("IsVip").getAsBoolean() && !CommunityRoutes.isVip(u)) throw new Fail("该商品为会员专属，开通会员即可兑换");
			if (g.get("Stock").getAsInt() <= 0) throw new Fail("该商品已兑换完");
			if (u.Score < g.get("ScorePrice").getAsDouble()) throw new Fail("积分不足");
			Address a = defaultAddress(state(u));
			if (a == null) throw new Fail("您还未填写有效联系人");
			Order o = order(s, u, "score");
			o.goodId = g.get("Id").getAsInt(); o.score = g.get("ScorePrice").getAsDouble(); o.address = address(a);
			o.postage = o.pay = g.get("Postage").getAsDouble();
			if (o.postage < 0.1) complete(s, o);
			return m("ScoreOrder", json(s, o));
		});
		route(s, "GET", "/api/Mobile_ScoreOrder", "page", r -> {
			List<Object> list = new ArrayList<>();
			for (Order o : mine(s, r.user(), "score")) if (!r.b("isSuccessState") || o.state >= 1) list.add(json(s, o));
			return m("ScoreOrders", CommunityRoutes.page(list, r.i("page", 1), 10));
		});

		// ---- addresses ----
		route(s, "GET", "/api/Mobile_ConsigneeInformation", null, r -> {
			List<Object> list = new ArrayList<>();
			for (Address a : state(r.user()).addresses) list.add(m("Id", a.Id, "UserId", r.user().Id, "IsDefault", a.IsDefault, "ConsigneeAddress", address(a)));
			return m("ConsigneeInformations", list);
		});
		route(s, "POST", "/api/Mobile_ConsigneeInformation", null, r -> {
			State st = state(r.user());
			Address a = new Address();
			a.Id = s.nextId(); a.IsDefault = defaultAddress(st) == null;
			fill(a, r);
			st.addresses.add(a);
			return m("SuccessMessage", "添加成功");
		});
		route(s, "PUT", "/api/Mobile_ConsigneeInformation", null, r -> {
			State st = state(r.user());
			Address a = addressById(st, r.i("id", 0));
			fill(a, r);
			if (r.f("IsDefault") != null) {
				if (r.b("IsDefault")) for (Address x : st.addresses) x.IsDefault = false;
				a.IsDefault = r.b("IsDefault");
			}
			return m("SuccessMessage", "修改成功");
		});
		route(s, "DELETE", "/api/Mobile_ConsigneeInformation", null, r -> {
			State st = state(r.user());
			Address a = addressById(st, r.i("id", 0));
			st.addresses.remove(a);
			if (a.IsDefault && !st.addresses.isEmpty()) st.addresses.get(0).IsDefault = true;
			return m("SuccessMessage", "删除成功");
		});

		// ---- cart ----
		route(s, "GET", "/api/Mobile_ShoppingCart", null, r -> {
			List<Object> list = new ArrayList<>();
			for (Line l : state(r.user()).cart)
				list.add(m("Id", l.Id, "UserId", r.user().Id, "MallGoodId", l.MallGoodId, "Number", l.Number, "MallGoodsChooseCategory", l.Choose,
						"Datetime", l.Datetime, "MallGood", goods.get(l.MallGoodId)));
			return m("ShoppingCarts", list);
		});
		route(s, "POST", "/api/Mobile_ShoppingCart", null, r -> {
			State st = state(r.user());
			JsonObject g = good(s, r.i("MallGoodId", 0));
			String choose = r.f("MallGoodsChooseCategory");
			Line line = null;
			for (Line l : st.cart) if (l.MallGoodId == g.get("Id").getAsInt() && Objects.equals(l.Choose, choose)) line = l;
			if (line == null) { line = new Line(); line.Id = s.nextId(); line.MallGoodId = g.get("Id").getAsInt(); line.Choose = choose; st.cart.add(line); }
			if (line.Number + 1 > g.get("Stock").getAsInt()) { if (line.Number == 0) st.cart.remove(line); throw new Fail("库存不足"); }
			line.Number++;
			int n = 0;
			for (Line l : st.cart) n += l.Number;
			return m("ShoppingCartCount", n);
		});
		route(s, "PUT", "/api/Mobile_ShoppingCart", "mallGoodId", r -> {
			int id = r.i("mallGoodId", 0), n = r.i("Number", 0);
			for (Line l : state(r.user()).cart)
				if (l.MallGoodId == id) {
					if (n < 1) throw new Fail("商品数量不能少于1件");
					if (n > good(s, id).get("Stock").getAsInt()) throw new Fail("库存不足");
					l.Number = n;
					return m("SuccessMessage", "修改成功");
				}
			throw new Fail("购物车中没有该商品");
		});
		route(s, "DELETE", "/api/Mobile_ShoppingCart", "mallGoodId", r -> {
			state(r.user()).cart.removeIf(l -> l.MallGoodId == r.i("mallGoodId", 0));
			return m("SuccessMessage", "删除成功");
		});

		// ---- goods orders ----
		route(s, "GET", "/api/Mobile_Order", "userCouponId", r -> {
			User u = r.user();
			Order o = preview(s, u, r.i("userCouponId", 0));
			int usable = 0;
			for (UserCoupon k : coupons(s, u)) if (usable(k)) usable++;
			return m("Order", json(s, o), "EnableUserCouponNumber", usable,
					"PostageText", o.total < mall.getAsJsonObject("Postage").get("FreeOver").getAsDouble() ? mall.getAsJsonObject("Postage").get("Text").getAsString() : null);
		});
		route(s, "POST", "/api/Mobile_Order", null, r -> {
			User u = r.user();
			State st = state(u);
			Order o = preview(s, u, r.i("UserCouponId", 0));
			if (st.cart.isEmpty()) throw new Fail("购物车是空的");
			if (o.address == null) throw new Fail("请先填写收货地址");
			for (Line l : st.cart) if (l.Number > good(s, l.MallGoodId).get("Stock").getAsInt()) throw new Fail(good(s, l.MallGoodId).get("Title").getAsString() + "库存不足");
			for (Line l : st.cart) {
				JsonObject g = good(s, l.MallGoodId);
				g.addProperty("Stock", g.get("Stock").getAsInt() - l.Number);
				g.addProperty("SaleNumber", g.get("SaleNumber").getAsInt() + l.Number);
			}
			for (UserCoupon k : coupons(s, u)) if (k.Id == o.couponId) k.used = true;
			o.Id = s.nextId(); o.number = number(s); o.memo = r.f("Memo") == null ? "" : r.f("Memo");
			for (Map<String, Object> i : o.items) i.put("OrderId", o.Id);
			orders(s).add(o);
			st.cart.clear();
			return m("Order", json(s, o));
		});
		route(s, "GET", "/api/Mobile_Order", "orderState", r -> {
			List<Object> list = new ArrayList<>();
			for (Order o : mine(s, r.user(), "goods")) if (o.state == r.i("orderState", 0)) list.add(json(s, o));
			return m("Orders", CommunityRoutes.page(list, r.i("page", 1), 20));
		});
		route(s, "GET", "/api/Mobile_Order", "id", r -> {
			for (Order o : mine(s, r.user(), "goods")) if (o.Id == r.i("id", 0)) return m("Order", json(s, o));
			throw new Fail("该订单不存在");
		});

		// ---- coupons ----
		route(s, "GET", "/api/Mobile_Coupon", null, r -> {
			User u = r.user();
			boolean only = r.b("onlyEnable");
			List<Object> list = new ArrayList<>();
			for (UserCoupon k : coupons(s, u)) {
				if (only && !usable(k)) continue;
				k.seen = true;
				Date now = new Date();
				JsonObject c = k.coupon;
				list.add(m("Id", k.Id, "UserId", u.Id, "CouponId", c.get("Id").getAsInt(), "StartDatetime", k.start, "EndDatetime", k.end, "IsUsed", k.used,
						"IsExpired", now.before(k.start) || now.after(k.end), "Coupon", m("Id", c.get("Id").getAsInt(), "Title", c.get("Title").getAsString(),
								"Summary", c.get("Summary").getAsString(), "CouponType", 0, "IssueNumber", 0, "UsedNumber", 0, "ContentJson", "", "IconText", c.get("IconText").getAsString())));
			}
			return m("UserCoupons", CommunityRoutes.page(list, r.i("page", 1), 10));
		});

		// ---- VIP ----
		route(s, "POST", "/api/Mobile_VipOrder", null, r -> {
			User u = r.user();
			JsonObject plan = vipPlan(s, r.i("Day", 0));
			if (plan == null || Math.abs(plan.get("Price").getAsDouble() - r.d("Price", -1)) > 0.001) throw new Fail("会员套餐不存在");
			if (u.VipUntil.after(new GregorianCalendar(2100, 0, 1).getTime())) throw new Fail("您已是终身会员");
			Order o = order(s, u, "vip");
			o.day = plan.get("Day").getAsInt(); o.total = o.pay = plan.get("Price").getAsDouble(); o.memo = String.valueOf(r.f("Memo"));
			return m("OrderNumber", o.number);
		});
		route(s, "GET", "/api/VipDetail", null, r -> m("VipPrivileges", mall.get("VipPrivileges")));

		// ---- courier query (the app sends it to <server>/exp/index) ----
		s.route("GET", "/exp/index", null, r -> {
			Map<String, Object> out = m("resultcode", 200, "reason", "没有找到该快递单", "result", null, "error_code", 204302);
			synchronized (s) {
				for (Order o : orders(s))
					if (!o.tracking.isEmpty() && o.tracking.equals(r.q("no")) && o.express.split("\\|")[1].equalsIgnoreCase(String.valueOf(r.q("com")))) {
						List<Map<String, Object>> list = new ArrayList<>(o.track);
						out = m("resultcode", 200, "reason", "查询成功", "error_code", 0, "result", m("com", r.q("com"), "company", o.express.split("\\|")[0],
								"no", o.tracking, "status", 0, "list", list));
					}
			}
			return new FitMissServer.Raw("application/json; charset=utf-8", s.gson.toJson(out).getBytes(java.nio.charset.StandardCharsets.UTF_8));
		});
	}

	// ---- score ----

	private static String wayKey(JsonObject w) { return w.get("Key").getAsString() + (w.get("Daily").getAsBoolean() ? "|" + day(0) : ""); }

	/**
	 * Credits a way to earn score (seed Mall.ScoreWays by Key) within its count limit; points = the way's Score unless given,
	 * raised by VipScorePlus for VIPs. Returns CScoreExp {Exp, Score}. For other areas too.
	 */
	public static Map<String, Object> award(FitMissServer s, User u, String key, int points) {
		synchronized (s) {
			for (JsonElement e : cat(s).mall.getAsJsonArray("ScoreWays")) {
				JsonObject w = e.getAsJsonObject();
				if (!w.get("Key").getAsString().equals(key)) continue;
				State st = state(u);
				int done = st.ways.getOrDefault(wayKey(w), 0);
				if (done >= w.get("ScoreCount").getAsInt()) return m("Exp", 0, "Score", 0);
				st.ways.put(wayKey(w), done + 1);
				int score = points > 0 ? points : w.get("Score").getAsInt(), exp = w.get("Exp").getAsInt();
				if (CommunityRoutes.isVip(u)) score = (int) Math.round(score * cat(s).mall.get("VipScorePlus").getAsDouble());
				u.Score += score; u.Exp += exp;
				return m("Exp", exp, "Score", score);
			}
			return m("Exp", 0, "Score", 0);
		}
	}

	private static int signDay(State st) { return st.lastSign.equals(day(0)) || st.lastSign.equals(day(-1)) ? st.signDay : 0; }

	private static String day(int offset) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L)); }

	private static JsonObject scoreGood(FitMissServer s, int id) {
		JsonObject g = cat(s).scoreGoods.get(id);
		if (g == null) throw new Fail("该商品不存在");
		return g;
	}

	private static JsonObject good(FitMissServer s, int id) {
		JsonObject g = cat(s).goods.get(id);
		if (g == null) throw new Fail("该商品不存在");
		return g;
	}

	// ---- addresses ----

	private static Address defaultAddress(State st) { for (Address a : st.addresses) if (a.IsDefault) return a; return null; }

	private static Address addressById(State st, int id) {
		for (Address a : st.addresses) if (a.Id == id) return a;
		throw new Fail("该地址不存在");
	}

	private static void fill(Address a, Request r) {
		for (String k : new String[] {"Name", "Phone", "Area", "Address"}) if (r.f(k) == null || r.f(k).trim().isEmpty()) throw new Fail("请填写完整的收货信息");
		a.Name = r.f("Name"); a.Phone = r.f("Phone"); a.Area = r.f("Area"); a.Address = r.f("Address"); a.Zip = r.f("Zip") == null ? "" : r.f("Zip");
	}

	private static Map<String, Object> address(Address a) { return m("Name", a.Name, "Phone", a.Phone, "Area", a.Area, "Address", a.Address, "Zip", a.Zip); }

	// ---- coupons ----

	/** The user's coupons: every seed coupon is given once to each user (new-user package), dated from the first use. */
	private static List<UserCoupon> coupons(FitMissServer s, User u) {
		State st = state(u);
		if (st.coupons == null) {
			st.coupons = new ArrayList<>();
			long now = System.currentTimeMillis();
			for (JsonElement e : cat(s).mall.getAsJsonArray("Coupons")) {
				JsonObject c = e.getAsJsonObject();
				UserCoupon k = new UserCoupon();
				k.Id = u.Id * 100 + c.get("Id").getAsInt(); k.coupon = c;
				k.start = new Date(now + c.get("StartDays").getAsLong() * 86400000L);
				k.end = new Date(k.start.getTime() + c.get("Days").getAsLong() * 86400000L);
				st.coupons.add(k);
			}
		}
		return st.coupons;
	}

	private static boolean usable(UserCoupon k) { Date now = new Date(); return !k.used && !now.before(k.start) && !now.after(k.end); }

	// ---- orders ----

	private static String number(FitMissServer s) { return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.nextId(); }

	private static Order order(FitMissServer s, User u, String kind) {
		Order o = new Order();
		o.Id = s.nextId(); o.userId = u.Id; o.kind = kind; o.number = number(s);
		orders(s).add(o);
		return o;
	}

	private static List<Order> mine(FitMissServer s, User u, String kind) {
		List<Order> list = new ArrayList<>();
		for (Order o : orders(s)) if (o.userId == u.Id && o.kind.equals(kind)) list.add(0, o);
		return list;
	}

	/** The cart priced as an unsaved order: goods total, postage, activity discount, coupon, default address. */
	private static Order preview(FitMissServer s, User u, int couponId) {
		State st = state(u);
		Order o = new Order();
		o.userId = u.Id; o.kind = "goods";
		for (Line l : st.cart) {
			JsonObject g = good(s, l.MallGoodId);
			double price = g.get("Price").getAsDouble();
			o.total += price * l.Number;
			o.items.add(m("Id", l.Id, "OrderId", 0, "MallGoodId", l.MallGoodId, "MallGoodsChooseCategory", l.Choose, "Number", l.Number, "Price", price,
					"Datetime", l.Datetime, "Title", g.get("Title").getAsString(), "SmallImage", g.get("SmallImage").getAsString(), "MallGood", g.deepCopy()));
		}
		JsonObject post = cat(s).mall.getAsJsonObject("Postage"), act = cat(s).mall.getAsJsonObject("Activity");
		o.postage = o.total == 0 || o.total >= post.get("FreeOver").getAsDouble() ? 0 : post.get("Fee").getAsDouble();
		if (o.total >= act.get("Over").getAsDouble()) { o.activity = act.get("Minus").getAsDouble(); o.activityText = act.get("Content").getAsString(); }
		if (couponId != 0) {
			UserCoupon k = null;
			for (UserCoupon x : coupons(s, u)) if (x.Id == couponId && usable(x)) k = x;
			if (k == null) throw new Fail("该优惠券不可用");
			o.couponId = k.Id;
			o.coupon = Math.min(o.total, Double.parseDouble(k.coupon.get("IconText").getAsString().substring(1)));
		}
		o.pay = Math.max(0, Math.round((o.total + o.postage - o.activity - o.coupon) * 100) / 100.0);
		Address a = defaultAddress(st);
		o.address = a == null ? null : address(a);
		return o;
	}

	/** An order as OrderListModel.COrders (also the score orders' CScoreOrders). */
	private static Map<String, Object> json(FitMissServer s, Order o) {
		Map<String, Object> j = m("Id", o.Id, "UserId", o.userId, "OrderNumber", o.number, "TotalPrice", String.format("%.2f", o.total), "IsReview", false,
				"Memo", o.memo, "From", 3, "ActivityCouponPrice", o.activity, "ActivityCouponContent", o.activityText, "CouponPrice", o.coupon,
				"OrderState", o.state, "OrderPayState", o.paid == null ? 0 : 1, "Postage", o.postage, "PayPrice", o.pay, "OrderDatetime", o.time,
				"PayDatetime", o.paid, "SendDatetime", o.sent, "TrackingNumber", o.tracking, "ExpressInformation", o.express, "ConsigneeAddress", o.address,
				"ScorePrice", o.score, "ScoreMallGoodId", o.goodId, "OrderItems", o.items);
		if (o.kind.equals("score")) j.put("ScoreMallGood", cat(s).scoreGoods.get(o.goodId));
		return j;
	}

	/** A score order succeeds: score, stock and sales move, state 1 (waiting for delivery). */
	private static void complete(FitMissServer s, Order o) {
		User u = s.userById(o.userId);
		JsonObject g = cat(s).scoreGoods.get(o.goodId);
		if (u.Score < o.score) throw new IllegalStateException("not enough score");
		u.Score -= (int) o.score;
		g.addProperty("Stock", g.get("Stock").getAsInt() - 1);
		g.addProperty("SaleNumber", g.get("SaleNumber").getAsInt() + 1);
		o.state = 1;
	}

	private static JsonObject vipPlan(FitMissServer s, int day) {
		for (JsonElement e : cat(s).mall.getAsJsonArray("VipPlans")) if (e.getAsJsonObject().get("Day").getAsInt() == day) return e.getAsJsonObject();
		return null;
	}

	private static Order byNumber(FitMissServer s, String number) {
		for (Order o : orders(s)) if (o.number.equals(number)) return o;
		throw new IllegalArgumentException("no order " + number);
	}

	// ---- test-only (called through FitMissServer.markOrderPaidForTest / shipOrderForTest) ----

	static void markPaid(FitMissServer s, String number) {
		synchronized (s) {
			Order o = byNumber(s, number);
			if (o.paid != null) return;
			if (o.kind.equals("score")) complete(s, o);
			if (o.kind.equals("vip")) {
				User u = s.userById(o.userId);
				long from = Math.max(System.currentTimeMillis(), u.VipUntil.getTime());
				u.VipUntil = new Date(from + o.day * 86400000L);
				u.Score += vipPlan(s, o.day).get("Score").getAsInt();
			}
			o.paid = new Date();
			o.state = 1;
		}
	}

	static void ship(FitMissServer s, String number, String company, String com, String no) {
		synchronized (s) {
			Order o = byNumber(s, number);
			if (o.state != 1) throw new IllegalStateException("order " + number + " is not waiting for delivery");
			o.state = 2; o.sent = new Date(); o.tracking = no; o.express = company + "|" + com + "|" + no;
			o.track.add(m("datetime", StartRoutes.fmt(o.sent), "remark", company + "已揽收", "zone", ""));
		}
	}
}
