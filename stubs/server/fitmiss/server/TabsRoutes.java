package fitmiss.server;

import com.google.gson.*;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;

import static fitmiss.server.FitMissServer.m;

/**
 * Main tabs and the weight-loss plan: way categories and their stages (ways), unlocking with score, choosing a way (now or
 * tomorrow, original or enhanced), the current way's day arrangements, recipes, meal clocks, notice switches, today's totals.
 * Catalogue: seed.json sections FitnessWayCategories, FitnessWays, WayDayPlans, WayElements, WayRecipes, ArrangementTypes, WaterClocks.
 */
public final class TabsRoutes {
	private TabsRoutes() {}

	/** A way the user chose: current while ended is null. */
	static class UserWay { int Id, FitnessWayId, CategoryId, CategoryType; LocalDate start, ended; float startWeight, endWeight; }

	/** Per-user plan state. */
	static class State {
		final List<UserWay> ways = new ArrayList<>();
		final Set<Integer> unlocked = new HashSet<>();
		/** ClockDetails JSON as the app last PUT it, by arrangement type. */
		final Map<Integer, String> clocks = new HashMap<>();
		/** InstallNotice switches by NoticeType (1 likes, 2 reviews, 3 fans). */
		final boolean[] disabled = new boolean[4];
		UserWay current() { return ways.isEmpty() || ways.get(ways.size() - 1).ended != null ? null : ways.get(ways.size() - 1); }
	}

	static State state(User u) { return u.store("tabs", State::new); }

	private static Map<Integer, JsonObject> byId(FitMissServer s, String section) {
		Map<Integer, JsonObject> map = new LinkedHashMap<>();
		for (JsonElement e : s.seed(section).getAsJsonArray()) map.put(e.getAsJsonObject().get("Id").getAsInt(), e.getAsJsonObject());
		return map;
	}

	private static String str(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsString() : null; }

	private static int num(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsInt() : 0; }

