package fitmiss.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

import static fitmiss.server.FitMissServer.m;

/** Launch and account calls: register, login, password, profile and base info, notices, start data, suggested users. */
public final class StartRoutes {
	private StartRoutes() {}

	public static void register(FitMissServer s) {
		for (JsonElement e : s.seed("Users").getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			User u = s.createUser(o.get("Username").getAsString(), null, "");
			u.Sex = o.get("Sex").getAsString(); u.Area1 = o.get("Area1").getAsString(); u.Area2 = o.get("Area2").getAsString();
			u.Birthday = date(o.get("Birthday").getAsString());
			u.body.put("Shengao", o.get("Shengao").getAsFloat());
			startWeight(u, o.get("StartWeight").getAsFloat());
			u.body.put("Weight", o.get("Weight").getAsFloat());
			u.body.put("LossWeight", o.get("StartWeight").getAsFloat() - o.get("Weight").getAsFloat());
			if (o.has("Star") && o.get("Star").getAsBoolean()) s.store("starUsers", ArrayList<Integer>::new).add(u.Id);
		}
		// Any /web/ path is answered with a placeholder page that only echoes the requested path;
		// the real server's page content is never served by this stub.
		s.route("GET", "/web/*", null, r -> new FitMissServer.Raw("text/html; charset=utf-8",
				("<html><body><h3>" + r.path + "</h3></body></html>").getBytes(StandardCharsets.UTF_8)));
		s.route("POST", "/api/Mobile_Register", null, r -> register(s, r));
		s.route("GET", "/api/Mobile_Login", "usid", r -> {
			User u = s.userBySocial(r.qPlus("usid"), r.q("platformname"));
			return u == null ? m("IsExist", false, "UserId", 0) : m("IsExist", true, "UserId", u.Id, "Ticket", u.Ticket);
		});
		s.route("GET", "/api/Mobile_Login", null, r -> {
			String name = r.q("username");
			User u = name == null ? null : s.userByName(name);
			if (u == null && name != null) u = s.userByEmail(name);
			if (u == null || !u.hasPassword() || !u.Password.equals(r.q("password"))) throw new Fail("用户名或密码错误");
			return m("UserId", u.Id, "Ticket", u.Ticket);
		});
		s.route("GET", "/api/Mobile_CheckUsernameAndEmail", null, r -> {
			checkFree(s, null, r.q("username"), r.q("email"));
			return m("SuccessMessage", "可以注册");
		});
		s.route("GET", "/api/mobile_findpassword", "username", r -> {
			User u = s.userByName(r.q("username"));
			if (u == null) u = s.userByName(r.qPlus("username"));
			if (u == null) throw new Fail("该用户不存在");
			return m("Email", u.Email == null ? "" : u.Email);
		});
		s.route("GET", "/api/mobile_findpassword", "email", r -> {
			User u = s.userByEmail(r.qPlus("email"));
			if (u == null) u = s.userByEmail(r.q("email"));
			if (u == null) throw new Fail("该邮箱没有注册");
			// The stub sends no mail. It only appends a record to the mails store. The real
			// service sends the reset mail that its success message announces.
			s.store("mails", ArrayList<Map<String, Object>>::new).add(m("To", u.Email, "UserId", u.Id, "Subject", "找回密码", "Datetime", new Date()));
			return m("SuccessMessage", "重置密码的邮件已发送至" + u.Email);
		});
		s.route("GET", "/api/Mobile_SocialLogin", null, r -> {
			User u = r.user();
			return m("Username", u.Username, "Email", u.Email, "IsPassword", u.hasPassword(), "IsEmail", u.Email != null && !u.Email.isEmpty(),
					"CanUpdateUsername", u.CanUpdateUsername, "Socials", u.socials);
		});
		s.route("POST", "/api/Mobile_SocialLogin", null, r -> {
			bind(s, r.user(), r.f("usid"), r.f("platformName"));
			return m("SuccessMessage", "绑定成功");
		});
		s.route("DELETE", "/api/Mobile_SocialLogin", null, r -> {
			User u = r.user();
			String usid = r.qPlus("usid"), platform = r.q("platformname");
			synchronized (s) { u.socials.removeIf(x -> x.PlatformName.equalsIgnoreCase(platform) && (x.UsId.equals(usid) || x.UsId.equals(r.q("usid")))); }
			return m("SuccessMessage", "解绑成功");
		});
		s.route("PUT", "/api/Mobile_ModifyPassword", null, r -> {
			User u = r.user();
			String old = r.f("OldPassword"), pw = r.f("NewPassword");
			if (u.hasPassword() && !u.Password.equals(old)) throw new Fail("原密码错误");
			if (pw == null || pw.isEmpty()) throw new Fail("新密码不能为空");
			u.Password = pw;
			return m("Ticket", s.newTicket(u), "UserId", u.Id);
		});
		s.route("PUT", "/api/Mobile_ModifyUsername", null, r -> {
			User u = r.user();
			String name = r.f("Username");
			if (name == null || name.trim().isEmpty()) throw new Fail("昵称不能为空");
			synchronized (s) {
				if (!u.CanUpdateUsername) throw new Fail("昵称只能修改一次");
				checkFree(s, u, name, null);
				u.Username = name; u.CanUpdateUsername = false;
			}
			return m("SuccessMessage", "修改成功");
		});
		s.route("GET", "/api/Mobile_ReadUserInfo", null, r -> {
			User u = r.user();
			if (r.has("deviceToken")) u.DeviceToken = r.q("deviceToken");
			return userInfo(s, u);
		});
		s.route("PUT", "/api/Mobile_ReadUserInfo", null, r -> {
			User u = r.user();
			synchronized (s) {
				if (r.f("Email") != null) { checkFree(s, u, null, r.f("Email")); u.Email = r.f("Email"); }
				if (r.f("Sex") != null) u.Sex = r.f("Sex");
				if (r.f("Area1") != null) u.Area1 = r.f("Area1");
				if (r.f("Area2") != null) u.Area2 = r.f("Area2");
				if (r.f("Birthday") != null) u.Birthday = date(r.f("Birthday"));
				if (r.f("Height") != null) u.body.put("Shengao", (float) r.d("Height", 0));
				if (r.f("StartWeight") != null) startWeight(u, (float) r.d("StartWeight", 0));
				if (r.f("StartGoalWeight") != null) u.body.put("StartGoalWeight", (float) r.d("StartGoalWeight", 0));
				if (r.f("GoalWeight") != null) u.body.put("GoalWeight", (float) r.d("GoalWeight", 0));
			}
			return m("SuccessMessage", "修改成功");
		});
		s.route("POST", "/api/Mobile_UploadFace", null, r -> {
			User u = r.user();
			byte[] file = r.files.get("file1");
			if (file == null) throw new Fail("请选择图片");
			String name = "face_" + u.Id + "_" + s.nextId() + ".png";
			synchronized (s) { s.images.put(name, file); }
			u.Face = u.SFace = s.img(name);
			return m("Face", u.Face, "SFace", u.SFace);
		});
		s.route("GET", "/api/NewNotices", null, r -> {
			User u = r.user();
			Map<String, Object> c = m("IsCanMeiCun", false, "RedPointNotices", new ArrayList<>(), "DataCount", dataCount(s, u),
					"VipDateTime", fmt(u.VipUntil), "DefaultTextAndImages", s.seed("DefaultTextAndImages"), "NoticeCount", noticeCount(s, u));
			for (FitMissServer.Hook h : s.noticeHooks) h.fill(u, c);
			return c;
		});
		s.route("GET", "/api/Mobile_DefaultTextAndImage", null, r -> m("DefaultTextAndImages", s.seed("DefaultTextAndImages")));
		s.route("GET", "/api/Mobile_StarUser", null, r -> {
			User me = r.user;
			List<Object> list = new ArrayList<>();
			for (int id : s.store("starUsers", ArrayList<Integer>::new)) {
				User u = s.userById(id);
				if (me != null && u.Id == me.Id) continue;
				float h = u.bodyValue("Shengao") / 100f, bmi = h > 0 ? Math.round(u.bodyValue("Weight") / h / h * 10) / 10f : 0;
				list.add(m("User", m("UserBase", userBase(s, u), "NewBodyParam", newBodyParam(u), "DataCount", dataCount(s, u), "Bmi", bmi,
						"FansAndFollowState", me == null ? 0 : s.followState(me.Id, u.Id),
						"JoinDays", (System.currentTimeMillis() - u.JoinDatetime.getTime()) / 86400000L + 1)));
			}
			return m("Users", list);
		});
		s.route("POST", "/api/Mobile_Fans", "type=multi", r -> {
			User me = r.user();
			List<Object> out = new ArrayList<>();
			for (String id : String.valueOf(r.f("FriendUserIds")).split("[^0-9]+")) {
				if (id.isEmpty() || s.userById(Integer.parseInt(id)) == null) continue;
				s.follow(me.Id, Integer.parseInt(id));
				out.add(m("UserId", Integer.parseInt(id), "FansAndFollowState", s.followState(me.Id, Integer.parseInt(id))));
			}
			return out;
		});
		s.route("POST", "/api/Mobile_InMobi", null, r -> m("requestId", UUID.randomUUID().toString(), "ads", new ArrayList<>()));
	}

