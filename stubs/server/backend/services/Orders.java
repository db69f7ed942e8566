// Backend stand-in (test code): the orders table, shared by services/weixinpay, orderCar, preferenBox, zeroBuy and
// userDetail: making, finding, changing and showing orders. The row shape is written at the top of Weixinpay.java.
// Also the members' delivery addresses (table addresses, kept by index.php/member_address) as orders take them.
package backend.services;

import backend.Catalog;
import backend.Json;
import backend.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Orders {
	private Orders() {
	}

	public static final String TABLE = "orders";

	/** Order statuses: 10 to pay, 20 paid, 30 shipped, 40 received (to comment), 50 done, 60 cancelled. */
	public static final String TO_PAY = "10", PAID = "20", SHIPPED = "30", RECEIVED = "40", DONE = "50", CANCELLED = "60";

	/** {"status":1, ...}: the services/* callers read status as a number. */
	public static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = Json.map("status", 1);
		m.putAll(Json.map(kv));
		return m;
	}

	/** {"status":0,"message":...,"error":...}. */
	public static Map<String, Object> fail(String message) {
		return Json.map("status", 0, "message", message, "error", message);
	}

	static String s(Object v) {
		return Store.str(v);
	}

	// ---------------------------------------------------------------- numbers

	/** A new serial: the prefix, the time to the second and a number, used by no order and no payment. */
	public static String newSn(Store store, String prefix) {
		String base = prefix + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
		for (int i = 1;; i++) {
			String sn = base + String.format(Locale.ROOT, "%03d", i);
			if (store.find(TABLE, "order_store_sn", sn) == null && store.find(TABLE, "PaySn", sn) == null
					&& store.find(Billing.PAYMENTS, "PaySN", sn) == null && store.find(Billing.PREPAYS, "prepay_sn", sn) == null) {
				return sn;
			}
		}
	}

	/** The next order_id (one order_id for the store parts one commit makes). */
	public static String nextOrderId(Store store) {
		return String.valueOf(store.nextId(TABLE, "order_id"));
	}

	/** The next goods line id, unique over every order's lines and box orders' order_detail_id. */
	public static long nextDetailId(Store store) {
		long max = 0;
		for (Map<String, Object> o : store.table(TABLE)) {
			max = Math.max(max, (long) Store.num(o.get("order_detail_id")));
			for (Map<String, Object> l : lines(o)) {
				max = Math.max(max, (long) Store.num(l.get("detail_id")));
			}
		}
		return max + 1;
	}

	// ---------------------------------------------------------------- making

	/** A goods line (its detail_id comes in create()): number pieces of the goods (in the variant rule, when given) at the unit price. */
	public static Map<String, Object> line(Map<String, Object> goods, Map<String, Object> rule, int number, double price) {
		Map<String, Object> l = new LinkedHashMap<String, Object>();
		l.put("goods_id", s(goods.get("goods_id")));
		l.put("goods_name", s(goods.get("name")));
		l.put("goods_number", String.valueOf(number));
		l.put("main_image", s(goods.get("main_image")));
		l.put("price", Catalog.money(price));
		l.put("real_price", Catalog.money(price * number));
		l.put("rule_id", rule == null ? "" : s(rule.get("id")));
		l.put("rule_name", rule == null ? "" : (s(rule.get("rule_detail_1")) + " " + s(rule.get("rule_detail_2"))).trim());
		l.put("order_detail_status", TO_PAY);
		l.put("isComment", false);
		l.put("goods_change", (long) Store.num(goods.get("is_goods_change")));
		l.put("delivery_time", (long) Store.num(goods.get("delivery_time")));
		return l;
	}

	/**
	 * Makes one store's part of an order (status 10) from its goods lines: goods total, transport, coupon money and
	 * the money of the reward points used are given; receiver taken from the address row (may be null). extra
	 * holds more fields (payway_id, payway_type, dipatch_id, dipatch_type, coupon_id, rewards, is_bill, bill_title ...).
	 */
	public static Map<String, Object> create(Store store, String userId, String orderId, String paySn, Map<String, Object> storeRow,
			List<Map<String, Object>> lines, double transport, double coupon, double rewardsMoney, Map<String, Object> address,
			Map<String, Object> extra) {
		double goods = 0;
		long next = nextDetailId(store);
		for (Map<String, Object> l : lines) {
			goods += Store.num(l.get("real_price"));
			if (s(l.get("detail_id")).isEmpty()) {
				l.put("detail_id", String.valueOf(next++));
			}
		}
		double real = Math.max(0, goods + transport - coupon - rewardsMoney);
		Map<String, Object> u = store.find("users", "user_id", userId);
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("order_id", orderId);
		o.put("order_store_sn", newSn(store, "S"));
		o.put("PaySn", paySn);
		o.put("user_id", userId);
		o.put("store_id", storeRow == null ? "" : s(storeRow.get("goods_store_id")));
		o.put("store_name", storeRow == null ? "" : s(storeRow.get("store_name")));
		o.put("goods_store_type", storeRow == null ? "" : s(storeRow.get("goods_store_type")));
		o.put("order_type", "1");
		o.put("order_status", TO_PAY);
		o.put("is_pay", 0L);
		o.put("is_delete", 1L);
		o.put("cancel_audit_status", 0L);
		o.put("is_change", 0L);
		o.put("is_vip", 0L);
		o.put("is_foundraise", 1L);
		o.put("ifHadReplace", 1L);
		o.put("is_over", 1L);
		o.put("address_id", address == null ? "" : s(address.get("address_id")));
		o.put("receiver", address == null ? "" : s(address.get("name")));
		o.put("receiver_address", address == null ? "" : fullAddress(address));
		o.put("receiver_phone", address == null ? "" : s(address.get("mob_phone")));
		o.put("user_phone", u == null ? "" : s(u.get("mob_phone")));
		o.put("transport", Catalog.money(transport));
		o.put("coupon", Catalog.money(coupon));
		o.put("is_bill", 2L);
		o.put("bill_title", "");
		o.put("total_goods", Catalog.money(goods));
		o.put("store_real_price", Catalog.money(real));
		o.put("real_total_money", Catalog.money(real));
		o.put("createtime", Catalog.now());
		o.put("paytime", "");
		o.put("logistic_name", "");
		o.put("logistic_code", "");
		o.put("logistic_phone", "");
		if (extra != null) {
			o.putAll(extra);
		}
		o.put("order_detail_list", new ArrayList<Object>(lines));
		o.put("progress", new ArrayList<Object>());
		progress(o, "", 1, s(o.get("receiver")));
		return store.insert(TABLE, null, o);
	}

	/** The transport a store asks for goods of that total: none for pick-up or above its free limit. */
	public static double transport(Map<String, Object> storeRow, double goodsTotal, String dipatchId) {
		if (storeRow == null) {
			return 0;
		}
		Object list = storeRow.get("dipatch_list");
		if (list instanceof List) {
			for (Object o : (List<?>) list) {
				Map<?, ?> d = (Map<?, ?>) o;
				if (s(d.get("dipatch_id")).equals(dipatchId) && s(d.get("dipatch_type")).contains("自提")) {
					return 0;
				}
			}
		}
		double limit = Store.num(storeRow.get("amount_limit"));
		if (limit > 0 && goodsTotal >= limit) {
			return 0;
		}
		if ("2".equals(s(storeRow.get("transport_type")))) {
			return Store.num(storeRow.get("amount_perkg")) * Store.num(storeRow.get("weight"));
		}
		return Store.num(storeRow.get("transport"));
	}

	/** The name of a store's payway or dispatch choice (list "payway_list"/"dipatch_list"), or "". */
	public static String choiceName(Map<String, Object> storeRow, String listKey, String idKey, String nameKey, String id) {
		if (storeRow != null && storeRow.get(listKey) instanceof List) {
			for (Object o : (List<?>) storeRow.get(listKey)) {
				Map<?, ?> c = (Map<?, ?>) o;
				if (s(c.get(idKey)).equals(id)) {
					return s(c.get(nameKey));
				}
			}
		}
		return "";
	}

	// ---------------------------------------------------------------- addresses

	/** The address row (of the user when userId is given), or null. */
	public static Map<String, Object> address(Store store, String userId, String addressId) {
		Map<String, Object> a = store.find("addresses", "address_id", addressId);
		if (a == null || (userId != null && !s(a.get("user_id")).equals(userId))) {
			return null;
		}
		return a;
	}

	/** The user's default address, else the first, else null. */
	public static Map<String, Object> defaultAddress(Store store, String userId) {
		List<Map<String, Object>> mine = store.filter("addresses", "user_id", userId);
		for (Map<String, Object> a : mine) {
			if ("1".equals(s(a.get("is_default")))) {
				return a;
			}
		}
		return mine.isEmpty() ? null : mine.get(0);
	}

	/** Province, city, district and street as one text. */
	public static String fullAddress(Map<String, Object> a) {
		return s(a.get("area")).replace(",", "") + s(a.get("address"));
	}

	// ---------------------------------------------------------------- finding

	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> lines(Map<String, Object> order) {
		Object l = order.get("order_detail_list");
		if (l instanceof List) {
			return (List<Map<String, Object>>) l;
		}
		List<Map<String, Object>> empty = new ArrayList<Map<String, Object>>();
		order.put("order_detail_list", empty);
		return empty;
	}

	/** The line with the id, or null. */
	public static Map<String, Object> lineOf(Map<String, Object> order, String detailId) {
		for (Map<String, Object> l : lines(order)) {
			if (s(l.get("detail_id")).equals(detailId)) {
				return l;
			}
		}
		return null;
	}

	/**
	 * The order with the order_store_sn, else the one holding the order_detail_id (a box order's own
	 * order_detail_id or a goods line's detail_id), or null.
	 */
	public static Map<String, Object> find(Store store, String orderStoreSn, String orderDetailId) {
		if (orderStoreSn != null && !orderStoreSn.isEmpty()) {
			Map<String, Object> o = store.find(TABLE, "order_store_sn", orderStoreSn);
			if (o != null) {
				return o;
			}
		}
		if (orderDetailId != null && !orderDetailId.isEmpty()) {
			for (Map<String, Object> o : store.table(TABLE)) {
				if (s(o.get("order_detail_id")).equals(orderDetailId) || lineOf(o, orderDetailId) != null) {
					return o;
				}
			}
		}
		return null;
	}

	/** find() limited to the user's own orders (any order when userId is empty). */
	public static Map<String, Object> findMine(Store store, String userId, String orderStoreSn, String orderDetailId) {
		Map<String, Object> o = find(store, orderStoreSn, orderDetailId);
		if (o != null && userId != null && !userId.isEmpty() && !s(o.get("user_id")).equals(userId)) {
			return null;
		}
		return o;
	}

	public static List<Map<String, Object>> byPaySn(Store store, String paySn) {
		return paySn == null || paySn.isEmpty() ? new ArrayList<Map<String, Object>>() : store.filter(TABLE, "PaySn", paySn);
	}

	public static List<Map<String, Object>> byOrderId(Store store, String orderId) {
		return orderId == null || orderId.isEmpty() ? new ArrayList<Map<String, Object>>() : store.filter(TABLE, "order_id", orderId);
	}

	/** True for box (package) orders, which preferenBox lists apart from goods orders. */
	public static boolean isBox(Map<String, Object> o) {
		return !s(o.get("box_id")).isEmpty();
	}

	/** Newest first by createtime, later rows first among equal times. */
	public static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
		Collections.reverse(out);
		Collections.sort(out, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return s(b.get("createtime")).compareTo(s(a.get("createtime")));
			}
		});
		return out;
	}

	/** from/count paging where f is the number of rows already shown (OrderListActivity, findOrder). */
	public static <T> List<T> slice(List<T> list, int from, int count) {
		if (count < 1) {
			return new ArrayList<T>(list);
		}
		from = Math.max(0, from);
		if (from >= list.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + count)));
	}

	// ---------------------------------------------------------------- changing

	/** Adds a progress entry (OrderScheduleModel progress_type 1..19) for the order or one of its lines. */
	@SuppressWarnings("unchecked")
	public static void progress(Map<String, Object> order, String detailId, int type, String who) {
		Object p = order.get("progress");
		List<Object> list;
		if (p instanceof List) {
			list = (List<Object>) p;
		} else {
			list = new ArrayList<Object>();
			order.put("progress", list);
		}
		String now = Catalog.now();
		list.add(Json.map("order_progress_id", String.valueOf(list.size() + 1), "order_id", s(order.get("order_id")),
				"order_detail_id", detailId == null ? "" : detailId, "opt_time", now, "opt_user", who == null ? "" : who,
				"createtime", now, "progress_type", (long) type));
	}

	/** Sets the status of the order and of each of its lines. */
	public static void setStatus(Map<String, Object> order, String status) {
		order.put("order_status", status);
		for (Map<String, Object> l : lines(order)) {
			l.put("order_detail_status", status);
		}
	}

	/** The order counts as paid: status 20, and a friend's open pay request for it is done. */
	public static void markPaid(Store store, Map<String, Object> order) {
		setStatus(order, PAID);
		order.put("is_pay", 1L);
		order.put("paytime", Catalog.now());
		progress(order, "", 2, "");
		progress(order, "", 3, "");
		for (Map<String, Object> r : store.filter("replaces", "order_Id", order.get("order_id"))) {
			if ("2".equals(s(r.get("replacestatus")))) {
				r.put("replacestatus", "1");
			}
		}
	}

	/**
	 * Cancels an unpaid order (status 60): its stock, reward points and coupon go back. Answers false when the
	 * order is not waiting for payment.
	 */
	public static boolean cancel(Store store, Map<String, Object> order) {
		Billing.settle(store);
		if (!TO_PAY.equals(s(order.get("order_status")))) {
			return false;
		}
		setStatus(order, CANCELLED);
		progress(order, "", 19, "");
		for (Map<String, Object> l : lines(order)) {
			Map<String, Object> g = store.find("goods", "goods_id", l.get("goods_id"));
			if (g != null) {
				int n = (int) Store.num(l.get("goods_number"));
				Map<String, Object> rule = Catalog.rule(g, s(l.get("rule_id")));
				if (rule != null) {
					rule.put("amount", String.valueOf((long) Store.num(rule.get("amount")) + n));
				}
				g.put("goods_inventory", String.valueOf((long) Store.num(g.get("goods_inventory")) + n));
				g.put("saled_amout", String.valueOf(Math.max(0, (long) Store.num(g.get("saled_amout")) - n)));
			}
		}
		long points = (long) Store.num(order.get("rewards"));
		Map<String, Object> u = store.find("users", "user_id", order.get("user_id"));
		if (points > 0 && u != null) {
			u.put("rewards", String.valueOf((long) Store.num(u.get("rewards")) + points));
			order.put("rewards", "0");
		}
		Map<String, Object> uc = store.find("user_coupons", "coupon_user_id", order.get("coupon_user_id"));
		if (uc != null) {
			uc.put("is_valid", 1L);
			uc.put("use_time", "");
		}
		return true;
	}

	/** Takes reward points from the user; false when the user has fewer. */
	public static boolean usePoints(Store store, String userId, long points) {
		if (points <= 0) {
			return true;
		}
		Map<String, Object> u = store.find("users", "user_id", userId);
		if (u == null || Store.num(u.get("rewards")) < points) {
			return false;
		}
		u.put("rewards", String.valueOf((long) Store.num(u.get("rewards")) - points));
		return true;
	}

	/**
	 * The user's unused coupon (user_coupons row) for that coupon_id that fits a store and goods total, or null.
	 * A coupon of store "0" fits every store; coupon_money is the least goods total.
	 */
	public static Map<String, Object> usableCoupon(Store store, String userId, String couponId, String storeId, double goodsTotal) {
		for (Map<String, Object> uc : store.filter("user_coupons", "user_id", userId)) {
			if (!s(uc.get("coupon_id")).equals(couponId) && !s(uc.get("coupon_user_id")).equals(couponId)) {
				continue;
			}
			if (Store.num(uc.get("is_valid")) != 1 || !s(uc.get("use_time")).isEmpty()) {
				continue;
			}
			Map<String, Object> c = store.find("coupons", "coupon_id", uc.get("coupon_id"));
			if (c == null) {
				continue;
			}
			String cs = s(c.get("goods_store_id"));
			if ((cs.isEmpty() || "0".equals(cs) || cs.equals(storeId)) && goodsTotal >= Store.num(c.get("coupon_money"))) {
				return uc;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- showing

	/** A goods line as the app reads it (OrderGoods); goods_status 1 when the goods is no longer on sale. */
	public static Map<String, Object> lineView(Store store, Map<String, Object> l) {
		Map<String, Object> v = Json.pick(l);
		Map<String, Object> g = store.find("goods", "goods_id", l.get("goods_id"));
		v.put("goods_status", g == null || !"2".equals(s(g.get("status"))) ? 1L : 2L);
		if (!(v.get("isComment") instanceof Boolean)) {
			v.put("isComment", "true".equals(s(v.get("isComment"))));
		}
		return v;
	}

	public static List<Map<String, Object>> lineViews(Store store, Map<String, Object> order) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> l : lines(order)) {
			out.add(lineView(store, l));
		}
		return out;
	}

	/** What all the unpaid parts of the order's pay serial cost together. */
	public static double payPrice(Store store, Map<String, Object> order) {
		double sum = 0;
		for (Map<String, Object> o : byPaySn(store, s(order.get("PaySn")))) {
			if (TO_PAY.equals(s(o.get("order_status"))) || o == order) {
				sum += Store.num(o.get("store_real_price"));
			}
		}
		return sum;
	}

	/** An order as the order list reads it (OrderList). */
	public static Map<String, Object> listView(Store store, Map<String, Object> o) {
		Map<String, Object> v = Json.pick(o);
		v.remove("progress");
		v.remove("user_id");
		v.put("pay_price", Catalog.money(payPrice(store, o)));
		v.put("order_detail_list", lineViews(store, o));
		return v;
	}
}