	public static void register(FitMissServer s) {
		Map<Integer, JsonObject> cats = byId(s, "FitnessWayCategories"), ways = byId(s, "FitnessWays"), plans = byId(s, "WayDayPlans"),
				elements = byId(s, "WayElements"), recipes = byId(s, "WayRecipes"), foods = byId(s, "Foods");
		JsonObject types = s.seed("ArrangementTypes").getAsJsonObject();
		JsonArray water = s.seed("WaterClocks").getAsJsonArray();
		Plan p = new Plan(s, cats, ways, plans, elements, types);

		s.noticeHooks.add((u, c) -> {
			State st = state(u);
			synchronized (st) { UserWay w = st.current(); c.put("IsCanMeiCun", w != null && p.canMeiCun(w)); }
		});
		s.userInfoHooks.add((u, c) -> {
			State st = state(u);
			synchronized (st) {
				UserWay w = st.current();
				if (w != null) c.put("UserFitnessWayV5", p.baseWay(u, w));
				List<Object> days = new ArrayList<>();
				if (w != null) for (int d = Math.max(1, p.thisDay(w)); d <= p.days(w); d++) {
					List<Object> list = new ArrayList<>();
					for (Map<String, Object> meal : p.meals(st, w, d)) {
						@SuppressWarnings("unchecked") List<Map<String, Object>> items = (List<Map<String, Object>>) meal.get("EveryDayArrangements");
						list.add(m("ClockDetails", meal.get("ClockJsonDefault"), "ArrangementEnum", meal.get("ArrangementType"),
								"ElementId", items.isEmpty() ? 0 : items.get(0).get("ElementId"), "ClockNumber", 1));
					}
					days.add(m("StartTime", w.start.plusDays(d - 1) + " 00:00:00", "Day", d, "ClocksV5", list));
				}
				List<Object> cups = new ArrayList<>();
				for (int i = 0; i < water.size(); i++)
					cups.add(m("Title", "喝水提醒", "Content", "该喝第" + (i + 1) + "杯水了", "Time", water.get(i).getAsString()));
				c.put("ShowClocksV5", m("ClocksV5", days, "BaBeiShui", m("ClockDetails", s.gson.toJson(cups), "ArrangementEnum", 10,
						"ElementId", 0, "ClockNumber", cups.size())));
				@SuppressWarnings("unchecked") Map<String, Object> info = (Map<String, Object>) c.get("UserInfo");
				info.put("InstallNotice", m("DisableFansNotice", st.disabled[3], "DisableLikesNotice", st.disabled[1],
						"DisableReviewsNotice", st.disabled[2]));
			}
		});

		// ---- way catalogue ----
		s.route("GET", "/api/Mobile_FitnessWayV5", "fitnesswayId", r -> {
			JsonObject way = ways.get(r.i("fitnesswayId", 0));
			if (way == null) throw new Fail("该减肥方法不存在");
			JsonObject cat = cats.get(num(way, "CategoryId"));
			JsonObject info = cat != null ? cat : way;
			List<Object> preview = new ArrayList<>();
			for (int d = 1; d <= way.getAsJsonArray("Plans").size(); d++) {
				List<Object> groups = new ArrayList<>();
				for (Map<String, Object> meal : p.meals(null, p.wayOf(way), d))
					groups.add(m("ArrngementTypeName", meal.get("EveryDayArrangementName"), "EveryDayArrangements", meal.get("EveryDayArrangements")));
				preview.add(m("Day", d, "EveryDayArrngements", groups));
			}
			Map<String, Object> fw = m("Id", num(way, "Id"), "FitnessWayCategoryId", num(way, "CategoryId"), "Image", s.img("way_" + num(way, "Id") + ".png"),
					"Title", p.title(way), "Day", preview.size(), "Days", preview.size(), "JoinPersonNumber", p.joined(info),
					"Effect", num(info, "Effect"), "Difficulty", num(info, "Difficulty"), "Health", num(info, "Health"),
					"Good", str(info, "Good"), "Bad", str(info, "Bad"), "Content", cat != null ? str(cat, "NormalIntroduction") : str(way, "Content"));
			return m("FitnessWay", fw, "PreviewArrangements", preview, "FitnessWayCategoryIsUnlock", cat == null || p.unlocked(r.user(), cat),
					"FitnessWayCategoryUnlockScore", cat == null ? 0 : num(cat, "UnlockScore"));
		});
		s.route("GET", "/api/Mobile_FitnessWayV5", null, r -> {
			User u = r.user();
			List<Object> list = new ArrayList<>();
			for (JsonObject c : cats.values())
				list.add(m("Id", num(c, "Id"), "Image", s.img("waycat_" + num(c, "Id") + ".png"), "Type", 1, "Title", str(c, "Title"),
						"Days", p.catDays(c), "Difficulty", num(c, "Difficulty"), "Effect", num(c, "Effect"), "Content", str(c, "Content"),
						"JoinPersonNumber", p.joined(c), "IsRecommend", c.has("IsRecommend") && c.get("IsRecommend").getAsBoolean(),
						"Health", num(c, "Health"), "TagType", num(c, "TagType"), "SNum", num(c, "Id"), "FitnessWayCount", p.stages(c).size(),
						"IsDeleted", false, "IsUnlock", p.unlocked(u, c), "UnlockScore", num(c, "UnlockScore")));
			return m("FitnessWayCategoryDTOs", list);
		});
		s.route("GET", "/api/Mobile_FitnessWayCategoryV5", null, r -> {
			JsonObject c = cats.get(r.i("fitnessWayCategoryId", 0));
			if (c == null) throw new Fail("该减肥方法不存在");
			List<Object> stages = new ArrayList<>();
			for (JsonObject w : p.stages(c))
				stages.add(m("Id", num(w, "Id"), "Title", str(w, "Title"), "Color", str(w, "Color"), "Introduction", str(w, "Introduction")));
			Map<String, Object> o = m("Id", num(c, "Id"), "Title", str(c, "Title"), "Image", s.img("waycat_" + num(c, "Id") + ".png"),
					"Days", p.catDays(c), "JoinPersonNumber", p.joined(c), "TagType", num(c, "TagType"), "Content", str(c, "Content"),
					"IsCanMeCun", c.has("Enhanced"), "IsUnlock", p.unlocked(r.user(), c), "UnlockScore", num(c, "UnlockScore"),
					"MallGoodId", 0, "FitnessWayIntroductions", stages);
			for (String k : new String[] {"Warning", "Good", "Bad", "NormalIntroduction", "MeiCunIntroduction", "MeiCunComposeIntroduction", "ButtonStr"})
				o.put(k, str(c, k));
			for (String k : new String[] {"Effect", "Difficulty", "Health"}) o.put(k, num(c, k));
			return o;
		});
		s.route("GET", "/api/Mobile_EveryDayArrangement", "fitnessWayCategoryId", r -> {
			JsonObject c = cats.get(r.i("fitnessWayCategoryId", 0));
			if (c == null) throw new Fail("该减肥方法不存在");
			UserWay w = p.wayOf(p.stages(c).get(0));
			w.CategoryType = c.has("Enhanced") ? r.i("fitnessWayCategoryType", 0) : 0;
			List<Object> list = new ArrayList<>();
			for (int d = 1; d <= p.days(w); d++) list.add(p.day(null, w, d, recipes));
			return list;
		});

		// ---- the user's way ----
		s.route("GET", "/api/Mobile_UserFitnessWayV5", "fitnessWayCategoryId", r -> {
			User u = r.user();
			JsonObject c = cats.get(r.i("fitnessWayCategoryId", 0));
			if (c == null) throw new Fail("该减肥方法不存在");
			State st = state(u);
			synchronized (st) {
				if (p.unlocked(u, c)) return m("SuccessMessage", "已解锁");
				int cost = num(c, "UnlockScore");
				if (u.Score < cost) throw new Fail("积分不足，解锁需要" + cost + "积分");
				u.Score -= cost;
				st.unlocked.add(num(c, "Id"));
			}
			return m("SuccessMessage", "解锁成功");
		});
		s.route("GET", "/api/Mobile_UserFitnessWayV5", "page", r -> {
			User u = r.user();
			State st = state(u);
			List<Object> list = new ArrayList<>();
			synchronized (st) {
				List<UserWay> all = new ArrayList<>(st.ways);
				Collections.reverse(all);
				int page = Math.max(1, r.i("page", 1));
				for (UserWay w : all.subList(Math.min(all.size(), (page - 1) * 20), Math.min(all.size(), page * 20))) {
					JsonObject way = ways.get(w.FitnessWayId);
					LocalDate end = w.ended != null ? w.ended : w.start.plusDays(p.days(w) - 1);
					list.add(m("Id", w.Id, "UserId", u.Id, "FitnessWayId", w.FitnessWayId, "FitnessWayCategoryId", w.CategoryId, "Title", p.title(way),
							"Summary", str(way, "Introduction"), "Days", p.days(w), "LossWeight", p.loss(u, w), "IsComplete", p.thisDay(w) > p.days(w),
							"Image", s.img("way_" + w.FitnessWayId + ".png"), "StartDateTime", w.start + " 00:00:00", "EndDateTime", end + " 00:00:00"));
				}
			}
			return m("UserFitnessWay", list);
		});
		s.route("POST", "/api/Mobile_UserFitnessWayV5", null, r -> {
			User u = r.user();
			JsonObject way = ways.get(r.i("fitnesswayId", 0));
			if (way == null) throw new Fail("该减肥方法不存在");
			JsonObject c = cats.get(num(way, "CategoryId"));
			if (c != null && !p.unlocked(u, c)) throw new Fail("此方法尚未解锁");
			State st = state(u);
			synchronized (st) {
				UserWay old = st.current();
				if (old != null) { old.ended = LocalDate.now(); old.endWeight = u.bodyValue("Weight"); }
				UserWay w = p.wayOf(way);
				w.Id = s.nextId();
				w.CategoryType = c != null && c.has("Enhanced") && r.i("fitnessWayCategoryType", 0) == 1 ? 1 : 0;
				w.start = LocalDate.now().plusDays(r.i("addDays", 0) > 0 ? 1 : 0);
				w.startWeight = u.bodyValue("Weight");
				st.ways.add(w);
			}
			return m("SuccessMessage", r.i("addDays", 0) > 0 ? "明天开始执行此减肥方法" : "已开始执行此减肥方法");
		});
		s.route("PUT", "/api/Mobile_UserFitnessWayV5", "id", r -> {
			State st = state(r.user());
			synchronized (st) {
				UserWay w = st.current();
				if (w == null || w.Id != r.i("id", 0)) throw new Fail("该减肥方法已结束");
				JsonObject c = cats.get(w.CategoryId);
				if (c == null || !c.has("Enhanced")) throw new Fail("该方法没有加强版");
				w.CategoryType = r.i("fitnessWayCategoryType", 0) == 1 ? 1 : 0;
			}
			return m("SuccessMessage", "切换成功");
		});

		// ---- arrangements, recipes, clocks ----
		s.route("GET", "/api/Mobile_EveryDayArrangement", null, r -> {
			User u = r.user();
			State st = state(u);
			List<Object> days = new ArrayList<>(), blocks = new ArrayList<>(), casts = new ArrayList<>();
			boolean complete = true;
			synchronized (st) {
				UserWay w = st.current();
				if (w != null) {
					complete = p.thisDay(w) > p.days(w);
					for (int d = 1; d <= p.days(w); d++) days.add(p.day(st, w, d, recipes));
					JsonObject c = cats.get(w.CategoryId);
					if (c != null && c.has("Blocks")) for (JsonElement b : c.getAsJsonArray("Blocks")) blocks.add(b);
				}
			}
			synchronized (s) {
				for (User o : s.users) if (o != u && o.bodyValue("LossWeight") > 0)
					casts.add(m("UserName", o.Username, "UserId", o.Id, "LossWeight", o.bodyValue("LossWeight")));
			}
			return m("IsRecordWeight", RecordsRoutes.weightOn(u, LocalDate.now()) != null, "IsComplete", complete, "EveryDayArrangements", days,
					"TodayBodyParam", StartRoutes.newBodyParam(u), "FitnessWayBlocks", blocks, "Broadcasts", casts);
		});
		s.route("PUT", "/api/Mobile_EveryDayArrangement", "arrangementType", r -> {
			String json = r.f("ClockDetails");
			List<Map<String, Object>> list;
			try { list = p.parse(json); } catch (RuntimeException e) { throw new Fail("提醒时间格式错误"); }
			if (list == null || list.isEmpty() || !String.valueOf(list.get(0).get("Time")).matches("\\d{1,2}:\\d{1,2}")) throw new Fail("提醒时间格式错误");
			State st = state(r.user());
			synchronized (st) { st.clocks.put(r.i("arrangementType", 0), json); }
			return m("SuccessMessage", "修改成功");
		});
		s.route("GET", "/api/EveryDayDiet", null, r -> {
			State st = state(r.user());
			List<Object> out = new ArrayList<>();
			synchronized (st) {
				UserWay w = st.current();
				if (w != null && r.i("day", 0) >= 1 && r.i("day", 0) <= p.days(w))
					for (JsonElement id : p.plan(w, r.i("day", 0)).getAsJsonArray("Recipes")) out.add(recipe(s, recipes.get(id.getAsInt()), foods));
			}
			return m("Recipes", out);
		});

		// ---- tab 1 / tab 2 totals, notice switches ----
		s.route("GET", "/api/Mobile_Find", null, r -> {
			Map<String, Object> rec = RecordsRoutes.calRecord(s, r.user(), LocalDate.now());
			return m("FoodHeat", rec.get("AllShowFoodHeat"), "SportHeat", rec.get("SportHeat"));
		});
		s.route("PUT", "/api/Mobile_InstallSendNotice", null, r -> {
			int type = r.i("NoticeType", 0);
			if (type < 1 || type > 3) throw new Fail("通知类型错误");
			State st = state(r.user());
			synchronized (st) { st.disabled[type] = r.b("DisableNotice"); }
			return m("DisableNotice", r.b("DisableNotice"));
		});
	}

