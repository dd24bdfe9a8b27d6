package fitmiss.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.*;

/** One call: verb, path, query and form values (keys case-insensitive), uploaded parts, and the user named by the ticket. */
public class Request {
	public final FitMissServer server;
	public final String verb, path, lpath;
	/** Query values decoded leniently ('+' read as space); raw values in rawQuery. */
	public final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER), rawQuery = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	/** Form fields (urlencoded body, or the text parts of a multipart body). */
	public final Map<String, String> form = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	/** Multipart file parts by field name, in order sent. */
	public final Map<String, byte[]> files = new LinkedHashMap<>();
	public final byte[] body;
	public final String ticket;
	/** The logged-in user, or null when the Authorization ticket is missing or unknown. */
	public final User user;

	Request(FitMissServer server, HttpExchange ex) throws IOException {
		this.server = server;
		verb = ex.getRequestMethod().toUpperCase();
		path = ex.getRequestURI().getRawPath();
		lpath = path.toLowerCase();
		parse(ex.getRequestURI().getRawQuery(), query, rawQuery);
		body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.toLowerCase().startsWith("multipart/")) multipart(type);
		else if (type.toLowerCase().contains("x-www-form-urlencoded")) parse(new String(body, StandardCharsets.ISO_8859_1), form, null);
		ticket = ex.getRequestHeaders().getFirst("Authorization");
		synchronized (server) { user = ticket == null ? null : server.tickets.get(ticket); }
	}

	private static void parse(String s, Map<String, String> into, Map<String, String> raw) {
		if (s == null) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq), true), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(k, decode(v, true));
			if (raw != null) raw.put(k, v);
		}
	}

	/** Percent-decodes as UTF-8; a bad escape is kept as written; '+' becomes a space only when plusIsSpace. */
	public static String decode(String s, boolean plusIsSpace) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
				b.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
				i += 2;
			} else if (c == '+' && plusIsSpace) b.write(' ');
			else b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(char c) { return Character.digit(c, 16); }

	private void multipart(String type) {
		int at = type.indexOf("boundary=");
		if (at < 0) return;
		String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) continue;
			String head = part.substring(0, split), data = part.substring(split + 4);
			if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
			String name = attr(head, "name"), file = attr(head, "filename");
			if (name == null) continue;
			byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
			boolean binary = file != null || head.toLowerCase().contains("application/octet-stream") || head.toLowerCase().contains("image/");
			if (binary) files.put(name, bytes);
			else form.put(name, new String(bytes, StandardCharsets.UTF_8));
		}
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	/** The logged-in user; fails with a login message when there is none. */
	public User user() {
		if (user == null) throw new Fail("请先登录");
		return user;
	}

	public boolean has(String key) { return query.containsKey(key); }

	/** Query value ('+' as space), or null. */
	public String q(String key) { return query.get(key); }

	/** Query value decoded with '+' kept as '+' (for values the app sends unencoded, e.g. emails). */
	public String qPlus(String key) { String v = rawQuery.get(key); return v == null ? null : decode(v, false); }

	/** Form value, or null. */
	public String f(String key) { return form.get(key); }

	/** Query value, else form value. */
	public String p(String key) { String v = query.get(key); return v != null ? v : form.get(key); }

	public int i(String key, int def) { return (int) d(key, def); }

	public double d(String key, double def) {
		String v = p(key);
		try { return v == null || v.trim().isEmpty() ? def : Double.parseDouble(v.trim()); } catch (NumberFormatException e) { return def; }
	}

	public boolean b(String key) { return "true".equalsIgnoreCase(p(key)); }
}
