// Backend stand-in (test code): shopping-cart lines and the order preview, for services/orderCar (the orders
// themselves are made by backend.services.Orders, shared with services/weixinpay).
// A line is a Map {id (cart row id or ""), goods (goods row), rule (variant row or null), amount (Integer)}.
// Tables: cart {car_detail_id,user_id,goods_id,rule_id,amount,createtime}, stores, goods, users (rewards),
// addresses (kept by index.php/member_address), user_coupons, coupons.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.services.Orders;

public final class Cart {
	private Cart() {
	}

	/** A line for a goods item, its variant (the only one when ruleId is empty and there is one) and an amount. */
	public static Map<String, Object> line(Store store, Object cartId, String goodsId, String ruleId, int amount) {
		Map<String, Object> g = store.find("goods", "goods_id", goodsId);
		if (g == null) {
			return null;
		}
		Map<String, Object> rule = ruleId == null || ruleId.isEmpty() ? null : Catalog.rule(g, ruleId);
		List<Map<String, Object>> rules = Catalog.rules(g);
		if (rule == null && (ruleId == null || ruleId.isEmpty()) && rules.size() == 1) {
			rule = rules.get(0);
		}
		if (rule == null && !rules.isEmpty()) {
			return null;
		}
		return Json.map("id", cartId == null ? "" : Store.str(cartId), "goods", g, "rule", rule, "amount", amount);
	}

