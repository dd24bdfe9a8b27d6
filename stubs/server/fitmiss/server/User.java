package fitmiss.server;

import java.util.*;
import java.util.function.Supplier;

/** One account of the replacement backend. Fields named as the app's models name them where they map directly. */
public class User {
	public static class Social { public int Id, UserId, From = 3; public String PlatformName, UsId; public Date Datetime = new Date(); }

	public final int Id;
	public String Username, Password, Email, Sex = "女", Area1 = "", Area2 = "", Face, SFace, Ticket, DeviceToken;
	public Date Birthday = new GregorianCalendar(1990, 0, 1).getTime(), JoinDatetime = new Date();
	/** VIP expiry, in the past unless a test calls FitMissServer.grantVipForTest; FansReadAt: last read of the fans list. */
	public Date VipUntil = new Date(0), FansReadAt = new Date(0);
	public boolean CanUpdateUsername = true;
	public int Score, Exp, Level;
	/** NewBodyParam fields (Float values by app field name: Shengao, Weight, StartWeight, OriginalWeight, GoalWeight, StartGoalWeight, LossWeight, girths...). */
	public final Map<String, Object> body = new LinkedHashMap<>();
	public final List<Social> socials = new ArrayList<>();
	/** Generic per-user stores for the areas, created on first use. */
	public final Map<String, Object> stores = new HashMap<>();

	public User(int id, String username, String password, String email) {
		Id = id; Username = username; Password = password; Email = email;
		for (String k : new String[] {"Xiaotuiwei", "Datuiwei", "Shoubiwei", "Shengao", "Tunwei", "Weight", "GoalWeight", "StartWeight",
				"StartGoalWeight", "Yaowei", "Xiongwei", "OriginalWeight", "LossWeight"}) body.put(k, 0f);
	}

	/** A per-user store created on first use, e.g. u.store("calrecords", TreeMap::new). */
	@SuppressWarnings("unchecked")
	public synchronized <T> T store(String name, Supplier<T> init) { return (T) stores.computeIfAbsent(name, k -> init.get()); }

	public float bodyValue(String key) { Object v = body.get(key); return v instanceof Number ? ((Number) v).floatValue() : 0f; }

	public boolean hasPassword() { return Password != null && !Password.isEmpty(); }
}
