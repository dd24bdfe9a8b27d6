// A small working replacement of the app's HTTP backend, for tests and the start command: JDK HttpServer + Gson,
// in-memory state, seed catalogue in seed.json beside this file. Run alone: java fitmiss.server.FitMissServer [port]
package fitmiss.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class FitMissServer {
	/** A call's handler: returns the envelope's Content (or a Raw / Top), or throws Fail with the message shown. */
	public interface Handler { Object handle(Request r) throws Exception; }
	/** Adds or changes fields of a computed map from an area's state (see the hook lists below). */
	public interface Hook { void fill(User u, Map<String, Object> content); }
	/** A non-envelope answer (images, pages). */
	public static class Raw { final String type; final byte[] bytes; public Raw(String type, byte[] bytes) { this.type = type; this.bytes = bytes; } }
	/** An envelope with fields beside Content, e.g. top-level ScoreExp. */
	public static class Top { final Object content; final Map<String, Object> extra = new LinkedHashMap<>();
		public Top(Object content) { this.content = content; }
		public Top with(String key, Object value) { extra.put(key, value); return this; } }
	/** A follow: From follows To. */
	public static class Follow { public int From, To; public Date Datetime = new Date(); Follow(int f, int t) { From = f; To = t; } }

	private static class Route { String verb, path, key, value; Handler h; }

	public static final String DATE = "yyyy-MM-dd HH:mm:ss";
	public final Gson gson = new GsonBuilder().setDateFormat(DATE).disableHtmlEscaping().create();
	private final List<Route> routes = new ArrayList<>();
	private final AtomicInteger ids = new AtomicInteger(1000);
	public final List<User> users = new ArrayList<>();
	public final Map<String, User> tickets = new HashMap<>();
	public final List<Follow> follows = new ArrayList<>();
	/** Stored images served under /img/NAME (uploads); other names get the placeholder. */
	public final Map<String, byte[]> images = new HashMap<>();
	/** Generic server-wide stores for the areas, created on first use. */
	public final Map<String, Object> stores = new HashMap<>();
	/**
	 * Hooks run on every computed answer: userInfoHooks on the Content of GET /api/Mobile_ReadUserInfo, noticeHooks on the
	 * Content of GET /api/NewNotices, dataCountHooks on every DataCount map and noticeCountHooks on every NoticeCount map
	 * (StartRoutes.dataCount / noticeCount, used wherever a user is shown).
	 */
	public final List<Hook> userInfoHooks = new ArrayList<>(), noticeHooks = new ArrayList<>(), dataCountHooks = new ArrayList<>(),
			noticeCountHooks = new ArrayList<>();
	private HttpServer http;
	private String base;
	private JsonObject seed;
	private byte[] placeholder;

	private static FitMissServer shared;

	/** The one server of this JVM (tests and the start command), started on a free port at first use. */
	public static synchronized FitMissServer shared() {
		if (shared == null) shared = start(0);
		return shared;
	}

	public static FitMissServer start(int port) {
		try {
			FitMissServer s = new FitMissServer();
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
			try (InputStream in = FitMissServer.class.getResourceAsStream("seed.json")) {
				String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{BASE}", s.base);
				s.seed = JsonParser.parseString(text).getAsJsonObject();
			}
			s.route("GET", "/img/*", null, r -> s.image(r.path.substring(r.path.lastIndexOf('/') + 1)));
			StartRoutes.register(s);
			TabsRoutes.register(s);
			RecordsRoutes.register(s);
			CommunityRoutes.register(s);
			MallRoutes.register(s);
			// Each area adds one line here: TabsRoutes.register(s); RecordsRoutes.register(s); CommunityRoutes.register(s); MallRoutes.register(s);
			s.http.createContext("/", s::serve);
			s.http.setExecutor(Executors.newCachedThreadPool(t -> { Thread th = new Thread(t, "fitmiss-server"); th.setDaemon(true); return th; }));
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		FitMissServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("fitmiss server at " + s.baseUrl());
	}

	public String baseUrl() { return base; }

	public void stop() { http.stop(0); }

	/**
	 * Registers a handler for VERB PATH (compared lower-cased; a path ending in "/*" matches by prefix). key: null = any query; "name" = the query has that key; "name=value" = the key
	 * has that value (case-insensitive). Keyed routes win over the unkeyed one of the same verb and path.
	 */
	public synchronized void route(String verb, String path, String key, Handler h) {
		Route r = new Route();
		r.verb = verb.toUpperCase(); r.path = path.toLowerCase(); r.h = h;
		if (key != null) { int eq = key.indexOf('='); r.key = eq < 0 ? key : key.substring(0, eq); r.value = eq < 0 ? null : key.substring(eq + 1); }
		routes.add(r);
	}

	private synchronized Handler find(Request q) {
		Route any = null;
		for (Route r : routes) {
			if (!r.verb.equals(q.verb)) continue;
			boolean prefix = r.path.endsWith("/*") && q.lpath.startsWith(r.path.substring(0, r.path.length() - 1));
			if (!prefix && !r.path.equals(q.lpath)) continue;
			if (r.key == null) { if (any == null) any = r; continue; }
			String v = q.query.get(r.key);
			if (v != null && (r.value == null || r.value.equalsIgnoreCase(v))) return r.h;
		}
		return any == null ? null : any.h;
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] out; String type = "application/json; charset=utf-8"; int status = 200;
		try {
			Request q = new Request(this, ex);
			Handler h = find(q);
			if (h == null) {
				System.err.println("fitmiss server: no route " + q.verb + " " + ex.getRequestURI());
				status = 404; out = envelope(false, null, "no route " + q.verb + " " + q.path, null);
			} else {
				Object c;
				try { c = h.handle(q); } catch (Fail f) { c = f; }
				if (c instanceof Raw) { type = ((Raw) c).type; out = ((Raw) c).bytes; }
				else if (c instanceof Fail) out = envelope(false, null, ((Fail) c).getMessage(), null);
				else if (c instanceof Top) out = envelope(true, ((Top) c).content, null, ((Top) c).extra);
				else out = envelope(true, c, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500; out = envelope(false, null, String.valueOf(e), null);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(out); }
	}

	private byte[] envelope(boolean ok, Object content, String message, Map<String, Object> extra) {
		JsonObject o = new JsonObject();
		o.addProperty("Result", ok);
		o.addProperty("IsCompress", false);
		if (ok) o.add("Content", gson.toJsonTree(content));
		else { JsonObject e = new JsonObject(); e.addProperty("ErrorType", 1); e.addProperty("ErrorMessage", message); o.add("Error", e); }
		if (extra != null) for (Map.Entry<String, Object> x : extra.entrySet()) o.add(x.getKey(), gson.toJsonTree(x.getValue()));
		return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
	}

	// ---- helpers for the areas ----

	public int nextId() { return ids.incrementAndGet(); }

	/** A copy of one seed.json section ({BASE} already replaced by the base URL). */
	public JsonElement seed(String section) { JsonElement e = seed.get(section); return e == null ? null : e.deepCopy(); }

	/** Absolute URL of an image served by this server. */
	public String img(String name) { return base + "/img/" + name; }

	/** Map literal: m("Key", value, "Key2", value2...). Keeps order. */
	public static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
		return map;
	}

	/** A server-wide store created on first use (e.g. store("weibos", ArrayList::new)). */
	@SuppressWarnings("unchecked")
	public synchronized <T> T store(String name, java.util.function.Supplier<T> init) { return (T) stores.computeIfAbsent(name, k -> init.get()); }

	public synchronized User userById(int id) { for (User u : users) if (u.Id == id) return u; return null; }

	public synchronized User userByName(String name) { for (User u : users) if (u.Username.equalsIgnoreCase(name)) return u; return null; }

	public synchronized User userByEmail(String email) { for (User u : users) if (u.Email != null && !u.Email.isEmpty() && u.Email.equalsIgnoreCase(email)) return u; return null; }

	public synchronized User userBySocial(String usid, String platform) {
		for (User u : users) for (User.Social s : u.socials) if (s.UsId.equals(usid) && s.PlatformName.equalsIgnoreCase(platform)) return u;
		return null;
	}

	/** Creates a user with a ticket; fails with the app's message when the name or email is taken. */
	public synchronized User createUser(String username, String password, String email) {
		if (userByName(username) != null) throw new Fail("该昵称已被使用");
		if (email != null && !email.isEmpty() && userByEmail(email) != null) throw new Fail("该邮箱已被注册");
		User u = new User(nextId(), username, password, email);
		users.add(u);
		newTicket(u);
		return u;
	}

	/** Gives the user a new ticket and drops the old one. */
	public synchronized String newTicket(User u) {
		if (u.Ticket != null) tickets.remove(u.Ticket);
		u.Ticket = UUID.randomUUID().toString().replace("-", "");
		tickets.put(u.Ticket, u);
		return u.Ticket;
	}

	public synchronized boolean isFollowing(int from, int to) { for (Follow f : follows) if (f.From == from && f.To == to) return true; return false; }

	public synchronized void follow(int from, int to) { if (from != to && !isFollowing(from, to)) follows.add(new Follow(from, to)); }

	/** FansAndFollowState of other as seen by me: 0 none, 1 I follow, 2 both, 3 other follows me. */
	public synchronized int followState(int me, int other) {
		boolean iFollow = isFollowing(me, other), followsMe = isFollowing(other, me);
		return iFollow && followsMe ? 2 : iFollow ? 1 : followsMe ? 3 : 0;
	}

	public synchronized void unfollow(int from, int to) { follows.removeIf(f -> f.From == from && f.To == to); }

	public synchronized int fansCount(int id) { int n = 0; for (Follow f : follows) if (f.To == id) n++; return n; }

	public synchronized int followCount(int id) { int n = 0; for (Follow f : follows) if (f.From == id) n++; return n; }

	private Raw image(String name) throws IOException {
		byte[] b = images.get(name);
		if (b == null) {
			if (placeholder == null) {
				BufferedImage im = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
				for (int i = 0; i < 256; i++) im.setRGB(i % 16, i / 16, 0xF06C8C);
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				ImageIO.write(im, "png", bo);
				placeholder = bo.toByteArray();
			}
			b = placeholder;
		}
		return new Raw("image/png", b);
	}

	// ---- test-only: the app has no route, seed or setting for these ----

	/** Makes the user VIP for the given days from now (test code only). */
	public synchronized void grantVipForTest(String username, int days) {
		userByName(username).VipUntil = new Date(System.currentTimeMillis() + days * 86400000L);
	}

	/** Marks an order (goods, score or VIP) paid, with its effects: score spent, VIP days added (test code only). */
	public void markOrderPaidForTest(String orderNumber) { MallRoutes.markPaid(this, orderNumber); }

	/** Ships a paid order with the courier info the tracking query answers from, e.g. ("顺丰速运", "sf", "SF1001") (test code only). */
	public void shipOrderForTest(String orderNumber, String company, String com, String no) { MallRoutes.ship(this, orderNumber, company, com, no); }
}