	/** The cart lines of a user (all, or those with the given cart ids). */
	public static List<Map<String, Object>> cartLines(Store store, String userId, List<String> ids) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : store.filter("cart", "user_id", userId)) {
			if (ids != null && !ids.contains(Store.str(c.get("car_detail_id")))) {
				continue;
			}
			Map<String, Object> l = line(store, c.get("car_detail_id"), Store.str(c.get("goods_id")), Store.str(c.get("rule_id")),
					(int) Store.num(c.get("amount")));
			if (l != null) {
				out.add(l);
			}
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> goods(Map<String, Object> line) {
		return (Map<String, Object>) line.get("goods");
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> rule(Map<String, Object> line) {
		return (Map<String, Object>) line.get("rule");
	}

	public static int amount(Map<String, Object> line) {
		return ((Number) line.get("amount")).intValue();
	}

	/** Unit price of a line: the variant's price, else the goods' sale price. */
	public static double price(Map<String, Object> line) {
		Map<String, Object> r = rule(line);
		return Store.num(r != null ? r.get("price") : goods(line).get("sale_price"));
	}

	/** Stock left for a line: the variant's, else the goods'. */
	public static int stock(Map<String, Object> line) {
		Map<String, Object> r = rule(line);
		return (int) Store.num(r != null ? r.get("amount") : goods(line).get("goods_inventory"));
	}

	/** A line as the cart and order screens read it (CartItem). */
	public static Map<String, Object> itemView(Map<String, Object> line) {
		Map<String, Object> g = goods(line);
		Map<String, Object> r = rule(line);
		String price = Catalog.money(price(line));
		return Json.map("id", line.get("id"), "goodsId", g.get("goods_id"), "goodsname", g.get("name"), "storename",
				g.get("store_name"), "storeid", g.get("goods_store_id"), "promotion_id", g.get("promotion_id"), "goods_real_price",
				price, "realPrice", price, "basePrice", g.get("base_price"), "goods_base_price", g.get("base_price"), "mainImage",
				g.get("main_image"), "amount", amount(line), "goodsInventory", stock(line), "goods_status", g.get("status"),
				"car_status", "1", "orderCarDetailStatus", "1", "goods_type", (int) Store.num(g.get("goods_type")), "delivery_time",
				(int) Store.num(g.get("delivery_time")), "rule_detail_1", r == null ? "" : r.get("rule_detail_1"), "rule_detail_2",
				r == null ? "" : r.get("rule_detail_2"));
	}

	/** Lines grouped by store (Cart: storename, storeid, store_price, store_number, transport, lists, goods_list). */
	public static List<Map<String, Object>> groups(Store store, List<Map<String, Object>> lines) {
		Map<String, Map<String, Object>> by = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> l : lines) {
			String sid = Store.str(goods(l).get("goods_store_id"));
			Map<String, Object> grp = by.get(sid);
			if (grp == null) {
				Map<String, Object> s = store.find("stores", "goods_store_id", sid);
				grp = Json.map("storename", s == null ? "" : s.get("store_name"), "storeid", sid, "store_price", 0.0,
						"store_number", 0, "transport_type", s == null ? 1 : (int) Store.num(s.get("transport_type")),
						"amount_limit", s == null ? "0" : s.get("amount_limit"), "amount_perkg", s == null ? "0" : s.get("amount_perkg"),
						"weight", s == null ? "0" : s.get("weight"), "dipatch_list", s == null ? new ArrayList<Object>() : s.get("dipatch_list"),
						"payway_list", s == null ? new ArrayList<Object>() : s.get("payway_list"), "coupon_id", "",
						"goods_list", new ArrayList<Object>());
				by.put(sid, grp);
			}
			@SuppressWarnings("unchecked")
			List<Object> items = (List<Object>) grp.get("goods_list");
			items.add(itemView(l));
			grp.put("store_price", (Double) grp.get("store_price") + price(l) * amount(l));
			grp.put("store_number", (Integer) grp.get("store_number") + amount(l));
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> grp : by.values()) {
			double total = (Double) grp.get("store_price");
			grp.put("transport", Catalog.money(transport(store, Store.str(grp.get("storeid")), total)));
			grp.put("store_price", Catalog.money(total));
			grp.put("store_number", String.valueOf(grp.get("store_number")));
			out.add(grp);
		}
		return out;
	}

	/** A store's delivery fee for that goods total with its first dispatch choice (see Orders.transport). */
	public static double transport(Store store, String storeId, double goodsTotal) {
		Map<String, Object> s = store.find("stores", "goods_store_id", storeId);
		String first = "";
		if (s != null && s.get("dipatch_list") instanceof List && !((List<?>) s.get("dipatch_list")).isEmpty()) {
			first = Store.str(((Map<?, ?>) ((List<?>) s.get("dipatch_list")).get(0)).get("dipatch_id"));
		}
		return Orders.transport(s, goodsTotal, first);
	}

	/** The user's unused coupons that a store's order of that amount may use (CouponModel). */
	public static List<Map<String, Object>> usableCoupons(Store store, String userId, String storeId, double total) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> uc : store.filter("user_coupons", "user_id", userId)) {
			if ((int) Store.num(uc.get("is_valid")) != 1) {
				continue;
			}
			Map<String, Object> c = store.find("coupons", "coupon_id", uc.get("coupon_id"));
			if (c == null) {
				continue;
			}
			String cs = Store.str(c.get("goods_store_id"));
			if (!(cs.equals("0") || cs.equals(storeId)) || total < Store.num(c.get("coupon_money"))) {
				continue;
			}
			out.add(Json.map("user_id", userId, "coupon_user_id", uc.get("coupon_user_id"), "valid_time", uc.get("valid_time"),
					"use_time", uc.get("use_time"), "is_valid", 1, "coupon_id", c.get("coupon_id"), "coupon_type",
					(int) Store.num(c.get("coupon_type")), "gift_coupon", c.get("gift_coupon"), "coupon_name", c.get("coupon_name"),
					"coupon_money", c.get("coupon_money")));
		}
		return out;
	}

	/** The order preview (OrderCommitModel) for the lines; a failure answer when a line cannot be bought. */
	public static Map<String, Object> preview(Store store, String userId, List<Map<String, Object>> lines) {
		Map<String, Object> u = store.find("users", "user_id", userId);
		if (u == null) {
			return Json.map("status", 0, "message", "please sign in first", "error", "please sign in first");
		}
		if (lines.isEmpty()) {
			return Json.map("status", 0, "message", "nothing to order", "error", "nothing to order");
		}
		String problem = check(lines);
		if (problem != null) {
			return Json.map("status", 0, "message", problem, "error", problem);
		}
		List<Map<String, Object>> groups = groups(store, lines);
		double goods = 0;
		double transport = 0;
		List<Map<String, Object>> coupons = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> grp : groups) {
			double total = Store.num(grp.get("store_price"));
			goods += total;
			transport += Store.num(grp.get("transport"));
			coupons.add(Json.map("coupon_store_name", grp.get("storename"), "coupon_store_id", grp.get("storeid"), "selectedIndex", -1,
					"coupon_list", usableCoupons(store, userId, Store.str(grp.get("storeid")), total)));
		}
		Map<String, Object> a = Orders.defaultAddress(store, userId);
		Map<String, Object> answer = Json.map("status", 1, "total_goods_price", Catalog.money(goods), "total_transport",
				Catalog.money(transport), "total_price", Catalog.money(goods + transport), "is_address", a == null ? "2" : "1",
				"user_rewards", String.valueOf((long) Store.num(u.get("rewards"))), "store_list", groups, "store_coupon", coupons);
		if (a != null) {
			answer.put("address_id", a.get("address_id"));
			answer.put("address", Orders.fullAddress(a));
			answer.put("username", a.get("name"));
			answer.put("user_phone", a.get("mob_phone"));
		}
		return answer;
	}

	/** Why the lines cannot be bought (off sale, not enough stock), or null. */
	public static String check(List<Map<String, Object>> lines) {
		for (Map<String, Object> l : lines) {
			Map<String, Object> g = goods(l);
			if (!"2".equals(Store.str(g.get("status")))) {
				return g.get("name") + " is no longer on sale";
			}
			if (amount(l) < 1) {
				return "wrong amount";
			}
			if (amount(l) > stock(l)) {
				return g.get("name") + " has not enough stock";
			}
		}
		return null;
	}
}
