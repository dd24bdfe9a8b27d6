/*
 * Serves the community part of the test server from the Community section of seed.json. register
 * first builds the seeded users, applicant flags, follows and posts, then adds hooks that feed the
 * user-info, data-count and notice-count replies, then registers the routes. Posts sit in one
 * server-wide list, and each user's applied flag, chosen background and read message ids sit in a
 * per-user State. After seeding, the routes and hooks touch them while holding the server's
 * monitor. Refusals are thrown as Fail with a message, and shared helpers (pool, row, page, dto,
 * bg) shape the rows that several routes return.
 */
package fitmiss.server;

import com.google.gson.*;

import java.util.*;

import static fitmiss.server.FitMissServer.m;

/**
 * Community calls: comrade applies, follows and fans, finding friends, a post's likers and repliers, topic titles, card
 * backgrounds, new posts and system messages. Catalogue: seed.json section Community (users, applicants, follows,
 * posts with likes and replies, topics, backgrounds, system messages).
 */
public final class CommunityRoutes {
	private CommunityRoutes() {}

	static class Like { int Id, UserId; Date Datetime = new Date(); }
	static class Review { int Id, UserId; Date Datetime = new Date(); String Content; }
	/**
	 * BgId is copied from the poster's chosen background when a post is made; seeded posts leave
	 * it at 0.
	 */
	static class WeiBo { int Id, UserId, BgId; Date Datetime = new Date(); String Content; final List<String> images = new ArrayList<>();
		final List<Like> likes = new ArrayList<>(); final List<Review> reviews = new ArrayList<>(); }
	/** Per-user community state: applied for comrades, chosen card background, system messages read. */
	static class State { boolean applied; int bgId; final Set<Integer> read = new HashSet<>(); }

	/**
	 * Each hook and route here reaches a user's State through the user's store under the one key
	 * "community".
	 */
	static State state(User u) { return u.store("community", State::new); }

	/**
	 * Iterating this list is not locked here; callers hold the server monitor, as route and the
	 * hooks do.
	 */
	static List<WeiBo> weibos(FitMissServer s) { return s.store("weibos", ArrayList<WeiBo>::new); }

	/** Registers a handler that runs under the server lock. */
	private static void route(FitMissServer s, String verb, String path, String key, FitMissServer.Handler h) {
		// Wraps the handler so it runs inside synchronized(s), the same monitor the hooks below
		// take, so handlers and hooks are serialised against each other.
		s.route(verb, path, key, r -> { synchronized (s) { return h.handle(r); } });
	}

	public static void register(FitMissServer s) {
		// Users must be created first: applicants, follows, posts, likes and reviews all look
		// people up with userByName.
		JsonObject seed = s.seed("Community").getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("Users")) {
			JsonObject o = e.getAsJsonObject();
			User u = s.createUser(o.get("Username").getAsString(), null, "");
			u.Sex = o.get("Sex").getAsString(); u.Area1 = o.get("Area1").getAsString(); u.Area2 = o.get("Area2").getAsString();
			float start = o.get("StartWeight").getAsFloat(), now = o.get("Weight").getAsFloat();
			// Both StartWeight and OriginalWeight start at the seed's start weight.
			u.body.put("Shengao", o.get("Shengao").getAsFloat()); u.body.put("StartWeight", start); u.body.put("OriginalWeight", start);
			// LossWeight is start minus now, so a start of 70 and a current weight of 64 gives 6;
			// a gain gives a negative value.
			u.body.put("Weight", now); u.body.put("LossWeight", start - now);
		}
		for (JsonElement e : seed.getAsJsonArray("Applicants")) state(s.userByName(e.getAsString())).applied = true;
		// Each entry is a pair [follower, followed], passed to follow in that order.
		for (JsonElement e : seed.getAsJsonArray("Follows"))
			s.follow(s.userByName(e.getAsJsonArray().get(0).getAsString()).Id, s.userByName(e.getAsJsonArray().get(1).getAsString()).Id);
		for (JsonElement e : seed.getAsJsonArray("WeiBos")) {
			JsonObject o = e.getAsJsonObject();
			WeiBo w = new WeiBo();
			w.Id = o.get("Id").getAsInt(); w.UserId = s.userByName(o.get("User").getAsString()).Id;
			w.Datetime = StartRoutes.date(o.get("Datetime").getAsString()); w.Content = o.get("Content").getAsString();
			// Seeded likes take fresh ids from nextId and share the post's own date.
			for (JsonElement l : o.getAsJsonArray("Likes")) { Like k = new Like(); k.Id = s.nextId(); k.UserId = s.userByName(l.getAsString()).Id; k.Datetime = w.Datetime; w.likes.add(k); }
			for (JsonElement v : o.getAsJsonArray("Reviews")) {
				Review x = new Review(); x.Id = s.nextId(); x.Datetime = w.Datetime;
				x.UserId = s.userByName(v.getAsJsonObject().get("User").getAsString()).Id; x.Content = v.getAsJsonObject().get("Content").getAsString();
				w.reviews.add(x);
			}
			weibos(s).add(w);
		}
		int showCount = seed.get("ApplyShowCount").getAsInt();
		JsonArray topics = seed.getAsJsonArray("Topics"), bgs = seed.getAsJsonArray("Backgrounds"), messages = seed.getAsJsonArray("SystemMessages");

