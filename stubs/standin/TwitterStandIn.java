// Stands in for the Twitter API that twitter4j talks to: OAuth 1.0a request token, PIN authorize
// page, access token, and statuses/update.json. Signatures are not checked.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves an imitation of the Twitter OAuth PIN sign-in and tweet posting over HTTP. handle merges
 * query, form and Authorization-header parameters and routes by path. A token from requestToken
 * gets a PIN when the authorize page is shown, and accessToken trades that token and its PIN for
 * an access token once. update then accepts statuses only from issued access tokens and records
 * them for tweets().
 */
final class TwitterStandIn {
	private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private final File dataDir;
	private final SecureRandom random = new SecureRandom();
	private final AtomicLong nextStatusId = new AtomicLong(1000);
	/** Request token to [secret, PIN or null until the authorize page was shown]. */
	private final Map<String, String[]> requestTokens = new HashMap<>();
	/** Access token to its secret. */
	private final Map<String, String> accessTokens = new HashMap<>();
	private final List<String> tweets = new ArrayList<>();

	TwitterStandIn(File dataDir) {
		this.dataDir = dataDir;
	}

	synchronized List<String> tweets() {
		return new ArrayList<>(tweets);
	}

	/** path is the part after /twitter. */
	void handle(HttpExchange ex, String path) throws IOException {
		Map<String, String> p = StandInServer.query(ex);
		if (ex.getRequestMethod().equals("POST")) p.putAll(StandInServer.parseForm(StandInServer.body(ex)));
		p.putAll(oauthHeader(ex));
		switch (path) {
			case "/oauth/request_token" -> requestToken(ex);
			case "/oauth/authorize" -> authorize(ex, p.get("oauth_token"));
			case "/oauth/access_token" -> accessToken(ex, p.get("oauth_token"), p.get("oauth_verifier"));
			case "/1.1/statuses/update.json" -> update(ex, p.get("oauth_token"), p.get("status"));
			default -> StandInServer.send(ex, 404, "application/json", error(34, "Sorry, that page does not exist."));
		}
	}

	private void requestToken(HttpExchange ex) throws IOException {
		// Any caller gets a token here, since the consumer key and callback are ignored, whereas
		// Twitter issues request tokens only to registered apps.
		String token = randomHex(20), secret = randomHex(20);
		synchronized (this) {
			requestTokens.put(token, new String[] {secret, null});
		}
		StandInServer.send(ex, 200, "text/html; charset=utf-8",
			"oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
	}

	/** Issues a PIN for the request token and shows it where TwitterLogInActivity's script reads it. */
	private void authorize(HttpExchange ex, String token) throws IOException {
		String pin;
		synchronized (this) {
			String[] t = token == null ? null : requestTokens.get(token);
			if (t == null) {
				StandInServer.send(ex, 403, "text/html; charset=utf-8",
					"<html><body><p>This page is no longer valid.</p></body></html>");
				return;
			}
			if (t[1] == null) t[1] = String.format("%07d", random.nextInt(10_000_000));
			pin = t[1];
		}
		// The script reads #oauth_pin .childNodes[1].childNodes[3].childNodes[0].childNodes[0]:
		// the line breaks are the text nodes at index 0 and 2.
		StandInServer.send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><title>Authorize app</title></head>"
			+ "<body><div id=\"oauth_pin\">\n<p>\n<span>Enter this PIN in the app to finish signing in:</span>\n"
			+ "<kbd><code>" + pin + "</code></kbd></p></div></body></html>\n");
	}

	private void accessToken(HttpExchange ex, String token, String verifier) throws IOException {
		String[] t;
		synchronized (this) {
			t = token == null ? null : requestTokens.get(token);
			if (t != null && t[1] != null && t[1].equals(verifier)) requestTokens.remove(token);
			else t = null;
		}
		if (t == null) {
			StandInServer.send(ex, 401, "text/html; charset=utf-8", "Invalid request token or oauth_verifier.");
			return;
		}
		Properties user = user();
		String access = user.getProperty("user_id") + "-" + randomHex(20), secret = randomHex(20);
		synchronized (this) {
			accessTokens.put(access, secret);
		}
		StandInServer.send(ex, 200, "text/html; charset=utf-8", "oauth_token=" + access + "&oauth_token_secret=" + secret
			+ "&user_id=" + user.getProperty("user_id") + "&screen_name=" + user.getProperty("screen_name"));
	}

	private void update(HttpExchange ex, String token, String status) throws IOException {
		synchronized (this) {
			if (token == null || !accessTokens.containsKey(token)) {
				StandInServer.send(ex, 401, "application/json", error(89, "Invalid or expired token."));
				return;
			}
			if (status == null || status.isEmpty()) {
				StandInServer.send(ex, 403, "application/json", error(170, "Missing required parameter: status."));
				return;
			}
			// Duplicate and overlong statuses are stored as given, unlike Twitter, which rejects
			// them.
			tweets.add(status);
		}
		Properties u = user();
		String now = twitterDate(new Date());
		String userJson = "{\"id\":" + u.getProperty("user_id") + ",\"id_str\":\"" + u.getProperty("user_id")
			+ "\",\"name\":" + StandInServer.quote(u.getProperty("name")) + ",\"screen_name\":" + StandInServer.quote(u.getProperty("screen_name"))
			+ ",\"created_at\":\"" + now + "\",\"followers_count\":0,\"friends_count\":0,\"statuses_count\":" + tweets().size()
			+ ",\"protected\":false,\"verified\":false}";
		long id = nextStatusId.getAndIncrement();
		StandInServer.send(ex, 200, "application/json; charset=utf-8", "{\"id\":" + id + ",\"id_str\":\"" + id
			+ "\",\"text\":" + StandInServer.quote(status) + ",\"created_at\":\"" + now + "\",\"source\":\"web\",\"truncated\":false,"
			+ "\"favorited\":false,\"retweeted\":false,\"retweet_count\":0,\"favorite_count\":0,\"user\":" + userJson + "}");
	}

	/** The OAuth parameters of an "Authorization: OAuth k="v", ..." header, percent-decoded. */
	private static Map<String, String> oauthHeader(HttpExchange ex) {
		Map<String, String> m = new HashMap<>();
		String h = ex.getRequestHeaders().getFirst("Authorization");
		if (h == null || !h.startsWith("OAuth ")) return m;
		Matcher mt = OAUTH_PARAM.matcher(h);
		while (mt.find()) m.put(mt.group(1), URLDecoder.decode(mt.group(2), StandardCharsets.UTF_8));
		return m;
	}

	/** The signed-in account, from data/twitter_user.properties (user_id, screen_name, name). */
	private Properties user() {
		return StandInServer.readProperties(dataDir, "twitter_user.properties");
	}

	private String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) s.append(String.format("%02x", x));
		return s.toString();
	}

	private static String twitterDate(Date d) {
		SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(d);
	}

	private static String error(int code, String message) {
		return "{\"errors\":[{\"code\":" + code + ",\"message\":" + StandInServer.quote(message) + "}]}";
	}
}
