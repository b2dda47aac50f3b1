// Stands in for Facebook's servers (OAuth token, Graph API, FQL over the old REST API, the
// stream.publish dialog, profile pictures, logout) for the com.facebook.android SDK stand-in,
// which sends every *.facebook.com address here as {baseUrl}/facebook{path}?{query}.
// Data: data/facebook.properties (the signed-in user and friends).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class FacebookStandIn implements HttpHandler {
	/** One person in the data file. */
	record Person(String uid, String name, boolean hasApp) {}

	private record Answer(int code, String type, byte[] body) {}

	private static final Pattern SELECT = Pattern.compile("select\\s+(.+?)\\s+from\\s+(\\w+)\\s+where\\s+(.+)");
	private static final Pattern ID_IS = Pattern.compile("(?:uid|id)\\s*==?\\s*'?(\\d+)'?");
	private static final Pattern FRIENDS_OF = Pattern.compile(
		"uid\\s+in\\s*\\(\\s*select\\s+uid2\\s+from\\s+friend\\s+where\\s+uid1\\s*==?\\s*'?(\\d+)'?\\s*\\)");
	private static final Pattern APP_USER = Pattern.compile("(?:has_added_app|is_app_user)\\s*==?\\s*'?([01])'?");
	private static final Pattern PIC = Pattern.compile("/pic/(\\d+)\\.png");

	private final StandInServer server;
	private final Person me;
	private final Map<String, Person> people = new LinkedHashMap<>();
	private final List<Person> friends = new ArrayList<>();
	private final long expiresIn;
	private final String dialogMessage;
	private final Map<String, Long> tokens = new LinkedHashMap<>();
	private final List<Map<String, String>> posts = new ArrayList<>();
	private final List<String> requests = new ArrayList<>();

	public FacebookStandIn(File dataDir, StandInServer server) {
		this.server = server;
		Properties p = StandInServer.readProperties(dataDir, "facebook.properties");
		me = new Person(p.getProperty("user.id").trim(), p.getProperty("user.name").trim(), true);
		people.put(me.uid(), me);
		expiresIn = Long.parseLong(p.getProperty("expires_in", "5183999").trim());
		dialogMessage = p.getProperty("dialog.message", "");
		Map<Integer, Person> ordered = new TreeMap<>();
		for (String key : p.stringPropertyNames()) {
			if (!key.startsWith("friend.")) continue;
			String[] f = p.getProperty(key).split("\\|");
			ordered.put(Integer.parseInt(key.substring(7)), new Person(f[0].trim(), f[1].trim(), f[2].trim().equals("1")));
		}
		for (Person f : ordered.values()) {
			friends.add(f);
			people.put(f.uid(), f);
		}
	}

	/** Wall posts made through the stream.publish dialog, oldest first: the dialog's fields plus id, from and message. */
	public synchronized List<Map<String, String>> posts() {
		List<Map<String, String>> copy = new ArrayList<>();
		for (Map<String, String> post : posts) copy.add(new LinkedHashMap<>(post));
		return copy;
	}

	/** Requests received, oldest first, as "METHOD /facebook/path?query". */
	public synchronized List<String> requests() {
		return new ArrayList<>(requests);
	}

	/** The solid colour (0xFFRRGGBB) of the picture served for this uid. */
	public static int colorOf(String uid) {
		return 0xFF000000 | java.awt.Color.HSBtoRGB((uid.hashCode() * 37 & 0x7FFFFFFF) % 360 / 360f, 0.7f, 0.9f);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String raw = ex.getRequestURI().getRawQuery();
		Map<String, String> params = StandInServer.parseForm(raw);
		if (ex.getRequestMethod().equals("POST"))
			params.putAll(StandInServer.parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String path = ex.getRequestURI().getPath().substring("/facebook".length());
		Answer a;
		synchronized (this) {
			requests.add(ex.getRequestMethod() + " /facebook" + path + (raw == null ? "" : "?" + raw));
			a = answer(ex.getRequestMethod(), path, params);
		}
		ex.getResponseHeaders().set("Content-Type", a.type());
		ex.sendResponseHeaders(a.code(), a.body().length == 0 ? -1 : a.body().length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(a.body());
		}
	}

	private Answer answer(String method, String path, Map<String, String> q) {
		Matcher pic = PIC.matcher(path);
		if (pic.matches()) {
			Person p = people.get(pic.group(1));
			if (p == null) return new Answer(404, "text/plain", bytes("no such picture"));
			return new Answer(200, "image/png", png(p.uid(), "square".equals(q.get("type")) ? 50 : 100));
		}
		if (path.equals("/oauth/authorize")) {
			if (q.getOrDefault("client_id", "").isEmpty()) return graphError(400, "OAuthException", 101, "Missing client_id parameter.");
			String token = "fb-" + me.uid() + "-" + UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, expiresIn == 0 ? 0 : System.currentTimeMillis() + expiresIn * 1000);
			return json(200, "{\"access_token\":" + StandInServer.quote(token) + ",\"expires_in\":" + expiresIn + "}");
		}
		if (path.equals("/restserver.php")) {
			if (!"auth.expireSession".equals(q.get("method"))) return restError(3, "Unknown method");
			if (tokens.remove(q.getOrDefault("access_token", "")) == null) return restError(190, "Invalid OAuth 2.0 Access Token");
			return json(200, "true");
		}
		if (path.equals("/method/fql.query")) {
			if (!validToken(q)) return restError(190, "Invalid OAuth 2.0 Access Token");
			return fql(q.getOrDefault("query", ""));
		}
		if (path.startsWith("/dialog/")) {
			if (!validToken(q)) return graphError(400, "OAuthException", 190, "Invalid OAuth access token.");
			if (!path.equals("/dialog/stream.publish") || !method.equals("POST"))
				return graphError(400, "OAuthException", 100, "Unknown dialog " + path.substring(8));
			Map<String, String> post = new LinkedHashMap<>();
			post.put("id", me.uid() + "_" + (posts.size() + 1));
			post.put("from", me.uid());
			post.put("message", q.getOrDefault("message", dialogMessage));
			for (Map.Entry<String, String> e : q.entrySet())
				if (!e.getKey().matches("access_token|format|app_id")) post.putIfAbsent(e.getKey(), e.getValue());
			posts.add(post);
			return json(200, "{\"post_id\":" + StandInServer.quote(post.get("id")) + "}");
		}
		// Graph API: /me, /{uid}, /{post id}
		if (!validToken(q)) return graphError(400, "OAuthException", 190, "Invalid OAuth access token.");
		String id = path.length() > 1 ? path.substring(1) : "";
		Person p = id.equals("me") ? me : people.get(id);
		if (p != null) return json(200, "{\"id\":" + StandInServer.quote(p.uid()) + ",\"name\":" + StandInServer.quote(p.name()) + "}");
		for (Map<String, String> post : posts) {
			if (post.get("id").equals(id))
				return json(200, "{\"id\":" + StandInServer.quote(id) + ",\"from\":{\"id\":" + StandInServer.quote(me.uid()) + ",\"name\":" + StandInServer.quote(me.name())
					+ "},\"message\":" + StandInServer.quote(post.get("message")) + "}");
		}
		return graphError(400, "GraphMethodException", 100, "Unsupported get request.");
	}

	/** Answers the FQL forms the game uses: profile by id, and users among uid1's friends, optionally app users only. */
	private Answer fql(String query) {
		String s = query.trim().replaceAll(";+$", "").replaceAll("\\s+", " ").toLowerCase();
		Matcher m = SELECT.matcher(s);
		if (!m.matches()) return restError(601, "Parser error: unexpected query " + query);
		String table = m.group(2);
		if (!table.equals("profile") && !table.equals("user")) return restError(601, "Parser error: unknown table " + table);
		List<Person> rows = new ArrayList<>(people.values());
		for (String cond : m.group(3).split(" and ")) {
			Matcher c;
			if ((c = FRIENDS_OF.matcher(cond)).matches() && table.equals("user")) {
				List<Person> of = c.group(1).equals(me.uid()) ? friends : List.of();
				rows.retainAll(of);
				rows.sort((a, b) -> of.indexOf(a) - of.indexOf(b));
			} else if ((c = APP_USER.matcher(cond)).matches() && table.equals("user")) {
				boolean want = c.group(1).equals("1");
				rows.removeIf(p -> p.hasApp() != want);
			} else if ((c = ID_IS.matcher(cond)).matches()) {
				String id = c.group(1);
				rows.removeIf(p -> !p.uid().equals(id));
			} else {
				return restError(601, "Parser error: unexpected condition " + cond);
			}
		}
		String[] fields = m.group(1).split("\\s*,\\s*");
		StringBuilder out = new StringBuilder("[");
		for (Person p : rows) {
			out.append(out.length() > 1 ? ",{" : "{");
			for (int i = 0; i < fields.length; i++) {
				String v = field(table, fields[i], p);
				if (v == null) return restError(602, fields[i] + " is not a member of the " + table + " table.");
				out.append(i > 0 ? "," : "").append(StandInServer.quote(fields[i])).append(':').append(v);
			}
			out.append('}');
		}
		return json(200, out.append(']').toString());
	}

	private String field(String table, String f, Person p) {
		String picBase = server.baseUrl() + "/facebook/pic/" + p.uid() + ".png";
		switch (f) {
			case "name": return StandInServer.quote(p.name());
			case "pic": return StandInServer.quote(picBase);
			case "pic_square": return StandInServer.quote(picBase + "?type=square");
			case "id": return table.equals("profile") ? p.uid() : null;
			case "uid": return table.equals("user") ? p.uid() : null;
			case "has_added_app": case "is_app_user": return table.equals("user") ? (p.hasApp() ? "1" : "0") : null;
			default: return null;
		}
	}

	private boolean validToken(Map<String, String> q) {
		Long expires = tokens.get(q.getOrDefault("access_token", ""));
		return expires != null && (expires == 0 || System.currentTimeMillis() < expires);
	}

	private static Answer json(int code, String text) {
		return new Answer(code, "application/json; charset=UTF-8", bytes(text));
	}

	private static Answer graphError(int code, String type, int errorCode, String message) {
		return json(code, "{\"error\":{\"message\":" + StandInServer.quote(message) + ",\"type\":" + StandInServer.quote(type) + ",\"code\":" + errorCode + "}}");
	}

	private static Answer restError(int errorCode, String message) {
		return json(200, "{\"error_code\":" + errorCode + ",\"error_msg\":" + StandInServer.quote(message) + ",\"request_args\":[]}");
	}

	private static byte[] png(String uid, int size) {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		int rgb = colorOf(uid);
		for (int y = 0; y < size; y++)
			for (int x = 0; x < size; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}
}
