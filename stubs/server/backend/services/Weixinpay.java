// Backend stand-in (test code): services/weixinpay, the goods orders: buying one goods item now (item_order), the
// order list and detail, progress, confirming receipt, refund before shipping (item_cancel), return/exchange
// (item_refund, order_reason, item_send), comments, messages to service (order_vip), the stock check before paying
// (order_inventory) and asking a friend to pay (item_replace, replace_list). Paying itself is billing: see
// Billing (no order becomes paid unless a test marked its PaySn paid).
//
// The orders table (shared with orderCar item_commit/item_change, preferenBox, zeroBuy; helpers in Orders). One
// row is one store's part of an order:
//   order_id (the same for the parts one commit makes), order_store_sn (own serial, "S..."), PaySn (pay serial,
//   the same for the parts one commit makes), user_id, store_id (= goods_store_id), store_name, goods_store_type,
//   order_type ("1" goods, "4" zero-price goods), order_status ("10" to pay, "20" paid, "30" shipped, "40"
//   received / to comment, "50" done, "60" cancelled; after-sale: "71" return asked, "73" exchange asked, "72"/"74"
//   return/exchange answered by the store (the order list shows its result, where an agreed return's goods are
//   sent back), "62"/"63" goods sent back, "21"/"22"/"31" refunds), is_pay (0/1), is_delete (1; 2 when
//   the buyer may delete it), cancel_audit_status (0; 1 refund asked before shipping), cancel_reason, is_change (0;
//   1 after-sale asked), is_vip (0; 1 a message to service was sent), is_foundraise (1; 2 while a crowdfunding
//   raises its money), ifHadReplace (1; 2 while a friend is asked to pay), is_over (1; 2 after-sale handled, waits
//   for the buyer), address_id, receiver, receiver_address, receiver_phone, user_phone (buyer's phone),
//   payway_id, payway_type, dipatch_id, dipatch_type, transport, coupon (money off), coupon_id, coupon_user_id,
//   rewards (points used, 100 = 1 yuan), is_bill (1 invoice / 2 none), bill_title, total_goods (goods total),
//   store_real_price (= real_total_money, what this part costs), createtime, paytime, logistic_name,
//   logistic_code, logistic_phone,
//   order_detail_list: goods lines {detail_id (unique over all orders), goods_id, goods_name, goods_number,
//   main_image, price (unit), real_price (line total), rule_id, rule_name, order_detail_status, isComment (boolean),
//   goods_change, delivery_time},
//   progress: [{order_progress_id, order_id, order_detail_id ("" for the whole order), opt_time, opt_user,
//   createtime, progress_type 1..19 as OrderScheduleAdapter names them}].
// Box (package) orders of preferenBox are rows of the same table with box_id, box_type, box_name, order_sn (=
// order_store_sn = PaySn), order_detail_id, main_image, sale_price, selected, hadGoods, ifReturn, closeTunnel.
// Make rows with Orders.line + Orders.create (marks nothing paid), find them with Orders.find (by order_store_sn
// or by an order_detail_id), cancel with Orders.cancel (stock, points and coupon go back). Delete = remove the row.
// Own tables: order_refunds {refund_id, order_detail_id, order_store_sn, user_id, change_type (1 return, 2
// exchange), price, change_reason, change_description, deal_status (0 waiting, 1 agreed, 2 refused), deal_reason,
// deal_time, store_address, is_logistic (1; 2 goods sent back), logistic_name, logistic_code, createtime},
// order_messages {message_id, user_id, order_store_sn, order_detail_id, content, createtime}, replaces {id,
// order_Id, PaySn, user_id (asks), payUser_id (is asked), payMoneyAmount, applyTime, replacestatus (2 to pay, 1
// paid, 3 over), payWords}.
package backend.services;

