// Stand-in for the app's backend, part 1 of 3: the HTTP server that the app's requests reach
// (the real backend cannot be had). It answers every path the app requests with the envelope
// {"state", "status", "data", "msg"}, computing each reply from the state in BackendState (seeded
// from stubs/server/backend-seed.json) and changing that state as the app expects. It serves the
// images its replies name. Pushes go out through PushOut. Not the real backend; test source only.
//
// Start from a test: BackendServer s = new BackendServer(0).start(); s.getBaseUrl(); s.stop();
// Start by hand: java ... com.belnevia.shnu.stub.BackendServer <port> [public base URL [push
// server [host:]port, for XmppBridge]]
//
// Sessions: a login returns a "key"; a request names it by a "key" parameter, a "key" header, a
// "key" cookie, or in place of the first path segment ("/<key>/service/vid/method"). A request
// that needs a user gets state "-2" without a key and "-1" with an unknown or expired one.
package com.belnevia.shnu.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.belnevia.shnu.stub.BackendState.Activity;
import com.belnevia.shnu.stub.BackendState.Circle;
import com.belnevia.shnu.stub.BackendState.Comment;
import com.belnevia.shnu.stub.BackendState.Device;
import com.belnevia.shnu.stub.BackendState.Letter;
import com.belnevia.shnu.stub.BackendState.Plane;
import com.belnevia.shnu.stub.BackendState.Post;
import com.belnevia.shnu.stub.BackendState.Report;
import com.belnevia.shnu.stub.BackendState.Session;
import com.belnevia.shnu.stub.BackendState.Topic;
import com.belnevia.shnu.stub.BackendState.User;
import com.belnevia.shnu.stub.BackendState.VoteItem;

public class BackendServer {

	/** Message of a failed postInfo whose circle is gone; the app looks for its own text in it. */
	public static final String CIRCLE_GONE = "该圈子已解散";
	private static final int PAGE = 10;
	public static final int PLANES_PER_DAY = 5;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Pattern AT = Pattern.compile("@([^\\s@,，。:：!！?？]+)");

	private final HttpServer http;
	private final BackendState st;
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private String publicBase;
	private PushOut pushOut;
	/** Every push sent, as {"to", "kind", "body"}, whether or not a PushOut is set. */
	public final List<JsonObject> outbox = Collections.synchronizedList(new ArrayList<JsonObject>());

	public BackendServer(int port) throws IOException {
		this(port, BackendState.load());
	}

	public BackendServer(int port, BackendState state) throws IOException {
		st = state;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		routes();
	}

	public BackendServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The base URL the app's HTTP config points at, e.g. http://127.0.0.1:41234 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	/** The base of the system-notice config: the app appends its last notice timestamp. */
	public String getNoticeBaseUrl() {
		return getBaseUrl() + "/notice/";
	}

	/** Sets the base of the image URLs in replies (e.g. http://10.0.2.2:port for an emulator). */
	public void setPublicBase(String base) {
		publicBase = base;
	}

	public void setPushOut(PushOut out) {
		pushOut = out;
	}

	public BackendState state() {
		return st;
	}

	/**
	 * A paper plane the app sent over XMPP (fields of its PaperFlyEntity): stored, then landed on
	 * the first other user who receives planes (flagPaperplane "1"): push "plane" event "arrived"
	 * to that user and "reached" to the sender; with nobody to land on it stays in the pool that
	 * others intercept from. Returns what the sender is acknowledged with, or null for an unknown
	 * sender or one who threw PLANES_PER_DAY planes today.
	 */
	public JsonObject receivePlane(String codeUser, String content, String latitude,
			String longitude, String flyTime) {
		synchronized (st) {
			User u = st.user(codeUser);
			if (u == null) return null;
			long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
			int thrown = 0;
			for (Plane q : st.planes) if (q.codeUser.equals(codeUser) && q.time >= today) thrown++;
			if (thrown >= PLANES_PER_DAY) return null;
			Plane p = new Plane();
			p.idPaperPlane = st.newId();
			p.codeUser = codeUser;
			p.content = nz(content);
			p.latitude = nz(latitude);
			p.longitude = nz(longitude);
			p.flyTime = nz(flyTime);
			p.time = st.now();
			st.planes.add(p);
			try {
				u.latitude = Double.parseDouble(p.latitude);
				u.longitude = Double.parseDouble(p.longitude);
				u.located = true;
			} catch (NumberFormatException e) {
				// no usable position
			}
			for (User to : st.users) {
				if (!to.codeUser.equals(codeUser) && "1".equals(to.flagPaperplane)) {
					p.caughtBy = to.codeUser;
					push(to.codeUser, "plane", planeJson(p, u, to, "arrived"));
					push(codeUser, "plane", planeJson(p, to, to, "reached"));
					break;
				}
			}
			return obj("idPaperPlane", p.idPaperPlane, "timestamp", p.time);
		}
	}

	/** A plane thrown back over XMPP by the user who has it: back in the pool, for others. */
	public void releasePlane(String codeUser, String idPaperPlane) {
		synchronized (st) {
			for (Plane p : st.planes) {
				if (p.idPaperPlane.equals(idPaperPlane) && p.caughtBy.equals(codeUser)) {
					p.caughtBy = "";
					p.passedBy.add(codeUser);
				}
			}
		}
	}

	/** The account that takes feedback (the app's settings, "Advise"). */
	public static final String FEEDBACK = "101";

