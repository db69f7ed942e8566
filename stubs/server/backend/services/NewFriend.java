// Backend stand-in (test code): services/newFriend, finding people: users near me, shake (摇一摇) and its history, who
// greeted me, friend requests (shake_add) and taking them (take_friend), and designers, workers and stores nearby.
// Tables: user_locations {user_id, latitude, longitude, shake_time}, shake_history {user_id, friend_id, distance,
// createtime}, friend_requests, friends (both rows of a friendship), users, designers, workers, stores, goods.
package backend.services;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewFriend implements Handler {

	static String s(Object v) {
		return People.s(v);
	}

	@Override
	public Object handle(Request req, Store store) {
		String act = req.act == null ? "" : req.act;
		switch (act) {
		case "nearby_friend":
			return nearby(req, store);
		case "item_shake":
			return shake(req, store);
		case "item_history":
			return history(req, store);
		case "greet_list":
			return greetings(req, store);
		case "shake_add":
			return ask(req, store);
		case "take_friend":
			return take(req, store);
		case "item_designer":
			return men(req, store, People.DESIGNER);
		case "item_worker":
			return men(req, store, People.WORKER);
		case "item_store":
			return stores(req, store);
		default:
			return People.fail0("unknown act");
		}
	}

	/** The point of the request (latitude/longitude), or null when it has none. */
	private static double[] point(Request req) {
		double lat = req.getDouble("latitude", 0);
		double lng = req.getDouble("longitude", 0);
		return lat == 0 && lng == 0 ? null : new double[] { lat, lng };
	}

	/** Other users with a known place, nearest first, as friend beans. */
	private Object nearby(Request req, Store store) {
		String me = req.get("user_id", "");
		double[] at = point(req);
		if (People.user(store, me) == null || at == null) {
			return People.fail0("无法获取位置");
		}
		People.locate(store, me, at[0], at[1]);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Map<Map<String, Object>, Double> d = new HashMap<Map<String, Object>, Double>();
		for (Map<String, Object> l : store.table("user_locations")) {
			Map<String, Object> u = People.user(store, l.get("user_id"));
			if (u == null || me.equals(s(l.get("user_id")))) {
				continue;
			}
			rows.add(u);
			d.put(u, People.distanceKm(at[0], at[1], Store.num(l.get("latitude")), Store.num(l.get("longitude"))));
		}
		People.sortBy(rows, d);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> u : req.page(rows)) {
			out.add(People.friendBean(store, me, u, d.get(u)));
		}
		return People.ok1("user_list", out);
	}

	/** Keeps my shake; answers the other users who shook, nearest first (none: status 0). */
	private Object shake(Request req, Store store) {
		String me = req.get("user_id", "");
		double[] at = point(req);
		if (People.user(store, me) == null || at == null) {
			return People.fail0("无法获取位置");
		}
		Map<String, Object> mine = People.locate(store, me, at[0], at[1]);
		mine.put("shake_time", People.now());
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Map<Map<String, Object>, Double> d = new HashMap<Map<String, Object>, Double>();
		for (Map<String, Object> l : store.table("user_locations")) {
			Map<String, Object> u = People.user(store, l.get("user_id"));
			if (u == null || me.equals(s(l.get("user_id"))) || s(l.get("shake_time")).isEmpty()) {
				continue;
			}
			rows.add(u);
			d.put(u, People.distanceKm(at[0], at[1], Store.num(l.get("latitude")), Store.num(l.get("longitude"))));
		}
		if (rows.isEmpty()) {
			return People.fail0("没有找到同时摇一摇的人");
		}
		People.sortBy(rows, d);
		Map<String, Object> first = rows.get(0);
		String other = s(first.get("user_id"));
		String dist = String.format(java.util.Locale.ROOT, "%.2f", d.get(first));
		String now = People.now();
		store.insert("shake_history", "history_id", Json.map("user_id", me, "friend_id", other, "distance", dist, "createtime", now));
		store.insert("shake_history", "history_id", Json.map("user_id", other, "friend_id", me, "distance", dist, "createtime", now));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> u : rows) {
			out.add(People.friendBean(store, me, u, d.get(u)));
		}
		return People.ok1("friend_list", out);
	}

	private Object history(Request req, Store store) {
		String me = req.get("user_id", "");
		if (People.user(store, me) == null) {
			return People.fail0("请先登录");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(store.filter("shake_history", "user_id", me));
		People.newestFirst(rows, "createtime");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : req.page(rows)) {
			Map<String, Object> u = People.user(store, h.get("friend_id"));
			if (u != null) {
				out.add(People.friendBean(store, me, u, Store.num(h.get("distance"))));
			}
		}
		return People.ok1("itemlist", out);
	}

	/** The users whose friend request to me waits. */
	private Object greetings(Request req, Store store) {
		String me = req.get("user_id", "");
		if (People.user(store, me) == null) {
			return People.fail0("请先登录");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : store.filter("friend_requests", "friend_id", me)) {
			if ("0".equals(s(r.get("status")))) {
				rows.add(r);
			}
		}
		People.newestFirst(rows, "createtime");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : req.page(rows)) {
			Map<String, Object> u = People.user(store, r.get("user_id"));
			if (u != null) {
				double[] a = People.location(store, me);
				double[] b = People.location(store, s(u.get("user_id")));
				Double dist = a == null || b == null ? null : People.distanceKm(a[0], a[1], b[0], b[1]);
				out.add(People.friendBean(store, me, u, dist));
			}
		}
		return People.ok1("cert_list", out);
	}

	/** user_id asks friend_id to be friends; when friend_id already asked user_id they become friends. */
	private Object ask(Request req, Store store) {
		String me = req.get("user_id", "");
		String other = req.get("friend_id", "");
		if (People.user(store, me) == null || People.user(store, other) == null || me.equals(other)) {
			return People.fail0("发送失败");
		}
		if (People.friends(store, me, other)) {
			return People.fail0("对方已是您的好友");
		}
		Map<String, Object> back = People.request(store, other, me);
		if (back != null) {
			back.put("status", "1");
			People.makeFriends(store, me, other);
			return People.ok1("message", "已成为好友");
		}
		if (People.request(store, me, other) == null) {
			store.insert("friend_requests", "request_id", Json.map("user_id", me, "friend_id", other, "status", "0", "createtime",
					People.now()));
		}
		return People.ok1("message", "请求已发送");
	}

	/** user_id takes the waiting request of friend_id. */
	private Object take(Request req, Store store) {
		String me = req.get("user_id", "");
		String other = req.get("friend_id", "");
		if (People.user(store, me) == null || People.user(store, other) == null) {
			return People.fail0("用户不存在");
		}
		if (People.friends(store, me, other)) {
			return People.fail0("对方已是您的好友");
		}
		Map<String, Object> r = People.request(store, other, me);
		if (r == null) {
			return People.fail0("对方没有向您发送好友请求");
		}
		r.put("status", "1");
		People.makeFriends(store, me, other);
		return People.ok1("message", "添加好友成功");
	}

	/** Approved designers or workers, by stars (pcatid, 0 any), sex, title (level, designers) and area. */
	private Object men(Request req, Store store, People.Role role) {
		String me = req.get("user_id", "");
		String star = req.get("pcatid", "");
		String sex = req.get("sex", "");
		String level = req.get("level", "");
		String province = req.get("province", "");
		String city = req.get("city", "");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : store.table(role.table)) {
			Map<String, Object> v = People.manView(store, role, m);
			if (!People.approved(v) || !star.isEmpty() && !"0".equals(star) && !star.equals(s(v.get("levels_code")))
					|| !sex.isEmpty() && !sex.equals(s(v.get("sex")))
					|| role == People.DESIGNER && !level.isEmpty() && !level.equals(s(v.get("positional_title")))
					|| !province.isEmpty() && !province.equals(s(v.get("province")))
					|| !city.isEmpty() && !city.equals(s(v.get("city")))) {
				continue;
			}
			rows.add(m);
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : req.page(rows)) {
			out.add(People.manBean(store, role, m, me));
		}
		return People.ok1("item_list", out);
	}

	/** Open stores, nearest to me first when my place is known; pcatid is the store level, sale: with goods on offer. */
	private Object stores(Request req, Store store) {
		String me = req.get("user_id", "");
		String level = req.get("pcatid", "");
		boolean sale = "1".equals(req.get("sale"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> st : store.table("stores")) {
			if (!level.isEmpty() && !"0".equals(level) && !level.equals(s(st.get("store_level")))) {
				continue;
			}
			if (sale) {
				boolean offer = false;
				for (Map<String, Object> g : store.filter("goods", "goods_store_id", st.get("goods_store_id"))) {
					offer |= !s(g.get("promotion_type")).isEmpty() && !"0".equals(s(g.get("promotion_type")));
				}
				if (!offer) {
					continue;
				}
			}
			rows.add(st);
		}
		double[] at = People.location(store, me);
		if (at != null) {
			Map<Map<String, Object>, Double> d = new HashMap<Map<String, Object>, Double>();
			for (Map<String, Object> st : rows) {
				d.put(st, st.get("lat") == null ? Double.MAX_VALUE
						: People.distanceKm(at[0], at[1], Store.num(st.get("lat")), Store.num(st.get("lng"))));
			}
			People.sortBy(rows, d);
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> st : req.page(rows)) {
			Map<String, Object> v = Json.pick(st);
			v.remove("dipatch_list");
			v.remove("payway_list");
			v.put("is_attentinon", People.watching(store, me, "2".equals(s(st.get("goods_store_type"))) ? "4" : "1",
					s(st.get("goods_store_id"))) ? "1" : "0");
			out.add(v);
		}
		return People.ok1("item_list", out);
	}
}
