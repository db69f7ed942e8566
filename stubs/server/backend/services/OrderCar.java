// Backend stand-in (test code): services/orderCar, the shopping cart (table cart, see backend.Cart) and the placing
// of orders from it (table orders, made through Orders, shared with services/weixinpay). item_order previews an
// order (from the cart, pcatid 2, or a direct buy, pcatid 1), item_commit places one order part a store from the
// cart, item_change cancels (pcatid 1, an order still to pay) or deletes (pcatid 2, a done or cancelled) an order.
package backend.services;

import backend.Cart;
import backend.Catalog;
import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderCar implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		String act = req.act == null ? "" : req.act;
		switch (act) {
		case "item_list":
			return list(req, store);
		case "item_add":
			return add(req, store);
		case "item_edit":
			return edit(req, store);
		case "item_delete":
			return delete(req, store);
		case "item_order":
			return preview(req, store);
		case "item_commit":
			return commit(req, store);
		case "item_change":
			return change(req, store);
		default:
			return Json.fail("unknown act");
		}
	}

	private static Map<String, Object> fail(String message) {
		return Json.map("status", 0, "message", message, "error", message);
	}

	static List<String> ids(String csv) {
		List<String> out = new ArrayList<String>();
		if (csv != null) {
			for (String s : csv.split(",")) {
				if (!s.trim().isEmpty()) {
					out.add(s.trim());
				}
			}
		}
		return out;
	}

	/** The user's cart, grouped by store (Cart with CartItem goods_list), newest first. */
	private Object list(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (store.find("users", "user_id", userId) == null) {
			return fail("please sign in first");
		}
		List<Map<String, Object>> lines = Cart.cartLines(store, userId, null);
		List<Map<String, Object>> newest = new ArrayList<Map<String, Object>>();
		for (int i = lines.size() - 1; i >= 0; i--) {
			newest.add(lines.get(i));
		}
		return Json.map("status", 1, "itemlist", req.page(Cart.groups(store, newest)));
	}

	/** Adds goods_list [{goods_id, amount, id (variant)}] for user_id; the same variant adds up in one row. */
	private Object add(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (store.find("users", "user_id", userId) == null) {
			return fail("please sign in first");
		}
		JsonArray goods;
		try {
			JsonElement e = JsonParser.parseString(req.get("goods_list", "[]"));
			goods = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
		} catch (RuntimeException e) {
			return fail("wrong goods_list");
		}
		if (goods.size() == 0) {
			return fail("nothing to add");
		}
		for (JsonElement e : goods) {
			JsonObject o = e.getAsJsonObject();
			String goodsId = text(o, "goods_id");
			String ruleId = text(o, "id");
			int amount = (int) Store.num(text(o, "amount"));
			Map<String, Object> line = Cart.line(store, null, goodsId, ruleId, amount);
			if (line == null) {
				return fail("please choose the goods' colour and size");
			}
			String rid = Cart.rule(line) == null ? "" : Store.str(Cart.rule(line).get("id"));
			Map<String, Object> row = null;
			for (Map<String, Object> c : store.filter("cart", "user_id", userId)) {
				if (Store.str(c.get("goods_id")).equals(goodsId) && Store.str(c.get("rule_id")).equals(rid)) {
					row = c;
				}
			}
			int total = amount + (row == null ? 0 : (int) Store.num(row.get("amount")));
			line.put("amount", total);
			String problem = Cart.check(java.util.Collections.singletonList(line));
			if (problem != null) {
				return fail(problem);
			}
			if (row == null) {
				store.insert("cart", "car_detail_id", Json.map("user_id", userId, "goods_id", goodsId, "rule_id", rid, "amount",
						String.valueOf(amount), "createtime", Catalog.now()));
			} else {
				row.put("amount", String.valueOf(total));
			}
		}
		return Json.map("status", 1, "message", "ok");
	}

	/** Changes a cart row's amount by amount (+1 or -1); it stays between 1 and the stock. */
	private Object edit(Request req, Store store) {
		Map<String, Object> row = store.find("cart", "car_detail_id", req.get("order_car_detail_id", ""));
		if (row == null) {
			return fail("not in the cart");
		}
		int amount = (int) Store.num(row.get("amount")) + req.getInt("amount", 0);
		if (amount < 1) {
			return fail("at least one");
		}
		Map<String, Object> line = Cart.line(store, row.get("car_detail_id"), Store.str(row.get("goods_id")),
				Store.str(row.get("rule_id")), amount);
		if (line == null) {
			return fail("goods no longer sold");
		}
		if (amount > Cart.stock(line)) {
			return fail("not enough stock");
		}
		row.put("amount", String.valueOf(amount));
		return Json.map("status", 1, "message", "ok");
	}

	private Object delete(Request req, Store store) {
		final String userId = req.get("user_id", "");
		final List<String> ids = ids(req.get("car_detail_id"));
		int n = store.delete("cart", r -> Store.str(r.get("user_id")).equals(userId) && ids.contains(Store.str(r.get("car_detail_id"))));
		if (n == 0) {
			return fail("nothing deleted");
		}
		return Json.map("status", 1, "message", "ok");
	}

	/** Order preview: pcatid 2 the cart rows car_detail_id, otherwise goods_id, goods_number and id (variant). */
	private Object preview(Request req, Store store) {
		String userId = req.get("user_id", "");
		List<Map<String, Object>> lines;
		if ("2".equals(req.get("pcatid", "")) || req.has("car_detail_id")) {
			List<String> want = ids(req.get("car_detail_id"));
			lines = Cart.cartLines(store, userId, want);
			if (lines.size() != want.size()) {
				return fail("some goods are no longer in the cart");
			}
		} else {
			Map<String, Object> l = Cart.line(store, null, req.get("goods_id", ""), req.get("id", req.get("rule_id", "")),
					req.getInt("goods_number", 1));
			if (l == null) {
				return fail("please choose the goods' colour and size");
			}
			lines = new ArrayList<Map<String, Object>>();
			lines.add(l);
		}
		return Cart.preview(store, userId, lines);
	}

	/**
	 * Places the cart's orders from jsondata {user_id, rewards, address_id, is_bill, bill_title, store_list: [{store_id,
	 * payway_id, dipatch_type, coupon_id, car_list: [{car_id}]}]}: one order part a store, all under one PaySn. Takes
	 * the stock, the coupons and the reward points (100 a yuan) and empties those cart rows. Answers order_id,
	 * PaySN and pay_price (what is left to pay online).
	 */
	@SuppressWarnings("unchecked")
	private Object commit(Request req, Store store) {
		JsonObject order;
		try {
			order = JsonParser.parseString(req.get("jsondata", "{}")).getAsJsonObject();
		} catch (RuntimeException e) {
			return fail("wrong order data");
		}
		String userId = text(order, "user_id");
		if (store.find("users", "user_id", userId) == null) {
			return fail("please sign in first");
		}
		Map<String, Object> address = Orders.address(store, userId, text(order, "address_id"));
		if (address == null) {
			return fail("please choose a delivery address");
		}
		List<Map<String, Object>> parts = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		JsonArray list = order.has("store_list") && order.get("store_list").isJsonArray() ? order.getAsJsonArray("store_list")
				: new JsonArray();
		for (JsonElement e : list) {
			JsonObject s = e.getAsJsonObject();
			List<String> cars = new ArrayList<String>();
			if (s.has("car_list") && s.get("car_list").isJsonArray()) {
				for (JsonElement c : s.getAsJsonArray("car_list")) {
					cars.add(text(c.getAsJsonObject(), "car_id"));
				}
			}
			List<Map<String, Object>> lines = Cart.cartLines(store, userId, cars);
			if (lines.size() != cars.size()) {
				return fail("some goods are no longer in the cart");
			}
			if (lines.isEmpty()) {
				continue;
			}
			all.addAll(lines);
			parts.add(Json.map("store_id", text(s, "store_id"), "payway_id", text(s, "payway_id"), "dipatch_type",
					text(s, "dipatch_type"), "coupon_id", text(s, "coupon_id"), "lines", lines));
		}
		if (all.isEmpty()) {
			return fail("nothing to order");
		}
		String problem = Cart.check(all);
		if (problem != null) {
			return fail(problem);
		}
		long points = (long) Store.num(text(order, "rewards"));
		if (points < 0 || !Orders.usePoints(store, userId, points)) {
			return fail("not enough reward points");
		}
		String orderId = Orders.nextOrderId(store);
		String paySn = Orders.newSn(store, "P");
		double pointsMoney = points / 100.0;
		double toPay = 0;
		for (Map<String, Object> part : parts) {
			List<Map<String, Object>> lines = (List<Map<String, Object>>) part.get("lines");
			String storeId = Store.str(Cart.goods(lines.get(0)).get("goods_store_id"));
			Map<String, Object> storeRow = store.find("stores", "goods_store_id", storeId);
			List<Map<String, Object>> orderLines = new ArrayList<Map<String, Object>>();
			double goods = 0;
			for (Map<String, Object> l : lines) {
				int n = Cart.amount(l);
				double price = Cart.price(l);
				goods += price * n;
				orderLines.add(Orders.line(Cart.goods(l), Cart.rule(l), n, price));
				Catalog.sell(Cart.goods(l), Cart.rule(l), n);
				store.delete("cart", "car_detail_id", l.get("id"));
			}
			String dispatch = Store.str(part.get("dipatch_type"));
			String payway = Store.str(part.get("payway_id"));
			double transport = Orders.transport(storeRow, goods, dispatch);
			double coupon = 0;
			Map<String, Object> extra = Json.map("payway_id", payway, "payway_type",
					Orders.choiceName(storeRow, "payway_list", "payway_id", "payway_type", payway), "dipatch_id", dispatch,
					"dipatch_type", Orders.choiceName(storeRow, "dipatch_list", "dipatch_id", "dipatch_type", dispatch),
					"is_bill", "1".equals(text(order, "is_bill")) ? 1L : 2L, "bill_title", text(order, "bill_title"));
			String couponId = Store.str(part.get("coupon_id"));
			if (!couponId.isEmpty()) {
				Map<String, Object> uc = Orders.usableCoupon(store, userId, couponId, storeId, goods);
				if (uc != null) {
					Map<String, Object> c = store.find("coupons", "coupon_id", uc.get("coupon_id"));
					coupon = c == null ? 0 : Store.num(c.get("gift_coupon"));
					uc.put("is_valid", 2L);
					uc.put("use_time", Catalog.now());
					extra.put("coupon_id", uc.get("coupon_id"));
					extra.put("coupon_user_id", uc.get("coupon_user_id"));
				}
			}
			double due = Math.max(0, goods + transport - coupon);
			double off = Math.min(due, pointsMoney);
			pointsMoney -= off;
			extra.put("rewards", String.valueOf(Math.round(off * 100)));
			Map<String, Object> o = Orders.create(store, userId, orderId, paySn, storeRow, orderLines, transport, coupon, off, address,
					extra);
			if (!"2".equals(payway)) {
				toPay += Store.num(o.get("real_total_money"));
			}
		}
		return Json.map("status", 1, "message", "ok", "order_id", orderId, "PaySN", paySn, "pay_price", Catalog.money(toPay));
	}

	/** pcatid 1 cancels an order still to pay (stock, points and coupon come back); pcatid 2 deletes a done or cancelled one. */
	private Object change(Request req, Store store) {
		Map<String, Object> order = Orders.findMine(store, req.get("user_id", ""), req.get("order_store_sn", ""),
				req.get("order_detail_id", ""));
		if (order == null) {
			return fail("unknown order");
		}
		String status = Store.str(order.get("order_status"));
		if ("1".equals(req.get("pcatid", ""))) {
			if (!Orders.cancel(store, order)) {
				return fail("only an order still to pay can be cancelled");
			}
			return Json.map("status", 1, "message", "ok");
		}
		if ("2".equals(req.get("pcatid", ""))) {
			if (!(Orders.RECEIVED.equals(status) || Orders.DONE.equals(status) || Orders.CANCELLED.equals(status))) {
				return fail("only a finished or cancelled order can be deleted");
			}
			store.table(Orders.TABLE).remove(order);
			return Json.map("status", 1, "message", "ok");
		}
		return fail("unknown change");
	}

	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}
}