	/**
	 * A letter a user sent over XMPP to the user "to": kept in the feedback when to is FEEDBACK,
	 * else pushed to that user ("letter", the sender's fields and msg). Unknown users: dropped.
	 */
	public void receiveLetter(String from, String to, String msg) {
		synchronized (st) {
			User u = st.user(from);
			if (u == null) return;
			if (FEEDBACK.equals(to)) {
				Letter l = new Letter();
				l.from = from;
				l.msg = nz(msg);
				l.time = st.now();
				st.feedback.add(l);
			} else if (st.user(to) != null) {
				JsonObject body = userBrief(u, null);
				body.addProperty("msg", nz(msg));
				push(to, "letter", body);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
		if (args.length > 1) s.setPublicBase(args[1]);
		if (args.length > 2) {
			int colon = args[2].lastIndexOf(':');
			new XmppBridge(s, colon < 0 ? "127.0.0.1" : args[2].substring(0, colon),
					Integer.parseInt(args[2].substring(colon + 1))).start();
		}
		System.out.println("backend stand-in listening on " + s.getBaseUrl());
	}

	// ---------------------------------------------------------------- transport

	private static final class Fail extends Exception {
		final String state;

		Fail(String state, String msg) {
			super(msg);
			this.state = state;
		}
	}

	private static final class Call {
		final Map<String, String> p;
		User user;
		String key;
		String msg = "";
		String status = "1";

		Call(Map<String, String> p) {
			this.p = p;
		}

		String p(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		/** The first non-empty of several parameter names. */
		String any(String... keys) {
			for (String k : keys) if (p(k).length() > 0) return p(k);
			return "";
		}
	}

	private interface Handler {
		JsonObject run(Call c) throws Fail;
	}

	private static final class Route {
		final boolean needsUser;
		final Handler h;

		Route(boolean needsUser, Handler h) {
			this.needsUser = needsUser;
			this.h = h;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			String[] seg = path.split("/");
			if ("GET".equals(ex.getRequestMethod()) && seg.length >= 3 && "file".equals(seg[1])) {
				serveFile(ex, decode(seg[2]));
				return;
			}
			Map<String, String> params = new LinkedHashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			byte[] body = ex.getRequestBody().readAllBytes();
			if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
			}
			String key = params.get("key");
			if (key == null) key = ex.getRequestHeaders().getFirst("key");
			if (key == null) key = cookie(ex.getRequestHeaders().getFirst("Cookie"), "key");
			String route;
			if (seg.length >= 5 && "vid".equals(seg[3])) {
				route = seg[2] + "/" + seg[4];
				if (key == null && !"sid".equals(seg[1])) key = seg[1];
			} else if (path.startsWith("/checkVersion/versionNum/") && seg.length == 4) {
				route = "checkVersion";
				params.put("versionNum", decode(seg[3]));
			} else if (path.startsWith("/notice/")) {
				route = "notice";
				params.put("timestamp", seg.length > 2 ? decode(seg[2]) : "0");
			} else {
				route = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
			}
			JsonObject reply;
			int code = 200;
			synchronized (st) {
				Route r = routes.get(route);
				if (r == null) {
					code = 404;
					reply = envelope("0", "0", new JsonObject(), "接口不存在: " + path);
				} else {
					reply = call(r, new Call(params), key);
				}
			}
			send(ex, code, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
		} catch (Exception | Error e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", GSON.toJson(envelope("0", "0",
					new JsonObject(), "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject call(Route r, Call c, String key) {
		try {
			Session s = key == null || key.isEmpty() ? null : st.sessions.get(key);
			long now = System.currentTimeMillis();
			if (s != null && s.expires < now) {
				st.sessions.remove(key);
				s = null;
			}
			if (s != null) {
				c.key = key;
				s.expires = now + st.sessionMillis;
				c.user = st.user(s.codeUser);
			}
			if (r.needsUser && c.user == null) {
				if (key == null || key.isEmpty()) throw new Fail("-2", "请先登录");
				throw new Fail("-1", "登录已过期，请重新登录");
			}
			JsonObject data = r.h.run(c);
			return envelope("1", c.status, data, c.msg);
		} catch (Fail f) {
			return envelope(f.state, "0", new JsonObject(), f.getMessage());
		}
	}

	private static JsonObject envelope(String state, String status, JsonObject data, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("state", state);
		o.addProperty("status", status);
		o.add("data", data == null ? new JsonObject() : data);
		o.addProperty("msg", msg == null ? "" : msg);
		return o;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private void serveFile(HttpExchange ex, String name) throws IOException {
		String lower = name.toLowerCase();
		if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
			send(ex, 200, "image/png", generatedImage(name));
		} else if (st.version.apk != null && name.equals("shnu-" + st.version.versionName + ".apk")) {
			send(ex, 200, "application/vnd.android.package-archive", st.version.apk);
		} else {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A small PNG in a colour taken from the name, for images named in the seed data. */
	private synchronized byte[] generatedImage(String name) throws IOException {
		byte[] b = images.get(name);
		if (b == null) {
			BufferedImage im = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			int rgb = new Color(name.hashCode() & 0xffffff).getRGB();
			for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) im.setRGB(x, y, rgb);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(im, "png", out);
			b = out.toByteArray();
			images.put(name, b);
		}
		return b;
	}

	/** Parses k=v&k=v, leniently: raw non-ASCII, bad escapes and spaces are kept as they are. */
	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq));
			into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	/** Percent-decodes to UTF-8; characters up to 0xff stand for raw bytes of UTF-8 text. */
	private static String decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '+') {
				out.write(' ');
			} else if (ch == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
				out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
				i += 2;
			} else if (ch <= 0xff) {
				out.write(ch);
			} else {
				byte[] b = String.valueOf(ch).getBytes(StandardCharsets.UTF_8);
				out.write(b, 0, b.length);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(char c) {
		return Character.digit(c, 16);
	}

	private static String cookie(String header, String name) {
		if (header == null) return null;
		for (String part : header.split(";")) {
			String t = part.trim();
			if (t.startsWith(name + "=")) return t.substring(name.length() + 1);
		}
		return null;
	}

	// ---------------------------------------------------------------- helpers

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	/** A JSON object from key/value pairs; values other than JSON elements become strings. */
	private static JsonObject obj(Object... kv) {
		return with(new JsonObject(), kv);
	}

	/** Adds key/value pairs to o, as obj does, and returns o. */
	private static JsonObject with(JsonObject o, Object... kv) {
		for (int i = 0; i + 1 < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) {
				o.add((String) kv[i], (JsonElement) v);
			} else {
				o.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
			}
		}
		return o;
	}

	private static Fail fail(String msg) {
		return new Fail("0", msg);
	}

	private String base() {
		return publicBase != null ? publicBase : getBaseUrl();
	}

	/** The absolute URL of a served file, in the form the app expects: base/file/name/ */
	private String img(String name) {
		if (name == null || name.isEmpty()) return "";
		if (name.startsWith("http://") || name.startsWith("https://")) return name;
		return base() + "/file/" + name + "/";
	}

	private void push(String to, String kind, JsonObject body) {
		JsonObject rec = obj("to", to, "kind", kind, "body", body);
		outbox.add(rec);
		if (pushOut != null) pushOut.push(to, kind, body);
	}

	private String newSession(User u) {
		Session s = new Session();
		s.key = UUID.randomUUID().toString().replace("-", "");
		s.codeUser = u.codeUser;
		s.expires = System.currentTimeMillis() + st.sessionMillis;
		st.sessions.put(s.key, s);
		if (u.token.isEmpty()) u.token = UUID.randomUUID().toString().replace("-", "");
		return s.key;
	}

	private static long toLong(String s, long dflt) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	private User needUser(String codeUser) throws Fail {
		User u = st.user(codeUser);
		if (u == null) throw fail("用户不存在");
		return u;
	}

	private Post needPost(String id) throws Fail {
		Post p = st.post(id);
		if (p == null) throw fail("该动态不存在或已被删除");
		return p;
	}

	private Topic needTopic(String id) throws Fail {
		Topic t = st.topic(id);
		if (t == null) throw fail("该专题不存在");
		return t;
	}

	private String grade(User u) {
		return "LV" + (st.level(u.point) + 1);
	}

	private JsonObject userBrief(User u, User viewer) {
		return obj("codeUser", u.codeUser, "nameUser", u.nameUser, "iconUser", img(u.photo),
				"codeSex", u.codeSex, "userCertifyUrl", img(u.userCertify),
				"descUserCertify", u.descUserCertify, "introduction", u.introduction,
				"nameSchool", st.school.nameSchool, "nameDepartment", nz(st.departments.get(u.codeDepartment)),
				"isAttention", viewer != null && st.follows(viewer.codeUser, u.codeUser) ? "1" : "0");
	}

	// ---------------------------------------------------------------- routes

	private void on(String route, boolean needsUser, Handler h) {
		routes.put(route, new Route(needsUser, h));
	}

	private void routes() {
		// start-up, login, statistics, push binding
		on("snsSplashService/getLatestSplash", false, c -> obj("path", img(st.splash)));
		on("/statistic/regTerminal", false, this::regTerminal);
		on("/statistic/sysAccess", false, c -> {
			Map<String, String> entry = new LinkedHashMap<>(c.p);
			entry.put("time", String.valueOf(System.currentTimeMillis()));
			st.accessLog.add(entry);
			return obj();
		});
		on("/sns/login", false, this::login);
		on("/sns/smcp/isBound", false, this::isBound);
		on("/sns/logout", false, this::logout);
		on("findPersonService/userInfo", false, c -> userBrief(needUser(c.p("codeUser")), c.user));
		on("/pushbound/bound", true, c -> {
			String token = c.p("token").toLowerCase();
			if (token.isEmpty()) throw fail("缺少设备标识");
			if (!c.p("codeUser").isEmpty() && !c.p("codeUser").equals(c.user.codeUser)) throw fail("用户不匹配");
			st.pushBindings.put(token, c.user.codeUser);
			return obj();
		});
		on("checkVersion", false, this::checkVersion);
		on("feedService/score", true, this::score);
		on("gradeService/getRecordInfo", true, c -> obj("grade", st.recordInfo.grade,
				"instructions", st.recordInfo.instructions, "prompt", st.recordInfo.prompt,
				"seconds", st.recordInfo.seconds));
		on("notice", false, this::notices);
		on("feedService/adImage", false, c -> obj("image", img(st.ad.image), "type", st.ad.type, "url", st.ad.url));

		// user centre
		on("userCenterService/index", true, this::userCenterIndex);
		on("userCenterService/getUserInfo", true, c -> profile(c.user));
		on("userCenterService/saveUserInfo", true, this::saveUserInfo);
		on("userCenterService/getAccountInfo", true, this::accountInfo);
		on("userCenterService/saveAccountInfo", true, this::saveAccountInfo);
		on("userCenterService/removeBound", true, c -> bound(c, "0"));
		on("userCenterService/addBound", true, c -> bound(c, "1"));
		on("userCenterService/districtList", false, c -> {
			JsonArray list = new JsonArray();
			for (Map.Entry<String, String> d : st.districts.entrySet()) {
				list.add(obj("codeHometown", d.getKey(), "nameHometown", d.getValue()));
			}
			return obj("districtList", list);
		});
		on("userCenterService/getNoticeSetInfo", true, c -> obj("flagPaperplane", c.user.flagPaperplane));
		on("userCenterService/savePaperplaneSet", true, c -> {
			String f = c.p("flagPaperplane");
			if (!f.equals("0") && !f.equals("1")) throw fail("设置值不正确");
			c.user.flagPaperplane = f;
			c.msg = "设置成功";
			return obj("flagPaperplane", f);
		});
		on("postService/boundList", true, c -> obj("sina", c.user.sina, "tencent", c.user.tencent,
				"renren", c.user.renren));

		// posts and comments
		on("postService/postInfo", false, this::postInfo);
		on("postService/moreComments", false, this::postMoreComments);
		on("postService/commentPost", true, this::commentPost);
		on("postService/vote", true, this::vote);
		on("postService/setFavorite", true, c -> favorite(c, true));
		on("postService/cancelFavorite", true, c -> favorite(c, false));
		on("postService/share", true, c -> {
			Post p = needPost(c.p("idPost"));
			p.shares++;
			st.act("share", c.user.codeUser, p.idPost, "", c.any("content", "shareComments"));
			c.msg = "分享成功";
			return obj("numShare", p.shares);
		});
		on("postService/setTop", true, c -> manage(c, "top", "1"));
		on("postService/cancelTop", true, c -> manage(c, "top", "0"));
		on("postService/setEssence", true, c -> manage(c, "essence", "1"));
		on("postService/cancelEssence", true, c -> manage(c, "essence", "0"));
		on("postService/deletePost", true, this::deletePost);
		on("postService/delComment", true, this::deletePostComment);
		on("postService/circlePost", false, this::circlePost);
		on("accuseService/postAccuse", true, this::accuse);

		// circles
		on("circleService/newIndex", true, this::myCircles);
		on("circleService/getCircleFlagNewFeed", true, c -> {
			JsonArray list = new JsonArray();
			for (Circle ci : st.circles) {
				if (ci.dissolved || st.role(ci, c.user.codeUser) == null) continue;
				list.add(obj("idCircle", ci.idCircle, "flagNewFeed", newFeed(ci, c.user)));
			}
			return obj("flagNewFeedList", list);
		});
		on("circleService/postJoinCircle", true, this::joinCircle);
		on("circleService/applyJoinCircle", true, this::applyCircle);

		// a circle's page, creating a circle, writing a post or a vote
		on("circleService/circleInfo", false, this::circleInfo);
		on("circleService/createCircle", true, this::createCircle);
		on("postService/createPost", true, this::createPost);

		// activities
		on("activityService/activityList", false, this::activityList);
		on("activityService/postJoinActivity", true, this::joinActivity);
		on("activityService/activityDetail", false, this::activityDetail);
		on("activityService/activityTypeList", false, this::activityTypeList);

		// topics
		on("subjectService/details", false, this::topicDetails);
		on("subjectService/moreComments", false, this::topicMoreComments);
		on("subjectService/favorite", true, this::topicFavorite);
		on("subjectService/delComment", true, this::topicDeleteComment);
		on("subjectService/comment", true, this::topicComment);

		// paper planes
		on("imService/interceptPlane", true, this::interceptPlane);

		// feeds: paths and row keys fixed by the app's DynamicUtil
		on("feedService/schoolFeed", false, c -> feed(c, 0));
		on("feedService/attentionFeed", true, c -> feed(c, 1));
		on("feedService/myFeed", true, c -> feed(c, 2));
		on("circleService/myCirclePosts", true, this::myCirclePosts);

		// paths the app's screens fix: picks, the department list, binding a platform user
		on("choicenessService/headLines", false, this::headLines);
		on("choicenessService/darenList", false, this::darenList);
		on("userCenterService/getScienceList", false, c -> {
			JsonArray list = new JsonArray();
			for (Map.Entry<String, String> d : st.departments.entrySet()) {
				list.add(obj("scienceCode", d.getKey(), "scienceName", d.getValue()));
			}
			return obj("scienceList", list);
		});
		on("/sns/smcp/bound", false, this::bindPlatform);

		// user pages: a user's page and feed, follows and fans, my posts and comments, the
		// password, the users behind a feed row's "more" cell
		on("findPersonService/userDetail", false, this::userDetail);
		on("feedService/userFeed", false, c -> feed(c, 3));
		on("findPersonService/attentionList", true, c -> followList(c, 0));
		on("findPersonService/fansList", true, c -> followList(c, 1));
		on("postService/myPosts", true, this::myPosts);
		on("postService/myComments", true, c -> obj("commentList", userComments(c.user, Integer.MAX_VALUE)));
		on("userCenterService/savePassword", true, this::savePassword);
		on("postService/joinList", false, c -> userList(joiners(needPost(c.p("idPost"))), c.user));
		on("findPersonService/commonFriends", true, c -> userList(commonFriends(c.user, c.p("codeUser")), c.user));

		// finding friends
		on("findPersonService/searchUser", false, c -> {
			List<User> found = new ArrayList<>();
			for (User u : st.users) {
				if (u.nameUser.contains(c.p("nameUser")) || u.nameSchUser.contains(c.p("nameUser"))) found.add(u);
			}
			return userList(found, c.user);
		});
	}

	// ---------------------------------------------------------------- start-up and login

	private JsonObject regTerminal(Call c) throws Fail {
		String imei = c.p("imei");
		if (imei.isEmpty()) throw fail("缺少设备标识");
		Device d = st.devices.get(imei);
		if (d == null) {
			d = new Device();
			d.imei = imei;
			st.devices.put(imei, d);
		}
		d.device = c.p("device");
		d.os = c.p("os");
		d.brand = c.p("brand");
		d.numVersion = c.p("numVersion");
		return obj("isTermReg", "1", "isUserReg", d.isUserReg);
	}

	private JsonObject signedIn(Call c, User u) {
		String key = newSession(u);
		Device d = st.devices.get(c.p("imei"));
		if (d != null) d.isUserReg = "1";
		return obj("token", u.token, "codeUser", u.codeUser, "key", key, "nameUser", u.nameUser,
				"iconUser", img(u.photo), "codeSex", u.codeSex, "userCertifyUrl", img(u.userCertify),
				"isUserReg", "1");
	}

	private JsonObject login(Call c) throws Fail {
		String name = c.p("name");
		String password = c.p("password");
		String token = c.p("token");
		if (name.isEmpty()) throw fail("请输入用户名");
		User u = st.login(name);
		if (u == null) throw fail("用户不存在");
		boolean ok = (!password.isEmpty() && password.equals(u.password))
				|| (!token.isEmpty() && (token.equals(u.token) || token.equals(u.password)));
		if (!ok) throw fail("密码错误");
		c.msg = "登录成功";
		return signedIn(c, u);
	}

	private JsonObject isBound(Call c) throws Fail {
		String uid = c.p("uid");
		if (uid.isEmpty() || c.p("sccToken").isEmpty()) throw fail("缺少平台账号信息");
		for (User u : st.users) {
			if (uid.equals(u.platformUid)) {
				JsonObject o = signedIn(c, u);
				o.addProperty("isBound", "1");
				return o;
			}
		}
		c.msg = "该平台账号尚未绑定";
		return obj("isBound", "0");
	}

	private JsonObject logout(Call c) {
		String token = c.p("token").toLowerCase();
		st.pushBindings.remove(token);
		st.pushBindings.remove(token.replaceAll("_\\d+$", ""));
		if (c.key != null) st.sessions.remove(c.key);
		c.msg = "已退出登录";
		return obj();
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? toLong(x[i], 0) : 0, q = i < y.length ? toLong(y[i], 0) : 0;
			if (p != q) return p < q ? -1 : 1;
		}
		return 0;
	}

	private JsonObject checkVersion(Call c) {
		BackendState.Version v = st.version;
		boolean older = compareVersions(c.p("versionNum"), v.versionName) < 0;
		return obj("versionName", v.versionName, "apkSize", v.apkSize, "upgradeDesc", v.upgradeDesc,
				"upgradeType", older ? (v.forced ? "2" : "1") : "0",
				"upgradeURI", older ? img("shnu-" + v.versionName + ".apk") : "");
	}

	private JsonObject score(Call c) {
		String today = LocalDate.now().toString();
		if (today.equals(c.user.lastScoreDay)) {
			c.status = "0";
			return obj();
		}
		c.user.lastScoreDay = today;
		c.user.point += st.score.point;
		return obj("point", st.score.point, "pointState", st.score.pointState);
	}

	private JsonObject notices(Call c) {
		long since = toLong(c.p("timestamp"), 0);
		List<BackendState.Notice> list = new ArrayList<>();
		for (BackendState.Notice n : st.notices) if (n.time > since) list.add(n);
		list.sort(Comparator.comparingLong(n -> n.time));
		JsonArray arr = new JsonArray();
		for (BackendState.Notice n : list) arr.add(obj("title", n.title, "content", n.content, "timestamp", n.time));
		return obj("count", list.size(), "list", arr);
	}

	// ---------------------------------------------------------------- user centre

	private JsonObject userCenterIndex(Call c) {
		User u = c.user;
		int posts = 0, comments = 0;
		for (Post p : st.posts) if (p.codeCreator.equals(u.codeUser)) posts++;
		for (Comment m : st.comments) if (m.codeUser.equals(u.codeUser)) comments++;
		for (Comment m : st.topicComments) if (m.codeUser.equals(u.codeUser)) comments++;
		int lv = st.level(u.point);
		int next = lv + 1 < st.levels.size() ? st.levels.get(lv + 1) : u.point;
		return obj("codeUser", u.codeUser, "nameUser", u.nameUser, "userPhoto", img(u.photo),
				"codeSex", u.codeSex, "attentionCount", st.countFollows(u.codeUser, 0),
				"fanCount", st.countFollows(u.codeUser, 1), "postCount", posts, "commentCount", comments,
				"grade", grade(u), "point", u.point, "nextPoint", next);
	}

	private JsonObject profile(User u) {
		String age = "";
		try {
			age = String.valueOf(LocalDate.now().getYear() - Integer.parseInt(u.birthday.substring(0, 4)));
		} catch (Exception e) {
			// no birthday
		}
		return obj("codeUser", u.codeUser, "nameUser", u.nameUser, "nameSchUser", u.nameSchUser,
				"codeSex", u.codeSex, "userPhoto", img(u.photo), "introduction", u.introduction,
				"codeSchool", st.school.codeSchool, "nameSchool", st.school.nameSchool,
				"codeDepartment", u.codeDepartment, "nameDepartment", nz(st.departments.get(u.codeDepartment)),
				"schoolYear", u.schoolYear, "special", u.special, "codeHometown", u.codeHometown,
				"nameHometown", nz(st.districts.get(u.codeHometown)), "birthday", u.birthday, "age", age,
				"email", u.mail, "qq", u.qq, "mobile", u.mobile, "flagSchcertify", u.flagSchcertify,
				"userCertifyUrl", img(u.userCertify), "usercertifyinfo", u.descUserCertify,
				"isAttention", "0");
	}

	private void checkNameAndMail(User me, String name, String mail) throws Fail {
		if (name.isEmpty()) throw fail("昵称不能为空");
		if (!mail.isEmpty() && mail.indexOf('@') < 1) throw fail("邮箱格式不正确");
		for (User u : st.users) {
			if (u == me) continue;
			if (u.nameUser.equals(name)) throw fail("该昵称已被使用");
			if (!mail.isEmpty() && u.mail.equalsIgnoreCase(mail)) throw fail("该邮箱已被使用");
		}
	}

	private JsonObject saveUserInfo(Call c) throws Fail {
		User u = c.user;
		checkNameAndMail(u, c.p("nameUser"), c.p("mail"));
		String dept = c.p("codeDepartment");
		if (!dept.isEmpty() && !st.departments.containsKey(dept)) throw fail("院系不存在");
		String district = c.p("districtCode");
		if (!district.isEmpty() && !st.districts.containsKey(district)) throw fail("地区不存在");
		String sex = c.p("codeSex");
		if (!sex.isEmpty() && !sex.equals("1") && !sex.equals("2")) throw fail("性别不正确");
		u.nameUser = c.p("nameUser");
		u.introduction = c.p("introduction");
		if (!dept.isEmpty()) u.codeDepartment = dept;
		u.special = c.p("major");
		u.codeHometown = district;
		u.birthday = c.p("birthday");
		u.codeSex = sex;
		u.qq = c.p("qq");
		u.mail = c.p("mail");
		u.mobile = c.p("mobile");
		if (c.p.containsKey("schoolYear")) u.schoolYear = c.p("schoolYear");
		c.msg = "保存成功";
		return obj();
	}

	private JsonObject accountInfo(Call c) {
		User u = c.user;
		return obj("codeUser", u.codeUser, "nameUser", u.nameUser, "mail", u.mail,
				"sinaBound", u.sina, "tencentBound", u.tencent, "renrenBound", u.renren,
				"codeSchool", st.school.codeSchool, "nameSchool", st.school.nameSchool,
				"nameDepartment", nz(st.departments.get(u.codeDepartment)),
				"flagSchcertify", u.flagSchcertify, "flagIds", u.flagIds,
				"logoSchool", img(st.school.logoSchool), "hasPassword", u.password.isEmpty() ? "0" : "1");
	}

	private JsonObject saveAccountInfo(Call c) throws Fail {
		checkNameAndMail(c.user, c.p("nameUser"), c.p("mail"));
		c.user.nameUser = c.p("nameUser");
		c.user.mail = c.p("mail");
		c.msg = "保存成功";
		return obj();
	}

	/** source "01" Sina, "02" Tencent, "03" Renren. */
	private JsonObject bound(Call c, String flag) throws Fail {
		User u = c.user;
		String source = c.p("source");
		String now = source.equals("01") ? u.sina : source.equals("02") ? u.tencent
				: source.equals("03") ? u.renren : null;
		if (now == null) throw fail("未知的绑定类型");
		if (now.equals(flag)) throw fail(flag.equals("1") ? "已经绑定过了" : "尚未绑定该账号");
		if (source.equals("01")) u.sina = flag;
		else if (source.equals("02")) u.tencent = flag;
		else u.renren = flag;
		c.msg = flag.equals("1") ? "绑定成功" : "解除绑定成功";
		return obj("source", source, "bound", flag);
	}

	// ---------------------------------------------------------------- posts

	/** Walks replies up to the comment that started the thread. */
	private static String rootOf(Comment c, Map<String, Comment> byId) {
		Comment cur = c;
		Set<String> seen = new LinkedHashSet<>();
		while (!cur.replyTo.isEmpty() && seen.add(cur.idComment)) {
			Comment up = byId.get(cur.replyTo);
			if (up == null) return cur.replyTo;
			cur = up;
		}
		return cur.idComment;
	}

	private JsonObject commentJson(Comment m, List<Comment> all) {
		Map<String, Comment> byId = new HashMap<>();
		for (Comment x : all) byId.put(x.idComment, x);
		User u = st.user(m.codeUser);
		Comment to = byId.get(m.replyTo);
		User toUser = to == null ? null : st.user(to.codeUser);
		// A post's comment names itself under idComments (the app deletes and answers by it); a
		// topic's names the comment that started its thread.
		String idComments = all == st.comments ? m.idComment : rootOf(m, byId);
		JsonObject o = obj("idComment", m.idComment, "idComments", idComments, "idPost", m.idPost,
				"codeUser", m.codeUser, "commContent", m.commContent, "timestamp", m.time,
				"replyIdComment", m.replyTo, "replyCodeUser", toUser == null ? "" : toUser.codeUser,
				"replyNameUser", toUser == null ? "" : toUser.nameUser);
		if (u != null) {
			o.addProperty("nameUser", u.nameUser);
			o.addProperty("iconUser", img(u.photo));
			o.addProperty("codeSex", u.codeSex);
			o.addProperty("userCertifyUrl", img(u.userCertify));
		}
		return o;
	}

	/**
	 * One page of comments after a time cursor, oldest first ("0") or newest first ("1"), and
	 * whether more follow. An empty or unreadable cursor starts at the beginning.
	 */
	private List<Comment> page(List<Comment> all, boolean desc, String cursor, boolean[] more) {
		List<Comment> sorted = new ArrayList<>(all);
		sorted.sort(Comparator.comparingLong(m -> m.time));
		if (desc) Collections.reverse(sorted);
		long cur = toLong(cursor, Long.MIN_VALUE);
		List<Comment> out = new ArrayList<>();
		for (Comment m : sorted) {
			if (cur != Long.MIN_VALUE && (desc ? m.time >= cur : m.time <= cur)) continue;
			if (out.size() == PAGE) {
				more[0] = true;
				break;
			}
			out.add(m);
		}
		return out;
	}

	private List<Comment> postComments(Post p, String modeView) {
		List<Comment> list = st.commentsOf(p);
		if ("2".equals(modeView)) list.removeIf(m -> !m.codeUser.equals(p.codeCreator));
		return list;
	}

	/** A comment page and the path of the next one ("" when none). */
	private void putCommentPage(JsonObject o, Post p, String modeView, String cursor) {
		List<Comment> all = postComments(p, modeView);
		boolean[] more = {false};
		List<Comment> page = page(all, "1".equals(modeView), cursor, more);
		JsonArray arr = new JsonArray();
		for (Comment m : page) arr.add(commentJson(m, st.comments));
		o.add("commentList", arr);
		o.addProperty("moreComments", more[0] ? "/sid/postService/vid/moreComments?idPost=" + p.idPost
				+ "&modeView=" + modeView + "&timestamp=" + page.get(page.size() - 1).time : "");
	}

	private JsonObject details(Post p, User me, String modeView) {
		User cr = st.user(p.codeCreator);
		Circle ci = p.idCircle.isEmpty() ? null : st.circle(p.idCircle);
		String role = me == null ? null : st.role(ci, me.codeUser);
		String isJoin = ci == null ? "" : role == null ? "1" : "creator".equals(role) ? "3" : "0";
		boolean commented = false;
		for (Comment m : st.commentsOf(p)) if (me != null && m.codeUser.equals(me.codeUser)) commented = true;
		int total = 0;
		for (VoteItem v : p.votes) total += v.voters.size();
		JsonArray votes = new JsonArray();
		for (VoteItem v : p.votes) {
			votes.add(obj("idVoteItem", v.idVoteItem, "voteItem", v.voteItem, "voteNum", v.voters.size(),
					"votePercent", (total == 0 ? 0 : Math.round(v.voters.size() * 100f / total)) + "%",
					"isVoted", me != null && v.voters.contains(me.codeUser) ? "1" : "0"));
		}
		JsonArray photos = new JsonArray();
		for (String ph : p.photos) photos.add(obj("posterURI", img(ph), "posterMinURI", img(ph)));
		JsonObject o = obj("idPost", p.idPost, "codeCreator", p.codeCreator,
				"nameCreator", cr == null ? "" : cr.nameUser, "iconCreator", cr == null ? "" : img(cr.photo),
				"codeSex", cr == null ? "" : cr.codeSex,
				"nameDepartment", cr == null ? "" : nz(st.departments.get(cr.codeDepartment)),
				"userCertifyUrl", cr == null ? "" : img(cr.userCertify), "timestamp", p.time,
				"titlePost", p.titlePost, "contentPost", p.contentPost, "audioPost", img(p.audioPost),
				"audioTime", p.audioTime, "source", p.source, "nameLocation", p.nameLocation,
				"postType", p.postType, "idCircle", p.idCircle, "nameCircle", ci == null ? "" : ci.nameCircle,
				"rangeCircle", ci == null ? "" : ci.rangeCircle, "isJoin", isJoin,
				"isCircleCreator", "creator".equals(role) ? "1" : "manager".equals(role) ? "2" : "0",
				"isMyFavorite", me != null && p.favorites.contains(me.codeUser) ? "1" : "0",
				"isTop", p.isTop, "isEssence", p.isEssence, "isComment", commented ? "1" : "0",
				"numComment", st.commentsOf(p).size(), "numShare", p.shares, "numFavorite", p.favorites.size(),
				"idVote", p.idVote, "voteType", p.voteType, "voteList", votes,
				"photoList", photos, "posterNum", p.photos.size());
		putCommentPage(o, p, modeView.isEmpty() ? "0" : modeView, "");
		return o;
	}

	private JsonObject postInfo(Call c) throws Fail {
		Post p = needPost(c.p("idPost"));
		Circle ci = p.idCircle.isEmpty() ? null : st.circle(p.idCircle);
		if (!p.idCircle.isEmpty() && (ci == null || ci.dissolved)) throw fail(CIRCLE_GONE);
		if (ci != null && c.user != null && st.role(ci, c.user.codeUser) != null) {
			ci.seen.put(c.user.codeUser, st.now());
		}
		return details(p, c.user, c.p("modeView"));
	}

	private JsonObject postMoreComments(Call c) throws Fail {
		Post p = needPost(c.p("idPost"));
		JsonObject o = new JsonObject();
		String mode = c.p("modeView").isEmpty() ? "0" : c.p("modeView");
		putCommentPage(o, p, mode, c.p("timestamp"));
		return o;
	}

	/** Pushes for a new comment: to the post's author, the author replied to, and those named by @. */
	private void commentPushes(User author, String ownerCode, Comment to, String content, JsonObject body) {
		Set<String> told = new LinkedHashSet<>();
		told.add(author.codeUser);
		if (to != null && told.add(to.codeUser)) push(to.codeUser, "reply", body);
		if (ownerCode != null && told.add(ownerCode)) push(ownerCode, "comment", body);
		Matcher m = AT.matcher(content);
		while (m.find()) {
			for (User u : st.users) {
				if (u.nameUser.equals(m.group(1)) && told.add(u.codeUser)) push(u.codeUser, "at", body);
			}
		}
	}

	private Comment newComment(Call c, String idPost, List<Comment> list) throws Fail {
		String content = c.any("content", "commContent", "comment");
		if (content.isEmpty()) throw fail("评论内容不能为空");
		String to = c.any("idComment", "idComments", "idActComment");
		Comment target = null;
		if (!to.isEmpty()) {
			for (Comment m : list) if (m.idComment.equals(to)) target = m;
			if (target == null) throw fail("回复的评论不存在");
		}
		Comment m = new Comment();
		m.idComment = st.newId();
		m.idPost = idPost;
		m.codeUser = c.user.codeUser;
		m.commContent = content;
		m.replyTo = to;
		m.time = st.now();
		list.add(m);
		c.msg = "评论成功";
		return m;
	}

	private JsonObject commentPost(Call c) throws Fail {
		Post p = needPost(c.any("idPost", "idActivity"));
		Comment m = newComment(c, p.idPost, st.comments);
		JsonObject o = commentJson(m, st.comments);
		JsonObject body = obj("idPost", p.idPost, "titlePost", p.titlePost, "comment", o);
		commentPushes(c.user, p.codeCreator, st.comment(m.replyTo), m.commContent, body);
		return o;
	}

	private JsonObject vote(Call c) throws Fail {
		Post p = needPost(c.p("idPost"));
		if (p.votes.isEmpty()) throw fail("该动态没有投票");
		for (VoteItem v : p.votes) if (v.voters.contains(c.user.codeUser)) throw fail("你已经投过票了");
		List<VoteItem> chosen = new ArrayList<>();
		for (String id : c.p("idVoteItem").split("[,;]")) {
			VoteItem found = null;
			for (VoteItem v : p.votes) if (v.idVoteItem.equals(id.trim())) found = v;
			if (found == null) throw fail("投票选项不存在");
			if (!chosen.contains(found)) chosen.add(found);
		}
		if ("1".equals(p.voteType) && chosen.size() > 1) throw fail("只能选择一项");
		for (VoteItem v : chosen) v.voters.add(c.user.codeUser);
		c.msg = "投票成功";
		return obj();
	}

	private JsonObject favorite(Call c, boolean set) throws Fail {
		Post p = needPost(c.p("idPost"));
		if (set == p.favorites.contains(c.user.codeUser)) throw fail(set ? "已经收藏过了" : "尚未收藏");
		if (set) p.favorites.add(c.user.codeUser);
		else p.favorites.remove(c.user.codeUser);
		c.msg = set ? "收藏成功" : "已取消收藏";
		return obj("isMyFavorite", set ? "1" : "0");
	}

	private boolean admin(Post p, User u) {
		String role = st.role(st.circle(p.idCircle), u.codeUser);
		return "creator".equals(role) || "manager".equals(role);
	}

	private JsonObject manage(Call c, String what, String flag) throws Fail {
		Post p = needPost(c.p("idPost"));
		if (!admin(p, c.user)) throw fail("没有权限");
		boolean top = what.equals("top");
		if (flag.equals(top ? p.isTop : p.isEssence)) throw fail("状态未改变");
		if (top) p.isTop = flag;
		else p.isEssence = flag;
		c.msg = top ? (flag.equals("1") ? "置顶成功" : "已取消置顶") : (flag.equals("1") ? "已设为精华" : "已取消精华");
		return obj(top ? "isTop" : "isEssence", flag);
	}

	private JsonObject deletePost(Call c) throws Fail {
		Post p = needPost(c.p("idPost"));
		if (!p.codeCreator.equals(c.user.codeUser) && !admin(p, c.user)) throw fail("没有权限");
		st.posts.remove(p);
		st.comments.removeIf(m -> m.idPost.equals(p.idPost));
		c.msg = "删除成功";
		return obj();
	}

	private JsonObject deletePostComment(Call c) throws Fail {
		Comment m = st.comment(c.any("idPostcomment", "idComment"));
		if (m == null) throw fail("评论不存在");
		Post p = st.post(m.idPost);
		boolean may = m.codeUser.equals(c.user.codeUser)
				|| (p != null && (p.codeCreator.equals(c.user.codeUser) || admin(p, c.user)));
		if (!may) throw fail("没有权限");
		st.comments.remove(m);
		c.msg = "删除成功";
		return obj();
	}

	/** The post before ("pre": newer) or after (otherwise: older) a time in a circle; {} if none. */
	private JsonObject circlePost(Call c) throws Fail {
		Circle ci = st.circle(c.p("idCircle"));
		if (ci == null || ci.dissolved) throw fail(CIRCLE_GONE);
		long ts = toLong(c.p("timestamp"), Long.MIN_VALUE);
		boolean newer = "pre".equals(c.p("action"));
		Post best = null;
		for (Post p : st.postsOf(ci)) {
			if (ts == Long.MIN_VALUE) {
				if (best == null || p.time > best.time) best = p;
			} else if (newer ? p.time > ts && (best == null || p.time < best.time)
					: p.time < ts && (best == null || p.time > best.time)) {
				best = p;
			}
		}
		return best == null ? obj() : details(best, c.user, "0");
	}

	private JsonObject accuse(Call c) throws Fail {
		String id = c.p("id"), item = c.p("item"), type = c.p("type");
		boolean exists = item.equals("1") ? st.post(id) != null : item.equals("2") ? st.comment(id) != null
				: item.equals("5") && st.topicComment(id) != null;
		if (!exists) throw fail("举报的内容不存在");
		if (!type.matches("[1-4]")) throw fail("请选择举报原因");
		for (Report r : st.reports) {
			if (r.id.equals(id) && r.item.equals(item) && r.codeUser.equals(c.user.codeUser)) throw fail("你已经举报过了");
		}
		Report r = new Report();
		r.id = id;
		r.item = item;
		r.type = type;
		r.codeUser = c.user.codeUser;
		st.reports.add(r);
		c.msg = "举报成功，我们会尽快处理";
		return obj();
	}

	// ---------------------------------------------------------------- circles

	/** "1" when someone else posted in the circle since the user last looked at its posts. */
	private String newFeed(Circle ci, User u) {
		long seen = ci.seen.getOrDefault(u.codeUser, 0L);
		for (Post p : st.postsOf(ci)) if (!p.codeCreator.equals(u.codeUser) && p.time > seen) return "1";
		return "0";
	}

	private JsonObject myCircles(Call c) {
		JsonArray list = new JsonArray();
		for (Circle ci : st.circles) {
			String role = st.role(ci, c.user.codeUser);
			if (ci.dissolved || role == null) continue;
			list.add(circleJson(ci, role, c.user));
		}
		return obj("circleList", list);
	}

	/**
	 * A circle as my circles show it; typeCircle is the viewer's role ("1" creator, "3" manager,
	 * "2" member, "0" none) and flagNoRead "0" while the viewer has not seen its newest post.
	 */
	private JsonObject circleJson(Circle ci, String role, User me) {
		int essence = 0;
		for (Post p : st.postsOf(ci)) if ("1".equals(p.isEssence)) essence++;
		String fresh = me == null ? "0" : newFeed(ci, me);
		return obj("idCircle", ci.idCircle, "nameCircle", ci.nameCircle, "imageCircle", img(ci.image),
				"circleDescrip", ci.descrip, "circlePostNum", st.postsOf(ci).size(),
				"circleEssenceNum", essence, "circleMemberNum", ci.members.size(),
				"rangeCircle", ci.rangeCircle, "typeCircle", role == null ? "0" : role.equals("creator") ? "1"
						: role.equals("manager") ? "3" : "2",
				"flagNoRead", "1".equals(fresh) ? "0" : "1", "flagNewFeed", fresh);
	}

	/**
	 * Circle idCircle under "circleList" (one item) and a page of its posts as feed rows under
	 * "postList" (action and timestamp as for the feeds; none for outsiders of a private circle).
	 * A member who loads it has seen its posts.
	 */
	private JsonObject circleInfo(Call c) throws Fail {
		Circle ci = st.circle(c.p("idCircle"));
		if (ci == null || ci.dissolved) throw fail(CIRCLE_GONE);
		String role = c.user == null ? null : st.role(ci, c.user.codeUser);
		if (role != null) ci.seen.put(c.user.codeUser, st.now());
		List<JsonObject> rows = new ArrayList<>();
		for (Post p : st.postsOf(ci)) {
			User cr = st.user(p.codeCreator);
			if (cr != null && visible(p, c.user)) rows.add(feedRow(cr == c.user ? 206 : 106, p, cr, p.time));
		}
		JsonArray list = new JsonArray();
		list.add(circleJson(ci, role, c.user));
		return obj("circleList", list, "postList", feedPage(rows, c.p("action"), c.p("timestamp")));
	}

	/** A new circle (nameCircle required, circleDescrip, rangeCircle "2" private), made by me. */
	private JsonObject createCircle(Call c) throws Fail {
		String name = c.p("nameCircle");
		if (name.isEmpty()) throw fail("请填写圈子名称");
		for (Circle x : st.circles) if (!x.dissolved && x.nameCircle.equals(name)) throw fail("该圈子名称已被使用");
		Circle ci = new Circle();
		ci.idCircle = st.newId();
		ci.nameCircle = name;
		ci.descrip = c.p("circleDescrip");
		ci.codeCircleType = c.p("codeCircleType");
		ci.rangeCircle = "2".equals(c.p("rangeCircle")) ? "2" : "1";
		ci.members.put(c.user.codeUser, "creator");
		st.circles.add(ci);
		st.act("circle", c.user.codeUser, ci.idCircle, "", "");
		c.msg = "圈子创建成功";
		return circleJson(ci, "creator", c.user);
	}

	/**
	 * A new post of mine (titlePost, contentPost required, idCircle "" or a circle of mine); with
	 * voteList (a JSON array of two or more choice texts) also its vote, voteType "2" for multiple
	 * choice, else single.
	 */
	private JsonObject createPost(Call c) throws Fail {
		if (c.p("contentPost").isEmpty()) throw fail("请填写内容");
		String idCircle = c.p("idCircle");
		if (!idCircle.isEmpty() && st.role(st.circle(idCircle), c.user.codeUser) == null) throw fail("你不是该圈子的成员");
		Post p = new Post();
		p.idPost = st.newId();
		p.codeCreator = c.user.codeUser;
		p.idCircle = idCircle;
		p.titlePost = c.p("titlePost");
		p.contentPost = c.p("contentPost");
		if (c.p.containsKey("voteList")) {
			JsonArray items = GSON.fromJson(c.p("voteList"), JsonArray.class);
			if (items == null || items.size() < 2) throw fail("投票至少需要两个选项");
			for (JsonElement e : items) {
				VoteItem v = new VoteItem();
				v.idVoteItem = st.newId();
				v.voteItem = e.getAsString().trim();
				if (v.voteItem.isEmpty()) throw fail("投票选项不能为空");
				p.votes.add(v);
			}
			p.idVote = st.newId();
			p.voteType = "2".equals(c.p("voteType")) ? "2" : "1";
		}
		p.time = st.now();
		st.posts.add(p);
		c.msg = "发布成功";
		return obj("idPost", p.idPost);
	}

	private JsonObject joinCircle(Call c) throws Fail {
		Circle ci = st.circle(c.p("idCircle"));
		if (ci == null || ci.dissolved) throw fail(CIRCLE_GONE);
		String me = c.user.codeUser;
		String role = st.role(ci, me);
		if ("join".equals(c.p("action"))) {
			if (role != null) throw fail("你已经是圈子成员了");
			if ("2".equals(ci.rangeCircle)) throw fail("私有圈子需要申请加入");
			ci.members.put(me, "member");
			ci.seen.put(me, st.now());
			st.act("circle", me, ci.idCircle, "", "");
			for (Map.Entry<String, String> e : ci.members.entrySet()) {
				if (e.getValue().equals("creator")) {
					push(e.getKey(), "circle", obj("idCircle", ci.idCircle, "nameCircle", ci.nameCircle,
							"event", "join", "user", userBrief(c.user, null)));
				}
			}
			c.msg = "加入圈子成功";
		} else if ("exit".equals(c.p("action"))) {
			if (role == null) throw fail("你不是圈子成员");
			if (role.equals("creator")) throw fail("圈主不能退出圈子");
			ci.members.remove(me);
			st.acts.removeIf(a -> a.kind.equals("circle") && a.codeUser.equals(me) && a.id.equals(ci.idCircle));
			c.msg = "已退出圈子";
		} else {
			throw fail("未知的操作");
		}
		return obj("idCircle", ci.idCircle, "circleMemberNum", ci.members.size());
	}

	/** An application to join a circle, kept with its reason until the circle's managers decide. */
	private JsonObject applyCircle(Call c) throws Fail {
		Circle ci = st.circle(c.p("idCircle"));
		if (ci == null || ci.dissolved) throw fail(CIRCLE_GONE);
		if (st.role(ci, c.user.codeUser) != null) throw fail("你已经是圈子成员了");
		if (c.p("reason").isEmpty()) throw fail("请填写申请理由");
		ci.applications.put(c.user.codeUser, c.p("reason"));
		c.msg = "申请已发送";
		return obj("idCircle", ci.idCircle);
	}

	// ---------------------------------------------------------------- activities

	private JsonObject activityJson(Activity a, User me) {
		boolean joined = false;
		for (Map<String, String> p : a.participants) if (me != null && me.codeUser.equals(p.get("codeUser"))) joined = true;
		return obj("idActivity", a.idActivity, "titleActivity", a.titleActivity, "imagePoster", img(a.poster),
				"flagOfficial", a.flagOfficial, "nameLocation", a.nameLocation,
				"codeActivityType", a.codeActivityType, "nameActivitytype", nz(st.activityTypes.get(a.codeActivityType)),
				"numParticipant", a.participants.size(), "statActivity", a.statActivity, "state", a.state,
				"fee", a.fee, "isJoin", joined ? "1" : "0");
	}

	private JsonObject activityList(Call c) {
		String type = c.p("codeActivityType");
		int page = (int) Math.max(1, toLong(c.p("page"), 1));
		List<Activity> list = new ArrayList<>();
		for (Activity a : st.activities) {
			if (type.isEmpty() || type.equals("0") || type.equals(a.codeActivityType)) list.add(a);
		}
		JsonArray arr = new JsonArray();
		for (int i = (page - 1) * PAGE; i < Math.min(list.size(), page * PAGE); i++) arr.add(activityJson(list.get(i), c.user));
		String next = list.size() > page * PAGE ? "/sid/activityService/vid/activityList?codeActivityType="
				+ type + "&page=" + (page + 1) : "";
		return obj("activityList", arr, "nextPage", next);
	}

	private JsonObject joinActivity(Call c) throws Fail {
		Activity a = st.activity(c.p("idActivity"));
		if (a == null) throw fail("活动不存在");
		if ("1".equals(a.statActivity) || "2".equals(a.state)) throw fail("活动已结束报名");
		if (c.p("realName").isEmpty() || c.p("tel").isEmpty()) throw fail("请填写姓名和联系方式");
		for (Map<String, String> p : a.participants) {
			if (c.user.codeUser.equals(p.get("codeUser"))) throw fail("你已经报过名了");
		}
		Map<String, String> p = new LinkedHashMap<>();
		p.put("codeUser", c.user.codeUser);
		for (String k : new String[] {"realName", "tel", "qq", "email", "address"}) p.put(k, c.p(k));
		a.participants.add(p);
		st.act("join", c.user.codeUser, a.idActivity, "", "");
		c.msg = "报名成功";
		return obj("idActivity", a.idActivity, "numParticipant", a.participants.size());
	}

	private JsonObject activityDetail(Call c) throws Fail {
		Activity a = st.activity(c.p("idActivity"));
		if (a == null) throw fail("活动不存在");
		return activityJson(a, c.user);
	}

	/** The types that its activities have, in the order of the type names. */
	private JsonObject activityTypeList(Call c) {
		JsonArray arr = new JsonArray();
		for (Map.Entry<String, String> t : st.activityTypes.entrySet()) {
			for (Activity a : st.activities) {
				if (t.getKey().equals(a.codeActivityType)) {
					arr.add(obj("codeActivityType", t.getKey(), "nameActivityType", t.getValue()));
					break;
				}
			}
		}
		return obj("activityTypeList", arr);
	}

	// ---------------------------------------------------------------- topics

	private List<Comment> topicComments(Topic t) {
		List<Comment> list = new ArrayList<>();
		for (Comment m : st.topicComments) if (t.idSubject.equals(m.idSubject)) list.add(m);
		return list;
	}

	private JsonArray commentArray(List<Comment> page) {
		JsonArray arr = new JsonArray();
		for (Comment m : page) arr.add(commentJson(m, st.topicComments));
		return arr;
	}

	private JsonObject topicDetails(Call c) throws Fail {
		Topic t = needTopic(c.p("idSubject"));
		List<Comment> all = topicComments(t);
		boolean commented = false;
		for (Comment m : all) if (c.user != null && m.codeUser.equals(c.user.codeUser)) commented = true;
		boolean[] more = {false};
		List<Comment> page = page(all, "1".equals(c.p("modeView")), "", more);
		return obj("idSubject", t.idSubject, "title", t.title, "content", t.content,
				"imagePoster", img(t.poster), "timestamp", t.time,
				"isFavorite", c.user != null && t.favorites.contains(c.user.codeUser) ? "1" : "0",
				"isComment", commented ? "1" : "0", "numComment", all.size(),
				"commentList", commentArray(page), "nextCommentPage", more[0] ? "1" : "0");
	}

	private JsonObject topicMoreComments(Call c) throws Fail {
		Topic t = needTopic(c.p("idSubject"));
		boolean[] more = {false};
		List<Comment> page = page(topicComments(t), "1".equals(c.p("modeView")), c.p("timestamp"), more);
		return obj("commentList", commentArray(page), "nextPage", more[0] ? "1" : "0");
	}

	private JsonObject topicFavorite(Call c) throws Fail {
		Topic t = needTopic(c.p("idSubject"));
		boolean set = "1".equals(c.p("action"));
		if (set == t.favorites.contains(c.user.codeUser)) throw fail(set ? "已经收藏过了" : "尚未收藏");
		if (set) t.favorites.add(c.user.codeUser);
		else t.favorites.remove(c.user.codeUser);
		c.msg = set ? "收藏成功" : "已取消收藏";
		return obj("isFavorite", set ? "1" : "0");
	}

	private JsonObject topicDeleteComment(Call c) throws Fail {
		Comment m = st.topicComment(c.p("idSubjectcomment"));
		if (m == null) throw fail("评论不存在");
		if (!m.codeUser.equals(c.user.codeUser)) throw fail("没有权限");
		st.topicComments.remove(m);
		c.msg = "删除成功";
		return obj();
	}

	private JsonObject topicComment(Call c) throws Fail {
		Topic t = needTopic(c.any("idSubject", "idSelectedTopic"));
		Comment m = newComment(c, t.idSubject, st.topicComments);
		m.idSubject = t.idSubject;
		if (ats(m.commContent).size() > 0) st.act("at", c.user.codeUser, t.idSubject, "", m.commContent);
		JsonObject o = commentJson(m, st.topicComments);
		commentPushes(c.user, null, st.topicComment(m.replyTo), m.commContent,
				obj("idSubject", t.idSubject, "title", t.title, "comment", o));
		return o;
	}

	// ---------------------------------------------------------------- paper planes

	private JsonObject interceptPlane(Call c) throws Fail {
		User me = c.user;
		Plane found = null;
		for (Plane p : st.planes) {
			if (p.caughtBy.isEmpty() && !p.codeUser.equals(me.codeUser) && st.user(p.codeUser) != null
					&& !p.passedBy.contains(me.codeUser) && (found == null || p.time < found.time)) {
				found = p;
			}
		}
		if (found == null) throw fail("暂时没有可以拦截的纸飞机");
		found.caughtBy = me.codeUser;
		User from = st.user(found.codeUser);
		push(from.codeUser, "plane", planeJson(found, me, me, "intercepted"));
		return planeJson(found, from, me, null);
	}

	/**
	 * A plane as the app reads it (interceptPlane, the chat service's plane fields): its id, text
	 * and time with the fields of user u, and the distance between the plane's position and
	 * where user at is.
	 */
	private JsonObject planeJson(Plane p, User u, User at, String event) {
		String distance = "";
		try {
			if (at.located) {
				double km = km(at.latitude, at.longitude, Double.parseDouble(p.latitude),
						Double.parseDouble(p.longitude));
				distance = String.format("%.1fkm", km);
			}
		} catch (NumberFormatException e) {
			// the plane has no position
		}
		JsonObject o = obj("idPaperPlane", p.idPaperPlane, "codeUser", u.codeUser, "nameUser", u.nameUser,
				"iconUser", img(u.photo), "codeSex", u.codeSex, "content", p.content,
				"nameSchool", st.school.nameSchool, "nameDepartment", nz(st.departments.get(u.codeDepartment)),
				"distance", distance, "timestamp", p.time);
		if (event != null) o.addProperty("event", event);
		return o;
	}

	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---------------------------------------------------------------- feeds

	// The feeds the app's DynamicUtil asks for and reads: schoolFeed (the campus), attentionFeed
	// (users I follow) and myFeed (mine) answer rows under "list", myCirclePosts (posts of my
	// circles) under "postList", newest first. Parameters action and timestamp: "pre" with "0" the
	// newest page, "pre" with T the rows newer than T, "more" with T a page older than T. A row is
	// "feedType" and the fields of the app's entity for it side by side (DynamicUtil names them):
	// posts, comments on posts (302) and the acts kept in the state; 1xx someone else's, 2xx mine,
	// 4xx naming me. Posts: 106, in a circle 107, mine 206 and 207, naming me 401. Acts: circle
	// created 101/201, joined 102/202, several joined 113, recommended to me 103 / by me 203;
	// follows 112 (the users followed), of a user I might know 104, mine 204; shares 105, of my
	// post 212, naming me 402, mine 205; activities created 108/208, joined 110/210 (live
	// 117/213), recommended 111/211; @ in an activity or a topic 115/116, naming me 403/404 or,
	// by several, 405/406.

	/** Posts outside circles, in public circles, or in a circle the viewer is in. */
	private boolean visible(Post p, User me) {
		if (p.idCircle.isEmpty()) return true;
		Circle ci = st.circle(p.idCircle);
		if (ci == null || ci.dissolved) return false;
		return !"2".equals(ci.rangeCircle) || (me != null && st.role(ci, me.codeUser) != null);
	}

	/** The users a text names with @. */
	private JsonArray ats(String text) {
		JsonArray list = new JsonArray();
		Matcher m = AT.matcher(text);
		while (m.find()) {
			for (User u : st.users) {
				if (u.nameUser.equals(m.group(1))) list.add(obj("codeUser", u.codeUser, "nameUser", u.nameUser));
			}
		}
		return list;
	}

	/** A post as a feed row shows it, under the header of who acted and when. */
	private JsonObject feedRow(int feedType, Post p, User actor, long time) {
		Circle ci = p.idCircle.isEmpty() ? null : st.circle(p.idCircle);
		int total = 0;
		for (VoteItem v : p.votes) total += v.voters.size();
		JsonArray votes = new JsonArray();
		for (VoteItem v : p.votes) {
			votes.add(obj("idVoteItem", v.idVoteItem, "voteItem", v.voteItem, "voteNum", v.voters.size(),
					"votePercent", (total == 0 ? 0 : Math.round(v.voters.size() * 100f / total)) + "%"));
		}
		List<Comment> comments = st.commentsOf(p);
		User cr = st.user(p.codeCreator);
		return with(head(feedType, actor, time), "idCircle", p.idCircle, "joinNum", comments.size(),
				"idPost", p.idPost, "namePostCreator", cr == null ? "" : cr.nameUser,
				"timePost", p.time, "source", p.source, "nameLocation", p.nameLocation,
				"nameCircle", ci == null ? "" : ci.nameCircle, "titlePost", p.titlePost,
				"contentPost", p.contentPost, "atList", ats(p.contentPost), "audioPost", img(p.audioPost),
				"audioTime", p.audioTime, "posterMinURI", p.photos.isEmpty() ? "" : img(p.photos.get(0)),
				"posterNum", p.photos.size(), "idVote", p.idVote, "voteList", votes,
				"joinList", briefs(joiners(p), null, 5), "moreJoin", "/sid/postService/vid/joinList?idPost=" + p.idPost);
	}

	/** The header of a row: who acted and when, under the keys of the user and of the post rows. */
	private JsonObject head(int feedType, User u, long time) {
		return obj("feedType", feedType, "codeUser", u.codeUser, "nameUser", u.nameUser, "iconUser", img(u.photo),
				"codeCreator", u.codeUser, "nameCreator", u.nameUser, "iconCreator", img(u.photo),
				"codeSex", u.codeSex, "userCertifyUrl", img(u.userCertify),
				"nameDepartment", nz(st.departments.get(u.codeDepartment)), "timestamp", time);
	}

	/** A shared post or a comment on it: the post's row with the words the actor added. */
	private JsonObject nestRow(int feedType, Post p, User actor, long time, String text) {
		return with(feedRow(feedType, p, actor, time), "shareComments", text, "commentAtList", ats(text));
	}

	private boolean names(String text, User me) {
		return me != null && ats(text).contains(obj("codeUser", me.codeUser, "nameUser", me.nameUser));
	}

	/** The users both me and codeUser follow. */
	private List<User> commonFriends(User me, String codeUser) {
		List<User> list = new ArrayList<>();
		for (User f : st.users) {
			if (me != null && st.follows(me.codeUser, f.codeUser) && st.follows(codeUser, f.codeUser)) list.add(f);
		}
		return list;
	}

	/** The row an act shows me, or null when it shows none (its object is gone or hidden from me). */
	private JsonObject actRow(BackendState.Act a, User me) {
		User u = st.user(a.codeUser);
		if (u == null) return null;
		boolean mine = me != null && me.codeUser.equals(u.codeUser);
		boolean toMe = me != null && me.codeUser.equals(a.to) || names(a.text, me);
		Circle ci = st.circle(a.id);
		Activity ac = st.activity(a.id);
		Topic tp = st.topic(a.id);
		User to = st.user(a.id);
		Post p = st.post(a.id);
		int side = mine ? 200 : 100;
		if (ci != null) {
			String role = st.role(ci, u.codeUser);
			boolean hidden = "2".equals(ci.rangeCircle) && (me == null || st.role(ci, me.codeUser) == null);
			int type = a.kind.equals("recommend") ? (mine ? 203 : toMe ? 103 : 0)
					: role == null ? 0 : side + (role.equals("creator") ? 1 : 2);
			if (type == 0 || ci.dissolved || hidden) return null;
			JsonObject o = with(head(type, u, a.time), "idCircle", ci.idCircle, "nameCircle", ci.nameCircle,
					"iconCircle", img(ci.image), "circleSrc", "");
			return with(o, "lce", array(o.deepCopy()));
		}
		if (ac != null && !a.kind.equals("at")) {
			int type = side + (a.kind.equals("movement") ? 8 : a.kind.equals("recommend") ? 11
					: ac.live ? (mine ? 13 : 17) : 10);
			return with(head(type, u, a.time), "idActivity", ac.idActivity, "nameActivity", ac.titleActivity,
					"poster", img(ac.poster), "movementSrc", "");
		}
		if ((ac != null || tp != null) && !mine) {
			int type = (toMe ? 403 : 115) + (ac != null ? 0 : 1);
			return with(head(type, u, a.time), "idObject", a.id, "nameObject", ac != null ? ac.titleActivity : tp.title,
					"imagePoster", img(ac != null ? ac.poster : tp.poster), "content", a.text, "atList", ats(a.text),
					"source", "", "iconProduct", "", "atPersonalList", u.nameUser);
		}
		if (to != null && st.follows(u.codeUser, to.codeUser)) {
			boolean mightKnow = me != null && !me.codeUser.equals(to.codeUser) && !st.follows(me.codeUser, to.codeUser)
					&& (!commonFriends(me, to.codeUser).isEmpty() || !me.codeDepartment.isEmpty()
							&& me.codeDepartment.equals(to.codeDepartment));
			return with(head(mine ? 204 : mightKnow ? 104 : 112, u, a.time), "newCodeUser", to.codeUser,
					"newNameUser", to.nameUser, "newIconUser", img(to.photo), "newCodeSex", to.codeSex,
					"city", nz(st.districts.get(to.codeHometown)), "school", st.school.nameSchool,
					"more", "/sid/findPersonService/vid/commonFriends?codeUser=" + to.codeUser,
					"lue", mine || mightKnow ? briefs(commonFriends(me, to.codeUser), me, 3) : array(userBrief(to, me)));
		}
		if (p != null && visible(p, me)) {
			boolean myPost = me != null && p.codeCreator.equals(me.codeUser);
			return nestRow(mine ? 205 : toMe ? 402 : myPost ? 212 : 105, p, u, a.time, a.text);
		}
		return null;
	}

	private static JsonArray array(JsonElement e) {
		JsonArray a = new JsonArray();
		a.add(e);
		return a;
	}

	/**
	 * Folds the rows of type that share the value of key into the newest of them, which takes
	 * type merged and all their list entries (at most five, as the row shows) or names; only
	 * where at least least rows share it.
	 */
	private static void fold(List<JsonObject> rows, int type, String key, int least, int merged, String list) {
		Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
		for (JsonObject o : rows) {
			if (o.get("feedType").getAsInt() != type) continue;
			groups.computeIfAbsent(o.get(key).getAsString(), k -> new ArrayList<>()).add(o);
		}
		for (List<JsonObject> g : groups.values()) {
			if (g.size() < least) continue;
			JsonObject top = g.get(0);
			top.addProperty("feedType", String.valueOf(merged));
			for (JsonObject o : g.subList(1, g.size())) {
				rows.removeIf(x -> x == o);
				if (!top.get(list).isJsonArray()) {
					top.addProperty(list, top.get(list).getAsString() + "、" + o.get(list).getAsString());
				} else if (top.getAsJsonArray(list).size() < 5) {
					top.getAsJsonArray(list).addAll(o.getAsJsonArray(list));
				}
			}
		}
	}

	/** The rows newest first, with several circles joined, follows and namings by several folded. */
	private List<JsonObject> folded(List<JsonObject> rows) {
		rows.sort(NEWEST);
		fold(rows, 102, "codeUser", 2, 113, "lce");
		fold(rows, 112, "codeUser", 1, 112, "lue");
		fold(rows, 403, "idObject", 2, 405, "atPersonalList");
		fold(rows, 404, "idObject", 2, 406, "atPersonalList");
		return rows;
	}

	private static final Comparator<JsonObject> NEWEST =
			Comparator.comparingLong((JsonObject o) -> o.get("timestamp").getAsLong()).reversed();

	/** Rows newest first, cut to the page that action and timestamp ask for. */
	private JsonArray feedPage(List<JsonObject> rows, String action, String timestamp) {
		rows.sort(NEWEST);
		long ts = toLong(timestamp, 0);
		JsonArray out = new JsonArray();
		for (JsonObject o : rows) {
			long t = o.get("timestamp").getAsLong();
			if (ts > 0 && ("more".equals(action) ? t >= ts : t <= ts)) continue;
			if (out.size() == PAGE) break;
			out.add(o);
		}
		return out;
	}

	private JsonObject feed(Call c, int scope) {
		// scope 3 (a user's page) takes the user codeUser where scope 2 takes the viewer
		User who = scope == 3 ? st.user(c.p("codeUser")) : c.user;
		return obj("list", feedPage(folded(feedRows(c.user, who, scope)), c.p("action"), c.p("timestamp")));
	}

	/** The rows of posts, comments and acts that me may see, of the users in scope of who, not folded. */
	private List<JsonObject> feedRows(User me, User who, int scope) {
		List<JsonObject> rows = new ArrayList<>();
		for (Post p : st.posts) {
			User cr = st.user(p.codeCreator);
			if (cr == null || !visible(p, me) || !inScope(scope, who, cr)) continue;
			boolean mine = me != null && me.codeUser.equals(cr.codeUser);
			int inCircle = p.idCircle.isEmpty() ? 0 : 1;
			rows.add(feedRow(mine ? 206 + inCircle : names(p.contentPost, me) ? 401 : 106 + inCircle, p, cr, p.time));
		}
		for (Comment m : st.comments) {
			Post p = st.post(m.idPost);
			User u = st.user(m.codeUser);
			if (p == null || u == null || !visible(p, me) || !inScope(scope, who, u)) continue;
			rows.add(nestRow(302, p, u, m.time, m.commContent));
		}
		for (BackendState.Act a : st.acts) {
			JsonObject o = actRow(a, me);
			if (o != null && inScope(scope, who, st.user(a.codeUser))) rows.add(o);
		}
		return rows;
	}

	/** Scope 0 everyone, 1 the users me follows, 2 and 3 me (the viewer, the page's user). */
	private boolean inScope(int scope, User me, User actor) {
		if (scope == 1) return me != null && st.follows(me.codeUser, actor.codeUser);
		if (scope >= 2) return me != null && me.codeUser.equals(actor.codeUser);
		return true;
	}

	/** The campus rows of my circles (their posts, shares and members), comments left out. */
	private JsonObject myCirclePosts(Call c) {
		List<JsonObject> rows = feedRows(c.user, c.user, 0);
		rows.removeIf(o -> o.get("feedType").getAsInt() == 302 || o.get("idCircle") == null
				|| st.role(st.circle(o.get("idCircle").getAsString()), c.user.codeUser) == null);
		return obj("postList", feedPage(folded(rows), c.p("action"), c.p("timestamp")));
	}

	// ---------------------------------------------------------------- user pages

	/** A user's page: the user, level, medals and latest comments. */
	private JsonObject userDetail(Call c) throws Fail {
		User u = needUser(c.p("codeUser"));
		JsonObject o = userBrief(u, c.user);
		JsonArray medals = new JsonArray();
		for (Map<String, String> m : u.medalList) {
			medals.add(obj("urlLlogo", img(m.get("urlLlogo")), "urlSlogo", img(m.get("urlSlogo")), "url", img(m.get("url"))));
		}
		o.addProperty("grade", grade(u));
		o.add("medalList", medals);
		o.add("commentList", userComments(u, 3));
		return o;
	}

	/** The user's comments on posts, newest first, at most max, each with its post's title. */
	private JsonArray userComments(User u, int max) {
		List<Comment> list = new ArrayList<>();
		for (Comment m : st.comments) if (m.codeUser.equals(u.codeUser) && st.post(m.idPost) != null) list.add(m);
		list.sort(Comparator.comparingLong((Comment m) -> -m.time));
		JsonArray arr = new JsonArray();
		for (Comment m : list.subList(0, Math.min(max, list.size()))) {
			Post p = st.post(m.idPost);
			arr.add(obj("idComment", m.idComment, "idPost", m.idPost, "commContent", m.commContent,
					"titlePost", p.titlePost.isEmpty() ? p.contentPost : p.titlePost, "timestamp", m.time));
		}
		return arr;
	}

	/** Side 0: the users codeUser ("" the viewer) follows; side 1: codeUser's fans. */
	private JsonObject followList(Call c, int side) throws Fail {
		User of = c.p("codeUser").isEmpty() ? c.user : needUser(c.p("codeUser"));
		List<User> list = new ArrayList<>();
		for (List<String> f : st.follows) {
			User u = st.user(f.get(1 - side));
			if (f.get(side).equals(of.codeUser) && u != null) list.add(u);
		}
		return userList(list, c.user);
	}

	private JsonObject userList(List<User> users, User viewer) {
		return obj("userList", briefs(users, viewer, users.size()));
	}

	/** The first max users as userBrief shows them to viewer (null: nobody signed in). */
	private JsonArray briefs(List<User> users, User viewer, int max) {
		JsonArray arr = new JsonArray();
		for (User u : users.subList(0, Math.min(max, users.size()))) arr.add(userBrief(u, viewer));
		return arr;
	}

	/** Who took part in a post: its commenters, newest first, then its voters; each once. */
	private List<User> joiners(Post p) {
		List<Comment> comments = st.commentsOf(p);
		comments.sort(Comparator.comparingLong((Comment m) -> -m.time));
		Set<String> codes = new LinkedHashSet<>();
		for (Comment m : comments) codes.add(m.codeUser);
		for (VoteItem v : p.votes) codes.addAll(v.voters);
		List<User> list = new ArrayList<>();
		for (String code : codes) if (st.user(code) != null) list.add(st.user(code));
		return list;
	}

	/** My posts as feed rows, newest first. */
	private JsonObject myPosts(Call c) {
		List<JsonObject> rows = new ArrayList<>();
		for (Post p : st.posts) if (p.codeCreator.equals(c.user.codeUser)) rows.add(feedRow(206, p, c.user, p.time));
		rows.sort(NEWEST);
		JsonArray arr = new JsonArray();
		for (JsonObject o : rows) arr.add(o);
		return obj("list", arr);
	}

	/** A new password; the old one must match when there is one. */
	private JsonObject savePassword(Call c) throws Fail {
		User u = c.user;
		if (!u.password.isEmpty() && !u.password.equals(c.p("oldPassword"))) throw fail("原密码错误");
		if (c.p("newPassword").isEmpty()) throw fail("请输入新密码");
		u.password = c.p("newPassword");
		c.msg = "密码设置成功";
		return obj();
	}

	// ---------------------------------------------------------------- picks and platform binding

	/** time: the item's own time (ms), 0 for items without one. */
	private static JsonObject bestItem(String type, String id, String title, String label,
			String desc, String nameCircle, String nameUser, long time) {
		return obj("itemType", type, "idItem", id, "itemUrl", id, "itemTitle", title, "label", label,
				"itemDesc", desc, "itemTime", time == 0 ? "" : String.format("%tF %<tR", time),
				"nameCircle", nameCircle, "nameUser", nameUser);
	}

	/**
	 * Pages of exactly five headline items (topics newest first, then posts with the essence ones
	 * first, activities and circles), with the posters of the topics and activities; moreUrl names
	 * the next full page, "" when there is none.
	 */
	private JsonObject headLines(Call c) {
		List<JsonObject> items = new ArrayList<>();
		List<Topic> topics = new ArrayList<>(st.topics);
		topics.sort(Comparator.comparingLong((Topic t) -> -t.time));
		for (Topic t : topics) items.add(bestItem("3", t.idSubject, t.title, "专题", t.content, "", "", t.time));
		List<Post> posts = new ArrayList<>(st.posts);
		posts.sort(Comparator.comparing((Post p) -> !"1".equals(p.isEssence)).thenComparingLong(p -> -p.time));
		for (Post p : posts) {
			Circle ci = st.circle(p.idCircle);
			if (ci != null && ci.dissolved) continue;
			User cr = st.user(p.codeCreator);
			items.add(bestItem("1", p.idPost, p.titlePost.isEmpty() ? p.contentPost : p.titlePost,
					"1".equals(p.isEssence) ? "精华" : "", "", ci == null ? "" : ci.nameCircle,
					cr == null ? "" : cr.nameUser, p.time));
		}
		for (Activity a : st.activities) items.add(bestItem("2", a.idActivity, a.titleActivity, "活动", "", "", "", a.time));
		for (Circle ci : st.circles) {
			if (!ci.dissolved) items.add(bestItem("5", ci.idCircle, ci.nameCircle, "圈子", ci.descrip, "", "", 0));
		}
		int page = (int) Math.max(1, toLong(c.p("page"), 1));
		int from = (page - 1) * 5;
		JsonArray best = new JsonArray();
		if (from + 5 <= items.size()) for (int i = from; i < from + 5; i++) best.add(items.get(i));
		JsonArray posters = new JsonArray();
		for (Topic t : topics) {
			if (!t.poster.isEmpty()) posters.add(obj("idPoster", t.idSubject, "posterImgUrl", img(t.poster),
					"posterType", "3", "url", t.idSubject));
		}
		for (Activity a : st.activities) {
			if (!a.poster.isEmpty()) posters.add(obj("idPoster", a.idActivity, "posterImgUrl", img(a.poster),
					"posterType", "2", "url", a.idActivity));
		}
		return obj("posterList", posters, "bestItemList", best, "moreUrl",
				from + 10 <= items.size() ? "/sid/choicenessService/vid/headLines?page=" + (page + 1) : "");
	}

	/** The ten users with the most points; the trend is up for those who scored today. */
	private JsonObject darenList(Call c) {
		List<User> users = new ArrayList<>(st.users);
		users.sort(Comparator.comparingInt((User u) -> -u.point));
		String today = LocalDate.now().toString();
		JsonArray list = new JsonArray();
		for (User u : users) {
			if (list.size() == 10) break;
			JsonObject o = userBrief(u, c.user);
			o.addProperty("topIndex", String.valueOf(u.point));
			o.addProperty("topTrend", today.equals(u.lastScoreDay) ? "1" : "0");
			list.add(o);
		}
		return obj("darenList", list);
	}

	/** Binds a platform user that isBound did not know to an account signed in by name and password. */
	private JsonObject bindPlatform(Call c) throws Fail {
		String uid = c.p("uid");
		if (uid.isEmpty() || c.p("sccToken").isEmpty()) throw fail("缺少平台账号信息");
		for (User u : st.users) if (uid.equals(u.platformUid)) throw fail("该平台账号已绑定");
		if (c.p("name").isEmpty()) throw fail("请输入用户名");
		User u = st.login(c.p("name"));
		if (u == null) throw fail("用户不存在");
		if (u.password.isEmpty() || !u.password.equals(c.p("password"))) throw fail("密码错误");
		if (!u.platformUid.isEmpty()) throw fail("该账号已绑定其他平台账号");
		u.platformUid = uid;
		c.msg = "绑定成功";
		JsonObject o = signedIn(c, u);
		o.addProperty("isBound", "1");
		return o;
	}
}