import backend.Catalog;
import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Weixinpay implements Handler {
	static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	/** Statuses of an after-sale under way or handled. */
	static final Set<String> AFTER_SALE = new HashSet<String>(Arrays.asList("21", "22", "31", "62", "63", "71", "72", "73", "74"));
	/** After-sale statuses the buyer confirms as finished. */
	static final Set<String> AFTER_SALE_DONE = new HashSet<String>(Arrays.asList("21", "22", "31", "62", "63", "72", "74"));

	@Override
	public Object handle(Request req, Store store) {
		Billing.settle(store);
		String act = req.act == null ? "" : req.act;
		switch (act) {
		case "item_order":
			return order(req, store);
		case "item_list":
			return list(req, store);
		case "item_detail":
			return detail(req, store);
		case "item_record":
			return record(req, store);
		case "item_finish":
			return finish(req, store);
		case "item_cancel":
			return refundBeforeShipping(req, store);
		case "item_refund":
			return afterSale(req, store);
		case "order_reason":
			return afterSaleResult(req, store);
		case "item_send":
			return sendBack(req, store);
		case "item_comment":
			return comment(req, store);
		case "order_vip":
			return message(req, store);
		case "order_inventory":
			return inventory(req, store);
		case "item_replace":
			return askFriend(req, store);
		case "replace_list":
			return friendRequests(req, store);
		default:
			return Orders.fail("unknown act");
		}
	}

	static String s(Object v) {
		return Store.str(v);
	}

	/** Buying one goods item (variant rule_id, goods_number pieces) from its store now. */
	private Object order(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (store.find("users", "user_id", userId) == null) {
			return Orders.fail("please sign in first");
		}
		Map<String, Object> g = store.find("goods", "goods_id", req.get("goods_id", ""));
		if (g == null || !"2".equals(s(g.get("status")))) {
			return Orders.fail("goods not on sale");
		}
		int number = req.getInt("goods_number", 0);
		if (number < 1) {
			return Orders.fail("wrong number of goods");
		}
		Map<String, Object> rule = null;
		if (!Catalog.rules(g).isEmpty()) {
			rule = Catalog.rule(g, req.get("rule_id", ""));
			if (rule == null) {
				return Orders.fail("choose a colour and size");
			}
		}
		double price = rule != null && rule.get("price") != null ? Store.num(rule.get("price")) : Store.num(g.get("sale_price"));
		long stock = rule != null && rule.get("amount") != null ? (long) Store.num(rule.get("amount")) : (long) Store.num(g.get("goods_inventory"));
		if (stock < number) {
			return Orders.fail("not enough stock");
		}
		Map<String, Object> address = Orders.address(store, userId, req.get("address_id", ""));
		if (address == null) {
			return Orders.fail("choose a delivery address");
		}
		if ("1".equals(req.get("is_bill")) && req.get("bill_title", "").trim().isEmpty()) {
			return Orders.fail("fill in the invoice title");
		}
		Map<String, Object> shop = store.find("stores", "goods_store_id", g.get("goods_store_id"));
		Map<String, Object> line = Orders.line(g, rule, number, price);
		double goodsTotal = price * number;
		String dipatch = req.get("dipatch_type", "");
		String payway = req.get("payway_id", "");
		double transport = Orders.transport(shop, goodsTotal, dipatch);
		double coupon = 0;
		Map<String, Object> uc = null;
		if (req.has("coupon_id")) {
			uc = Orders.usableCoupon(store, userId, req.get("coupon_id"), s(g.get("goods_store_id")), goodsTotal);
			if (uc == null) {
				return Orders.fail("coupon cannot be used");
			}
			Map<String, Object> c = store.find("coupons", "coupon_id", uc.get("coupon_id"));
			coupon = Math.min(goodsTotal, Store.num(c.get("gift_coupon")));
		}
		long points = Math.max(0, req.getInt("rewards", 0));
		points = Math.min(points, (long) Math.floor((goodsTotal + transport - coupon) * 100));
		if (!Orders.usePoints(store, userId, points)) {
			return Orders.fail("not enough points");
		}
		if (uc != null) {
			uc.put("is_valid", 2L);
			uc.put("use_time", Catalog.now());
		}
		Catalog.sell(g, rule, number);
		List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
		lines.add(line);
		Map<String, Object> o = Orders.create(store, userId, Orders.nextOrderId(store), Orders.newSn(store, "P"), shop, lines,
				transport, coupon, points / 100.0, address,
				Json.map("payway_id", payway, "payway_type", Orders.choiceName(shop, "payway_list", "payway_id", "payway_type", payway),
						"dipatch_id", dipatch, "dipatch_type", Orders.choiceName(shop, "dipatch_list", "dipatch_id", "dipatch_type", dipatch),
						"coupon_id", uc == null ? "" : s(uc.get("coupon_id")), "coupon_user_id", uc == null ? "" : s(uc.get("coupon_user_id")),
						"rewards", String.valueOf(points), "is_bill", "1".equals(req.get("is_bill")) ? 1L : 2L, "bill_title",
						"1".equals(req.get("is_bill")) ? req.get("bill_title", "").trim() : ""));
		if (Store.num(o.get("store_real_price")) <= 0) {
			Orders.markPaid(store, o);
		}
		return Orders.ok("message", "OK", "order_id", o.get("order_id"), "PaySN", o.get("PaySn"), "order_store_sn",
				o.get("order_store_sn"), "pay_price", o.get("store_real_price"));
	}

	/** The order_status filters of the order list tabs. */
	static boolean inTab(Map<String, Object> o, String tab) {
		String st = s(o.get("order_status"));
		if (tab.isEmpty()) {
			return true;
		}
		if ("30".equals(tab)) {
			return Orders.PAID.equals(st) || Orders.SHIPPED.equals(st);
		}
		if ("100".equals(tab)) {
			return AFTER_SALE.contains(st) || Store.num(o.get("cancel_audit_status")) != 0;
		}
		return tab.equals(st);
	}

	/** The user's goods orders, newest first; f is how many are shown already, c how many more. */
	private Object list(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (store.find("users", "user_id", userId) == null) {
			return Orders.fail("please sign in first");
		}
		String tab = req.get("order_status", "");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : Orders.newestFirst(store.filter(Orders.TABLE, "user_id", userId))) {
			if (!Orders.isBox(o) && inTab(o, tab)) {
				rows.add(o);
			}
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : Orders.slice(rows, req.getInt("f", 0), req.getInt("c", 0))) {
			out.add(Orders.listView(store, o));
		}
		return Orders.ok("store_list", out);
	}

	/** One order part as OrderDetailModel. */
	private Object detail(Request req, Store store) {
		Map<String, Object> o = Orders.find(store, req.get("order_store_sn", ""), null);
		if (o == null) {
			return Orders.fail("order not found");
		}
		return Orders.ok("order_store_sn", o.get("order_store_sn"), "order_type", o.get("order_type"), "order_status",
				o.get("order_status"), "createtime", o.get("createtime"), "address", o.get("receiver_address"), "username",
				o.get("receiver"), "telphone", o.get("receiver_phone"), "user_phone", o.get("user_phone"), "store_name",
				o.get("store_name"), "store_id", o.get("store_id"), "is_change", o.get("is_change"), "coupon", o.get("coupon"),
				"payway_type", o.get("payway_type"), "is_bill", o.get("is_bill"), "bill_title", o.get("bill_title"), "transport",
				o.get("transport"), "payway_id", o.get("payway_id"), "dipatch_id", o.get("dipatch_id"), "dipatch_type",
				o.get("dipatch_type"), "PaySn", o.get("PaySn"), "real_total_money", o.get("real_total_money"), "total_goods",
				o.get("total_goods"), "order_detail_list", Orders.lineViews(store, o));
	}

	/** The progress of an order line (the whole order's steps and the line's own), newest first. */
	@SuppressWarnings("unchecked")
	private Object record(Request req, Store store) {
		String detailId = req.get("order_detail_id", "");
		Map<String, Object> o = Orders.findMine(store, req.get("user_id", ""), null, detailId);
		if (o == null) {
			return Orders.fail("order not found");
		}
		List<Map<String, Object>> steps = new ArrayList<Map<String, Object>>();
		if (o.get("progress") instanceof List) {
			for (Map<String, Object> p : (List<Map<String, Object>>) o.get("progress")) {
				String d = s(p.get("order_detail_id"));
				if (d.isEmpty() || d.equals(detailId)) {
					steps.add(0, Json.pick(p));
				}
			}
		}
		Map<String, Object> out = Orders.ok("order_sn", o.get("order_store_sn"), "item_list", steps);
		if (!s(o.get("logistic_name")).isEmpty()) {
			out.put("logistic_name", o.get("logistic_name"));
			out.put("logistic_code", o.get("logistic_code"));
			out.put("logistic_phone", o.get("logistic_phone"));
		}
		return out;
	}

	/** Confirms receipt (20/30 -> 40) or the end of a handled after-sale (-> 50), of an order or one goods line. */
	private Object finish(Request req, Store store) {
		String userId = req.get("user_id", "");
		String detailId = req.get("order_detail_id", "");
		Map<String, Object> o = Orders.findMine(store, userId, req.get("order_store_sn", ""), detailId);
		if (o == null) {
			return Orders.fail("order not found");
		}
		Map<String, Object> line = req.has("order_store_sn") || Orders.isBox(o) ? null : Orders.lineOf(o, detailId);
		if (line != null) {
			String st = s(line.get("order_detail_status"));
			if (Orders.PAID.equals(st) || Orders.SHIPPED.equals(st)) {
				line.put("order_detail_status", Orders.RECEIVED);
				Orders.progress(o, detailId, 6, "");
			} else if (AFTER_SALE_DONE.contains(st)) {
				line.put("order_detail_status", Orders.DONE);
				Orders.progress(o, detailId, 7, "");
			} else {
				return Orders.fail("order cannot be confirmed");
			}
			boolean open = false;
			boolean toComment = false;
			for (Map<String, Object> l : Orders.lines(o)) {
				String ls = s(l.get("order_detail_status"));
				open |= Orders.PAID.equals(ls) || Orders.SHIPPED.equals(ls) || AFTER_SALE.contains(ls);
				toComment |= Orders.RECEIVED.equals(ls);
			}
			if (!open) {
				o.put("order_status", toComment ? Orders.RECEIVED : Orders.DONE);
				o.put("is_over", 1L);
			}
			return Orders.ok("message", "OK");
		}
		String st = s(o.get("order_status"));
		if (Orders.PAID.equals(st) || Orders.SHIPPED.equals(st)) {
			Orders.setStatus(o, Orders.RECEIVED);
			Orders.progress(o, "", 6, "");
		} else if (AFTER_SALE_DONE.contains(st)) {
			Orders.setStatus(o, Orders.DONE);
			o.put("is_over", 1L);
			o.put("is_delete", 2L);
			Orders.progress(o, "", 7, "");
		} else {
			return Orders.fail("order cannot be confirmed");
		}
		return Orders.ok("message", "OK");
	}

	/** Asks for the money back of a paid order not yet shipped. */
	private Object refundBeforeShipping(Request req, Store store) {
		Map<String, Object> o = Orders.findMine(store, req.get("user_id", ""), req.get("order_store_sn", ""), null);
		if (o == null || req.get("user_id", "").isEmpty()) {
			return Orders.fail("order not found");
		}
		if (req.get("change_description", "").trim().isEmpty()) {
			return Orders.fail("give the reason for the refund");
		}
		if (!Orders.PAID.equals(s(o.get("order_status"))) || Store.num(o.get("cancel_audit_status")) != 0) {
			return Orders.fail("this order cannot be refunded now");
		}
		o.put("cancel_audit_status", 1L);
		o.put("cancel_reason", req.get("change_description").trim());
		return Orders.ok("message", "OK");
	}

	/** Asks to return (refund_type 1) or exchange (2) a received goods line, or a box order. */
	private Object afterSale(Request req, Store store) {
		String userId = req.get("user_id", "");
		String detailId = req.get("order_detail_id", "");
		Map<String, Object> o = Orders.findMine(store, userId, null, detailId);
		if (o == null || userId.isEmpty()) {
			return Orders.fail("order not found");
		}
		String type = req.get("refund_type", "");
		if (!"1".equals(type) && !"2".equals(type)) {
			return Orders.fail("choose return or exchange");
		}
		if (req.get("change_reason", "").trim().isEmpty()) {
			return Orders.fail("give the reason");
		}
		String st = s(o.get("order_status"));
		if (!Orders.SHIPPED.equals(st) && !Orders.RECEIVED.equals(st) && !Orders.DONE.equals(st)) {
			return Orders.fail("this order cannot be returned now");
		}
		Map<String, Object> line = Orders.isBox(o) ? null : Orders.lineOf(o, detailId);
		double paid = line != null ? Store.num(line.get("real_price")) : Store.num(o.get("store_real_price"));
		double price = req.getDouble("price", paid);
		if (price <= 0 || price > paid + 0.001) {
			return Orders.fail("the amount is more than was paid");
		}
		Map<String, Object> open = latestRefund(store, detailId);
		if (open != null && Store.num(open.get("deal_status")) == 0) {
			return Orders.fail("already applied, please wait");
		}
		Map<String, Object> shop = store.find("stores", "goods_store_id", o.get("store_id"));
		store.insert("order_refunds", "refund_id", Json.map("order_detail_id", detailId, "order_store_sn", o.get("order_store_sn"),
				"user_id", userId, "change_type", Long.parseLong(type), "price", Catalog.money(price), "change_reason",
				req.get("change_reason").trim(), "change_description", req.get("change_description", "").trim(), "deal_status", 0L,
				"deal_reason", "", "deal_time", "", "store_address", shop == null ? "" : s(shop.get("address")), "is_logistic", 1L,
				"logistic_name", "", "logistic_code", "", "createtime", Catalog.now()));
		String status = "1".equals(type) ? "71" : "73";
		if (line != null) {
			line.put("order_detail_status", status);
		} else {
			Orders.setStatus(o, status);
		}
		o.put("order_status", status);
		o.put("is_change", 1L);
		Orders.progress(o, detailId, "1".equals(type) ? 8 : 11, "");
		return Orders.ok("message", "OK", "refund_type", type);
	}

	static Map<String, Object> latestRefund(Store store, String detailId) {
		List<Map<String, Object>> rows = store.filter("order_refunds", "order_detail_id", detailId);
		return rows.isEmpty() ? null : rows.get(rows.size() - 1);
	}

	/** The state of the latest return/exchange asked for the line (ApplyForReturnResultModel). */
	private Object afterSaleResult(Request req, Store store) {
		String detailId = req.get("order_detail_id", "");
		Map<String, Object> r = latestRefund(store, detailId);
		String userId = req.get("user_id", "");
		if (r == null || (!userId.isEmpty() && !s(r.get("user_id")).equals(userId))) {
			return Orders.fail("no return or exchange was asked");
		}
		return Orders.ok("user_id", r.get("user_id"), "order_detail_id", r.get("order_detail_id"), "change_type",
				r.get("change_type"), "deal_reason", r.get("deal_reason"), "deal_status", r.get("deal_status"), "deal_time",
				r.get("deal_time"), "store_address", r.get("store_address"), "is_logistic", r.get("is_logistic"));
	}

	/** The buyer sent the goods back after the store agreed: keeps the carrier and number. */
	private Object sendBack(Request req, Store store) {
		String detailId = req.get("order_detail_id", "");
		Map<String, Object> r = latestRefund(store, detailId);
		String userId = req.get("user_id", "");
		if (r == null || !s(r.get("user_id")).equals(userId)) {
			return Orders.fail("no return or exchange was asked");
		}
		String code = req.get("logistic_code", "").trim();
		String name = req.get("logistic_name", "").trim();
		if (name.isEmpty() || !code.matches("[A-Za-z0-9]+")) {
			return Orders.fail("fill in the carrier and the tracking number");
		}
		if (Store.num(r.get("deal_status")) != 1 || Store.num(r.get("is_logistic")) == 2) {
			return Orders.fail("nothing to send back now");
		}
		r.put("logistic_name", name);
		r.put("logistic_code", code);
		r.put("is_logistic", 2L);
		Map<String, Object> o = Orders.find(store, s(r.get("order_store_sn")), detailId);
		if (o != null) {
			Orders.progress(o, detailId, 14, "");
		}
		return Orders.ok("message", "OK");
	}

	/** Comments on the goods of a received order (jsondata: OrderServiceCommentModel); the order is then done. */
	@SuppressWarnings("unchecked")
	private Object comment(Request req, Store store) {
		Map<String, Object> data;
		try {
			data = GSON.fromJson(req.get("jsondata", ""), Map.class);
		} catch (RuntimeException e) {
			data = null;
		}
		if (data == null) {
			return Orders.fail("no comment");
		}
		String userId = s(data.get("user_id"));
		Map<String, Object> u = store.find("users", "user_id", userId);
		Map<String, Object> o = Orders.findMine(store, userId, s(data.get("order_store_sn")), null);
		if (u == null || o == null) {
			return Orders.fail("order not found");
		}
		if (!Orders.RECEIVED.equals(s(o.get("order_status")))) {
			return Orders.fail("this order cannot be commented now");
		}
		List<Map<String, Object>> goodsComments = new ArrayList<Map<String, Object>>();
		Map<String, Object> scores = null;
		if (data.get("comment_list") instanceof List) {
			for (Object shop : (List<Object>) data.get("comment_list")) {
				Map<String, Object> sc = (Map<String, Object>) shop;
				scores = Json.map("pack_score", sc.get("pack_score"), "logistics_score", sc.get("logistics_score"), "dipatch_score",
						sc.get("dipatch_score"));
				if (sc.get("order_comment_list") instanceof List) {
					goodsComments.addAll((List<Map<String, Object>>) sc.get("order_comment_list"));
				}
			}
		}
		if (goodsComments.isEmpty()) {
			return Orders.fail("no comment");
		}
		String buyTime = s(o.get("paytime")).isEmpty() ? s(o.get("createtime")) : s(o.get("paytime"));
		for (Map<String, Object> c : goodsComments) {
			Map<String, Object> line = Orders.lineOf(o, s(c.get("detail_id")));
			if (line == null) {
				for (Map<String, Object> l : Orders.lines(o)) {
					if (s(l.get("goods_id")).equals(s(c.get("goods_id")))) {
						line = l;
						break;
					}
				}
			}
			if (line == null || Boolean.TRUE.equals(line.get("isComment"))) {
				continue;
			}
			List<Object> images = new ArrayList<Object>();
			if (c.get("image_list") instanceof List) {
				for (Object img : (List<Object>) c.get("image_list")) {
					images.add(Json.map("img", s(img), "big", s(img)));
				}
			}
			int score = Math.max(1, Math.min(5, (int) Store.num(c.get("score"))));
			String text = s(c.get("comment_content")).trim();
			store.insert("goods_comments", "comment_id", Json.map("goods_id", line.get("goods_id"), "user_id", userId,
					"member_name", People.nick(u), "member_avatar", s(u.get("face_image")), "is_anonymous",
					Store.num(c.get("is_anonymous")) == 2 ? "1" : "0", "score", String.valueOf(score), "comment_content",
					text.isEmpty() ? "好评！" : text, "comment_time", Catalog.now(), "buy_time", buyTime, "image", images));
			line.put("isComment", true);
			line.put("order_detail_status", Orders.DONE);
		}
		boolean all = true;
		for (Map<String, Object> l : Orders.lines(o)) {
			all &= Boolean.TRUE.equals(l.get("isComment"));
		}
		if (all) {
			o.put("order_status", Orders.DONE);
			o.put("is_delete", 2L);
			Orders.progress(o, "", 7, "");
		}
		if (scores != null) {
			o.put("store_score", scores);
		}
		return Orders.ok("message", "OK");
	}

	/** A message to customer service about an order ("green channel"). */
	private Object message(Request req, Store store) {
		String userId = req.get("user_id", "");
		String content = req.get("content", "").trim();
		String sn = req.get("order_store_sn", "");
		String detailId = req.get("order_detail_id", "");
		if (store.find("users", "user_id", userId) == null) {
			return Orders.fail("please sign in first");
		}
		if (content.isEmpty() || (sn.isEmpty() && detailId.isEmpty())) {
			return Orders.fail("write the message");
		}
		store.insert("order_messages", "message_id", Json.map("user_id", userId, "order_store_sn", sn, "order_detail_id", detailId,
				"content", content, "createtime", Catalog.now()));
		Map<String, Object> o = Orders.findMine(store, userId, sn, detailId);
		if (o != null) {
			o.put("is_vip", 1L);
			if (Orders.isBox(o)) {
				o.put("closeTunnel", 1L);
			}
		}
		return Orders.ok("message", "OK");
	}

	/** Before paying outside: the pay serial is still open and every goods item in it is still on sale. */
	private Object inventory(Request req, Store store) {
		String paySn = req.get("PaySN", "");
		double due = Billing.due(store, paySn);
		if (due == -1) {
			return Orders.fail("unknown pay serial");
		}
		if (due == -2) {
			return Orders.fail("already paid");
		}
		for (Map<String, Object> o : Orders.byPaySn(store, paySn)) {
			if (!Orders.TO_PAY.equals(s(o.get("order_status")))) {
				continue;
			}
			if (Orders.isBox(o)) {
				Map<String, Object> box = store.find("boxes", "box_id", o.get("box_id"));
				if (box == null || !"1".equals(s(box.get("status")))) {
					return Orders.fail(s(o.get("box_name")) + " is no longer on sale");
				}
			}
			for (Map<String, Object> l : Orders.lines(o)) {
				Map<String, Object> g = store.find("goods", "goods_id", l.get("goods_id"));
				if (!Orders.isBox(o) && (g == null || !"2".equals(s(g.get("status"))))) {
					return Orders.fail(s(l.get("goods_name")) + " is no longer on sale");
				}
			}
		}
		return Orders.ok("message", "OK");
	}

	/** Asks a friend to pay the user's unpaid order. */
	private Object askFriend(Request req, Store store) {
		String userId = req.get("user_id", "");
		String friendId = req.get("friend_id", "");
		List<Map<String, Object>> open = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : Orders.byOrderId(store, req.get("order_id", ""))) {
			if (s(o.get("user_id")).equals(userId) && Orders.TO_PAY.equals(s(o.get("order_status")))) {
				open.add(o);
			}
		}
		if (open.isEmpty()) {
			return Orders.fail("no unpaid order");
		}
		if (store.find("users", "user_id", friendId) == null || friendId.equals(userId)) {
			return Orders.fail("choose a friend");
		}
		for (Map<String, Object> r : store.filter("replaces", "order_Id", req.get("order_id"))) {
			if ("2".equals(s(r.get("replacestatus")))) {
				return Orders.fail("a friend is already asked to pay this order");
			}
		}
		double sum = 0;
		for (Map<String, Object> o : open) {
			sum += Store.num(o.get("store_real_price"));
			o.put("ifHadReplace", 2L);
		}
		store.insert("replaces", "id", Json.map("order_Id", req.get("order_id"), "PaySn", open.get(0).get("PaySn"), "user_id", userId,
				"payUser_id", friendId, "payMoneyAmount", Catalog.money(sum), "applyTime", Catalog.now(), "replacestatus", "2",
				"payWords", ""));
		return Orders.ok("message", "OK");
	}

	/** The pay requests friends sent to the user, newest first (PayBillList). */
	private Object friendRequests(Request req, Store store) {
		String userId = req.get("user_id", "");
		Map<String, Object> me = store.find("users", "user_id", userId);
		if (me == null) {
			return Orders.fail("please sign in first");
		}
		List<Map<String, Object>> rows = store.filter("replaces", "payUser_id", userId);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (int i = rows.size() - 1; i >= 0; i--) {
			Map<String, Object> r = rows.get(i);
			String status = s(r.get("replacestatus"));
			if ("2".equals(status)) {
				boolean open = false;
				for (Map<String, Object> o : Orders.byOrderId(store, s(r.get("order_Id")))) {
					open |= Orders.TO_PAY.equals(s(o.get("order_status")));
				}
				if (!open) {
					status = "3";
				}
			}
			Map<String, Object> asker = store.find("users", "user_id", r.get("user_id"));
			out.add(Json.map("id", r.get("id"), "PaySn", r.get("PaySn"), "order_Id", r.get("order_Id"), "User_name", People.nick(asker),
					"User_image", asker == null ? "" : s(asker.get("face_image")), "applyTime", r.get("applyTime"), "payMoneyAmount",
					r.get("payMoneyAmount"), "payUser_id", userId, "payUser_name", People.nick(me), "payUser_image",
					s(me.get("face_image")), "payWords", r.get("payWords"), "replacestatus", status));
		}
		return Orders.ok("itemlist", req.page(out));
	}
}