	private static Object register(FitMissServer s, Request r) {
		String name = r.f("Username"), usid = r.f("UsId"), platform = r.f("PlatformName");
		if (name == null || name.trim().isEmpty()) throw new Fail("昵称不能为空");
		boolean social = usid != null && !usid.isEmpty();
		if (!social && (r.f("Password") == null || r.f("Password").isEmpty())) throw new Fail("密码不能为空");
		User u;
		synchronized (s) {
			if (social && s.userBySocial(usid, platform) != null) throw new Fail("该账号已注册");
			u = s.createUser(name.trim(), r.f("Password"), r.f("Email"));
			if (social) bind(s, u, usid, platform);
		}
		if (r.f("Sex") != null) u.Sex = r.f("Sex");
		u.Area1 = String.valueOf(r.f("Area1") == null ? "" : r.f("Area1"));
		u.Area2 = String.valueOf(r.f("Area2") == null ? "" : r.f("Area2"));
		if (r.f("Birthday") != null) u.Birthday = date(r.f("Birthday"));
		u.body.put("Shengao", (float) r.d("Height", 0));
		startWeight(u, (float) r.d("Weight", 0));
		u.body.put("Weight", (float) r.d("Weight", 0));
		if (r.f("Face") != null && !r.f("Face").isEmpty()) u.Face = u.SFace = r.f("Face");
		return m("UserId", u.Id, "Ticket", u.Ticket);
	}

