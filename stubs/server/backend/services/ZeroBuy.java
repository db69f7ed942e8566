// Backend stand-in (test code): services/zeroBuy: the flash sales (goods with promotion_type 2, running or still
// to come by their starttime/endtime) with sale reminders, and the zero-price goods (promotion_type 4, by
// promotion_id): details, applying (one each member; the goods' stock is the places left; makes a zero-price
// order, order_type 4, waiting for the member's address) and giving that order's address.
// Tables: goods, stores (read), orders (Orders); own: flash_warns {user_id, promotion_id, createtime}, zero_buys
// {promotion_id, zero_rule, dipatch_type_id}, zero_buy_applies {apply_id, promotion_id, user_id, order_store_sn,
// createtime}.
package backend.services;

import backend.Catalog;
import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZeroBuy implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		Billing.settle(store);
		String act = req.act == null ? "" : req.act;
		switch (act) {
		case "time_rush":
			return flashSales(req, store);
		case "item_warn":
			return remind(req, store);
		case "item_detail":
			return detail(req, store);
		case "addZeroBuy":
			return apply(req, store);
		case "zero_address":
			return address(req, store);
		default:
			return Orders.fail("unknown act");
		}
	}

	static String s(Object v) {
		return Store.str(v);
	}

	/** The id a flash sale goes by: its promotion_id, else its goods_id. */
	static String saleId(Map<String, Object> g) {
		String id = s(g.get("promotion_id"));
		return id.isEmpty() ? s(g.get("goods_id")) : id;
	}

	static List<Map<String, Object>> promoted(Store store, String type) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : Catalog.onSale(store)) {
			if (type.equals(s(g.get("promotion_type")))) {
				out.add(g);
			}
		}
		return out;
	}

	static boolean warned(Store store, String userId, String id) {
		for (Map<String, Object> w : store.filter("flash_warns", "user_id", userId)) {
			if (s(w.get("promotion_id")).equals(id)) {
				return true;
			}
		}
		return false;
	}

	/** Flash sales running now (underway_list) and still to come (not_list), and the time now in ms. */
	private Object flashSales(Request req, Store store) {
		long now = System.currentTimeMillis();
		String userId = req.get("user_id", "");
		List<Map<String, Object>> on = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> soon = new ArrayList<Map<String, Object>>();
		int n = 0;
		for (Map<String, Object> g : promoted(store, "2")) {
			long start = Promotion.time(g.get("starttime"));
			long end = Promotion.time(g.get("endtime"));
			if (end < now) {
				continue;
			}
			boolean running = start <= now;
			String id = saleId(g);
			Map<String, Object> v = Json.map("goods_id", s(g.get("goods_id")), "goods_name", s(g.get("name")), "goods_image",
					s(g.get("main_image")), "sale_price", s(g.get("sale_price")), "sale_count", s(g.get("saled_amout")), "starttime",
					s(g.get("starttime")), "endtime", s(g.get("endtime")), "base_price", s(g.get("base_price")), "promotion_count",
					s(g.get("goods_inventory")), "sequence_sn", String.valueOf(++n), "promotion_id", id, "promotion_status",
					running ? 1L : 2L, "is_warn", warned(store, userId, id) ? 2L : 1L);
			(running ? on : soon).add(v);
		}
		return Orders.ok("underway_list", req.page(on), "not_list", req.page(soon), "timestamp", now);
	}

	/** Reminds the member when a flash sale starts. */
	private Object remind(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (store.find("users", "user_id", userId) == null) {
			return Orders.fail("please sign in first");
		}
		String id = req.get("promotion_id", "");
		boolean known = false;
		for (Map<String, Object> g : promoted(store, "2")) {
			known |= saleId(g).equals(id);
		}
		if (!known) {
			return Orders.fail("flash sale not found");
		}
		if (!warned(store, userId, id)) {
			store.insert("flash_warns", null, Json.map("user_id", userId, "promotion_id", id, "createtime", Catalog.now()));
		}
		return Orders.ok("message", "OK");
	}

	static Map<String, Object> zeroGoods(Store store, String promotionId) {
		if (promotionId == null || promotionId.isEmpty()) {
			return null;
		}
		for (Map<String, Object> g : promoted(store, "4")) {
			if (s(g.get("promotion_id")).equals(promotionId)) {
				return g;
			}
		}
		return null;
	}

	static Map<String, Object> applied(Store store, String promotionId, String userId) {
		for (Map<String, Object> a : store.filter("zero_buy_applies", "promotion_id", promotionId)) {
			if (s(a.get("user_id")).equals(userId)) {
				return a;
			}
		}
		return null;
	}

	/** A zero-price goods item (HomeZeroBuy), with the next one still to come when there is one. */
	private Object detail(Request req, Store store) {
		String id = req.get("promotion_id", "");
		Map<String, Object> g = zeroGoods(store, id);
		if (g == null) {
			return Orders.fail("zero-price goods not found");
		}
		Map<String, Object> rule = store.find("zero_buys", "promotion_id", id);
		List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
		if (g.get("images") instanceof List) {
			for (Object o : (List<?>) g.get("images")) {
				images.add(Json.map("img", s(((Map<?, ?>) o).get("img"))));
			}
		}
		if (images.isEmpty()) {
			images.add(Json.map("img", s(g.get("main_image"))));
		}
		Map<String, Object> v = Orders.ok("goods_id", s(g.get("goods_id")), "promotion_id", id, "goods_name", s(g.get("name")),
				"goods_price", s(g.get("base_price")), "goods_memomore", s(g.get("goods_memomore")), "main_image", s(g.get("main_image")),
				"goods_image1", images, "starttime", s(g.get("starttime")), "endtime", s(g.get("endtime")), "promotion_count",
				s(g.get("goods_inventory")), "goods_store_id", s(g.get("goods_store_id")), "goods_store_type",
				s(g.get("goods_store_type")), "createtime", s(g.get("createtime")), "zero_rule",
				rule == null ? s(g.get("promotion_desc")) : s(rule.get("zero_rule")), "dipatch_type_id",
				rule == null ? "1" : s(rule.get("dipatch_type_id")), "is_apply",
				applied(store, id, req.get("user_id", "")) != null ? 2L : 1L, "is_next", 1L);
		long now = System.currentTimeMillis();
		Map<String, Object> next = null;
		for (Map<String, Object> o : promoted(store, "4")) {
			long start = Promotion.time(o.get("starttime"));
			if (start > now && (next == null || start < Promotion.time(next.get("starttime")))) {
				next = o;
			}
		}
		if (next != null) {
			v.put("is_next", 2L);
			v.put("next_promotion_id", s(next.get("promotion_id")));
			v.put("next_goods_name", s(next.get("name")));
			v.put("next_goods_image", s(next.get("main_image")));
			v.put("next_goods_price", s(next.get("base_price")));
			v.put("next_promotion_count", s(next.get("goods_inventory")));
			v.put("next_starttime", s(next.get("starttime")));
			v.put("next_promotion_desc", s(next.get("promotion_desc")));
		}
		return v;
	}

	/** Applies for a zero-price goods item: one place; makes the zero-price order that waits for an address. */
	private Object apply(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (store.find("users", "user_id", userId) == null) {
			return Orders.fail("please sign in first");
		}
		String id = req.get("promotion_id", "");
		Map<String, Object> g = zeroGoods(store, id);
		long now = System.currentTimeMillis();
		if (g == null || Promotion.time(g.get("starttime")) > now || Promotion.time(g.get("endtime")) < now) {
			return Orders.fail("this zero-price goods is not open");
		}
		if (applied(store, id, userId) != null) {
			return Orders.fail("you applied already");
		}
		List<Map<String, Object>> rules = Catalog.rules(g);
		Map<String, Object> rule = null;
		for (Map<String, Object> r : rules) {
			if (Store.num(r.get("amount")) > 0) {
				rule = r;
				break;
			}
		}
		if (Store.num(g.get("goods_inventory")) < 1 || (!rules.isEmpty() && rule == null)) {
			return Orders.fail("no places left");
		}
		Catalog.sell(g, rule, 1);
		Map<String, Object> shop = store.find("stores", "goods_store_id", g.get("goods_store_id"));
		List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
		lines.add(Orders.line(g, rule, 1, 0));
		Map<String, Object> o = Orders.create(store, userId, Orders.nextOrderId(store), Orders.newSn(store, "P"), shop, lines, 0, 0, 0,
				null, Json.map("order_type", "4", "promotion_id", id));
		Orders.markPaid(store, o);
		store.insert("zero_buy_applies", "apply_id", Json.map("promotion_id", id, "user_id", userId, "order_store_sn",
				o.get("order_store_sn"), "createtime", Catalog.now()));
		return Orders.ok("message", "OK", "order_store_sn", o.get("order_store_sn"));
	}

	/** The delivery address of the member's zero-price order. */
	private Object address(Request req, Store store) {
		Map<String, Object> o = Orders.findMine(store, req.get("user_id", ""), req.get("order_store_sn", ""), null);
		if (o == null || req.get("user_id", "").isEmpty() || !"4".equals(s(o.get("order_type")))) {
			return Orders.fail("order not found");
		}
		String name = req.get("user_name", "").trim();
		String addr = req.get("address", "").trim();
		String phone = req.get("mob_phone", "").trim();
		if (name.isEmpty() || addr.isEmpty() || phone.isEmpty()) {
			return Orders.fail("fill in name, address and phone");
		}
		if (!s(o.get("receiver_address")).isEmpty()) {
			return Orders.fail("the address is given already");
		}
		o.put("receiver", name);
		o.put("receiver_address", addr);
		o.put("receiver_phone", phone);
		return Orders.ok("message", "OK");
	}
}
