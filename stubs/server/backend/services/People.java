// Backend stand-in (test code): shared reads for the social and designer/worker handlers (services/case,
// foundHandle, newFriend, phoneContact, userWork, userDesigner and the index.php member pages). Reads the tables
// users, friends, stores, designers, workers, goods_class, case_ext; keeps its own: friend_requests {request_id,
// user_id (asker), friend_id (asked), status 0 waiting / 1 taken, createtime}, user_locations {user_id, latitude,
// longitude, shake_time}, watches {watch_id, user_id, attention_id, my_attention_type 1 online store / 2 designer /
// 3 worker / 4 offline store, createtime}, man_profiles (seed defaults for designer and worker rows: {role, man_id,
// ...}), man_levels {worker_level_id, role, levels, levels_code, premium}, man_premiums, order_logs, man_comments.
package backend.services;

import backend.Json;
import backend.Request;
import backend.Store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.ToNumberPolicy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class People {
	private People() {
	}

	static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	/** A designer or a worker: the table, its id key, its name key and the users.type code. */
	public static final class Role {
		public final String name;
		public final String table;
		public final String idKey;
		public final String nameKey;
		/** users.type and the user_type parameter of services/case: 1 designer, 2 worker. */
		public final String userType;
		/** watches.my_attention_type of this role. */
		public final String attentionType;

		Role(String name, String table, String idKey, String nameKey, String userType, String attentionType) {
			this.name = name;
			this.table = table;
			this.idKey = idKey;
			this.nameKey = nameKey;
			this.userType = userType;
			this.attentionType = attentionType;
		}
	}

	public static final Role DESIGNER = new Role("designer", "designers", "designer_id", "designer_name", "1", "2");
	public static final Role WORKER = new Role("worker", "workers", "worker_id", "worker_name", "2", "3");

	/** The role of a users.type / user_type code ("1" designer, "2" worker), or null. */
	public static Role role(String userType) {
		if (DESIGNER.userType.equals(userType)) {
			return DESIGNER;
		}
		if (WORKER.userType.equals(userType)) {
			return WORKER;
		}
		return null;
	}

	public static String s(Object v) {
		return Store.str(v);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	public static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	/** A number written by a person: null when it is not a number. */
	public static Double number(String v) {
		if (v == null) {
			return null;
		}
		try {
			double d = Double.parseDouble(v.trim());
			return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** {"status":1, ...} as the Java service answers (the app reads it with getInt/optInt). */
	public static Map<String, Object> ok1(Object... kv) {
		Map<String, Object> m = Json.map("status", 1);
		m.putAll(Json.map(kv));
		return m;
	}

	/** {"status":0,"message":..,"error":..}: the Java service's failure. */
	public static Map<String, Object> fail0(String message) {
		return Json.map("status", 0, "message", message, "error", message);
	}

	/** JSON text of a parameter (requestJson, jsondata) as maps and lists; null when absent or not JSON. */
	public static Object parse(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		try {
			return GSON.fromJson(text, Object.class);
		} catch (JsonParseException e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> asMap(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : null;
	}

	@SuppressWarnings("unchecked")
	public static List<Object> asList(Object o) {
		return o instanceof List ? (List<Object>) o : new ArrayList<Object>();
	}

	/** The texts of a list value (or of a comma separated text). */
	public static List<String> texts(Object o) {
		List<String> out = new ArrayList<String>();
		if (o instanceof List) {
			for (Object x : (List<?>) o) {
				if (!s(x).trim().isEmpty()) {
					out.add(s(x).trim());
				}
			}
		} else if (o != null) {
			for (String x : s(o).split(",")) {
				if (!x.trim().isEmpty()) {
					out.add(x.trim());
				}
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- users and friends

	public static Map<String, Object> user(Store store, Object userId) {
		if (userId == null || s(userId).isEmpty()) {
			return null;
		}
		return store.find("users", "user_id", userId);
	}

	/** The name the app shows for a user: nick name, else user name. */
	public static String nick(Map<String, Object> u) {
		if (u == null) {
			return "";
		}
		String n = s(u.get("nick_name"));
		return n.isEmpty() ? s(u.get("user_name")) : n;
	}

	public static boolean friends(Store store, String a, String b) {
		for (Map<String, Object> f : store.filter("friends", "user_id", a)) {
			if (s(f.get("friend_id")).equals(b)) {
				return true;
			}
		}
		return false;
	}

	/** A waiting friend request from one user to another, or null. */
	public static Map<String, Object> request(Store store, String from, String to) {
		for (Map<String, Object> r : store.filter("friend_requests", "user_id", from)) {
			if (s(r.get("friend_id")).equals(to) && "0".equals(s(r.get("status")))) {
				return r;
			}
		}
		return null;
	}

	/** Makes two users friends (both rows of the friends table). */
	public static void makeFriends(Store store, String a, String b) {
		if (!friends(store, a, b)) {
			store.insert("friends", null, Json.map("user_id", a, "friend_id", b, "remarks", "", "createtime", now()));
		}
		if (!friends(store, b, a)) {
			store.insert("friends", null, Json.map("user_id", b, "friend_id", a, "remarks", "", "createtime", now()));
		}
	}

	/** cert_status as the lists show it to me: 1 my request waits, 2 friends, 3 may be asked, 4 myself. */
	public static String certStatus(Store store, String me, String other) {
		if (me == null || me.isEmpty()) {
			return "3";
		}
		if (me.equals(other)) {
			return "4";
		}
		if (friends(store, me, other)) {
			return "2";
		}
		if (request(store, me, other) != null) {
			return "1";
		}
		return "3";
	}

	/** friend_type of a user: 3 designer, 4 worker, 1 anybody else. */
	public static String friendType(Map<String, Object> u) {
		String type = s(u.get("type"));
		if ("1".equals(type)) {
			return "3";
		}
		if ("2".equals(type)) {
			return "4";
		}
		return "1";
	}

	/** Great-circle distance in km. */
	public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371.0;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The last known place of a user (user_locations), or null. */
	public static double[] location(Store store, String userId) {
		Map<String, Object> l = store.find("user_locations", "user_id", userId);
		if (l == null || l.get("latitude") == null) {
			return null;
		}
		return new double[] { Store.num(l.get("latitude")), Store.num(l.get("longitude")) };
	}

	/** Keeps where a user is now; answers the row. */
	public static Map<String, Object> locate(Store store, String userId, double lat, double lng) {
		Map<String, Object> l = store.find("user_locations", "user_id", userId);
		if (l == null) {
			l = store.insert("user_locations", null, Json.map("user_id", userId));
		}
		l.put("latitude", lat);
		l.put("longitude", lng);
		l.put("updatetime", now());
		return l;
	}

	/** A user as the friend lists show it (SeekNearFreindsBean). */
	public static Map<String, Object> friendBean(Store store, String me, Map<String, Object> u, Double distance) {
		String id = s(u.get("user_id"));
		return Json.map("friend_id", id, "friend_name", nick(u), "friend_nickname", nick(u), "friend_image",
				s(u.get("face_image")), "friend_sign", s(u.get("sign_name")), "friend_type", friendType(u), "cert_status",
				certStatus(store, me, id), "distance", distance == null ? "" : String.format(Locale.ROOT, "%.2f", distance));
	}

	/** True when the user follows the target (watches). */
	public static boolean watching(Store store, String userId, String type, String attentionId) {
		for (Map<String, Object> w : store.filter("watches", "user_id", userId)) {
			if (s(w.get("my_attention_type")).equals(type) && s(w.get("attention_id")).equals(attentionId)) {
				return true;
			}
		}
		return false;
	}

	/** Sorts rows by a number computed for each, smallest first. */
	public static void sortBy(List<Map<String, Object>> rows, final Map<Map<String, Object>, Double> keys) {
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Double.compare(keys.get(a), keys.get(b));
			}
		});
	}

	/** Newest first by a time text key (yyyy-MM-dd HH:mm:ss sorts as text). */
	public static void newestFirst(List<Map<String, Object>> rows, final String key) {
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return s(b.get(key)).compareTo(s(a.get(key)));
			}
		});
	}

	// ---------------------------------------------------------------- designers and workers

	/** The designer or worker row with the id, or null. */
	public static Map<String, Object> man(Store store, Role role, Object id) {
		if (id == null || s(id).isEmpty()) {
			return null;
		}
		return store.find(role.table, role.idKey, id);
	}

	/** The designer or worker row of a user, or null. */
	public static Map<String, Object> manOfUser(Store store, Role role, Object userId) {
		if (userId == null || s(userId).isEmpty()) {
			return null;
		}
		return store.find(role.table, "user_id", userId);
	}

	private static final String[] TITLES = { "初级设计师", "中级设计师", "高级设计师", "顶级设计师" };

	/** The title code (10..40) of a designer title, the text as it is when it is no title name. */
	public static String titleCode(String title) {
		for (int i = 0; i < TITLES.length; i++) {
			if (TITLES[i].equals(title)) {
				return String.valueOf((i + 1) * 10);
			}
		}
		return title;
	}

	public static String titleName(String code) {
		for (int i = 0; i < TITLES.length; i++) {
			if (String.valueOf((i + 1) * 10).equals(code)) {
				return TITLES[i];
			}
		}
		return code;
	}

	/** A star count 1..5 of a level code: digits as they are, grade letters A (5) to E (1). */
	public static String stars(String code) {
		if (code == null || code.isEmpty()) {
			return "0";
		}
		if (code.matches("\\d+")) {
			return code;
		}
		char c = Character.toUpperCase(code.charAt(0));
		if (c >= 'A' && c <= 'E') {
			return String.valueOf(5 - (c - 'A'));
		}
		return "0";
	}

	/**
	 * A designer or worker as the stand-in knows it: its man_profiles defaults, then its own row, with the level
	 * code as a star count, the title as its code, the premium of its level, the audit state (the user's, when
	 * the user is of this role) and its order and comment counts.
	 */
	public static Map<String, Object> manView(Store store, Role role, Map<String, Object> row) {
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		String id = s(row.get(role.idKey));
		for (Map<String, Object> p : store.filter("man_profiles", "man_id", id)) {
			if (role.name.equals(s(p.get("role")))) {
				v.putAll(p);
			}
		}
		v.remove("role");
		v.remove("man_id");
		v.putAll(row);
		v.put("levels_code", stars(s(v.get("levels_code"))));
		if (role == DESIGNER) {
			v.put("positional_title", titleCode(s(v.get("positional_title"))));
		}
		Map<String, Object> level = level(store, role, s(v.get("levels_code")));
		if (level != null) {
			if (s(v.get("levels")).isEmpty()) {
				v.put("levels", level.get("levels"));
			}
			v.put("premium", level.get("premium"));
			v.put(role == WORKER ? "worker_level_id" : "designer_level_id", level.get("worker_level_id"));
		}
		if (s(v.get("workyear")).isEmpty()) {
			v.put("workyear", v.get("workyears"));
		}
		if (s(v.get("workyears")).isEmpty()) {
			v.put("workyears", v.get("workyear"));
		}
		Map<String, Object> u = user(store, row.get("user_id"));
		if (u != null && role.userType.equals(s(u.get("type"))) && !s(u.get("audit_status")).isEmpty()) {
			v.put("audit_status", u.get("audit_status"));
		}
		if (u != null && s(v.get("faceimage")).isEmpty()) {
			v.put("faceimage", u.get("face_image"));
		}
		Map<String, Object> c = store.find("goods_class", "goods_class_id", v.get("goods_class_id"));
		if (c != null) {
			v.put("goods_class_name", c.get("name"));
		}
		List<Map<String, Object>> logs = logs(store, role, id);
		v.put("total", String.valueOf(logs.size()));
		v.put("totalOrder", String.valueOf(logs.size()));
		if (v.get("expList") == null) {
			v.put("expList", new ArrayList<Object>());
		}
		if (v.get("certImag") == null) {
			v.put("certImag", new ArrayList<Object>());
		}
		return v;
	}

	/** The level row of a role with the star code, or null. */
	public static Map<String, Object> level(Store store, Role role, String code) {
		for (Map<String, Object> l : store.filter("man_levels", "role", role.name)) {
			if (s(l.get("levels_code")).equals(code)) {
				return l;
			}
		}
		return null;
	}

	/** Approved designers or workers (audit 2 passed, 4 premium paid). */
	public static boolean approved(Map<String, Object> view) {
		String a = s(view.get("audit_status"));
		return "2".equals(a) || "4".equals(a);
	}

	/** The order logs (the orders a designer or worker took) of one designer or worker. */
	public static List<Map<String, Object>> logs(Store store, final Role role, final String id) {
		Case.settleAll(store);
		return store.filter("order_logs", r -> role.name.equals(s(r.get("role"))) && id.equals(s(r.get("man_id"))));
	}

	public static List<Map<String, Object>> comments(Store store, final Role role, final String id) {
		return store.filter("man_comments", r -> role.name.equals(s(r.get("role"))) && id.equals(s(r.get("man_id"))));
	}

	/** The orders a designer or worker took as the profiles list them (WorkExpre). */
	public static List<Map<String, Object>> orderHistory(Store store, Role role, String id) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> l : logs(store, role, id)) {
			double sum = 0;
			int n = 0;
			for (Map<String, Object> c : comments(store, role, id)) {
				if (s(c.get("order_log_id")).equals(s(l.get("order_log_id")))) {
					sum += Store.num(c.get("score"));
					n++;
				}
			}
			out.add(Json.map("order_log_id", s(l.get("order_log_id")), "order_amount", s(l.get("order_amount")),
					"order_data", s(l.get("createtime")), "avg_score", n == 0 ? "0" : String.format(Locale.ROOT, "%.1f", sum / n)));
		}
		return out;
	}

	/** A designer or worker as the lists read it (Designer / WorkerInfoBean), seen by a user. */
	public static Map<String, Object> manBean(Store store, Role role, Map<String, Object> row, String me) {
		Map<String, Object> v = manView(store, role, row);
		String id = s(row.get(role.idKey));
		String userId = s(row.get("user_id"));
		Map<String, Object> b = new LinkedHashMap<String, Object>();
		String[] keys = { role.idKey, role.nameKey, "user_id", "company_name", "faceimage", "sex", "workyears", "workyear",
				"levels", "levels_code", "positional_title", "tel_phone", "personid", "low_square", "fee_per_square", "expList",
				"totalOrder", "total", "province", "city" };
		for (String k : keys) {
			if (v.containsKey(k)) {
				b.put(k, v.get(k) instanceof List ? v.get(k) : s(v.get(k)));
			}
		}
		if (role == DESIGNER) {
			b.put("designer_image", s(v.get("faceimage")));
			b.put("designer_level_id", s(v.get("designer_level_id")));
		} else {
			b.put("worker_faceimage", s(v.get("faceimage")));
			b.put("worker_level_id", s(v.get("worker_level_id")));
			b.put("work_status", s(v.get("using_status")));
		}
		b.put("orderList", orderHistory(store, role, id));
		b.put("cert_status", certStatus(store, me, userId));
		b.put("is_attentinon", me != null && watching(store, me, role.attentionType, id) ? "1" : "0");
		return b;
	}
}