		s.userInfoHooks.add((u, c) -> { synchronized (s) { ((Map<String, Object>) c.get("UserInfo")).put("IsApplyFriends", state(u).applied); } });
		// Counts the user's posts and the likes on all of them, e.g. two posts with 3 and 1 likes
		// give WeiBo 2 and Like 4.
		s.dataCountHooks.add((u, c) -> {
			synchronized (s) {
				int posts = 0, likes = 0;
				for (WeiBo w : weibos(s)) if (w.UserId == u.Id) { posts++; likes += w.likes.size(); }
				c.put("WeiBo", posts); c.put("Like", likes);
			}
		});
		s.noticeCountHooks.add((u, c) -> {
			synchronized (s) {
				int unread = 0;
				// Unread is every seeded message whose Id is not in the user's read set, e.g.
				// three messages with {2} read gives 2.
				for (JsonElement e : messages) if (!state(u).read.contains(e.getAsJsonObject().get("Id").getAsInt())) unread++;
				c.put("UnReadSystemMessage", unread);
			}
		});

		// ---- comrades and following ----
		route(s, "GET", "/api/Mobile_FriendsApply", null, r -> {
			// Calling this marks the caller as an applicant, which lets the accounts route answer
			// and puts the caller in other users' pools.
			state(r.user()).applied = true;
			return m("ApplyFriendConfig", m("AccoutsCount", pool(s, r.user()).size(), "ShowCount", showCount));
		});
		route(s, "GET", "/api/Mobile_FriendsApplyAccounts", null, r -> {
			if (!state(r.user()).applied) throw new Fail("请先申请寻找战友");
			List<User> pool = pool(s, r.user());
			List<Object> rows = new ArrayList<>();
			// Shows at most ApplyShowCount rows, taken in the order of s.users, while AccoutsCount
			// reports the whole pool.
			for (User u : pool.subList(0, Math.min(showCount, pool.size()))) rows.add(row(s, r.user(), u));
			return m("ApplyFriendConfig", m("AccoutsCount", pool.size(), "ShowCount", showCount), "FindApplyFriends", m("Users", rows));
		});
		route(s, "POST", "/api/Mobile_Fans", "type=apply", r -> {
			// Splitting on runs of non-digits reads ids from any list text, e.g. "[3, 17]" gives
			// "", "3", "17"; empty pieces and unknown ids are skipped.
			for (String id : String.valueOf(r.f("FriendUserIds")).split("[^0-9]+"))
				if (!id.isEmpty() && s.userById(Integer.parseInt(id)) != null) s.follow(r.user().Id, Integer.parseInt(id));
			return m("SuccessMessage", "关注成功");
		});
		route(s, "POST", "/api/Mobile_Fans", null, r -> {
			User other = s.userById(r.i("FriendUserId", 0));
			if (other == null) throw new Fail("该用户不存在");
			if (other.Id == r.user().Id) throw new Fail("不能关注自己");
			s.follow(r.user().Id, other.Id);
			return m("FansAndFollowState", s.followState(r.user().Id, other.Id));
		});
		route(s, "DELETE", "/api/Mobile_Fans", null, r -> {
			int other = r.i("FriendUserId", 0);
			// With type=fan the follow running from the other user to the caller is removed;
			// otherwise the caller's follow of the other.
			if ("fan".equalsIgnoreCase(r.q("type"))) { s.unfollow(other, r.user().Id); return m("SuccessMessage", "已移除粉丝"); }
			s.unfollow(r.user().Id, other);
			return m("SuccessMessage", "已取消关注");
		});
		route(s, "GET", "/api/Mobile_Fans", null, r -> {
			User me = r.user(), who = s.userById(r.i("userId", me.Id));
			if (who == null) throw new Fail("该用户不存在");
			boolean fans = "fans".equalsIgnoreCase(r.q("type"));
			List<FitMissServer.Follow> list = new ArrayList<>();
			// Adding at index 0 reverses the order of s.follows, so the later entries come first.
			for (FitMissServer.Follow f : s.follows) if (fans ? f.To == who.Id : f.From == who.Id) list.add(0, f);
			// Only viewing one's own fan list stamps FansReadAt.
			if (fans && who == me) me.FansReadAt = new Date();
			List<Object> users = new ArrayList<>();
			for (FitMissServer.Follow f : page(list, r.i("page", 1), 20)) {
				User u = s.userById(fans ? f.From : f.To);
				users.add(m("UserId", u.Id, "UserBase", StartRoutes.userBase(s, u), "DataCount", StartRoutes.dataCount(s, u),
						"NewBodyParam", StartRoutes.newBodyParam(u), "State", s.followState(me.Id, u.Id), "Area1", u.Area1, "Area2", u.Area2));
			}
			return m("Users", users);
		});
		route(s, "GET", "/api/Mobile_FindFriend", "username", r -> {
			String text = r.q("username").trim().toLowerCase();
			List<Object> rows = new ArrayList<>();
			// The match is a case-insensitive substring of the username; blank text matches no
			// one, and the caller is never listed.
			for (User u : s.users) if (u != r.user() && !text.isEmpty() && u.Username.toLowerCase().contains(text)) rows.add(row(s, r.user(), u));
			return m("Users", rows);
		});
		// Registered without the locking wrapper because findFriends locks only around its own
		// steps and must call wayId outside the lock.
		s.route("GET", "/api/Mobile_FindFriend", null, r -> findFriends(s, r.user(), String.valueOf(r.q("type"))));

