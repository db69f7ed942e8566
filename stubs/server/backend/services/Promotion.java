// Backend stand-in (test code): services/promotion: banners, home activities, zero-price goods, group-buy and sale
// lists, and coupons. Tables: banners (status: 1 home top, 2 shopping tab, 3 home small, 4 coupon page),
// activities, goods, stores, coupons {coupon_id,...,amount (left),getted_amount (taken)}, user_coupons
// {coupon_user_id,user_id,coupon_id,is_valid,valid_time,use_time}.
package backend.services;

import backend.Catalog;
import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Promotion implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		String act = req.act == null ? "" : req.act;
		switch (act) {
		case "display_area":
			return Json.items(Json.pick(store.filter("banners", "status", req.get("status", "1"))));
		case "activity_list":
			return Json.map("status", 1, "list", Json.pick(store.table("activities")));
		case "zerobuy_list":
			return zeroBuy(req, store);
		case "salemarket_list":
			return saleMarket(req, store);
		case "groupBuyList":
			return groupBuy(req, store);
		case "coupon_list":
			return coupons(req, store);
		case "coupon_in":
			return takeCoupon(req, store);
		default:
			return Json.fail("unknown act");
		}
	}

	/** Zero-price goods (promotion_type 4) as goodsList. */
	private Object zeroBuy(Request req, Store store) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : Catalog.onSale(store)) {
			if ("4".equals(Store.str(g.get("promotion_type")))) {
				out.add(Json.map("goods_id", g.get("goods_id"), "promotion_id", g.get("promotion_id"), "name", g.get("name"),
						"img", g.get("main_image"), "main_image", g.get("main_image"), "base_price", g.get("base_price"),
						"sale_price", g.get("sale_price"), "real_price", g.get("sale_price")));
			}
		}
		return Json.items(req.page(out));
	}

	/** Goods filtered by class and distance, sorted: orderby desc/asc by price, SaledAmout desc by sales. */
	private static List<Map<String, Object>> filtered(Request req, Store store, List<Map<String, Object>> rows) {
		rows = Catalog.inClass(store, rows, req.get("goods_class_id", ""));
		rows = Catalog.near(store, rows, req);
		if (req.has("orderby")) {
			rows = Catalog.sortBy(rows, "sale_price", "desc".equalsIgnoreCase(req.get("orderby")));
		} else if (req.has("SaledAmout")) {
			rows = Catalog.sortBy(rows, "saled_amout", !"asc".equalsIgnoreCase(req.get("SaledAmout")));
		}
		return rows;
	}

	/** Goods on a discount or flash sale (promotion_type 1 or 2), as SalegoodsBean; no items key when none is left. */
	private Object saleMarket(Request req, Store store) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : Catalog.onSale(store)) {
			String type = Store.str(g.get("promotion_type"));
			if ("1".equals(type) || "2".equals(type)) {
				rows.add(g);
			}
		}
		List<Map<String, Object>> page = req.page(filtered(req, store, rows));
		if (page.isEmpty()) {
			return Json.ok();
		}
		return Json.items(Json.pick(page, "goods_id", "name", "main_image", "base_price", "sale_price", "saled_amout", "price"));
	}

	/** Stores with their group-buy goods (every goods item on sale but packages and zero-price goods), paged by store. */
	private Object groupBuy(Request req, Store store) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : Catalog.onSale(store)) {
			if (!"1".equals(Store.str(g.get("is_package"))) && !"4".equals(Store.str(g.get("promotion_type")))) {
				rows.add(g);
			}
		}
		rows = filtered(req, store, rows);
		Map<String, Map<String, Object>> byStore = new LinkedHashMap<String, Map<String, Object>>();
		double lat = req.getDouble("lat", 0);
		double lng = req.getDouble("lng", 0);
		for (Map<String, Object> g : rows) {
			String id = Store.str(g.get("goods_store_id"));
			Map<String, Object> group = byStore.get(id);
			if (group == null) {
				Map<String, Object> s = store.find("stores", "goods_store_id", id);
				if (s == null) {
					continue;
				}
				double d = Catalog.distanceKm(store, g, lat, lng);
				group = Json.map("goods_store_id", id, "store_name", s.get("store_name"), "store_type", s.get("store_type"),
						"store_location", s.get("address"), "store_level", s.get("store_level"),
						"distance", d < 0 ? "" : String.format(Locale.ROOT, "%.1f", d), "goods", new ArrayList<Object>());
				byStore.put(id, group);
			}
			@SuppressWarnings("unchecked")
			List<Object> goods = (List<Object>) group.get("goods");
			goods.add(Json.map("goods_id", g.get("goods_id"), "name", g.get("name"), "main_image", g.get("main_image"),
					"base_price", g.get("base_price"), "price", g.get("sale_price"), "saled_amout", g.get("saled_amout")));
		}
		return Json.items(req.page(new ArrayList<Map<String, Object>>(byStore.values())));
	}

	static long time(Object text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(Store.str(text)).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	static boolean taken(Store store, String userId, Object couponId) {
		for (Map<String, Object> uc : store.filter("user_coupons", "user_id", userId)) {
			if (Store.str(uc.get("coupon_id")).equals(Store.str(couponId))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Coupons to take: status 3 those running now, 2 those still to come. status_coupon: 1 to come (lesstime ms
	 * left), 2 can be taken, 3 taken by this user, 4 none left.
	 */
	private Object coupons(Request req, Store store) {
		long now = Catalog.millis();
		boolean coming = "2".equals(req.get("status", "3"));
		String userId = req.get("user_id", "");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : store.table("coupons")) {
			long start = time(c.get("starttime"));
			long end = time(c.get("endtime"));
			if (coming ? start <= now : (start > now || end < now)) {
				continue;
			}
			Map<String, Object> v = Json.pick(c);
			long left = (long) Store.num(c.get("amount"));
			long got = (long) Store.num(c.get("getted_amount"));
			v.put("percent", left + got == 0 ? 100 : (int) (got * 100 / (left + got)));
			v.put("lesstime", Math.max(0, start - now));
			int state;
			if (coming) {
				state = 1;
			} else if (taken(store, userId, c.get("coupon_id"))) {
				state = 3;
			} else if (left <= 0) {
				state = 4;
			} else {
				state = 2;
			}
			v.put("status_coupon", state);
			out.add(v);
		}
		return Json.map("status", 1, "list", req.page(out));
	}

	private Object takeCoupon(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (store.find("users", "user_id", userId) == null) {
			return Json.map("status", 0, "message", "please sign in first", "error", "please sign in first");
		}
		Map<String, Object> c = store.find("coupons", "coupon_id", req.get("coupon_id", ""));
		long now = Catalog.millis();
		if (c == null || time(c.get("starttime")) > now || time(c.get("endtime")) < now) {
			return Json.map("status", 0, "message", "coupon not available", "error", "coupon not available");
		}
		if (taken(store, userId, c.get("coupon_id"))) {
			return Json.map("status", 0, "message", "coupon already taken", "error", "coupon already taken");
		}
		long left = (long) Store.num(c.get("amount"));
		if (left <= 0) {
			return Json.map("status", 0, "message", "no coupon left", "error", "no coupon left");
		}
		c.put("amount", String.valueOf(left - 1));
		c.put("getted_amount", String.valueOf((long) Store.num(c.get("getted_amount")) + 1));
		store.insert("user_coupons", "coupon_user_id", Json.map("user_id", userId, "coupon_id", c.get("coupon_id"), "is_valid", 1,
				"valid_time", Catalog.now(), "use_time", ""));
		return Json.map("status", 1, "message", "ok");
	}
}