	/** A recipe with its foods' heat from the food catalogue (kcal per 100 g x grams). */
	private static Map<String, Object> recipe(FitMissServer s, JsonObject rc, Map<Integer, JsonObject> foods) {
		double total = 0;
		Map<String, Object> out = m();
		List<Object> meals = new ArrayList<>();
		String[] keys = {null, "ZaoCanHeat", "WuCanHeat", "WanCanHeat", "ZaoJiaCanHeat", "WuJiaCanHeat", "WanJiaCanHeat"};
		for (JsonElement e : rc.getAsJsonArray("Meals")) {
			JsonObject meal = e.getAsJsonObject();
			double heat = 0;
			List<Object> items = new ArrayList<>();
			for (JsonElement fe : meal.getAsJsonArray("Foods")) {
				JsonObject f = foods.get(fe.getAsJsonArray().get(0).getAsInt());
				int grams = fe.getAsJsonArray().get(1).getAsInt();
				double h = Math.round(f.get("Heat").getAsDouble() * grams / 10.0) / 10.0;
				heat += h;
				items.add(m("Image", s.img("food_" + num(f, "Id") + ".png"), "Title", str(f, "Title"), "Heat", h, "Weight", String.valueOf(grams)));
			}
			heat = Math.round(heat * 10) / 10.0;
			total += heat;
			int type = num(meal, "Type");
			if (type > 0 && type < keys.length) out.put(keys[type], heat);
			meals.add(m("MealName", str(meal, "MealName"), "ArrangementEnum", type, "Heat", heat, "MealFoods", items));
		}
		out.put("Heat", Math.round(total * 10) / 10.0);
		out.put("Meals", meals);
		return out;
	}

