// Backend stand-in (test code): services/preferenBox, the discount packages ("boxes") and their orders. box_type 1
// goods box (its goods), 2 soft box (pictures of a service), 3 mixed box (soft boxes and goods), 4 box of boxes.
// select_type 1: the buyer picks at least optional_select of the total_select parts (selectJson [{sub_type,
// sub_id}], sub_type 3 a goods item); 2: all parts. Box orders are rows of the orders table (see Weixinpay) with
// box_id, box_type, box_name, order_sn = order_store_sn = PaySn, order_detail_id and the goods of the chosen parts
// as lines; paid only through Billing.
// Table boxes {box_id, box_sn, box_name, box_type, status ("1" on sale), goods_store_id, main_image, box_image,
// base_price, sale_price, saled_amount, box_desc, select_type, total_select, optional_select, transport, goods
// (goods ids), boxes (box ids), images (soft box pictures)}; reads goods, stores, users, addresses.
package backend.services;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PreferenBox implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		Billing.settle(store);
		String act = req.act == null ? "" : req.act;
		switch (act) {
		case "boxList":
			return boxes(req, store);
		case "boxDetailList":
			return contents(req, store);
		case "addOrder":
			return preview(req, store);
		case "commitOrder":
			return commit(req, store);
		case "findOrder":
			return orders(req, store);
		case "orderDetail":
			return orderDetail(req, store);
		case "getBoxGoodsList":
			return orderGoods(req, store);
		default:
			return Orders.fail("unknown act");
		}
	}

	static String s(Object v) {
		return Store.str(v);
	}

	static List<String> ids(Object list) {
		List<String> out = new ArrayList<String>();
		if (list instanceof List) {
			for (Object o : (List<?>) list) {
				out.add(s(o));
			}
		}
		return out;
	}

	/** A box as the lists read it (DiscountPackage). */
	static Map<String, Object> boxView(Store store, Map<String, Object> b) {
		Map<String, Object> v = Json.pick(b, "box_id", "box_sn", "box_name", "box_type", "main_image", "box_image", "base_price",
				"sale_price", "saled_amount", "box_desc", "select_type", "total_select", "optional_select", "goods_store_id");
		Map<String, Object> shop = store.find("stores", "goods_store_id", b.get("goods_store_id"));
		v.put("store_name", shop == null ? "" : s(shop.get("store_name")));
		v.put("goods_store_type", shop == null ? "" : s(shop.get("goods_store_type")));
		return v;
	}

	static Map<String, Object> onSale(Store store, String boxId) {
		Map<String, Object> b = store.find("boxes", "box_id", boxId);
		return b == null || !"1".equals(s(b.get("status"))) || boxId.isEmpty() ? null : b;
	}

	/** The boxes on sale, paged by f (page) and c. */
	private Object boxes(Request req, Store store) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : req.page(store.filter("boxes", "status", "1"))) {
			out.add(boxView(store, b));
		}
		return Orders.ok("list", out);
	}

	/** The goods of a box as ShopDetail rows. */
	static List<Map<String, Object>> goodsOf(Store store, Map<String, Object> box, List<String> only) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (String id : ids(box.get("goods"))) {
			Map<String, Object> g = store.find("goods", "goods_id", id);
			if (g != null && (only == null || only.contains(id))) {
				out.add(Catalog.goodsView(store, g));
			}
		}
		return out;
	}

	static List<Map<String, Object>> boxesOf(Store store, Map<String, Object> box, List<String> only) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (String id : ids(box.get("boxes"))) {
			Map<String, Object> b = store.find("boxes", "box_id", id);
			if (b != null && (only == null || only.contains(id))) {
				out.add(boxView(store, b));
			}
		}
		return out;
	}

	/** The soft boxes (type 2) among a box's boxes. */
	static List<Map<String, Object>> softOf(Store store, Map<String, Object> box) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : boxesOf(store, box, null)) {
			if ("2".equals(s(b.get("box_type")))) {
				out.add(b);
			}
		}
		return out;
	}

	/** What is in a box: goodsDetail / goodsList (goods), softList (soft boxes), detailList (boxes), imgList. */
	private Object contents(Request req, Store store) {
		Map<String, Object> b = onSale(store, req.get("box_id", ""));
		if (b == null) {
			return Orders.fail("package not found");
		}
		List<Map<String, Object>> goods = goodsOf(store, b, null);
		return Orders.ok("goodsDetail", goods, "goodsList", goods, "softList", softOf(store, b), "detailList", boxesOf(store, b, null),
				"imgList", ids(b.get("images")));
	}

	/**
	 * The parts the buyer chose: selectJson items {sub_type, sub_id} for select_type 1 (at least optional_select of
	 * the box's parts, goods for sub_type 3, else boxes), every part otherwise; null when the choice is wrong.
	 */
	static List<String[]> chosen(Store store, Map<String, Object> box, Request req) {
		List<String[]> parts = new ArrayList<String[]>();
		boolean goodsBox = !ids(box.get("goods")).isEmpty();
		if (!"1".equals(s(box.get("select_type")))) {
			for (String id : ids(box.get("goods"))) {
				parts.add(new String[] { "3", id });
			}
			for (String id : ids(box.get("boxes"))) {
				Map<String, Object> b = store.find("boxes", "box_id", id);
				parts.add(new String[] { b == null ? "" : s(b.get("box_type")), id });
			}
			return parts;
		}
		if (!"1".equals(req.get("select_type", ""))) {
			return null;
		}
		JsonArray list;
		try {
			list = JsonParser.parseString(req.get("selectJson", "[]")).getAsJsonArray();
		} catch (RuntimeException e) {
			return null;
		}
		for (JsonElement e : list) {
			JsonObject o = e.getAsJsonObject();
			String type = o.has("sub_type") ? o.get("sub_type").getAsString() : "";
			String id = o.has("sub_id") ? o.get("sub_id").getAsString() : "";
			boolean isGoods = "3".equals(type) && goodsBox;
			if (!(isGoods ? ids(box.get("goods")) : ids(box.get("boxes"))).contains(id)) {
				return null;
			}
			for (String[] p : parts) {
				if (p[1].equals(id) && p[0].equals(type)) {
					return null;
				}
			}
			parts.add(new String[] { type, id });
		}
		int least = (int) Store.num(box.get("optional_select"));
		int most = (int) Store.num(box.get("total_select"));
		if (parts.size() < least || (most > 0 && parts.size() > most)) {
			return null;
		}
		return parts;
	}

	/** Checks the box and the choice and answers what the order screen shows (PackageOrderResult1). */
	private Object preview(Request req, Store store) {
		String userId = req.get("user_id", "");
		Map<String, Object> u = store.find("users", "user_id", userId);
		if (u == null) {
			return Orders.fail("please sign in first");
		}
		Map<String, Object> b = onSale(store, req.get("box_id", ""));
		if (b == null || !s(b.get("box_type")).equals(req.get("box_type", s(b.get("box_type"))))) {
			return Orders.fail("package not found");
		}
		if (chosen(store, b, req) == null) {
			return Orders.fail("please choose " + s(b.get("optional_select")) + " items");
		}
		Map<String, Object> shop = store.find("stores", "goods_store_id", b.get("goods_store_id"));
		Map<String, Object> a = Orders.defaultAddress(store, userId);
		List<Object> dispatch = shop != null && shop.get("dipatch_list") instanceof List ? new ArrayList<Object>((List<?>) shop.get("dipatch_list"))
				: new ArrayList<Object>();
		List<Object> payway = shop != null && shop.get("payway_list") instanceof List ? new ArrayList<Object>((List<?>) shop.get("payway_list"))
				: new ArrayList<Object>();
		return Orders.ok("is_address", a == null ? "2" : "1", "address_id", a == null ? "" : s(a.get("address_id")), "address",
				a == null ? "" : Orders.fullAddress(a), "username", a == null ? "" : s(a.get("name")), "user_phone",
				a == null ? "" : s(a.get("mob_phone")), "dipatch_list", dispatch, "payway_list", payway, "total_transport",
				String.valueOf((long) Store.num(b.get("transport"))), "goods_price", s(b.get("sale_price")), "user_rewards",
				String.valueOf((long) Store.num(u.get("rewards"))));
	}

	/** The goods lines of the chosen parts (goods, and the goods of chosen goods/mixed boxes). */
	static List<Map<String, Object>> lines(Store store, Map<String, Object> box, List<String[]> parts) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (String[] p : parts) {
			if ("3".equals(p[0]) && ids(box.get("goods")).contains(p[1])) {
				Map<String, Object> g = store.find("goods", "goods_id", p[1]);
				if (g != null) {
					out.add(Orders.line(g, null, 1, Store.num(g.get("sale_price"))));
				}
			} else {
				Map<String, Object> sub = store.find("boxes", "box_id", p[1]);
				if (sub != null) {
					for (String id : ids(sub.get("goods"))) {
						Map<String, Object> g = store.find("goods", "goods_id", id);
						if (g != null) {
							out.add(Orders.line(g, null, 1, Store.num(g.get("sale_price"))));
						}
					}
				}
			}
		}
		return out;
	}

	/** Places the box order (status 10): order_id, PaySN (= its order_sn) and the money to pay. */
	private Object commit(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (store.find("users", "user_id", userId) == null) {
			return Orders.fail("please sign in first");
		}
		Map<String, Object> b = onSale(store, req.get("box_id", ""));
		if (b == null || !s(b.get("box_type")).equals(req.get("box_type", s(b.get("box_type"))))) {
			return Orders.fail("package not found");
		}
		List<String[]> parts = chosen(store, b, req);
		if (parts == null) {
			return Orders.fail("please choose " + s(b.get("optional_select")) + " items");
		}
		JsonObject order;
		try {
			order = JsonParser.parseString(req.get("orderJson", "{}")).getAsJsonObject();
		} catch (RuntimeException e) {
			return Orders.fail("wrong order data");
		}
		String receiver = text(order, "receiver");
		String address = text(order, "receiver_address");
		String phone = text(order, "receiver_phone");
		if (receiver.isEmpty() || address.isEmpty() || phone.isEmpty()) {
			return Orders.fail("choose a delivery address");
		}
		List<Map<String, Object>> lines = lines(store, b, parts);
		for (Map<String, Object> l : lines) {
			Map<String, Object> g = store.find("goods", "goods_id", l.get("goods_id"));
			if (g == null || Store.num(g.get("goods_inventory")) < 1) {
				return Orders.fail(s(l.get("goods_name")) + " is sold out");
			}
		}
		Map<String, Object> shop = store.find("stores", "goods_store_id", b.get("goods_store_id"));
		String dispatch = text(order, "dipatch_type");
		double price = Store.num(b.get("sale_price"));
		long points = (long) Math.max(0, Store.num(text(order, "rewards")));
		points = Math.min(points, (long) Math.floor(price * 100));
		if (!Orders.usePoints(store, userId, points)) {
			return Orders.fail("not enough reward points");
		}
		for (Map<String, Object> l : lines) {
			Catalog.sell(store.find("goods", "goods_id", l.get("goods_id")), null, 1);
		}
		String sn = Orders.newSn(store, "B");
		List<Map<String, Object>> selected = new ArrayList<Map<String, Object>>();
		for (String[] p : parts) {
			selected.add(Json.map("sub_type", p[0], "sub_id", p[1]));
		}
		double real = Math.max(0, price - points / 100.0);
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("order_store_sn", sn);
		extra.put("order_sn", sn);
		extra.put("order_detail_id", String.valueOf(Orders.nextDetailId(store) + lines.size()));
		extra.put("box_id", s(b.get("box_id")));
		extra.put("box_type", s(b.get("box_type")));
		extra.put("box_name", s(b.get("box_name")));
		extra.put("main_image", s(b.get("main_image")));
		extra.put("sale_price", s(b.get("sale_price")));
		extra.put("selected", selected);
		extra.put("hadGoods", lines.isEmpty() ? 2L : 1L);
		extra.put("ifReturn", lines.isEmpty() ? 2L : 1L);
		extra.put("closeTunnel", 0L);
		extra.put("receiver", receiver);
		extra.put("receiver_address", address);
		extra.put("receiver_phone", phone);
		extra.put("address_id", text(order, "area_id"));
		extra.put("dipatch_id", dispatch);
		extra.put("dipatch_type", Orders.choiceName(shop, "dipatch_list", "dipatch_id", "dipatch_type", dispatch));
		extra.put("payway_id", "1");
		extra.put("payway_type", Orders.choiceName(shop, "payway_list", "payway_id", "payway_type", "1"));
		extra.put("is_bill", "1".equals(text(order, "is_bill")) ? 1L : 2L);
		extra.put("bill_title", "1".equals(text(order, "is_bill")) ? text(order, "bill_title") : "");
		extra.put("rewards", String.valueOf(points));
		extra.put("transport", String.valueOf((long) Store.num(b.get("transport"))));
		extra.put("total_goods", s(b.get("sale_price")));
		extra.put("store_real_price", Catalog.money(real));
		extra.put("real_total_money", Catalog.money(real));
		Map<String, Object> o = Orders.create(store, userId, Orders.nextOrderId(store), sn, shop, lines, 0, 0, 0, null, extra);
		b.put("saled_amount", String.valueOf((long) Store.num(b.get("saled_amount")) + 1));
		if (real <= 0) {
			Orders.markPaid(store, o);
		}
		return Orders.ok("message", "OK", "order_id", o.get("order_id"), "PaySN", sn, "money", Catalog.money(real));
	}

	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** A box order as the package order list reads it (DiscountPackage). */
	static Map<String, Object> orderView(Store store, Map<String, Object> o) {
		Map<String, Object> b = store.find("boxes", "box_id", o.get("box_id"));
		return Json.map("order_id", s(o.get("order_id")), "order_detail_id", s(o.get("order_detail_id")), "order_sn", s(o.get("order_sn")),
				"PaySn", s(o.get("PaySn")), "order_status", s(o.get("order_status")), "goods_status",
				b != null && "1".equals(s(b.get("status"))) ? 2L : 1L, "goods_store_id", s(o.get("store_id")), "goods_store_type",
				s(o.get("goods_store_type")), "store_name", s(o.get("store_name")), "goods_name", s(o.get("box_name")), "box_name",
				s(o.get("box_name")), "main_image", s(o.get("main_image")), "real_price", s(o.get("store_real_price")), "sale_price",
				s(o.get("sale_price")), "box_id", s(o.get("box_id")), "box_type", s(o.get("box_type")), "hadGoods", o.get("hadGoods"),
				"ifReturn", o.get("ifReturn"), "closeTunnel", o.get("closeTunnel"), "is_foundraise", o.get("is_foundraise"));
	}

	/** The user's box orders of a status tab ("" all, 10, 20 = paid or shipped, 40, 60), newest first; f is an offset. */
	private Object orders(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (store.find("users", "user_id", userId) == null) {
			return Orders.fail("please sign in first");
		}
		String tab = req.get("status", "");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : Orders.newestFirst(store.filter(Orders.TABLE, "user_id", userId))) {
			String st = s(o.get("order_status"));
			boolean in = tab.isEmpty() || tab.equals(st) || ("20".equals(tab) && (Orders.SHIPPED.equals(st) || "22".equals(st)));
			if (Orders.isBox(o) && in) {
				rows.add(o);
			}
		}
		if ("1".equals(req.get("sort"))) {
			java.util.Collections.reverse(rows);
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : Orders.slice(rows, req.getInt("f", 0), req.getInt("c", 0))) {
			out.add(orderView(store, o));
		}
		return Orders.ok("orderList", out);
	}

	/** One box order (DiscountPackageOrderDetailModel) with the parts that were chosen. */
	@SuppressWarnings("unchecked")
	private Object orderDetail(Request req, Store store) {
		Map<String, Object> o = Orders.find(store, null, req.get("order_detail_id", ""));
		if (o == null || !Orders.isBox(o)) {
			return Orders.fail("order not found");
		}
		Map<String, Object> b = store.find("boxes", "box_id", o.get("box_id"));
		List<String> goodsIds = new ArrayList<String>();
		List<String> boxIds = new ArrayList<String>();
		if (o.get("selected") instanceof List) {
			for (Map<String, Object> p : (List<Map<String, Object>>) o.get("selected")) {
				("3".equals(s(p.get("sub_type"))) ? goodsIds : boxIds).add(s(p.get("sub_id")));
			}
		}
		List<Map<String, Object>> goods = b == null ? new ArrayList<Map<String, Object>>() : goodsOf(store, b, goodsIds);
		List<Map<String, Object>> soft = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> parts = b == null ? new ArrayList<Map<String, Object>>() : boxesOf(store, b, boxIds);
		for (Map<String, Object> p : parts) {
			if ("2".equals(s(p.get("box_type")))) {
				soft.add(p);
			}
		}
		return Orders.ok("order_sn", o.get("order_sn"), "order_status", o.get("order_status"), "order_createtime", o.get("createtime"),
				"receiver", o.get("receiver"), "receiver_address", o.get("receiver_address"), "receiver_phone", o.get("receiver_phone"),
				"store_name", o.get("store_name"), "transport", String.valueOf((long) Store.num(o.get("transport"))), "goods_name",
				o.get("box_name"), "main_image", o.get("main_image"), "sale_price", o.get("store_real_price"), "total_price",
				o.get("sale_price"), "rewards", String.valueOf((long) Store.num(o.get("rewards"))), "payway", o.get("payway_type"),
				"dipatch_type", o.get("dipatch_type"), "is_bill", o.get("is_bill"), "goodsDetail", goods, "goodsList", goods, "softList",
				soft, "detailList", parts);
	}

	/** The goods lines of an order (by order_store_sn or order_detail_id) to comment on (OrderGoods). */
	private Object orderGoods(Request req, Store store) {
		Map<String, Object> o = Orders.find(store, req.get("order_store_sn", ""), req.get("order_detail_id", ""));
		if (o == null) {
			return Orders.fail("order not found");
		}
		return Orders.ok("goodsList", Orders.lineViews(store, o));
	}
}
