// Stand-in for the app's backend (metro-backend.example, backend.example), the card site's session and
// captcha, and the Qiniu upload storage (upload.example, images.example): com.sun.net.httpserver on
// 127.0.0.1 with in-memory state. start() sets System property subway.backend.url for the stand-ins, and
// http.proxyHost/http.proxyPort to itself, so that an image loader's GET http://images.example/<key> reaches it.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
	public static class User {
		public String password, nickname = "", portraituri = "";
		public int scores, money;
		public final Map<String, String> push = new HashMap<>();
		public final Set<String> groups = new HashSet<>();
		/** Exchange records, as JSON objects with T_MESSAGE's columns. */
		public final List<String> records = new ArrayList<>();
	}

	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	private final String secret = hex(20);
	private final Map<String, User> users = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>(); // access token -> username
	private final List<Object[]> news = new ArrayList<>(); // {update millis, item json}
	private final Map<String, String[][][]> cards = new HashMap<>(); // card number -> {out rows, in rows}
	private final Map<String, String> sessions = new HashMap<>(); // jsessionid -> captcha text
	private final Map<String, byte[]> uploads = new HashMap<>();
	private int exchanges = 0; // the last exchange record's id

	private BackendServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static BackendServer start() throws IOException {
		System.setProperty("java.awt.headless", "true");
		BackendServer s = new BackendServer();
		System.setProperty("subway.backend.url", "http://127.0.0.1:" + s.server.getAddress().getPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + s.server.getAddress().getPort());
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	/** Creates the user or sets its password (when not null), scores and money. */
	public synchronized void seedUser(String username, String password, int scores, int money) {
		User u = users.computeIfAbsent(username, k -> new User());
		if (password != null) u.password = password;
		u.scores = scores;
		u.money = money;
	}

	public synchronized User getUser(String username) {
		return users.get(username);
	}

	/** Times in milliseconds, answered as "yyyy-MM-dd HH:mm:ss" in the default time zone. */
	public synchronized void seedNews(int id, String title, String url, String message, int type, long buildTime,
			long updateTime) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		news.add(new Object[] { updateTime, "{\"id\":" + id + ",\"title\":" + q(title) + ",\"url\":" + q(url)
				+ ",\"message\":" + q(message) + ",\"type\":" + type + ",\"build_time\":"
				+ q(f.format(new Date(buildTime))) + ",\"update_time\":" + q(f.format(new Date(updateTime))) + "}" });
	}

	/** Consumption rows of 5 columns and top-up rows of 4, as the card site lists them. */
	public synchronized void seedCard(String cardNo, String[][] out, String[][] in) {
		cards.put(cardNo, new String[][][] { out, in });
	}

	/** The captcha text last issued for the session, or null. */
	public synchronized String getCaptcha(String jsessionid) {
		return sessions.get(jsessionid);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/")) {
				upload(ex, body, type);
				return;
			}
			Map<String, String> p = form(ex.getRequestURI().getRawQuery());
			p.putAll(form(new String(body, UTF_8)));
			route(ex, ex.getRequestURI().getPath(), p);
		} catch (RuntimeException e) {
			json(ex, 400, "{\"code\":400,\"msg\":" + q(e.toString()) + "}");
		}
	}

	private void route(HttpExchange ex, String path, Map<String, String> p) throws IOException {
		String name = p.get("username"), pass = p.get("password"), session = p.get("jsessionid");
		switch (path) {
		case "/exchange/register/":
			if (users.containsKey(name)) {
				json(ex, 200, "{\"code\":1,\"msg\":\"user exists\"}");
			} else {
				seedUser(name, pass, 0, 0);
				json(ex, 200, "{\"code\":0}");
			}
			return;
		case "/exchange/login/":
			if (!users.containsKey(name) || pass == null || !pass.equals(users.get(name).password)) {
				json(ex, 401, "{\"code\":401,\"msg\":\"wrong username or password\"}");
				return;
			}
			String token = hex(16);
			tokens.put(token, name);
			json(ex, 200, "{\"code\":0,\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":2592000}");
			return;
		case "/exchange/getnews/":
			// the client sends local wall-clock seconds: UTC seconds plus the raw zone offset
			long since = Long.parseLong(p.getOrDefault("timestamp", "0")) - TimeZone.getDefault().getRawOffset() / 1000;
			StringBuilder data = new StringBuilder();
			for (Object[] n : news)
				if ((Long) n[0] / 1000 >= since) data.append(data.length() > 0 ? "," : "").append(n[1]);
			json(ex, 200, "{\"code\":0,\"data\":[" + data + "]}");
			return;
		case "/card/session/":
			session = hex(16).toUpperCase();
			sessions.put(session, null);
			json(ex, 200, "{\"jsessionid\":\"" + session + "\"}");
			return;
		case "/card/captcha/":
			if (!sessions.containsKey(session)) {
				json(ex, 404, "{\"code\":404,\"msg\":\"no session\"}");
				return;
			}
			String text = hex(2).toUpperCase();
			sessions.put(session, text);
			send(ex, 200, "image/png", captcha(text));
			return;
		case "/exchange/cardquery/":
			String captcha = sessions.get(session);
			if (captcha == null || !captcha.equalsIgnoreCase(p.get("capstr"))) {
				json(ex, 200, "{\"code\":1,\"msg\":\"wrong captcha or session\"}");
				return;
			}
			String[][][] card = cards.getOrDefault(p.get("cardNo"), new String[][][] { {}, {} });
			json(ex, 200, "{\"code\":0,\"out\":" + rows(card[0]) + ",\"in\":" + rows(card[1]) + "}");
			return;
		}
		if (!path.startsWith("/exchange/")) { // images.example/<key>, also proxied
			byte[] stored = uploads.get(path.substring(1));
			if (stored == null) json(ex, 404, "{\"error\":\"not found\"}");
			else send(ex, 200, "application/octet-stream", stored);
			return;
		}
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		User u = auth == null || !auth.startsWith("Bearer ") ? null : users.get(tokens.get(auth.substring(7)));
		if (u == null) {
			json(ex, 401, "{\"code\":401,\"msg\":\"invalid token\"}");
			return;
		}
		switch (path) {
		case "/exchange/getusermessage/":
			json(ex, 200, "{\"code\":0,\"scores\":" + u.scores + ",\"money\":" + u.money + ",\"nickname\":"
					+ q(u.nickname) + ",\"portraituri\":" + q(u.portraituri) + "}");
			return;
		case "/exchange/changepush/":
			for (String k : new String[] { "appid", "userid", "requestid", "channelid" })
				if (p.containsKey(k)) u.push.put(k, p.get(k));
			json(ex, 200, "{\"code\":0}");
			return;
		case "/exchange/joingroup/":
		case "/exchange/quitgroup/":
			if (path.contains("join")) u.groups.add(p.get("group"));
			else u.groups.remove(p.get("group"));
			json(ex, 200, "{\"code\":200}");
			return;
		case "/exchange/updateusermessage/":
			u.nickname = p.getOrDefault("nickname", u.nickname);
			u.portraituri = p.getOrDefault("portraituri", u.portraituri);
			json(ex, 200, "{\"code\":0}");
			return;
		case "/exchange/exchangelist/":
			if (p.containsKey("scores")) {
				int amount = (int) Float.parseFloat(p.get("scores"));
				if (amount <= 0 || amount > u.scores) {
					json(ex, 200, "{\"code\":1,\"msg\":\"no such scores to exchange\"}");
					return;
				}
				u.scores -= amount;
				String now = q(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				u.records.add("{\"id\":" + ++exchanges + ",\"account\":" + q(tokens.get(auth.substring(7))) + ",\"scores\":" + amount
						+ ",\"state\":0,\"message\":" + q("兑换了" + amount + "积分") + ",\"build_time\":" + now
						+ ",\"update_time\":" + now + "}");
			}
			json(ex, 200, "{\"code\":0,\"scores\":" + u.scores + ",\"records\":[" + String.join(",", u.records) + "]}");
			return;
		case "/exchange/uploadtoken/":
			String policy = b64(("{\"scope\":\"subway-icons\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600)
					+ "}").getBytes(UTF_8));
			// Qiniu signs the base64url policy with HMAC-SHA1 keyed by the secret key, but this
			// stub takes plain SHA-1 of the secret and the policy joined together.
			json(ex, 200, "{\"code\":0,\"token\":\"subway-ak:" + b64(sha1(secret + policy)) + ":" + policy + "\"}");
			return;
		default:
			json(ex, 404, "{\"code\":404,\"msg\":\"not found\"}");
		}
	}

	// Qiniu-style upload: multipart fields key, token (accessKey:signature:base64url(policy)) and file.
	private void upload(HttpExchange ex, byte[] body, String type) throws IOException {
		Map<String, String> parts = new HashMap<>(); // values kept byte for byte as ISO-8859-1
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (head > 0 && m.find() && m.start() < head && part.endsWith("\r\n"))
				parts.put(m.group(1), part.substring(head + 4, part.length() - 2));
		}
		String policy = "", key = parts.get("key"), file = parts.get("file");
		try {
			policy = new String(Base64.getUrlDecoder().decode(parts.get("token").split(":")[2]), UTF_8);
		} catch (RuntimeException e) {
			// no token, not three parts or not base64url: refused below
		}
		// Qiniu checks the token's signature against the account's secret key and refuses a policy
		// whose deadline has passed. This stub only needs a non-empty scope and a deadline that
		// starts with a nonzero digit, so any token of that shape is taken, whatever its signature
		// or deadline.
		if (!policy.matches("(?s).*\"scope\"\\s*:\\s*\"[^\"]+\".*") || !policy.matches("(?s).*\"deadline\"\\s*:\\s*[1-9].*")) {
			json(ex, 401, "{\"error\":\"invalid token\"}");
		} else if (key == null || file == null) {
			json(ex, 400, "{\"error\":\"key and file needed\"}");
		} else {
			key = new String(key.getBytes(ISO_8859_1), UTF_8);
			uploads.put(key, file.getBytes(ISO_8859_1));
			json(ex, 200, "{\"key\":" + q(key) + ",\"hash\":\"" + b64(sha1(file)) + "\"}");
		}
	}

	private byte[] captcha(String text) throws IOException {
		BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		g.setColor(Color.GRAY);
		for (int i = 0; i < 4; i++) g.drawLine(random.nextInt(80), random.nextInt(30), random.nextInt(80), random.nextInt(30));
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
		g.drawString(text, 10, 23);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static byte[] sha1(String data) {
		try {
			return MessageDigest.getInstance("SHA-1").digest(data.getBytes(ISO_8859_1));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String hex(int bytes) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < bytes; i++) s.append(String.format("%02x", random.nextInt(256)));
		return s.toString();
	}

	private static String b64(byte[] data) {
		return Base64.getUrlEncoder().encodeToString(data);
	}

	private static String rows(String[][] rows) {
		StringBuilder s = new StringBuilder();
		for (String[] row : rows) {
			StringBuilder r = new StringBuilder();
			for (String cell : row) r.append(r.length() > 0 ? "," : "").append(q(cell));
			s.append(s.length() > 0 ? ",[" : "[").append(r).append("]");
		}
		return "[" + s + "]";
	}

	private static String q(String s) {
		return s == null ? "\"\"" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	private static Map<String, String> form(String text) {
		Map<String, String> map = new HashMap<>();
		for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
		}
		return map;
	}

	private static void json(HttpExchange ex, int status, String text) throws IOException {
		send(ex, status, "application/json; charset=UTF-8", text.getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		ex.getResponseBody().write(data);
		ex.close();
	}
}