	/** Computes a way's days, meals and clocks from the catalogue and the user's state. */
	static final class Plan {
		final FitMissServer s;
		final Map<Integer, JsonObject> cats, ways, plans, elements;
		final JsonObject types;

		Plan(FitMissServer s, Map<Integer, JsonObject> cats, Map<Integer, JsonObject> ways, Map<Integer, JsonObject> plans,
				Map<Integer, JsonObject> elements, JsonObject types) {
			this.s = s; this.cats = cats; this.ways = ways; this.plans = plans; this.elements = elements; this.types = types;
		}

		UserWay wayOf(JsonObject way) {
			UserWay w = new UserWay();
			w.FitnessWayId = num(way, "Id"); w.CategoryId = num(way, "CategoryId"); w.start = LocalDate.now();
			return w;
		}

		List<JsonObject> stages(JsonObject cat) {
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject w : ways.values()) if (num(w, "CategoryId") == num(cat, "Id")) list.add(w);
			return list;
		}

		int catDays(JsonObject cat) { return stages(cat).get(0).getAsJsonArray("Plans").size(); }

		int days(UserWay w) { return ways.get(w.FitnessWayId).getAsJsonArray("Plans").size(); }

		/** 1-based day of the way today; 0 when it starts tomorrow. */
		int thisDay(UserWay w) { return (int) ChronoUnit.DAYS.between(w.start, LocalDate.now()) + 1; }

