package fitmiss.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;

import static fitmiss.server.FitMissServer.m;

/**
 * Body records (one BodyParam row per user and day: weight, girths, smart-scale readings), calorie records (one CalRecord per
 * user and day with food and sport items), the food and sport catalogues (seed.json FoodCategories, Foods, Sports), food
 * favourites and reports. Base info's NewBodyParam (User.body) follows the newest rows.
 */
public final class RecordsRoutes {
	private RecordsRoutes() {}

	static final String[] GIRTHS = {"Xiongwei", "Yaowei", "Tunwei", "Datuiwei", "Xiaotuiwei", "Shoubiwei"};
	static final int PAGE = 20;

	/** One day's body record; Weight null = no weight that day; girths as the app sent them. */
	static class Row { int Id; LocalDate date; Float Weight; String SmartDeviceJson; final Map<String, String> girth = new LinkedHashMap<>(); }

	/** One day's calorie record with its items (maps in the app's field names). */
	static class CalDay { int Id; LocalDate date; final List<Map<String, Object>> foods = new ArrayList<>(), sports = new ArrayList<>(); }

	static TreeMap<LocalDate, Row> rows(User u) { return u.store("bodyRows", TreeMap::new); }

	static TreeMap<LocalDate, CalDay> cal(User u) { return u.store("calDays", TreeMap::new); }

	/** The weight recorded on that day, or null. */
	static Float weightOn(User u, LocalDate d) {
		synchronized (u) { Row r = rows(u).get(d); return r == null ? null : r.Weight; }
	}

