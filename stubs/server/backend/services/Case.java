// Backend stand-in (test code): services/case, the decoration packages (家装包) a user books and pays by stages, and
// the designers and workers that serve them. Tables: cases {case_id, case_name, case_price (per m²), deposit,
// min_square, max_square, d_free_times, d_unfree_amount, w_free_times, w_unfree_percent, case_pay_type (-1 by
// stages, else at once), pay_devide (the stages in percent), designer_ids, worker_ids, case_inventory, book_count
// ...}, case_bookings {booking_id, case_id, user_id, contact_name, contact_tel, contact_address, house_type,
// house_layout, floor_area, is_adornment, booking_time}, case_orders {order_id, order_detail_id, booking_id, order_sn,
// user_id, case_id, floor_area, order_status (10 to pay, 50 done, 60 cancelled; 20 and 70 are worked out from the
// paid stages), designer_id, worker_id, had_designer, had_worker, d_change_times, w_change_times, canUpdateArea,
// closeTunnel, createtime}, case_pays {pay_sn, kind deposit/stage/change, order_detail_id, case_devide_code,
// total_devide, money, ...}, case_invites {case_dw_id, case_id, user_type, man_id, is_agree 1 accepted / 2 refused /
// 3 asked, createtime}, case_supply, order_logs (one a booked designer or worker, read by userWork/userDesigner).
// Nothing counts as paid unless a test marked its pay serial (or a trade number of it) paid (Store.markPaid, read
// through Billing.paid); a designer or worker change that costs money takes effect only then.
package backend.services;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Case implements Handler {

	static String s(Object v) {
		return People.s(v);
	}

	@Override
	public Object handle(Request req, Store store) {
		String act = req.act == null ? "" : req.act;
		switch (act) {
		case "case_info":
			return info(req, store);
		case "item_edit":
			return order(req, store);
		case "caseOrderList":
			return orders(req, store);
		case "getPayHistory":
			return payHistory(req, store);
		case "editArea":
			return editArea(req, store);
		case "findBookMan":
			return findMen(req, store);
		case "bookMan":
			return bookMan(req, store);
		case "supplyMan":
			return supply(req, store);
		case "askInfo":
			return asks(req, store);
		case "handleAsk":
			return handleAsk(req, store);
		case "manInfo":
			return manInfo(req, store);
		default:
			return People.fail0("unknown act");
		}
	}

	// ---------------------------------------------------------------- packages

	/** Keys of a cases row that only the stand-in uses. */
	private static final List<String> INTERNAL = Arrays.asList("designer_ids", "worker_ids", "pay_devide", "case_pay_type",
			"min_square", "max_square", "d_free_times", "d_unfree_amount", "w_free_times", "w_unfree_percent", "case_desc");

	/** A package as the app reads it (CaseShareBean), with is_favorite for the user. */
	public static Map<String, Object> caseBean(Store store, Map<String, Object> c, String userId) {
		Map<String, Object> v = Json.pick(c);
		for (String k : INTERNAL) {
			v.remove(k);
		}
		for (String k : new String[] { "case_price", "deposit", "deposit_back", "book_count", "case_inventory" }) {
			v.put(k, s(c.get(k)));
		}
		boolean fav = false;
		if (userId != null && !userId.isEmpty()) {
			for (Map<String, Object> f : store.filter("favorites", "user_id", userId)) {
				if ("bag".equals(s(f.get("favorite_type_name"))) && s(f.get("favorites_id")).equals(s(c.get("case_id")))) {
					fav = true;
				}
			}
		}
		v.put("is_favorite", fav ? "1" : "0");
		return v;
	}

	private Object info(Request req, Store store) {
		Map<String, Object> c = store.find("cases", "case_id", req.get("case_id", ""));
		if (c == null) {
			return People.fail0("家装包不存在");
		}
		return People.ok1("case_id", s(c.get("case_id")), "case_price", s(c.get("case_price")), "min_square",
				s(c.get("min_square")), "max_square", s(c.get("max_square")), "d_free_times", s(c.get("d_free_times")),
				"d_unfree_amount", s(c.get("d_unfree_amount")), "w_free_times", s(c.get("w_free_times")), "w_unfree_percent",
				s(c.get("w_unfree_percent")));
	}

	/** What is wrong with a booking request (case_id, user_id, contact_*, floor_area), or null. */
	public static String bookingError(Store store, Request req) {
		Map<String, Object> c = store.find("cases", "case_id", req.get("case_id", ""));
		if (c == null) {
			return "家装包不存在";
		}
		if (People.user(store, req.get("user_id")) == null) {
			return "请先登录";
		}
		if (req.get("contact_name", "").trim().isEmpty()) {
			return "请输入姓名";
		}
		if (!req.get("contact_tel", "").trim().matches("1\\d{10}")) {
			return "请输入正确的联系方式";
		}
		if (req.get("contact_address", "").trim().isEmpty()) {
			return "请输入地址";
		}
		Double area = People.number(req.get("floor_area"));
		if (area == null || area <= 0) {
			return "请输入建筑面积";
		}
		if ("0".equals(s(c.get("case_inventory")))) {
			return "该家装包已订满";
		}
		return null;
	}

	/** Books a package (bookingError said nothing): a booking and its order (to pay). Answers the order. */
	public static Map<String, Object> book(Store store, Request req) {
		Map<String, Object> c = store.find("cases", "case_id", req.get("case_id"));
		String now = People.now();
		Map<String, Object> b = store.insert("case_bookings", "booking_id", Json.map("case_id", s(c.get("case_id")), "user_id",
				req.get("user_id"), "contact_name", req.get("contact_name").trim(), "contact_tel", req.get("contact_tel").trim(),
				"contact_address", req.get("contact_address").trim(), "house_type", req.get("house_type", ""), "house_layout",
				req.get("house_layout", ""), "floor_area", req.get("floor_area").trim(), "is_adornment", req.get("is_adornment", "1"),
				"booking_time", now));
		long orderId = store.nextId("case_orders", "order_id");
		Map<String, Object> o = store.insert("case_orders", "order_id", Json.map("order_id", orderId, "order_detail_id",
				store.nextId("case_orders", "order_detail_id"), "booking_id", s(b.get("booking_id")), "order_sn",
				"JZ" + now.substring(0, 10).replace("-", "") + String.format("%04d", orderId), "user_id", req.get("user_id"),
				"case_id", s(c.get("case_id")), "floor_area", req.get("floor_area").trim(), "order_status", "10", "designer_id", "",
				"worker_id", "", "had_designer", "0", "had_worker", "0", "d_change_times", 0, "w_change_times", "0",
				"comment_designer", "0", "comment_worker", "0", "canUpdateArea", 0, "closeTunnel", 0, "createtime", now));
		c.put("book_count", String.valueOf((long) Store.num(c.get("book_count")) + 1));
		Double left = People.number(s(c.get("case_inventory")));
		if (left != null && left > 0) {
			c.put("case_inventory", String.valueOf(left.longValue() - 1));
		}
		return o;
	}

	/** Books a package that asks a deposit; answers the deposit's pay serial (PaySN). */
	private Object order(Request req, Store store) {
		String error = bookingError(store, req);
		if (error != null) {
			return People.fail0(error);
		}
		Map<String, Object> o = book(store, req);
		Map<String, Object> c = store.find("cases", "case_id", o.get("case_id"));
		String sn = "";
		double deposit = Store.num(c.get("deposit"));
		if (deposit > 0) {
			sn = newPay(store, "deposit", o, Json.map("money", People.money(deposit)));
		}
		return People.ok1("PaySN", sn, "order_id", s(o.get("order_id")), "order_sn", s(o.get("order_sn")));
	}

	/**
	 * Adds a pay serial of a kind for an order; answers the serial. The serial is a pending payment of the shared
	 * payments table (Billing, kind "case"), so the app's pay screens know what it costs.
	 */
	static String newPay(Store store, String kind, Map<String, Object> order, Map<String, Object> extra) {
		long id = store.nextId("case_pays", "pay_id");
		String sn = s(Billing.newPayment(store, "case", s(order.get("user_id")), Store.num(extra.get("money")), "order_detail_id",
				s(order.get("order_detail_id"))).get("PaySN"));
		Map<String, Object> p = Json.map("pay_id", id, "pay_sn", sn, "kind", kind, "order_id", s(order.get("order_id")),
				"order_detail_id", s(order.get("order_detail_id")), "user_id", s(order.get("user_id")), "createtime", People.now());
		p.putAll(extra);
		store.insert("case_pays", "pay_id", p);
		return sn;
	}

	// ---------------------------------------------------------------- orders and stages

	/** The stages of a package in percent: its pay_devide when it is paid by stages (-1), else one stage. */
	static List<Double> stages(Map<String, Object> c) {
		List<Double> out = new ArrayList<Double>();
		if (c != null && "-1".equals(s(c.get("case_pay_type")))) {
			for (Object o : People.asList(c.get("pay_devide"))) {
				if (Store.num(o) > 0) {
					out.add(Store.num(o));
				}
			}
		}
		if (out.isEmpty()) {
			out.add(100.0);
		}
		return out;
	}

	static double total(Store store, Map<String, Object> o) {
		Map<String, Object> c = store.find("cases", "case_id", o.get("case_id"));
		return Store.num(c == null ? 0 : c.get("case_price")) * Store.num(o.get("floor_area"));
	}

	/** The money of stage k (1-based) of an order; the last stage takes what the others leave. */
	static double stageMoney(Store store, Map<String, Object> o, int k) {
		List<Double> st = stages(store.find("cases", "case_id", o.get("case_id")));
		double total = total(store, o);
		double sum = 0;
		for (int i = 0; i < st.size(); i++) {
			double m = Math.round(total * st.get(i)) / 100.0;
			if (i == st.size() - 1) {
				m = Math.round((total - sum) * 100) / 100.0;
			}
			if (i == k - 1) {
				return m;
			}
			sum += m;
		}
		return 0;
	}

	/** The pay serial row of stage k of an order, or null. */
	static Map<String, Object> stagePay(Store store, Map<String, Object> o, int k) {
		for (Map<String, Object> p : store.filter("case_pays", "order_detail_id", o.get("order_detail_id"))) {
			if ("stage".equals(s(p.get("kind"))) && s(p.get("case_devide_code")).equals(String.valueOf(k))) {
				return p;
			}
		}
		return null;
	}

	/** How many stages of an order a test marked paid (stages are paid in order). */
	static int paidStages(Store store, Map<String, Object> o) {
		int n = 0;
		int count = stages(store.find("cases", "case_id", o.get("case_id"))).size();
		for (int k = 1; k <= count; k++) {
			Map<String, Object> p = stagePay(store, o, k);
			if (p == null || !Billing.paid(store, s(p.get("pay_sn")))) {
				break;
			}
			if (s(p.get("pay_time")).isEmpty()) {
				p.put("pay_time", People.now());
			}
			n++;
		}
		return n;
	}

	/** The order's state: 10 nothing paid, 20 some stages paid, 70 all paid; 50 and 60 as kept. */
	static String state(Store store, Map<String, Object> o) {
		String st = s(o.get("order_status"));
		if ("50".equals(st) || "60".equals(st)) {
			return st;
		}
		int paid = paidStages(store, o);
		if (paid == 0) {
			return "10";
		}
		return paid >= stages(store.find("cases", "case_id", o.get("case_id"))).size() ? "70" : "20";
	}

	/** Applies the designer or worker changes of an order whose fee a test marked paid. */
	static void settle(Store store, Map<String, Object> o) {
		for (Map<String, Object> p : store.filter("case_pays", "order_detail_id", o.get("order_detail_id"))) {
			apply(store, o, p);
		}
	}

	/** Applies every designer or worker change whose fee a test marked paid (before order logs are read). */
	public static void settleAll(Store store) {
		for (Map<String, Object> p : store.filter("case_pays", "kind", "change")) {
			Map<String, Object> o = store.find("case_orders", "order_detail_id", p.get("order_detail_id"));
			if (o != null) {
				apply(store, o, p);
			}
		}
	}

	private static void apply(Store store, Map<String, Object> o, Map<String, Object> p) {
		if ("change".equals(s(p.get("kind"))) && !"1".equals(s(p.get("applied"))) && Billing.paid(store, s(p.get("pay_sn")))) {
			p.put("applied", "1");
			p.put("pay_time", People.now());
			People.Role r = People.role(s(p.get("user_type")));
			if (r != null) {
				assign(store, o, r, s(p.get("role_id")), s(p.get("change_reason")));
			}
		}
	}

	/** The fee of changing the booked designer (1) or worker (2) of an order now. */
	static double changeFee(Store store, Map<String, Object> o, People.Role r) {
		Map<String, Object> c = store.find("cases", "case_id", o.get("case_id"));
		if (c == null) {
			return 0;
		}
		if (r == People.DESIGNER) {
			if (!"1".equals(s(o.get("had_designer"))) || Store.num(o.get("d_change_times")) < Store.num(c.get("d_free_times"))) {
				return 0;
			}
			return Store.num(c.get("d_unfree_amount"));
		}
		if (!"1".equals(s(o.get("had_worker"))) || Store.num(o.get("w_change_times")) < Store.num(c.get("w_free_times"))) {
			return 0;
		}
		return Math.round(total(store, o) * Store.num(c.get("w_unfree_percent"))) / 100.0;
	}

	private static String changeMessage(Store store, Map<String, Object> o, People.Role r) {
		Map<String, Object> c = store.find("cases", "case_id", o.get("case_id"));
		String times = r == People.DESIGNER ? s(o.get("d_change_times")) : s(o.get("w_change_times"));
		String free = c == null ? "0" : s(c.get(r == People.DESIGNER ? "d_free_times" : "w_free_times"));
		double fee = changeFee(store, o, r);
		return "已更换" + times + "次，可免费更换" + free + "次" + (fee > 0 ? "，本次更换需支付" + People.money(fee) + "元" : "");
	}

	/** An order as the package order list reads it (BagOrderList). */
	static Map<String, Object> orderView(Store store, Map<String, Object> o) {
		settle(store, o);
		Map<String, Object> c = store.find("cases", "case_id", o.get("case_id"));
		Map<String, Object> st = c == null ? null : store.find("stores", "goods_store_id", c.get("goods_store_id"));
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : o.entrySet()) {
			v.put(e.getKey(), e.getValue() instanceof Number ? e.getValue() : s(e.getValue()));
		}
		double total = total(store, o);
		v.put("order_status", state(store, o));
		v.put("unit_money", c == null ? "" : s(c.get("case_price")));
		v.put("base_total_money", People.money(total));
		v.put("real_total_money", People.money(total));
		v.put("detail_amount", s(o.get("floor_area")));
		v.put("case_name", c == null ? "" : s(c.get("case_name")));
		v.put("case_img", c == null ? "" : s(c.get("case_img")));
		v.put("case_desc", c == null ? "" : s(c.get("case_desc")));
		v.put("case_pay_type", c == null ? "" : s(c.get("case_pay_type")));
		v.put("pay_count", paidStages(store, o));
		v.put("goods_store_id", c == null ? "" : s(c.get("goods_store_id")));
		v.put("store_id", c == null ? "" : s(c.get("goods_store_id")));
		v.put("store_name", st == null ? "" : s(st.get("store_name")));
		v.put("store_faceimage", st == null ? "" : s(st.get("faceimage")));
		v.put("goods_store_type", st == null ? "" : s(st.get("goods_store_type")));
		v.put("bookD_money", People.money(changeFee(store, o, People.DESIGNER)));
		v.put("bookW_money", People.money(changeFee(store, o, People.WORKER)));
		v.put("bookD_message", changeMessage(store, o, People.DESIGNER));
		v.put("bookW_message", changeMessage(store, o, People.WORKER));
		v.put("d_change_times", (long) Store.num(o.get("d_change_times")));
		v.put("canUpdateArea", (long) Store.num(o.get("canUpdateArea")));
		v.put("closeTunnel", (long) Store.num(o.get("closeTunnel")));
		return v;
	}

	private Object orders(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (People.user(store, userId) == null) {
			return People.fail0("请先登录");
		}
		String status = req.get("status", "");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : store.filter("case_orders", "user_id", userId)) {
			Map<String, Object> v = orderView(store, o);
			String st = s(v.get("order_status"));
			if (status.isEmpty() || status.equals(st) || ("20".equals(status) && Arrays.asList("30", "40", "70").contains(st))) {
				rows.add(v);
			}
		}
		if (rows.isEmpty()) {
			return People.fail0("暂无订单");
		}
		People.newestFirst(rows, "createtime");
		return People.ok1("orderList", req.page(rows));
	}

	/** The order of the user with the order_detail_id (and order_id when given), or null. */
	private static Map<String, Object> ownOrder(Store store, Request req) {
		Map<String, Object> o = store.find("case_orders", "order_detail_id", req.get("order_detail_id", ""));
		if (o == null || !s(o.get("user_id")).equals(req.get("user_id", ""))) {
			return null;
		}
		if (req.has("order_id") && !req.get("order_id").equals(s(o.get("order_id")))) {
			return null;
		}
		return o;
	}

	private Object payHistory(Request req, Store store) {
		Map<String, Object> o = ownOrder(store, req);
		if (o == null) {
			return People.fail0("订单不存在");
		}
		settle(store, o);
		List<Double> st = stages(store.find("cases", "case_id", o.get("case_id")));
		int paid = paidStages(store, o);
		List<Map<String, Object>> had = new ArrayList<Map<String, Object>>();
		for (int k = 1; k <= paid; k++) {
			Map<String, Object> p = stagePay(store, o, k);
			had.add(Json.map("case_devide_code", String.valueOf(k), "total_devide", String.valueOf(st.size()), "pay_money_amount",
					s(p.get("money")), "pay_time", s(p.get("pay_time"))));
		}
		Map<String, Object> should = new LinkedHashMap<String, Object>();
		String sn = "";
		if (paid < st.size()) {
			int k = paid + 1;
			boolean canPay = !"60".equals(s(o.get("order_status"))) && Store.num(o.get("canUpdateArea")) != 1;
			double money = stageMoney(store, o, k);
			should.put("canPay", canPay ? 1 : 2);
			should.put("case_devide_code", String.valueOf(k));
			should.put("total_devide", String.valueOf(st.size()));
			should.put("money", People.money(money));
			if (canPay) {
				Map<String, Object> p = stagePay(store, o, k);
				if (p == null) {
					sn = newPay(store, "stage", o, Json.map("case_devide_code", String.valueOf(k), "total_devide",
							String.valueOf(st.size()), "money", People.money(money)));
				} else {
					p.put("money", People.money(money));
					sn = s(p.get("pay_sn"));
				}
			}
		}
		return People.ok1("shouldPay", should, "pay_sn", sn, "hadPay", had);
	}

	private Object editArea(Request req, Store store) {
		Map<String, Object> o = store.find("case_orders", "booking_id", req.get("booking_id", ""));
		Double area = People.number(req.get("floor_area"));
		if (o == null || !s(o.get("user_id")).equals(req.get("user_id", "")) || !s(o.get("case_id")).equals(req.get("case_id", ""))
				|| Store.num(o.get("canUpdateArea")) != 1 || area == null || area <= 0) {
			return People.fail0("提交失败");
		}
		Map<String, Object> c = store.find("cases", "case_id", o.get("case_id"));
		double min = Store.num(c == null ? 0 : c.get("min_square"));
		double max = Store.num(c == null ? 0 : c.get("max_square"));
		if ((min > 0 && area < min) || (max > 0 && area > max)) {
			return People.fail0("面积不在该家装包的范围内");
		}
		o.put("floor_area", req.get("floor_area").trim());
		o.put("canUpdateArea", 0);
		Map<String, Object> b = store.find("case_bookings", "booking_id", o.get("booking_id"));
		if (b != null) {
			b.put("floor_area", req.get("floor_area").trim());
		}
		return People.ok1();
	}

	// ---------------------------------------------------------------- designers and workers of a package

	/** The approved designers (or workers) a package offers. */
	static List<Map<String, Object>> men(Store store, Map<String, Object> c, People.Role r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (String id : People.texts(c.get(r == People.DESIGNER ? "designer_ids" : "worker_ids"))) {
			Map<String, Object> m = People.man(store, r, id);
			if (m != null && People.approved(People.manView(store, r, m))) {
				out.add(m);
			}
		}
		return out;
	}

	private Object findMen(Request req, Store store) {
		People.Role r = People.role(req.get("user_type"));
		Map<String, Object> c = store.find("cases", "case_id", req.get("case_id", ""));
		if (r == null || c == null) {
			return People.fail0("暂无数据");
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : men(store, c, r)) {
			out.add(People.manBean(store, r, m, null));
		}
		if (out.isEmpty()) {
			return People.fail0("暂无数据");
		}
		return People.ok1("manList", out);
	}

	/** Books a designer or worker for an order (the change counts one more when one was booked before). */
	static void assign(Store store, Map<String, Object> o, People.Role r, String manId, String reason) {
		boolean designer = r == People.DESIGNER;
		String old = s(o.get(r.idKey));
		String detailId = s(o.get("order_detail_id"));
		if (!old.isEmpty() && !old.equals(manId)) {
			Map<String, Object> l = ManBase.logOf(store, r, old, detailId);
			if (l != null) {
				store.table("order_logs").remove(l);
			}
		}
		String had = designer ? "had_designer" : "had_worker";
		if ("1".equals(s(o.get(had)))) {
			if (designer) {
				o.put("d_change_times", (long) Store.num(o.get("d_change_times")) + 1);
			} else {
				o.put("w_change_times", String.valueOf((long) Store.num(o.get("w_change_times")) + 1));
			}
		}
		o.put(r.idKey, manId);
		o.put(had, "1");
		if (reason != null && !reason.isEmpty()) {
			o.put(designer ? "change_reason_d" : "change_reason_w", reason);
		}
		if (ManBase.logOf(store, r, manId, detailId) == null) {
			Map<String, Object> m = People.man(store, r, manId);
			Map<String, Object> c = store.find("cases", "case_id", o.get("case_id"));
			double price = m == null ? 0 : Store.num(People.manView(store, r, m).get("fee_per_square"));
			double area = Store.num(o.get("floor_area"));
			String now = People.now();
			store.insert("order_logs", "order_log_id", Json.map("role", r.name, "man_id", manId, "order_id", s(o.get("order_id")),
					"order_detail_id", detailId, "order_sn", s(o.get("order_sn")), "order_user_id", s(o.get("user_id")), "room_area",
					s(o.get("floor_area")), "order_price", People.money(price), "order_amount", People.money(price * area),
					"order_content", c == null ? "" : s(c.get("case_name")), "order_status", "1", "canUpdateArea", "1",
					"createtime", now, "order_sch_date", now));
		}
	}

	private Object bookMan(Request req, Store store) {
		People.Role r = People.role(req.get("user_type"));
		Map<String, Object> o = ownOrder(store, req);
		if (r == null || o == null || !s(o.get("case_id")).equals(req.get("case_id", ""))) {
			return People.fail0("预约失败");
		}
		settle(store, o);
		String st = state(store, o);
		String manId = req.get("role_id", "");
		Map<String, Object> c = store.find("cases", "case_id", o.get("case_id"));
		boolean offered = false;
		for (Map<String, Object> m : men(store, c, r)) {
			offered |= manId.equals(s(m.get(r.idKey)));
		}
		if ("50".equals(st) || "60".equals(st) || !offered || manId.equals(s(o.get(r.idKey)))) {
			return People.fail0("预约失败");
		}
		double fee = changeFee(store, o, r);
		if (fee > 0) {
			String sn = newPay(store, "change", o, Json.map("money", People.money(fee), "user_type", r.userType, "role_id", manId,
					"old_role_id", s(o.get(r.idKey)), "change_reason", req.get("change_reason", ""), "applied", "0"));
			return People.ok1("pay_sn", sn, "change_amount", People.money(fee));
		}
		assign(store, o, r, manId, req.get("change_reason", ""));
		return People.ok1("pay_sn", "", "change_amount", "0.00");
	}

	/** A user asks for more designers or workers for a package: the ones not yet offered are invited. */
	private Object supply(Request req, Store store) {
		People.Role r = People.role(req.get("user_type"));
		Map<String, Object> c = store.find("cases", "case_id", req.get("case_id", ""));
		if (r == null || c == null || People.user(store, req.get("user_id")) == null) {
			return People.fail0("申请失败");
		}
		String now = People.now();
		store.insert("case_supply", "supply_id", Json.map("case_id", s(c.get("case_id")), "user_id", req.get("user_id"),
				"user_type", r.userType, "createtime", now));
		List<String> offered = People.texts(c.get(r == People.DESIGNER ? "designer_ids" : "worker_ids"));
		for (Map<String, Object> m : new ArrayList<Map<String, Object>>(store.table(r.table))) {
			String id = s(m.get(r.idKey));
			if (offered.contains(id) || !People.approved(People.manView(store, r, m)) || invite(store, c, r, id) != null) {
				continue;
			}
			store.insert("case_invites", "case_dw_id", Json.map("case_id", s(c.get("case_id")), "user_type", r.userType, "man_id",
					id, "is_agree", "3", "createtime", now));
		}
		return People.ok1();
	}

	private static Map<String, Object> invite(Store store, Map<String, Object> c, People.Role r, String manId) {
		for (Map<String, Object> i : store.filter("case_invites", "case_id", c.get("case_id"))) {
			if (r.userType.equals(s(i.get("user_type"))) && manId.equals(s(i.get("man_id")))) {
				return i;
			}
		}
		return null;
	}

	private Object asks(Request req, Store store) {
		People.Role r = People.role(req.get("user_type"));
		if (r == null || People.man(store, r, req.get("user_id")) == null) {
			return People.fail0("暂无数据");
		}
		String manId = req.get("user_id");
		String status = req.get("status", "");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> i : store.filter("case_invites", "man_id", manId)) {
			if (r.userType.equals(s(i.get("user_type"))) && (status.isEmpty() || status.equals(s(i.get("is_agree"))))) {
				rows.add(i);
			}
		}
		if (rows.isEmpty()) {
			return People.fail0("暂无数据");
		}
		People.newestFirst(rows, "createtime");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> i : req.page(rows)) {
			Map<String, Object> c = store.find("cases", "case_id", i.get("case_id"));
			Map<String, Object> st = c == null ? null : store.find("stores", "goods_store_id", c.get("goods_store_id"));
			int count = 0;
			for (Map<String, Object> o : store.filter("case_orders", "case_id", i.get("case_id"))) {
				if (manId.equals(s(o.get(r.idKey)))) {
					count++;
				}
			}
			out.add(Json.map("case_dw_id", s(i.get("case_dw_id")), "case_id", s(i.get("case_id")), "case_name",
					c == null ? "" : s(c.get("case_name")), "case_img", c == null ? "" : s(c.get("case_img")), "case_price",
					c == null ? "" : s(c.get("case_price")), "count", String.valueOf(count), "createtime", s(i.get("createtime")),
					"faceimage", st == null ? "" : s(st.get("faceimage")), "goods_store_id", st == null ? "" : s(st.get("goods_store_id")),
					"goods_store_type", st == null ? "" : s(st.get("goods_store_type")), "store_name", st == null ? "" : s(st.get("store_name")),
					"is_agree", s(i.get("is_agree"))));
		}
		return People.ok1("list", out);
	}

	private Object handleAsk(Request req, Store store) {
		Map<String, Object> i = store.find("case_invites", "case_dw_id", req.get("case_dw_id", ""));
		String status = req.get("status", "");
		if (i == null || !s(i.get("man_id")).equals(req.get("user_id", "")) || !"3".equals(s(i.get("is_agree")))
				|| !("1".equals(status) || "2".equals(status))) {
			return People.fail0("暂无数据");
		}
		i.put("is_agree", status);
		i.put("handletime", People.now());
		People.Role r = People.role(s(i.get("user_type")));
		Map<String, Object> c = store.find("cases", "case_id", i.get("case_id"));
		if ("1".equals(status) && r != null && c != null) {
			String key = r == People.DESIGNER ? "designer_ids" : "worker_ids";
			List<String> ids = People.texts(c.get(key));
			if (!ids.contains(s(i.get("man_id")))) {
				ids.add(s(i.get("man_id")));
				c.put(key, ids);
			}
		}
		return People.ok1();
	}

	private Object manInfo(Request req, Store store) {
		People.Role r = People.role(req.get("user_type"));
		Map<String, Object> m = r == null ? null : People.man(store, r, req.get("user_id"));
		Map<String, Object> o = store.find("case_orders", "order_detail_id", req.get("order_detail_id", ""));
		if (m == null || o == null) {
			return People.fail0("暂无数据");
		}
		settle(store, o);
		String manId = s(m.get(r.idKey));
		if (!manId.equals(s(o.get(r.idKey)))) {
			return People.fail0("暂无数据");
		}
		Map<String, Object> v = People.manView(store, r, m);
		double amount = 0;
		List<Map<String, Object>> logs = People.logs(store, r, manId);
		for (Map<String, Object> l : logs) {
			amount += Store.num(l.get("order_amount"));
		}
		String content = "";
		List<String> imgs = new ArrayList<String>();
		for (Map<String, Object> cm : People.comments(store, r, manId)) {
			if (s(cm.get("order_detail_id")).equals(s(o.get("order_detail_id")))) {
				content = s(cm.get("comment_content"));
				imgs = People.texts(cm.get("img"));
			}
		}
		return People.ok1(r.idKey, manId, r.nameKey, s(v.get(r.nameKey)), "sex", s(v.get("sex")), "tel_phone", s(v.get("tel_phone")),
				"workyear", s(v.get("workyear")), "fee_per_square", s(v.get("fee_per_square")), "low_square", s(v.get("low_square")),
				"levels_code", s(v.get("levels_code")), "orderCount", String.valueOf(logs.size()), "totalAmount", People.money(amount),
				"hadComment", ManBase.commentState(store, r, o), "comment_content", content, "commentImg", imgs, "expList",
				v.get("expList"));
	}
}