	private static void bind(FitMissServer s, User u, String usid, String platform) {
		synchronized (s) {
			User other = s.userBySocial(usid, platform);
			if (other != null && other != u) throw new Fail("该账号已绑定其他用户");
			if (other == u) return;
			User.Social x = new User.Social();
			x.Id = s.nextId(); x.UserId = u.Id; x.UsId = usid; x.PlatformName = platform;
			u.socials.add(x);
		}
	}

	/** Fails when the name or email belongs to someone other than me. */
	private static void checkFree(FitMissServer s, User me, String name, String email) {
		if (name != null && name.trim().isEmpty()) throw new Fail("昵称不能为空");
		User a = name == null ? null : s.userByName(name.trim());
		if (a != null && a != me) throw new Fail("该昵称已被使用");
		User b = email == null || email.isEmpty() ? null : s.userByEmail(email);
		if (b != null && b != me) throw new Fail("该邮箱已被注册");
	}

	private static void startWeight(User u, float w) {
		u.body.put("StartWeight", w);
		u.body.put("OriginalWeight", w);
		float now = u.bodyValue("Weight");
		u.body.put("LossWeight", now > 0 ? w - now : 0f);
	}

	/** Base info of the logged-in user (Content of GET /api/Mobile_ReadUserInfo), then the areas' hooks. */
	public static Map<String, Object> userInfo(FitMissServer s, User u) {
		Map<String, Object> info = m("UserBase", userBase(s, u), "Area1", u.Area1, "Area2", u.Area2, "Id", u.Id, "IsApplyFriends", false,
				"Birthday", u.Birthday, "JoinDatetime", u.JoinDatetime, "State", 0, "DataCount", dataCount(s, u), "NoticeCount", noticeCount(s, u),
				"InstallNotice", m("DisableFansNotice", false, "DisableLikesNotice", false, "DisableReviewsNotice", false),
				"NewBodyParam", newBodyParam(u));
		Map<String, Object> c = m("UserInfo", info, "DefaultTextAndImages", s.seed("DefaultTextAndImages"),
				"UserFitnessWay", emptyWay(), "UserFitnessWayV5", emptyWay(),
				"ShowClocksV5", m("ClocksV5", new ArrayList<>(), "BaBeiShui", m("ClockDetails", "[]", "ArrangementEnum", 0, "ElementId", 0, "ClockNumber", 0)),
				"RedPointNotices", new ArrayList<>(), "IpAddress", "127.0.0.1", "Clocks", new ArrayList<>());
		for (FitMissServer.Hook h : s.userInfoHooks) h.fill(u, c);
		return c;
	}

