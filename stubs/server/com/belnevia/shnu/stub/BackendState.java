// Stand-in for the app's backend, part 2 of 3: the state the backend stand-in (BackendServer)
// holds and changes: users, sessions, devices, push bindings, circles, posts, comments, votes,
// favourites, activities, topics, paper planes, notices and the singletons (splash, ad, version).
// It is loaded from stubs/server/backend-seed.json. Not the real backend; test source only.
package com.belnevia.shnu.stub;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class BackendState {

	public static class School {
		public String codeSchool = "", nameSchool = "", logoSchool = "";
	}

	public static class User {
		public String codeUser, name = "", mail = "", password = "", token = "";
		public String nameUser = "", nameSchUser = "", codeSex = "", photo = "", userCertify = "",
				descUserCertify = "", introduction = "", codeDepartment = "", schoolYear = "",
				special = "", codeHometown = "", birthday = "", qq = "", mobile = "",
				flagSchcertify = "0", flagIds = "0", platformUid = "", sina = "0", tencent = "0",
				renren = "0", flagPaperplane = "1", lastScoreDay = "";
		public int point;
		/** Medals as {urlLlogo, urlSlogo, url}: file names of the large and small logos and the medal. */
		public List<Map<String, String>> medalList = new ArrayList<>();
		public double latitude, longitude;
		public boolean located;
	}

	public static class Circle {
		public String idCircle, nameCircle = "", image = "", descrip = "", rangeCircle = "1",
				codeCircleType = "";
		/** codeUser to "creator", "manager" or "member", in joining order. */
		public LinkedHashMap<String, String> members = new LinkedHashMap<>();
		/** codeUser to the time the member last looked at the circle's posts. */
		public Map<String, Long> seen = new HashMap<>();
		/** codeUser to the reason of an application to join, not yet decided. */
		public Map<String, String> applications = new LinkedHashMap<>();
		public boolean dissolved;
	}

	public static class VoteItem {
		public String idVoteItem, voteItem = "";
		public LinkedHashSet<String> voters = new LinkedHashSet<>();
	}

	public static class Post {
		public String idPost, codeCreator, idCircle = "", titlePost = "", contentPost = "",
				audioPost = "", audioTime = "", source = "Android客户端", nameLocation = "",
				postType = "", isTop = "0", isEssence = "0", idVote = "", voteType = "";
		public List<String> photos = new ArrayList<>();
		public List<VoteItem> votes = new ArrayList<>();
		public LinkedHashSet<String> favorites = new LinkedHashSet<>();
		public int shares;
		public long ago, time;
	}

	/** A comment on a post or on a topic (then idPost holds the topic id). */
	public static class Comment {
		public String idComment, idPost, idSubject, codeUser, commContent = "", replyTo = "";
		public long ago, time;
	}

	public static class Activity {
		public String idActivity, titleActivity = "", codeActivityType = "", nameLocation = "",
				poster = "", flagOfficial = "0", state = "0", statActivity = "0", fee = "0";
		public List<Map<String, String>> participants = new ArrayList<>();
		/** Shown live: its sign-ups' feed rows open the live page. */
		public boolean live;
		/** When it starts; the seed gives minutes ago (negative: still to come). */
		public long ago, time;
	}

	/**
	 * What a user did, kept with its time for the feeds: "circle" (codeUser joined or created
	 * circle id), "follow" (codeUser followed user id), "share" (codeUser shared post id, saying
	 * text), "recommend" (codeUser recommended activity id, or circle id to user to), "movement"
	 * (codeUser created activity id), "join" (codeUser signed up for activity id) and "at"
	 * (codeUser named users with @ in text, in activity or topic id).
	 */
	public static class Act {
		public String kind, codeUser, id, to = "", text = "";
		public long ago, time;
	}

	public static class Topic {
		public String idSubject, title = "", content = "", poster = "";
		public LinkedHashSet<String> favorites = new LinkedHashSet<>();
		public long ago, time;
	}

	public static class Plane {
		public String idPaperPlane, codeUser, content = "", latitude = "", longitude = "",
				flyTime = "", caughtBy = "";
		public LinkedHashSet<String> passedBy = new LinkedHashSet<>();
		public long ago, time;
	}

	public static class Notice {
		public String title = "", content = "";
		public long ago, time;
	}

	public static class Ad {
		public String image = "", type = "", url = "";
	}

	public static class Version {
		public String versionName = "", apkSize = "", upgradeDesc = "";
		public boolean forced;
		/** The package of this version, served at its upgradeURI; null until one is published. */
		public byte[] apk;
	}

	public static class RecordInfo {
		public String grade = "", instructions = "", prompt = "", seconds = "30";
	}

	public static class Score {
		public int point;
		public String pointState = "";
	}

	public static class Session {
		public String key, codeUser;
		public long expires;
	}

	public static class Device {
		public String imei, device = "", os = "", brand = "", numVersion = "", isUserReg = "0";
	}

	public static class Report {
		public String id, item, type, codeUser;
	}

	public static class Letter {
		public String from, msg;
		public long time;
	}

	// Seeded state.
	public School school = new School();
	public Map<String, String> departments = new LinkedHashMap<>();
	public Map<String, String> districts = new LinkedHashMap<>();
	public Map<String, String> activityTypes = new LinkedHashMap<>();
	public List<Integer> levels = new ArrayList<>();
	public List<User> users = new ArrayList<>();
	/** Pairs [follower, followed]. */
	public List<List<String>> follows = new ArrayList<>();
	public List<Circle> circles = new ArrayList<>();
	public List<Post> posts = new ArrayList<>();
	public List<Comment> comments = new ArrayList<>();
	public List<Activity> activities = new ArrayList<>();
	public List<Topic> topics = new ArrayList<>();
	public List<Comment> topicComments = new ArrayList<>();
	public List<Plane> planes = new ArrayList<>();
	public List<Notice> notices = new ArrayList<>();
	public List<Act> acts = new ArrayList<>();
	public String splash = "";
	public Ad ad = new Ad();
	public Version version = new Version();
	public RecordInfo recordInfo = new RecordInfo();
	public Score score = new Score();

	// State that requests create.
	public Map<String, Session> sessions = new HashMap<>();
	public Map<String, Device> devices = new HashMap<>();
	/** Push token (the device's IMEI, lower-cased) to codeUser. */
	public Map<String, String> pushBindings = new HashMap<>();
	public List<Map<String, String>> accessLog = new ArrayList<>();
	public List<Report> reports = new ArrayList<>();
	/** Letters to the feedback account (BackendServer.FEEDBACK), as they came over XMPP. */
	public List<Letter> feedback = new ArrayList<>();

	/** How long a session key stays valid; after that requests that need a user get "-1". */
	public long sessionMillis = 24L * 3600 * 1000;
	private long lastTime;
	private long nextId = 100000;

	/** Reads the seed file: the system property backend.seed, else stubs/server/backend-seed.json. */
	public static BackendState load() throws IOException {
		String prop = System.getProperty("backend.seed");
		Path path = prop != null ? Paths.get(prop) : Paths.get("stubs", "server", "backend-seed.json");
		if (!Files.exists(path)) {
			// Run from elsewhere: look beside the compiled classes (target/test-classes).
			try {
				Path classes = Paths.get(BackendState.class.getProtectionDomain().getCodeSource()
						.getLocation().toURI());
				path = classes.resolve("../../stubs/server/backend-seed.json").normalize();
			} catch (Exception e) {
				throw new IOException("backend seed not found", e);
			}
		}
		try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
			return new Gson().fromJson(r, BackendState.class).settle();
		}
	}

	/** Turns the seed's "minutes ago" into times and starts the clock and id counter after them. */
	private BackendState settle() {
		long now = System.currentTimeMillis();
		for (Post p : posts) p.time = now - p.ago * 60000;
		for (Comment c : comments) c.time = now - c.ago * 60000;
		for (Topic t : topics) t.time = now - t.ago * 60000;
		for (Activity a : activities) a.time = now - a.ago * 60000;
		for (Comment c : topicComments) {
			c.time = now - c.ago * 60000;
			c.idPost = c.idSubject;
		}
		for (Plane p : planes) p.time = now - p.ago * 60000;
		for (Notice n : notices) n.time = now - n.ago * 60000;
		for (Act a : acts) a.time = now - a.ago * 60000;
		lastTime = now;
		return this;
	}

	/** The current time, strictly later than any time handed out before (times are cursors). */
	public synchronized long now() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	/** Keeps an act done now. */
	public void act(String kind, String codeUser, String id, String to, String text) {
		Act a = new Act();
		a.kind = kind;
		a.codeUser = codeUser;
		a.id = id;
		a.to = to;
		a.text = text;
		a.time = now();
		acts.add(a);
	}

	public User user(String codeUser) {
		for (User u : users) if (u.codeUser.equals(codeUser)) return u;
		return null;
	}

	/** Finds a user by login name, mail or nick name. */
	public User login(String name) {
		for (User u : users) {
			if (name.equals(u.name) || name.equalsIgnoreCase(u.mail) || name.equals(u.nameUser)) return u;
		}
		return null;
	}

	public Circle circle(String id) {
		for (Circle c : circles) if (c.idCircle.equals(id)) return c;
		return null;
	}

	public Post post(String id) {
		for (Post p : posts) if (p.idPost.equals(id)) return p;
		return null;
	}

	public Comment comment(String id) {
		for (Comment c : comments) if (c.idComment.equals(id)) return c;
		return null;
	}

	public Activity activity(String id) {
		for (Activity a : activities) if (a.idActivity.equals(id)) return a;
		return null;
	}

	public Topic topic(String id) {
		for (Topic t : topics) if (t.idSubject.equals(id)) return t;
		return null;
	}

	public Comment topicComment(String id) {
		for (Comment c : topicComments) if (c.idComment.equals(id)) return c;
		return null;
	}

	public boolean follows(String follower, String followed) {
		for (List<String> f : follows) if (f.get(0).equals(follower) && f.get(1).equals(followed)) return true;
		return false;
	}

	public int countFollows(String codeUser, int side) {
		int n = 0;
		for (List<String> f : follows) if (f.get(side).equals(codeUser)) n++;
		return n;
	}

	/** "creator", "manager", "member" or null. */
	public String role(Circle c, String codeUser) {
		return c == null || codeUser == null ? null : c.members.get(codeUser);
	}

	public List<Comment> commentsOf(Post p) {
		List<Comment> list = new ArrayList<>();
		for (Comment c : comments) if (c.idPost.equals(p.idPost)) list.add(c);
		return list;
	}

	public List<Post> postsOf(Circle c) {
		List<Post> list = new ArrayList<>();
		for (Post p : posts) if (c.idCircle.equals(p.idCircle)) list.add(p);
		return list;
	}

	/** The level index for a point total: levels[i] <= point < levels[i + 1]. */
	public int level(int point) {
		int i = 0;
		while (i + 1 < levels.size() && levels.get(i + 1) <= point) i++;
		return i;
	}
}