		// ---- posts, likes, topics ----
		route(s, "GET", "/api/Mobile_WeiBoUserList", null, r -> {
			List<Object> users = new ArrayList<>();
			Set<Integer> seen = new HashSet<>();
			// Lists each reviewer once, in order of their first review, leaving out the caller.
			for (Review v : weibo(s, r.i("weiboId", 0)).reviews)
				if (v.UserId != r.user().Id && seen.add(v.UserId)) users.add(StartRoutes.userBase(s, s.userById(v.UserId)));
			return m("Users", users);
		});
		route(s, "GET", "/api/Mobile_WeiBoReview", "weiboId", r -> {
			WeiBo w = weibo(s, r.i("weiboId", 0));
			boolean liked = false;
			List<Object> likes = new ArrayList<>(), reviews = new ArrayList<>();
			for (Like k : w.likes) {
				liked |= k.UserId == r.user().Id;
				// Likes are all returned, the later ones first; reviews below are paged 20 at a
				// time, the earlier ones first.
				likes.add(0, m("Id", k.Id, "WeiBoId", w.Id, "UserId", k.UserId, "Datetime", k.Datetime, "From", 3, "UserBase", StartRoutes.userBase(s, s.userById(k.UserId))));
			}
			for (Review v : page(w.reviews, r.i("page", 1), 20)) {
				User u = s.userById(v.UserId);
				reviews.add(m("Id", v.Id, "UserId", u.Id, "WeiBoId", w.Id, "Datetime", v.Datetime, "Content", v.Content, "DataCount", StartRoutes.dataCount(s, u),
						"NewBodyParam", StartRoutes.newBodyParam(u), "From", 3, "UserBase", StartRoutes.userBase(s, u)));
			}
			return m("IsLike", liked, "IsFav", false, "WeiBo", dto(s, w, bgs), "Likes", likes, "Reviews", reviews);
		});
		FitMissServer.Handler titles = r -> {
			// Hash signs are stripped, and a missing or empty title keeps every topic because
			// contains("") is true.
			String title = r.has("title") ? r.q("title").replace("#", "").trim() : "";
			List<Object> groups = new ArrayList<>();
			for (JsonElement g : topics) {
				List<JsonObject> list = new ArrayList<>();
				for (JsonElement t : g.getAsJsonObject().getAsJsonArray("Topics"))
					if (t.getAsJsonObject().get("Title").getAsString().contains(title)) list.add(t.getAsJsonObject());
				// Within each group, topics are sorted by how many posts contain "#Title#", most
				// first.
				list.sort((a, b) -> topicPosts(s, b) - topicPosts(s, a));
				groups.add(m("Title", g.getAsJsonObject().get("Title").getAsString(), "Topics", list));
			}
			return m("WeiBoTopicTitles", groups);
		};
		route(s, "GET", "/api/Mobile_WeiBoTopic", "orderby", titles);
		route(s, "GET", "/api/Mobile_WeiBoTopic", "title", titles);
		route(s, "POST", "/api/Mobile_WeiBo", null, r -> {
			User me = r.user();
			String text = r.f("Content") == null ? "" : r.f("Content").trim();
			// A post needs text or at least one uploaded file.
			if (text.isEmpty() && r.files.isEmpty()) throw new Fail("内容不能为空");
			WeiBo w = new WeiBo();
			w.Id = s.nextId(); w.UserId = me.Id; w.Content = text; w.BgId = state(me).bgId;
			for (byte[] b : r.files.values()) {
				// Images are numbered from 1 per post, e.g. post 41 with two files stores
				// weibo_41_1.png and weibo_41_2.png.
				String name = "weibo_" + w.Id + "_" + (w.images.size() + 1) + ".png";
				s.images.put(name, b);
				w.images.add(s.img(name));
			}
			weibos(s).add(w);
			// The award for posting is attached beside the reply body under ScoreExp.
			return new FitMissServer.Top(m("SuccessMessage", "发布成功", "WeiBoId", w.Id)).with("ScoreExp", MallRoutes.award(s, me, "weibo", 0));
		});