	public static Map<String, Object> emptyWay() {
		return m("Days", 0, "IsComplete", false, "ThisDay", 0, "FitnessWayId", 0, "LossWeight", 0, "FitnessWayCategoryId", 0,
				"UserFitnessWayCategoryType", 0, "UserFitnessWayId", 0, "IsCanMeiCun", false);
	}

	public static Map<String, Object> userBase(FitMissServer s, User u) {
		String face = u.Face != null ? u.Face : s.img("face_default.png");
		return m("Id", u.Id, "IsAdmin", false, "Username", u.Username, "Sex", u.Sex, "VipDatetime", fmt(u.VipUntil), "Face", face,
				"SFace", u.SFace != null ? u.SFace : face);
	}

	public static Map<String, Object> newBodyParam(User u) {
		Map<String, Object> b = new LinkedHashMap<>(u.body);
		b.put("Id", u.Id); b.put("UserId", u.Id); b.put("Datetime", fmt(new Date()));
		return b;
	}

	public static Map<String, Object> dataCount(FitMissServer s, User u) {
		Map<String, Object> c = m("Fans", s.fansCount(u.Id), "WeiBo", 0, "Follow", s.followCount(u.Id), "Like", 0, "SharedLike", 0,
				"Score", u.Score, "Level", u.Level, "Exp", u.Exp);
		for (FitMissServer.Hook h : s.dataCountHooks) h.fill(u, c);
		return c;
	}

	/** NewFans counts follows received after u.FansReadAt; the other counts start at 0 for the areas' hooks. */
	public static Map<String, Object> noticeCount(FitMissServer s, User u) {
		int fans = 0;
		synchronized (s) { for (FitMissServer.Follow f : s.follows) if (f.To == u.Id && f.Datetime.after(u.FansReadAt)) fans++; }
		Map<String, Object> c = m("NewFans", fans, "WeiBoNotice", 0, "WeiBoLikeNotice", 0, "WeiBoReviewNotice", 0, "BBSReviewNotice", 0,
				"BBSPostNotice", 0, "BBSSubjectNotice", 0, "NewCoupon", 0, "UnReadSystemMessage", 0, "UnReadPrivateMessage", 0, "MQMessageCount", 0);
		for (FitMissServer.Hook h : s.noticeCountHooks) h.fill(u, c);
		return c;
	}

	public static String fmt(Date d) { return new SimpleDateFormat(FitMissServer.DATE).format(d); }

	/** Reads "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or unpadded "y-M-d". */
	public static Date date(String v) {
		for (String p : new String[] {FitMissServer.DATE, "y-M-d"}) {
			try { return new SimpleDateFormat(p).parse(v.trim()); } catch (ParseException e) { /* next */ }
		}
		throw new Fail("日期格式错误");
	}
}