		JsonObject plan(UserWay w, int day) { return plans.get(ways.get(w.FitnessWayId).getAsJsonArray("Plans").get(day - 1).getAsInt()); }

		boolean unlocked(User u, JsonObject cat) {
			State st = state(u);
			synchronized (st) { return num(cat, "UnlockScore") <= 0 || st.unlocked.contains(num(cat, "Id")); }
		}

		/** Seed count plus the users who ever chose a way of this category (or this old way). */
		int joined(JsonObject c) {
			boolean cat = cats.containsKey(num(c, "Id")) && cats.get(num(c, "Id")) == c;
			int n = num(c, "JoinPersonNumber");
			synchronized (s) {
				for (User u : s.users) for (UserWay w : state(u).ways) if (cat ? w.CategoryId == num(c, "Id") : w.FitnessWayId == num(c, "Id")) { n++; break; }
			}
			return n;
		}

		String title(JsonObject way) {
			JsonObject c = cats.get(num(way, "CategoryId"));
			if (c == null) return str(way, "Title");
			return stages(c).size() > 1 ? str(c, "Title") + "·" + str(way, "Title") : str(c, "Title");
		}

		float loss(User u, UserWay w) {
			float now = w.ended != null ? w.endWeight : u.bodyValue("Weight");
			return w.startWeight > 0 && now > 0 ? Math.round((w.startWeight - now) * 10) / 10f : 0f;
		}

		/** Whether the way's category has an enhanced version to switch to. */
		boolean canMeiCun(UserWay w) {
			JsonObject c = cats.get(w.CategoryId);
			return c != null && c.has("Enhanced");
		}