		// ---- card backgrounds ----
		route(s, "GET", "/api/Mobile_WeiBoBackgroundImage", "id", r -> {
			JsonObject b = bg(bgs, r.i("id", -1));
			if (b == null) throw new Fail("该背景不存在");
			return bgRow(b, state(r.user()).bgId);
		});
		route(s, "GET", "/api/Mobile_WeiBoBackgroundImage", null, r -> {
			List<Object> list = new ArrayList<>();
			for (JsonElement b : bgs) list.add(bgRow(b.getAsJsonObject(), state(r.user()).bgId));
			return list;
		});
		route(s, "PUT", "/api/Mobile_WeiBoBackgroundImage", null, r -> {
			JsonObject b = bg(bgs, r.i("Id", -1));
			if (b == null) throw new Fail("该背景不存在");
			// A background that is not free can only be chosen while the user's VIP period lasts.
			if (!free(b) && !isVip(r.user())) throw new Fail("该背景为会员专属，开通会员即可使用");
			state(r.user()).bgId = b.get("Id").getAsInt();
			return m("SuccessMessage", "设置成功");
		});

		// ---- system messages (POST /api/Mobile_Report is RecordsRoutes' one implementation) ----
		route(s, "GET", "/api/Mobile_SystemMessage", "systemMessageId", r -> {
			int id = r.i("systemMessageId", 0);
			for (JsonElement e : messages)
				if (e.getAsJsonObject().get("Id").getAsInt() == id) { state(r.user()).read.add(id); return e; }
			throw new Fail("该消息不存在");
		});
		route(s, "GET", "/api/Mobile_SystemMessage", null, r -> {
			r.user();
			List<JsonObject> list = new ArrayList<>();
			// The copy keeps the seed intact when Content is dropped from the list rows; the later
			// messages come first, 10 per page.
			for (JsonElement e : messages) { JsonObject o = e.getAsJsonObject().deepCopy(); o.remove("Content"); list.add(0, o); }
			return m("SystemMessages", page(list, r.i("page", 1), 10));
		});
	}

	/**
	 * VIP holds only while VipUntil is later than now.
	 */
	static boolean isVip(User u) { return u.VipUntil.after(new Date()); }

	static <T> List<T> page(List<T> list, int page, int size) {
		// Pages start at 1 and a page of 0 or less reads as the first, e.g. 45 items, page 3, size
		// 20 gives from 40 and 5 items; past the end gives an empty list.
		int from = Math.max(0, (page - 1) * size);
		return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
	}

	/** Comrade applicants I could still follow. */
	private static List<User> pool(FitMissServer s, User me) {
		List<User> list = new ArrayList<>();
		// The pool holds every other applicant whom the caller does not already follow.
		for (User u : s.users) if (u != me && state(u).applied && !s.isFollowing(me.Id, u.Id)) list.add(u);
		return list;
	}

	/** A suggested-user row ({User:{UserBase,NewBodyParam,DataCount,Bmi,FansAndFollowState,JoinDays}}). */
	static Map<String, Object> row(FitMissServer s, User me, User u) {
		// Height is stored in centimetres and BMI is rounded to one decimal, e.g. 165 cm and 60 kg
		// gives 60 / 1.65 / 1.65 = 22.04, so 22.0; no height gives 0.
		float h = u.bodyValue("Shengao") / 100f, bmi = h > 0 ? Math.round(u.bodyValue("Weight") / h / h * 10) / 10f : 0;
		return m("User", m("UserBase", StartRoutes.userBase(s, u), "NewBodyParam", StartRoutes.newBodyParam(u), "DataCount", StartRoutes.dataCount(s, u),
				"Bmi", bmi, "FansAndFollowState", s.followState(me.Id, u.Id), "JoinDays", (System.currentTimeMillis() - u.JoinDatetime.getTime()) / 86400000L + 1));
	}

	/** FindFriend lists: active (latest posters first), weight (start weight within 5 kg of mine), fitnessway (same current way). */
	private static Object findFriends(FitMissServer s, User me, String type) {
		List<User> others = new ArrayList<>();
		Map<Integer, Long> last = new HashMap<>();
		synchronized (s) {
			// Last activity starts at the join time and is raised to the user's latest post; both
			// lists are snapshots taken under the lock.
			for (User u : s.users) if (u != me) { others.add(u); last.put(u.Id, u.JoinDatetime.getTime()); }
			for (WeiBo w : weibos(s)) if (last.containsKey(w.UserId)) last.put(w.UserId, Math.max(last.get(w.UserId), w.Datetime.getTime()));
		}
		List<User> list = new ArrayList<>();
		if (type.equals("weight")) {
			float mine = me.bodyValue("StartWeight");
			// With a start weight of 60, users at 57 or 64 are kept, one at 66 is not; nobody is
			// kept when the caller has no start weight.
			for (User u : others) if (mine > 0 && Math.abs(u.bodyValue("StartWeight") - mine) <= 5) list.add(u);
			list.sort((a, b) -> Float.compare(Math.abs(a.bodyValue("StartWeight") - mine), Math.abs(b.bodyValue("StartWeight") - mine)));
		} else if (type.equals("fitnessway")) {
			int mine = wayId(s, me);   // computed outside the server lock: base info runs the other areas' hooks
			// A caller with no fitness way (id 0) gets an empty list.
			for (User u : others) if (mine != 0 && wayId(s, u) == mine) list.add(u);
		} else {
			list.addAll(others);
			list.sort((a, b) -> Long.compare(last.get(b.Id), last.get(a.Id)));
		}
		List<Object> rows = new ArrayList<>();
		// Only the first 20 users are returned, whatever the type.
		synchronized (s) { for (User u : page(list, 1, 20)) rows.add(row(s, me, u)); }
		return m("Users", rows);
	}

	private static int wayId(FitMissServer s, User u) {
		// The user-info value is turned into a JSON tree, and its FitnessWayId is read when
		// present, else 0.
		JsonElement w = s.gson.toJsonTree(StartRoutes.userInfo(s, u).get("UserFitnessWayV5"));
		return w.isJsonObject() && w.getAsJsonObject().has("FitnessWayId") ? w.getAsJsonObject().get("FitnessWayId").getAsInt() : 0;
	}

	static WeiBo weibo(FitMissServer s, int id) {
		for (WeiBo w : weibos(s)) if (w.Id == id) return w;
		throw new Fail("该动态不存在");
	}

	private static int topicPosts(FitMissServer s, JsonObject topic) {
		int n = 0;
		// A post counts for a topic when its text holds the title between hash signs, e.g. "#早餐#".
		for (WeiBo w : weibos(s)) if (w.Content.contains("#" + topic.get("Title").getAsString() + "#")) n++;
		return n;
	}

	/** A post as WeiBoListModel.WeiBoListDTO. */
	static Map<String, Object> dto(FitMissServer s, WeiBo w, JsonArray bgs) {
		User u = s.userById(w.UserId);
		List<Object> images = new ArrayList<>();
		// Each image url serves as both the small and the big image.
		for (String i : w.images) images.add(m("SmallImage", i, "BigImage", i, "UserId", u.Id, "Datetime", w.Datetime, "Type", 0, "BelongId", w.Id));
		JsonObject b = bg(bgs, w.BgId);
		return m("Id", w.Id, "AdminTop", false, "HomeTop", false, "UserId", u.Id, "Datetime", w.Datetime, "Content", w.Content, "Images", images,
				"Like", w.likes.size(), "Reviews", w.reviews.size(), "UserBase", StartRoutes.userBase(s, u), "NewBodyParam", StartRoutes.newBodyParam(u),
				"DataCount", StartRoutes.dataCount(s, u), "From", 3, "WeiBoBackgroundImageId", w.BgId,
				"WeiBoBackgroundImage", b == null ? "" : b.get("Image").getAsString());
	}

	private static JsonObject bg(JsonArray bgs, int id) {
		for (JsonElement e : bgs) if (e.getAsJsonObject().get("Id").getAsInt() == id) return e.getAsJsonObject();
		return null;
	}

	/** Free: the default (Id 0) or inside its free window. */
	private static boolean free(JsonObject b) {
		if (b.get("Id").getAsInt() == 0) return true;
		if (!b.has("FreeStartDatetime")) return false;
		Date now = new Date();
		return !now.before(StartRoutes.date(b.get("FreeStartDatetime").getAsString())) && !now.after(StartRoutes.date(b.get("FreeEndDatetime").getAsString()));
	}

	private static Map<String, Object> bgRow(JsonObject b, int selected) {
		int id = b.get("Id").getAsInt();
		Map<String, Object> o = m("Id", id, "Title", b.get("Title").getAsString(), "Image", b.get("Image").getAsString(),
				"SmallImage", b.get("SmallImage").getAsString(), "Topic", b.get("Topic").getAsString(), "Content", b.get("Content").getAsString(),
				"IsSelected", id == selected, "IsFree", free(b), "IsShow", true);
		// The free window is reported only for backgrounds that have one.
		if (b.has("FreeStartDatetime")) { o.put("FreeStartDatetime", b.get("FreeStartDatetime").getAsString()); o.put("FreeEndDatetime", b.get("FreeEndDatetime").getAsString()); }
		return o;
	}
}
