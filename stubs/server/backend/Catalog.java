// Backend stand-in (test code): shared reads over the goods, stores and classes tables for the handlers that
// show goods (services/goods, services/function, services/promotion, services/orderCar, services/userinfo).
// Tables: goods (one row a goods item; its "rules" list holds the colour/size variants {id,key,rule_detail_1,
// rule_detail_2,price,amount}), stores, goods_class (parent_id "0" for the first level), goods_comments,
// favorites {user_fav_id,user_id,favorite_type_name,favorites_id,price}.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Catalog {
	private Catalog() {
	}

	/** Keys of a goods row that only the stand-in uses. */
	private static final Set<String> INTERNAL = new HashSet<String>(java.util.Arrays.asList("rules", "otheritem", "haitao",
			"ruleName1", "ruleName2"));

	/** A goods row as the app reads it (ShopDetail): the row without the stand-in's own keys, and its store's name. */
	public static Map<String, Object> goodsView(Store store, Map<String, Object> g) {
		Map<String, Object> v = Json.pick(g);
		for (String k : INTERNAL) {
			v.remove(k);
		}
		Map<String, Object> s = store.find("stores", "goods_store_id", g.get("goods_store_id"));
		if (s != null) {
			v.put("store_name", s.get("store_name"));
			v.put("store_image", s.get("store_image"));
			v.put("store_fans", s.get("store_fans"));
			v.put("store_user", s.get("store_user"));
		}
		return v;
	}

	public static List<Map<String, Object>> goodsViews(Store store, List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : rows) {
			out.add(goodsView(store, g));
		}
		return out;
	}

	/** Goods on sale (status "2"). */
	public static List<Map<String, Object>> onSale(Store store) {
		return store.filter("goods", "status", "2");
	}

	/** The class and every class below it. */
	public static Set<String> classTree(Store store, String classId) {
		Set<String> ids = new HashSet<String>();
		if (classId == null || classId.isEmpty()) {
			return ids;
		}
		ids.add(classId);
		boolean grew = true;
		while (grew) {
			grew = false;
			for (Map<String, Object> c : store.table("goods_class")) {
				String id = Store.str(c.get("goods_class_id"));
				if (ids.contains(Store.str(c.get("parent_id"))) && ids.add(id)) {
					grew = true;
				}
			}
		}
		return ids;
	}

	/** Goods whose class is the class or below it. */
	public static List<Map<String, Object>> inClass(Store store, List<Map<String, Object>> rows, String classId) {
		if (classId == null || classId.isEmpty()) {
			return rows;
		}
		Set<String> ids = classTree(store, classId);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : rows) {
			if (ids.contains(Store.str(g.get("goods_class_id")))) {
				out.add(g);
			}
		}
		return out;
	}

	/** Rows whose named text fields contain the words (every word, case ignored); empty words match all. */
	public static List<Map<String, Object>> search(List<Map<String, Object>> rows, String words, String... keys) {
		if (words == null || words.trim().isEmpty()) {
			return rows;
		}
		String[] parts = words.trim().toLowerCase(Locale.ROOT).split("\\s+");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows) {
			StringBuilder text = new StringBuilder();
			for (String k : keys) {
				text.append(Store.str(r.get(k)).toLowerCase(Locale.ROOT)).append(' ');
			}
			boolean all = true;
			for (String p : parts) {
				if (text.indexOf(p) < 0) {
					all = false;
					break;
				}
			}
			if (all) {
				out.add(r);
			}
		}
		return out;
	}

	/** Straight-line distance in km between the goods' (or store's) store and a point; -1 when unknown. */
	public static double distanceKm(Store store, Map<String, Object> row, double lat, double lng) {
		Map<String, Object> s = store.find("stores", "goods_store_id", row.get("goods_store_id"));
		if (s == null || s.get("lat") == null || (lat == 0 && lng == 0)) {
			return -1;
		}
		double la1 = Math.toRadians(Store.num(s.get("lat")));
		double la2 = Math.toRadians(lat);
		double dla = la2 - la1;
		double dlo = Math.toRadians(lng - Store.num(s.get("lng")));
		double a = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Keeps the rows within km of the request's lat/lng when the request has a distance; unknown places stay. */
	public static List<Map<String, Object>> near(Store store, List<Map<String, Object>> rows, Request req) {
		double km = req.getDouble("distance", 0);
		if (km <= 0) {
			return rows;
		}
		double lat = req.getDouble("lat", 0);
		double lng = req.getDouble("lng", 0);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows) {
			double d = distanceKm(store, r, lat, lng);
			if (d < 0 || d <= km) {
				out.add(r);
			}
		}
		return out;
	}

	/** Sorts a copy of the rows by a numeric field, descending or ascending. */
	public static List<Map<String, Object>> sortBy(List<Map<String, Object>> rows, final String key, final boolean desc) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
		Collections.sort(out, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int c = Double.compare(Store.num(a.get(key)), Store.num(b.get(key)));
				return desc ? -c : c;
			}
		});
		return out;
	}

	/** The variant of a goods item by its id, or null. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> rule(Map<String, Object> goods, String ruleId) {
		Object rules = goods.get("rules");
		if (rules instanceof List) {
			for (Object o : (List<Object>) rules) {
				Map<String, Object> r = (Map<String, Object>) o;
				if (Store.str(r.get("id")).equals(ruleId)) {
					return r;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> rules(Map<String, Object> goods) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		Object rules = goods.get("rules");
		if (rules instanceof List) {
			for (Object o : (List<Object>) rules) {
				out.add((Map<String, Object>) o);
			}
		}
		return out;
	}

	/** Takes amount off a variant's stock and the goods' stock, and adds it to the sold count. */
	public static void sell(Map<String, Object> goods, Map<String, Object> rule, int amount) {
		if (rule != null) {
			rule.put("amount", String.valueOf(Math.max(0, (long) Store.num(rule.get("amount")) - amount)));
		}
		goods.put("goods_inventory", String.valueOf(Math.max(0, (long) Store.num(goods.get("goods_inventory")) - amount)));
		goods.put("saled_amout", String.valueOf((long) Store.num(goods.get("saled_amout")) + amount));
	}

	/** True when the user keeps this item among the favourites of that kind. */
	public static boolean isFavorite(Store store, String userId, String type, Object id) {
		if (userId == null || userId.isEmpty()) {
			return false;
		}
		for (Map<String, Object> f : store.filter("favorites", "user_id", userId)) {
			if (Store.str(f.get("favorite_type_name")).equals(type) && Store.str(f.get("favorites_id")).equals(Store.str(id))) {
				return true;
			}
		}
		return false;
	}

	/** Money as the app shows it: two decimals. */
	public static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	/** The wall-clock time in ms (through java.util.Date, which a test sandbox leaves real). */
	public static long millis() {
		return new java.util.Date().getTime();
	}

	/** The current time as the tables write it. */
	public static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new java.util.Date());
	}
}