		Map<String, Object> baseWay(User u, UserWay w) {
			JsonObject way = ways.get(w.FitnessWayId);
			return m("FitnessWayTitle", title(way), "Image", s.img("way_" + w.FitnessWayId + ".png"), "Days", days(w),
					"IsComplete", thisDay(w) > days(w), "ThisDay", Math.min(thisDay(w), days(w)), "FitnessWayId", w.FitnessWayId,
					"LossWeight", loss(u, w), "FitnessWayStartDatetime", w.start.toString(),
					// the day after the last one: isOutDate() turns true once the way is over
					"FitnessWayEndDatetime", w.start.plusDays(days(w)).toString(), "FitnessWayCategoryId", w.CategoryId,
					"UserFitnessWayCategoryType", w.CategoryType, "UserFitnessWayId", w.Id, "IsCanMeiCun", canMeiCun(w));
		}

		List<Map<String, Object>> parse(String json) {
			return s.gson.fromJson(json, new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() {}.getType());
		}

		/** The clock list of one meal type: the user's edited one, or the type's default time. */
		String clock(State st, int type) {
			String mine = st == null ? null : st.clocks.get(type);
			if (mine != null) return mine;
			JsonArray t = types.getAsJsonArray(String.valueOf(type));
			return s.gson.toJson(Collections.singletonList(m("Title", t.get(0).getAsString(), "Content", t.get(0).getAsString() + "时间到了",
					"Time", t.get(1).getAsString())));
		}

		/** The meals of one day (food then sport, in seed order), each with its clock and elements. */
		List<Map<String, Object>> meals(State st, UserWay w, int day) {
			List<Map<String, Object>> out = new ArrayList<>();
			JsonObject cat = cats.get(w.CategoryId);
			JsonObject enhanced = w.CategoryType == 1 && cat != null && cat.has("Enhanced") ? cat.getAsJsonObject("Enhanced") : new JsonObject();
			int n = 0;
			for (JsonElement me : plan(w, day).getAsJsonArray("Meals")) {
				JsonObject meal = me.getAsJsonObject();
				int type = num(meal, "Type");
				boolean plus = enhanced.has(String.valueOf(type));
				String clock = clock(st, type);
				List<Object> items = new ArrayList<>();
				float heat = 0;
				for (JsonElement id : plus ? enhanced.getAsJsonArray(String.valueOf(type)) : meal.getAsJsonArray("Elements")) {
					JsonObject el = elements.get(id.getAsInt());
					heat += el.get("BasicHeat").getAsFloat();
					items.add(m("SNum", ++n, "FitnessWayCategoryArrangementType", plus ? 2 : 1, "ArrangementType", type, "Day", day,
							"ElementId", num(el, "Id"), "FitnessWayId", w.FitnessWayId, "Id", w.FitnessWayId * 10000 + day * 100 + n,
							"ClockJsonDefault", clock, "Element", m("Id", num(el, "Id"), "Title", str(el, "Title"), "Image", s.img("element_" + num(el, "Id") + ".png"),
									"Category", num(el, "Category"), "FoodType", num(el, "Category") == 0 ? 1 : 0, "BasicHeat", el.get("BasicHeat").getAsFloat(),
									"AddHeat", 0, "VideoJson", str(el, "VideoJson"))));
				}
				String time = String.valueOf(parse(clock).get(0).get("Time"));
				out.add(m("ShowTime", time, "ClockJsonDefault", clock, "IsPunchClock", false, "ArrangementType", type,
						"EveryDayArrangementName", types.getAsJsonArray(String.valueOf(type)).get(0).getAsString(),
						"MinHeat", plus || !meal.has("Min") ? heat : meal.get("Min").getAsFloat(), "MaxHeat", plus || !meal.has("Max") ? heat : meal.get("Max").getAsFloat(),
						"EveryDayArrangements", items));
			}
			return out;
		}

		/** One day of a way: meals split into food (YinShi) and sport (YunDong, types 7-9 and 11-13). */
		Map<String, Object> day(State st, UserWay w, int day, Map<Integer, JsonObject> recipes) {
			List<Object> food = new ArrayList<>(), sport = new ArrayList<>();
			float min = 0, max = 0;
			for (Map<String, Object> meal : meals(st, w, day)) {
				int type = (Integer) meal.get("ArrangementType");
				if (type >= 7 && type != 10) { sport.add(meal); continue; }
				food.add(meal);
				min += (Float) meal.get("MinHeat"); max += (Float) meal.get("MaxHeat");
			}
			return m("Day", day, "MinHeat", min, "MaxHeat", max, "RecipesCount", plan(w, day).getAsJsonArray("Recipes").size(), "YinShi", food, "YunDong", sport);
		}
	}
}