	static LocalDate day(String v) {
		if (v == null || v.trim().isEmpty()) return LocalDate.now();
		return StartRoutes.date(v).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	static String dt(LocalDate d) { return d + " 00:00:00"; }

	static double r1(double v) { return Math.round(v * 10) / 10.0; }

	static float parse(String v) { try { return v == null ? 0 : Float.parseFloat(v.trim()); } catch (NumberFormatException e) { return 0; } }

	static <T> List<T> page(List<T> all, Request r) {
		int p = Math.max(1, r.i("page", 1));
		return new ArrayList<>(all.subList(Math.min(all.size(), (p - 1) * PAGE), Math.min(all.size(), p * PAGE)));
	}

	/** Base info's body values follow the newest row that has each value (no weight left: the original one); LossWeight = StartWeight - Weight. */
	static void refreshBody(User u) {
		List<Row> desc = new ArrayList<>(rows(u).descendingMap().values());
		u.body.put("Weight", u.bodyValue("OriginalWeight") > 0 ? u.bodyValue("OriginalWeight") : u.bodyValue("Weight"));
		for (Row r : desc) if (r.Weight != null) { u.body.put("Weight", r.Weight); break; }
		for (String g : GIRTHS) for (Row r : desc) if (r.girth.containsKey(g)) { u.body.put(g, parse(r.girth.get(g))); break; }
		float start = u.bodyValue("StartWeight"), now = u.bodyValue("Weight");
		u.body.put("LossWeight", start > 0 && now > 0 ? (float) r1(start - now) : 0f);
	}

	static float bodyWeight(User u) { float w = u.bodyValue("Weight"); return w > 0 ? w : 60f; }

	/** Daily basal metabolism (Mifflin-St Jeor) from the profile. */
	static double bmr(User u) {
		float h = u.bodyValue("Shengao") > 0 ? u.bodyValue("Shengao") : 160f;
		int age = Math.max(10, LocalDate.now().getYear() - u.Birthday.toInstant().atZone(ZoneId.systemDefault()).getYear());
		return Math.round(10 * bodyWeight(u) + 6.25 * h - 5 * age + ("男".equals(u.Sex) ? 5 : -161));
	}

	/** The CalRecord of a day with its totals (an empty day too). */
	static Map<String, Object> calRecord(FitMissServer s, User u, LocalDate d) {
		synchronized (u) {
			CalDay c = cal(u).get(d);
			double[] meal = new double[4];
			double sport = 0;
			if (c != null) {
				for (Map<String, Object> f : c.foods) meal[(Integer) f.get("Type")] += (Double) f.get("ShowHeat");
				for (Map<String, Object> x : c.sports) sport += (Double) x.get("Heat");
			}
			double all = meal[0] + meal[1] + meal[2] + meal[3];
			Map<String, Object> o = m("Id", c == null ? 0 : c.Id, "UserId", u.Id, "Datetime", dt(d), "Bmr", bmr(u), "AllRealFoodHeat", r1(all),
					"AllShowFoodHeat", r1(all), "SportHeat", r1(sport));
			String[] names = {"Zaocan", "Wucan", "Wancan", "Jiacan"};
			for (int i = 0; i < 4; i++) { o.put(names[i] + "RealFoodHeat", r1(meal[i])); o.put(names[i] + "ShowFoodHeat", r1(meal[i])); }
			return o;
		}
	}

	public static void register(FitMissServer s) {
		Map<Integer, JsonObject> foods = new LinkedHashMap<>(), sports = new LinkedHashMap<>();
		for (JsonElement e : s.seed("Foods").getAsJsonArray()) foods.put(e.getAsJsonObject().get("Id").getAsInt(), e.getAsJsonObject());
		for (JsonElement e : s.seed("Sports").getAsJsonArray()) sports.put(e.getAsJsonObject().get("Id").getAsInt(), e.getAsJsonObject());
		List<JsonObject> cats = new ArrayList<>();
		for (JsonElement e : s.seed("FoodCategories").getAsJsonArray()) cats.add(e.getAsJsonObject());

		// ---- body records ----
		s.route("DELETE", "/api/Mobile_BodyParam", "id", r -> {
			User u = r.user();
			synchronized (u) {
				Row row = null;
				for (Row x : rows(u).values()) if (x.Id == r.i("id", 0)) row = x;
				if (row == null || row.Weight == null) throw new Fail("该记录不存在");
				row.Weight = null; row.SmartDeviceJson = null;
				if (row.girth.isEmpty()) rows(u).remove(row.date);
				refreshBody(u);
			}
			return m("SuccessMessage", "删除成功");
		});
		s.route("GET", "/api/Mobile_BodyParam", null, r -> {
			User u = r.user();
			LocalDate d = day(r.q("Datetime"));
			synchronized (u) {
				Row today = rows(u).get(d);
				Map<String, Object> o = m("UserId", u.Id, "Datetime", dt(d), "Shengao", u.bodyValue("Shengao"), "Weight", u.bodyValue("Weight"),
						"SmartDeviceJson", today == null ? null : today.SmartDeviceJson);
				for (String g : GIRTHS) o.put(g, u.bodyValue(g));
				// latest values on or before that day (the profile's when there are none)
				boolean weight = false;
				Set<String> found = new HashSet<>();
				for (Row x : rows(u).headMap(d, true).descendingMap().values()) {
					if (!weight && x.Weight != null) { o.put("Weight", x.Weight); weight = true; }
					for (String g : GIRTHS) if (x.girth.containsKey(g) && found.add(g)) o.put(g, parse(x.girth.get(g)));
				}
				return o;
			}
		});
		s.route("PUT", "/api/Mobile_BodyParam", null, r -> {
			User u = r.user();
			LocalDate d = day(r.q("Datetime"));
			if (d.isAfter(LocalDate.now())) throw new Fail("不能记录未来的日期");
			boolean hasWeight = r.f("Weight") != null && !r.f("Weight").trim().isEmpty();
			float w = (float) r.d("Weight", 0), change = 0;
			int score = 0;
			synchronized (u) {
				if (hasWeight && w <= 0) throw new Fail("请输入正确的体重");
				Row row = rows(u).get(d);
				if (row == null) { row = new Row(); row.Id = s.nextId(); row.date = d; rows(u).put(d, row); }
				if (hasWeight) {
					Float prev = null;
					for (Row x : rows(u).headMap(d, false).descendingMap().values()) if (x.Weight != null) { prev = x.Weight; break; }
					float before = prev != null ? prev : row.Weight != null ? row.Weight : u.bodyValue("Weight") > 0 ? u.bodyValue("Weight") : w;
					change = (float) r1(before - w);
					boolean first = row.Weight == null;
					row.Weight = (float) r1(w);
					row.SmartDeviceJson = r.f("SmartDeviceJson");
					Set<LocalDate> scored = u.store("weightScoreDays", HashSet::new);
					if (first && d.equals(LocalDate.now()) && scored.add(d)) { score = 5; u.Score += score; u.Exp += score; }
				}
				for (String g : GIRTHS) if (r.f(g) != null && !r.f(g).trim().isEmpty()) row.girth.put(g, r.f(g).trim());
				if (row.Weight == null && row.girth.isEmpty()) rows(u).remove(d);
				refreshBody(u);
				Map<String, Object> c = m("Weight", row.Weight == null ? 0f : row.Weight, "LossWeight", u.bodyValue("LossWeight"), "WeightChange", change,
						"StartWeight", u.bodyValue("StartWeight"), "isShared", false);
				return new FitMissServer.Top(c).with("ScoreExp", m("Exp", score, "Score", score));
			}
		});
		s.route("GET", "/api/Mobile_Weight", null, r -> {
			User u = r.user();
			List<Object> list = new ArrayList<>();
			synchronized (u) {
				for (Row x : rows(u).descendingMap().values()) if (x.Weight != null)
					list.add(m("Value", x.Weight, "Datetime", dt(x.date), "Id", x.Id,
							"IsSmartDeviceJson", x.SmartDeviceJson != null && !x.SmartDeviceJson.replaceAll("[\\[\\]\\s]", "").isEmpty()));
			}
			return m("Weight", page(list, r));
		});
		s.route("GET", "/api/Mobile_WeiDu", null, r -> {
			User u = r.user();
			List<Object> list = new ArrayList<>();
			synchronized (u) {
				for (Row x : rows(u).descendingMap().values()) if (!x.girth.isEmpty()) {
					Map<String, Object> o = m("Datetime", dt(x.date));
					for (String g : GIRTHS) o.put(g, x.girth.getOrDefault(g, ""));
					list.add(o);
				}
			}
			return m("WeiDus", page(list, r));
		});

		// ---- charts: oldest first, the last 30 days that have data ----
		s.route("GET", "/api/Mobile_WeightChart", null, r -> m("Weight", series(r.user(), "Weight")));
		s.route("GET", "/api/Mobile_SanWeiChart", null, r -> m("XiongWei", series(r.user(), "Xiongwei"), "YaoWei", series(r.user(), "Yaowei"),
				"TunWei", series(r.user(), "Tunwei")));
		s.route("GET", "/api/Mobile_SiZhiChart", null, r -> m("DatuiWei", series(r.user(), "Datuiwei"), "XiaotuiWei", series(r.user(), "Xiaotuiwei"),
				"ShoubiWei", series(r.user(), "Shoubiwei")));
		s.route("GET", "/api/Mobile_FoodChart", null, r -> m("Foods", calSeries(s, r.user(), "AllShowFoodHeat")));
		s.route("GET", "/api/Mobile_SportChart", null, r -> m("Sports", calSeries(s, r.user(), "SportHeat")));

		// ---- calorie records ----
		s.route("GET", "/api/Mobile_CalRecord", "page", r -> {
			User u = r.user();
			List<Object> list = new ArrayList<>();
			synchronized (u) {
				for (CalDay c : cal(u).descendingMap().values())
					if (!c.foods.isEmpty() || !c.sports.isEmpty()) list.add(calRecord(s, u, c.date));
			}
			return m("CalRecords", page(list, r));
		});
		s.route("GET", "/api/Mobile_CalRecord", null, r -> {
			User u = r.user();
			LocalDate d = day(r.q("datetime"));
			synchronized (u) {
				CalDay c = cal(u).get(d);
				return m("CalRecord", calRecord(s, u, d), "FoodItems", c == null ? new ArrayList<>() : c.foods,
						"SportItems", c == null ? new ArrayList<>() : c.sports);
			}
		});
		s.route("POST", "/api/Mobile_CalRecordFood", null, r -> {
			User u = r.user();
			JsonObject f = foods.get(r.i("FoodId", 0));
			if (f == null) throw new Fail("该食物不存在");
			int type = r.i("Type", 0);
			if (type < 0 || type > 3) throw new Fail("餐次错误");
			synchronized (u) {
				CalDay c = calDay(s, u, day(r.f("Datetime")));
				Map<String, Object> item = m("Id", s.nextId(), "CalRecordId", c.Id, "Type", type, "InputType", 0, "FoodId", f.get("Id").getAsInt(),
						"Title", f.get("Title").getAsString());
				amount(item, f, r);
				c.foods.add(item);
			}
			return m("SuccessMessage", "添加成功");
		});
		s.route("PUT", "/api/Mobile_CalRecordFood", null, r -> {
			User u = r.user();
			synchronized (u) {
				Map<String, Object> item = item(u, r, "foodRecordItemId", false);
				amount(item, foods.get((Integer) item.get("FoodId")), r);
			}
			return m("SuccessMessage", "修改成功");
		});
		s.route("DELETE", "/api/Mobile_CalRecordFood", null, r -> {
			User u = r.user();
			synchronized (u) { item(u, r, "foodRecordItemId", true); }
			return m("SuccessMessage", "删除成功");
		});
		s.route("POST", "/api/Mobile_CalRecordSport", null, r -> {
			User u = r.user();
			JsonObject x = sports.get(r.i("SportId", 0));
			if (x == null) throw new Fail("该运动不存在");
			synchronized (u) {
				CalDay c = calDay(s, u, day(r.f("Datetime")));
				Map<String, Object> item = m("Id", s.nextId(), "CalRecordId", c.Id, "SportId", x.get("Id").getAsInt(), "Title", x.get("Title").getAsString(),
						"UnitTitle", "分钟");
				minutes(u, item, x, r);
				c.sports.add(item);
			}
			return m("SuccessMessage", "添加成功");
		});
		s.route("PUT", "/api/Mobile_CalRecordSport", null, r -> {
			User u = r.user();
			synchronized (u) {
				Map<String, Object> item = item(u, r, "sportRecordItemId", false);
				minutes(u, item, sports.get((Integer) item.get("SportId")), r);
			}
			return m("SuccessMessage", "修改成功");
		});
		s.route("DELETE", "/api/Mobile_CalRecordSport", null, r -> {
			User u = r.user();
			synchronized (u) { item(u, r, "sportRecordItemId", true); }
			return m("SuccessMessage", "删除成功");
		});

		// ---- food and sport catalogues ----
		s.route("GET", "/api/Mobile_FoodCategory", null, r -> {
			String type = String.valueOf(r.q("type"));
			List<Object> list = new ArrayList<>();
			for (JsonObject c : cats) {
				int belong = c.get("Belong").getAsInt();
				if (type.equals("food") && belong != 1 || type.equals("dish") && belong != 2) continue;
				list.add(m("Id", c.get("Id").getAsInt(), "Title", c.get("Title").getAsString(), "Belong", belong,
						"Image", s.img("foodcat_" + c.get("Id").getAsInt() + ".png")));
			}
			return m("Categories", list);
		});
		s.route("GET", "/api/Mobile_Food", "foodId", r -> {
			JsonObject f = foods.get(r.i("foodId", 0));
			if (f == null) throw new Fail("该食物不存在");
			List<Object> units = new ArrayList<>();
			for (JsonElement e : f.getAsJsonArray("Units"))
				units.add(m("Id", e.getAsJsonArray().get(0).getAsInt(), "Title", e.getAsJsonArray().get(1).getAsString(), "FoodId", f.get("Id").getAsInt(),
						"Weight", e.getAsJsonArray().get(2).getAsInt()));
			Map<String, Object> food = dto(s, f);
			food.put("BigImage", s.img("food_" + f.get("Id").getAsInt() + ".png"));
			food.put("SmallImage", food.get("Image"));
			food.put("Types", food.get("Type"));
			for (String k : new String[] {"JieShao", "YYJZ", "SYXG", "SYRQ", "GongXiao", "KouWei", "SWZF"}) if (f.has(k)) food.put(k, f.get(k).getAsString());
			String[] nk = {"DBZ", "ZF", "TSHHW", "QWS"};
			Map<String, Object> nutrients = m();
			for (int i = 0; i < nk.length; i++) nutrients.put(nk[i], f.getAsJsonArray("Nutrients").get(i).getAsFloat());
			food.put("Nutrients", nutrients);
			return m("IsFav", favs(r.user()).contains(f.get("Id").getAsInt()), "FoodUnits", units, "Food", food);
		});
		s.route("GET", "/api/Mobile_Food", "keyword", r -> {
			String k = r.q("keyword").trim();
			List<Object> list = new ArrayList<>();
			for (JsonObject f : foods.values())
				if (f.get("Title").getAsString().contains(k) || f.has("AnotherTitle") && f.get("AnotherTitle").getAsString().contains(k)) list.add(dto(s, f));
			return m("Foods", page(list, r));
		});
		s.route("GET", "/api/Mobile_Food", null, r -> {
			int cat = r.i("foodCategoryId", 0);
			List<JsonObject> hits = new ArrayList<>();
			for (JsonObject f : foods.values()) if (cat == 0 || f.get("CategoryId").getAsInt() == cat) hits.add(f);
			hits.sort(Comparator.comparingInt(f -> f.get("Rank").getAsInt()));
			List<Object> list = new ArrayList<>();
			for (JsonObject f : hits) list.add(dto(s, f));
			return m("Foods", page(list, r));
		});
		s.route("GET", "/api/Mobile_FoodFav", null, r -> {
			List<Object> list = new ArrayList<>();
			User u = r.user();
			synchronized (u) { for (int id : favs(u)) list.add(dto(s, foods.get(id))); }
			return m("Foods", page(list, r));
		});
		s.route("POST", "/api/Mobile_FoodFav", null, r -> {
			User u = r.user();
			if (!foods.containsKey(r.i("FoodId", 0))) throw new Fail("该食物不存在");
			synchronized (u) { List<Integer> fav = favs(u); fav.remove((Integer) r.i("FoodId", 0)); fav.add(0, r.i("FoodId", 0)); }
			return m("SuccessMessage", "收藏成功");
		});
		s.route("DELETE", "/api/Mobile_FoodFav", null, r -> {
			User u = r.user();
			synchronized (u) { favs(u).remove((Integer) r.i("foodId", 0)); }
			return m("SuccessMessage", "取消收藏成功");
		});
		s.route("GET", "/api/Mobile_Sport", "id", r -> {
			JsonObject x = sports.get(r.i("id", 0));
			if (x == null) throw new Fail("该运动不存在");
			return m("Sport", sport(s, x));
		});
		s.route("GET", "/api/Mobile_Sport", null, r -> {
			String k = r.q("keyword") == null ? "" : r.q("keyword").trim();
			List<Object> list = new ArrayList<>();
			for (JsonObject x : sports.values())
				if (x.get("Title").getAsString().contains(k) || x.has("OtherTitle") && x.get("OtherTitle").getAsString().contains(k)) list.add(sport(s, x));
			return m("Sports", page(list, r));
		});
		// ---- smart scales: the mall's goods of category 体重秤, as one group ----
		s.route("GET", "/api/Mobile_MallGood", "type", r -> {
			List<Object> scales = new ArrayList<>();
			for (JsonElement e : s.seed("Mall").getAsJsonObject().getAsJsonArray("Goods"))
				if ("体重秤".equals(e.getAsJsonObject().get("Category").getAsString())) scales.add(e);
			return m("MallGoodList", Collections.singletonList(m("Category", "体重秤", "IsShowCategory", false, "ArrangeStyle", 0, "MallGoods", scales)),
					"ShoppingCartCount", 0, "UnPayOrderCount", 0);
		});
		s.route("POST", "/api/Mobile_Report", null, r -> {
			User u = r.user();
			String text = r.f("content");
			List<Map<String, Object>> reports = s.store("reports", ArrayList::new);
			synchronized (reports) {
				reports.add(m("UserId", u.Id, "Content", text, "InfoId", r.i("infoId", 0), "ContentType", r.i("contentType", 0),
						"ChannelType", r.i("channelType", 0), "BadUserId", r.i("badUserId", 0), "Datetime", new Date()));
			}
			return m("SuccessMessage", "提交成功，感谢您的反馈");
		});
	}

	private static List<Integer> favs(User u) { return u.store("foodFavs", ArrayList::new); }

	private static CalDay calDay(FitMissServer s, User u, LocalDate d) {
		if (d.isAfter(LocalDate.now())) throw new Fail("不能记录未来的日期");
		return cal(u).computeIfAbsent(d, k -> { CalDay c = new CalDay(); c.Id = s.nextId(); c.date = k; return c; });
	}

	/** Finds (and with remove, deletes) an item by its id and its CalRecord id. */
	private static Map<String, Object> item(User u, Request r, String key, boolean remove) {
		for (CalDay c : cal(u).values()) {
			if (c.Id != r.i("calRecordId", 0)) continue;
			List<Map<String, Object>> list = key.startsWith("food") ? c.foods : c.sports;
			for (Map<String, Object> item : list) if ((Integer) item.get("Id") == r.i(key, 0)) {
				if (remove) list.remove(item);
				return item;
			}
		}
		throw new Fail("该记录不存在");
	}

	/** Grams from the amount and its unit (UnitId 0 = grams), heat = grams / 100 x the food's kcal per 100 g. */
	private static void amount(Map<String, Object> item, JsonObject f, Request r) {
		double amount = r.d("Weight", 0);
		if (amount <= 0) throw new Fail("请输入正确的数量");
		int unitId = r.i("UnitId", 0), grams = 1;
		String unitTitle = "克";
		if (unitId != 0) {
			grams = 0;
			for (JsonElement e : f.getAsJsonArray("Units"))
				if (e.getAsJsonArray().get(0).getAsInt() == unitId) { grams = e.getAsJsonArray().get(2).getAsInt(); unitTitle = e.getAsJsonArray().get(1).getAsString(); }
			if (grams == 0) throw new Fail("计量单位错误");
		}
		double heat100 = f.get("Heat").getAsDouble(), realWeight = r1(amount * grams), heat = r1(realWeight * heat100 / 100);
		item.putAll(m("UnitId", unitId, "UnitTitle", unitTitle, "RealWeight", realWeight, "ShowWeight", amount,
				"RealSingleHeat", heat100, "ShowSingleHeat", heat100, "RealHeat", heat, "ShowHeat", heat));
	}

	/** Heat = the sport's Meituo (kcal per kg per minute) x body weight x minutes. */
	private static void minutes(User u, Map<String, Object> item, JsonObject x, Request r) {
		int time = r.i("Time", 0);
		if (time <= 0) throw new Fail("请输入正确的运动时间");
		double single = r1(x.get("Meituo").getAsDouble() * bodyWeight(u));
		item.putAll(m("SingleHeat", single, "Time", time, "Heat", r1(x.get("Meituo").getAsDouble() * bodyWeight(u) * time)));
	}

	private static Map<String, Object> dto(FitMissServer s, JsonObject f) {
		int id = f.get("Id").getAsInt();
		JsonElement unit = f.getAsJsonArray("Units").size() > 0 ? f.getAsJsonArray("Units").get(0) : null;
		double heat = f.get("Heat").getAsDouble();
		return m("Id", id, "Image", s.img("food_" + id + ".png"), "SmallClassId", f.get("CategoryId").getAsInt(), "BigClassId", f.get("Types").getAsInt(),
				"Title", f.get("Title").getAsString(), "Type", f.get("Types").getAsInt(), "AnotherTitle", f.has("AnotherTitle") ? f.get("AnotherTitle").getAsString() : null,
				"UnitCount", f.getAsJsonArray("Units").size(), "SingleHeat", unit == null ? heat : r1(heat * unit.getAsJsonArray().get(2).getAsInt() / 100),
				"Heat", heat, "RealSingleHeat", heat, "RealHeat", heat, "Weight", 100, "Rank", f.get("Rank").getAsInt(), "瘦身指数", f.get("瘦身指数").getAsInt());
	}

	private static Map<String, Object> sport(FitMissServer s, JsonObject x) {
		int id = x.get("Id").getAsInt();
		return m("Id", id, "Title", x.get("Title").getAsString(), "OtherTitle", x.has("OtherTitle") ? x.get("OtherTitle").getAsString() : null,
				"Meituo", x.get("Meituo").getAsFloat(), "Image", s.img("sport_" + id + ".png"));
	}

	/** Points of one body value: the days that have it (girth series: the days with any girth, the last known value where that one is missing). */
	private static List<Object> series(User u, String key) {
		List<Object> list = new ArrayList<>();
		float last = 0;
		synchronized (u) {
			for (Row x : rows(u).values()) {
				if (key.equals("Weight") ? x.Weight == null : x.girth.isEmpty()) continue;
				if (!key.equals("Weight") && x.girth.containsKey(key)) last = parse(x.girth.get(key));
				list.add(m("Value", key.equals("Weight") ? x.Weight : last, "Datetime", dt(x.date)));
			}
		}
		return list.subList(Math.max(0, list.size() - 30), list.size());
	}

	private static List<Object> calSeries(FitMissServer s, User u, String key) {
		List<Object> list = new ArrayList<>();
		synchronized (u) {
			for (CalDay c : cal(u).values())
				if (!c.foods.isEmpty() || !c.sports.isEmpty()) list.add(m("Value", calRecord(s, u, c.date).get(key), "Datetime", dt(c.date)));
		}
		return list.subList(Math.max(0, list.size() - 30), list.size());
	}
}
