// Backend stand-in (test code): what services/userWork (workers) and services/userDesigner (designers) share: the
// application, its review state and premium, the fee scale, service areas, the orders a designer or worker took
// (order_logs, written by services/case bookMan), their site photos, comments and work cases. Tables: designers and
// workers (one row a designer or worker, read with man_profiles defaults), man_levels, man_premiums {premium_id,
// role, man_id, user_id, premium, pay_sn, createtime, pay_time}, man_areas {role, man_id, province, city, area},
// order_logs, man_images {imag_id, role, order_log_id, status, img}, man_comments {comment_id, role, man_id,
// order_detail_id, order_log_id, user_id, score, comment_content, img, comment_date}, case_orders (services/case),
// case_ext (the work cases, createuser_id is the user). The premium is a pending payment of the shared payments
// table (Billing, kind "premium"); it counts as paid only when a test marked its pay serial (or a trade number of
// it) paid; then the review state becomes 4.
package backend.services;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ManBase implements Handler {
	final People.Role role;

	ManBase(People.Role role) {
		this.role = role;
	}

	static String s(Object v) {
		return People.s(v);
	}

	@Override
	public Object handle(Request req, Store store) {
		String act = req.act == null ? "" : req.act;
		switch (act) {
		case "getWorkerLevel":
		case "getDesignerLevel":
			return levels(store);
		case "apply":
			return apply(req, store);
		case "editWorker":
		case "editDesigner":
			return edit(req, store);
		case "findBase":
			return findBase(req, store);
		case "payPremium_Before":
			return payPremium(req, store);
		case "findPremium":
			return findPremium(req, store);
		case "feeScale":
			return feeScale(req, store);
		case "getOrderArea":
			return areas(req, store);
		case "insertOrderArea":
			return saveAreas(req, store);
		case "findOrder":
			return findOrder(req, store);
		case "updateOrderSquare":
			return updateSquare(req, store);
		case "findWorkImage":
		case "findDesignerImage":
			return images(req, store);
		case "editeWorkImage":
		case "editeDesignerImage":
			return editImages(req, store);
		case "findComment":
			return findComment(req, store);
		case "getWorkerExp":
		case "getDesignerExp":
			return experience(req, store);
		case "getCasList":
			return cases(req, store);
		case "addComment":
			return addComment(req, store);
		default:
			return People.fail0("unknown act");
		}
	}

	/** The designer or worker named by the request's worker_id / designer_id. */
	Map<String, Object> self(Request req, Store store) {
		return People.man(store, role, req.get(role.idKey));
	}

	private Object levels(Store store) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> l : store.filter("man_levels", "role", role.name)) {
			out.add(Json.map("worker_level_id", s(l.get("worker_level_id")), "levels", s(l.get("levels")), "levels_code",
					s(l.get("levels_code")), "premium", s(l.get("premium"))));
		}
		if (out.isEmpty()) {
			return People.fail0("no levels");
		}
		return People.ok1("levelList", out);
	}

	/** The level row whose name is the text, or null. */
	private Map<String, Object> levelNamed(Store store, String levels) {
		for (Map<String, Object> l : store.filter("man_levels", "role", role.name)) {
			if (s(l.get("levels")).equals(levels)) {
				return l;
			}
		}
		return null;
	}

	/** Puts the application fields of a requestJson into a designer or worker row; answers an error or null. */
	private String fill(Store store, Map<String, Object> row, Map<String, Object> json) {
		String name = s(json.get(role.nameKey)).trim();
		String phone = s(json.get("tel_phone")).trim();
		String personId = s(json.get("personid")).trim();
		if (name.isEmpty()) {
			return "请填写姓名";
		}
		if (!phone.matches("1\\d{10}")) {
			return "请填写正确的手机号";
		}
		if (personId.isEmpty()) {
			return "请填写身份证号";
		}
		List<String> certs = People.texts(json.get("cert_image"));
		if (certs.isEmpty() && People.texts(row.get("certImag")).isEmpty()) {
			return "请上传证件图片";
		}
		String levels = s(json.get("levels")).trim();
		if (role == People.DESIGNER && levels.isEmpty() && s(row.get("levels")).isEmpty()) {
			return "请选择相应级别";
		}
		row.put(role.nameKey, name);
		row.put("tel_phone", phone);
		row.put("personid", personId);
		if (!s(json.get("workyears")).isEmpty()) {
			row.put("workyears", s(json.get("workyears")));
			row.put("workyear", s(json.get("workyears")));
		}
		if (!s(json.get("goods_class_id")).isEmpty()) {
			row.put("goods_class_id", s(json.get("goods_class_id")));
		}
		if (!levels.isEmpty()) {
			Map<String, Object> level = levelNamed(store, levels);
			row.put("levels", levels);
			if (level != null) {
				row.put("levels_code", s(level.get("levels_code")));
			}
		}
		if (role == People.DESIGNER && People.number(s(json.get("positional_title"))) != null
				&& Store.num(json.get("positional_title")) > 0) {
			row.put("positional_title", s(json.get("positional_title")));
		}
		if (!certs.isEmpty()) {
			row.put("certImag", certs);
		}
		if (json.get("expList") instanceof List) {
			row.put("expList", json.get("expList"));
			List<Object> exps = People.asList(json.get("expList"));
			if (!exps.isEmpty() && People.asMap(exps.get(0)) != null) {
				row.put("company_name", s(People.asMap(exps.get(0)).get("company_name")));
			}
		}
		return null;
	}

	private Object apply(Request req, Store store) {
		Map<String, Object> json = People.asMap(People.parse(req.get("requestJson")));
		if (json == null) {
			return People.fail0("申请资料有误");
		}
		String userId = s(json.get("user_id"));
		if (userId.isEmpty()) {
			userId = s(json.get("createuser_id"));
		}
		Map<String, Object> u = People.user(store, userId);
		if (u == null) {
			return People.fail0("用户不存在");
		}
		if (People.manOfUser(store, People.DESIGNER, userId) != null || People.manOfUser(store, People.WORKER, userId) != null) {
			return People.fail0("您已提交过申请");
		}
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("user_id", userId);
		row.put("sex", s(u.get("sex")));
		row.put("faceimage", s(u.get("face_image")));
		row.put("company_name", "");
		row.put("levels_code", "1");
		String error = fill(store, row, json);
		if (error != null) {
			return People.fail0(error);
		}
		row.put("audit_status", "1");
		row.put("status", "1");
		row.put("using_status", "1");
		row.put("createtime", People.now());
		row = store.insert(role.table, role.idKey, row);
		u.put("type", role.userType);
		u.put("id", s(row.get(role.idKey)));
		u.put("audit_status", "1");
		return People.ok1("message", "申请已提交，请等待审核", role.idKey, s(row.get(role.idKey)));
	}

	/** status 1: the application is changed and goes back to review; status 2: an approved profile is changed. */
	private Object edit(Request req, Store store) {
		Map<String, Object> json = People.asMap(People.parse(req.get("requestJson")));
		if (json == null) {
			return People.fail0("资料有误");
		}
		Map<String, Object> row = People.man(store, role, json.get(role.idKey));
		if (row == null) {
			return People.fail0("没有找到您的申请");
		}
		String userId = s(json.get("user_id")).isEmpty() ? s(json.get("createuser_id")) : s(json.get("user_id"));
		if (!userId.isEmpty() && !userId.equals(s(row.get("user_id")))) {
			return People.fail0("无权修改");
		}
		String status = req.get("status", "1");
		String audit = s(People.manView(store, role, row).get("audit_status"));
		if ("2".equals(status) && !People.approved(Json.map("audit_status", audit))) {
			return People.fail0("尚未通过审核");
		}
		Map<String, Object> copy = new LinkedHashMap<String, Object>(row);
		String error = fill(store, copy, json);
		if (error != null) {
			return People.fail0(error);
		}
		row.putAll(copy);
		if ("1".equals(status)) {
			row.put("audit_status", "1");
			row.remove("reason");
			Map<String, Object> u = People.user(store, row.get("user_id"));
			if (u != null && role.userType.equals(s(u.get("type")))) {
				u.put("audit_status", "1");
			}
		}
		return People.ok1("message", "修改成功");
	}

	/** Turns an approved designer or worker whose premium a test marked paid into a paid one (state 4). */
	void settle(Store store, Map<String, Object> row) {
		String id = s(row.get(role.idKey));
		for (Map<String, Object> p : store.filter("man_premiums", "man_id", id)) {
			if (!role.name.equals(s(p.get("role"))) || !Billing.paid(store, s(p.get("pay_sn")))) {
				continue;
			}
			if (s(p.get("pay_time")).isEmpty()) {
				p.put("pay_time", People.now());
			}
			if ("2".equals(s(People.manView(store, role, row).get("audit_status")))) {
				row.put("audit_status", "4");
				Map<String, Object> u = People.user(store, row.get("user_id"));
				if (u != null && role.userType.equals(s(u.get("type")))) {
					u.put("audit_status", "4");
				}
			}
		}
	}

	private static final String[] BASE_KEYS = { "personid", "workyear", "workyears", "using_status", "premium", "total",
			"expList", "levels", "tel_phone", "audit_status", "levels_code", "certImag", "positional_title", "goods_class_id",
			"goods_class_name", "order_limit_permonth", "low_square", "fee_per_square", "reason", "sex", "faceimage",
			"company_name", "user_id" };

	private Object findBase(Request req, Store store) {
		Map<String, Object> row = self(req, store);
		if (row == null) {
			return People.fail0("暂无基本信息");
		}
		settle(store, row);
		Map<String, Object> v = People.manView(store, role, row);
		Map<String, Object> out = People.ok1(role.idKey, s(row.get(role.idKey)), role.nameKey, s(v.get(role.nameKey)));
		for (String k : BASE_KEYS) {
			Object x = v.get(k);
			out.put(k, x instanceof List ? x : s(x));
		}
		String sn = "";
		for (Map<String, Object> p : store.filter("man_premiums", "man_id", row.get(role.idKey))) {
			if (role.name.equals(s(p.get("role"))) && !Billing.paid(store, s(p.get("pay_sn")))) {
				sn = s(p.get("pay_sn"));
			}
		}
		out.put("PaySN", sn);
		return out;
	}

	private Object payPremium(Request req, Store store) {
		Map<String, Object> row = self(req, store);
		if (row == null || !s(row.get("user_id")).equals(req.get("user_id", ""))) {
			return People.fail0("没有找到您的资料");
		}
		settle(store, row);
		Map<String, Object> v = People.manView(store, role, row);
		if (!"2".equals(s(v.get("audit_status")))) {
			return People.fail0("当前状态不能缴纳保证金");
		}
		Double amount = People.number(req.get("pay_amount"));
		if (amount == null || Math.abs(amount - Store.num(v.get("premium"))) > 0.005) {
			return People.fail0("保证金金额有误");
		}
		for (Map<String, Object> p : store.filter("man_premiums", "man_id", row.get(role.idKey))) {
			if (role.name.equals(s(p.get("role"))) && !Billing.paid(store, s(p.get("pay_sn")))) {
				return People.ok1("paysn", s(p.get("pay_sn")));
			}
		}
		long id = store.nextId("man_premiums", "premium_id");
		String sn = s(Billing.newPayment(store, "premium", s(row.get("user_id")), amount, role.idKey, s(row.get(role.idKey)))
				.get("PaySN"));
		store.insert("man_premiums", "premium_id", Json.map("premium_id", id, "role", role.name, "man_id",
				s(row.get(role.idKey)), "user_id", s(row.get("user_id")), "premium", People.money(amount), "pay_sn", sn,
				"createtime", People.now()));
		return People.ok1("paysn", sn);
	}

	private Object findPremium(Request req, Store store) {
		Map<String, Object> row = self(req, store);
		if (row == null) {
			return People.fail0("暂无保证金记录");
		}
		settle(store, row);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : store.filter("man_premiums", "man_id", row.get(role.idKey))) {
			if (role.name.equals(s(p.get("role")))) {
				rows.add(p);
			}
		}
		People.newestFirst(rows, "createtime");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : rows) {
			out.add(Json.map("premium", s(p.get("premium")), "createtime", s(p.get("createtime")), "premium_status",
					Billing.paid(store, s(p.get("pay_sn"))) ? "1" : "0"));
		}
		return People.ok1("premiumList", out);
	}

	private Object feeScale(Request req, Store store) {
		Map<String, Object> row = self(req, store);
		Double low = People.number(req.get("low_square"));
		Double fee = People.number(req.get("fee_per_square"));
		if (row == null || low == null || fee == null || low <= 0 || fee <= 0) {
			return People.fail0("提交失败");
		}
		row.put("low_square", req.get("low_square").trim());
		row.put("fee_per_square", req.get("fee_per_square").trim());
		return People.ok1();
	}

	/** The role of a type parameter (1 designer, 2 worker); this handler's role without one. */
	private People.Role roleOf(Request req) {
		People.Role r = People.role(req.get("type"));
		return r == null ? role : r;
	}

	private Object areas(Request req, Store store) {
		final People.Role r = roleOf(req);
		final String id = req.get("user_id", "");
		if (People.man(store, r, id) == null) {
			return People.fail0("暂无接单区域");
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : store.filter("man_areas", x -> r.name.equals(s(x.get("role"))) && id.equals(s(x.get("man_id"))))) {
			out.add(Json.map("province", s(a.get("province")), "city", s(a.get("city")), "area", s(a.get("area"))));
		}
		return People.ok1("areaList", out);
	}

	private Object saveAreas(Request req, Store store) {
		final People.Role r = roleOf(req);
		final String id = req.get("user_id", "");
		Object json = People.parse(req.get("requestJson"));
		if (People.man(store, r, id) == null || !(json instanceof List)) {
			return People.fail0("提交失败");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Object o : People.asList(json)) {
			Map<String, Object> a = People.asMap(o);
			if (a == null || s(a.get("province")).isEmpty() || s(a.get("city")).isEmpty()) {
				return People.fail0("请选择完整的区域");
			}
			rows.add(Json.map("role", r.name, "man_id", id, "province", s(a.get("province")), "city", s(a.get("city")), "area",
					s(a.get("area"))));
		}
		store.delete("man_areas", x -> r.name.equals(s(x.get("role"))) && id.equals(s(x.get("man_id"))));
		for (Map<String, Object> a : rows) {
			store.insert("man_areas", null, a);
		}
		return People.ok1();
	}

	/** An order log as the order lists read it (OrderListBean). */
	static Map<String, Object> logView(Store store, Map<String, Object> l) {
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : l.entrySet()) {
			v.put(e.getKey(), s(e.getValue()));
		}
		People.Role r = "designer".equals(s(l.get("role"))) ? People.DESIGNER : People.WORKER;
		Map<String, Object> man = People.man(store, r, l.get("man_id"));
		v.put(r.idKey, s(l.get("man_id")));
		v.put(r.nameKey, man == null ? "" : s(man.get(r.nameKey)));
		v.put("order_user_name", People.nick(People.user(store, l.get("order_user_id"))));
		v.put("order_data", s(l.get("createtime")));
		v.put("createuser_id", s(l.get("order_user_id")));
		v.remove("role");
		v.remove("man_id");
		return v;
	}

	private Object findOrder(Request req, Store store) {
		Map<String, Object> row = self(req, store);
		if (row == null) {
			return People.fail0("暂无订单");
		}
		List<Map<String, Object>> logs = People.logs(store, role, s(row.get(role.idKey)));
		String status = req.get("status", "");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> l : logs) {
			if (status.isEmpty() || status.equals(s(l.get("order_status")))) {
				rows.add(l);
			}
		}
		People.newestFirst(rows, "createtime");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> l : req.page(rows)) {
			out.add(logView(store, l));
		}
		return People.ok1("orderList", out);
	}

	/** The order log with the id of this role, or null. */
	Map<String, Object> log(Store store, String logId) {
		Map<String, Object> l = store.find("order_logs", "order_log_id", logId);
		return l != null && role.name.equals(s(l.get("role"))) ? l : null;
	}

	private Object updateSquare(Request req, Store store) {
		Map<String, Object> l = log(store, req.get("order_log_id", ""));
		Double area = People.number(req.get("room_area"));
		if (l == null || !s(l.get("man_id")).equals(req.get(role.idKey, "")) || area == null || area <= 0
				|| !"1".equals(s(l.get("canUpdateArea")))) {
			return People.fail0("提交失败");
		}
		l.put("room_area", req.get("room_area").trim());
		l.put("order_amount", People.money(area * Store.num(l.get("order_price"))));
		l.put("canUpdateArea", "2");
		l.put("order_sch_date", People.now());
		return People.ok1();
	}

	private Object images(Request req, Store store) {
		final String logId = req.get("order_log_id", "");
		final String status = req.get("status", "");
		if (log(store, logId) == null) {
			return People.fail0("订单不存在");
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> i : store.filter("man_images",
				x -> role.name.equals(s(x.get("role"))) && logId.equals(s(x.get("order_log_id"))) && status.equals(s(x.get("status"))))) {
			out.add(Json.map("imag_id", s(i.get("imag_id")), "img", s(i.get("img")), "type", ""));
		}
		return People.ok1("imagList", out);
	}

	private Object editImages(Request req, Store store) {
		final String logId = req.get("order_log_id", "");
		String status = req.get("status", "");
		Object json = People.parse(req.get("requestJson"));
		if (log(store, logId) == null || status.isEmpty() || !(json instanceof List)) {
			return People.fail0("上传失败");
		}
		for (Object o : People.asList(json)) {
			Map<String, Object> m = People.asMap(o);
			if (m == null) {
				continue;
			}
			final String type = s(m.get("type"));
			final String imageId = s(m.get("imag_id"));
			if ("add".equals(type) && !s(m.get("img")).isEmpty()) {
				store.insert("man_images", "imag_id", Json.map("role", role.name, "order_log_id", logId, "status", status, "img",
						s(m.get("img"))));
			} else if ("delete".equals(type)) {
				store.delete("man_images", x -> imageId.equals(s(x.get("imag_id"))) && logId.equals(s(x.get("order_log_id"))));
			}
		}
		return People.ok1();
	}

	private Object findComment(Request req, Store store) {
		People.Role r = req.has("designer_id") ? People.DESIGNER : req.has("worker_id") ? People.WORKER : role;
		Map<String, Object> man = People.man(store, r, req.get(r.idKey));
		if (man == null) {
			return People.fail0("暂无评价");
		}
		String logId = req.get("order_log_id", "");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : People.comments(store, r, s(man.get(r.idKey)))) {
			if (logId.isEmpty() || logId.equals(s(c.get("order_log_id")))) {
				rows.add(c);
			}
		}
		People.newestFirst(rows, "comment_date");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : req.page(rows)) {
			Map<String, Object> u = People.user(store, c.get("user_id"));
			Map<String, Object> l = store.find("order_logs", "order_log_id", c.get("order_log_id"));
			out.add(Json.map("order_sn", l == null ? "" : s(l.get("order_sn")), "user_name", People.nick(u), "user_img",
					u == null ? "" : s(u.get("face_image")), "score", s(c.get("score")), "comment_content", s(c.get("comment_content")),
					"comment_date", s(c.get("comment_date")), "order_sch_date", l == null ? "" : s(l.get("order_sch_date")), "img",
					People.texts(c.get("img"))));
		}
		return People.ok1("commenList", out);
	}

	private Object experience(Request req, Store store) {
		Map<String, Object> row = self(req, store);
		if (row == null) {
			return People.fail0("暂无工作经历");
		}
		return People.ok1("expList", People.manView(store, role, row).get("expList"));
	}

	private Object cases(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (People.user(store, userId) == null) {
			return People.fail0("暂无案例");
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : req.page(store.filter("case_ext", "createuser_id", userId))) {
			List<String> imgs = new ArrayList<String>();
			for (Object o : People.asList(c.get("images"))) {
				Map<String, Object> m = People.asMap(o);
				if (m != null && !s(m.get("img")).isEmpty()) {
					imgs.add(s(m.get("img")));
				}
			}
			out.add(Json.map("case_ext_id", s(c.get("case_ext_id")), "case_ext_name", s(c.get("case_ext_name")), "case_ext_desc",
					s(c.get("case_ext_desc")), "mainImg", imgs.isEmpty() ? "" : imgs.get(0), "imgList", imgs));
		}
		return People.ok1("caseList", out);
	}

	/** hadComment of a case order for this role: 1 commented, 3 the work is not done yet, 0 may comment. */
	static int commentState(Store store, People.Role r, Map<String, Object> order) {
		String detailId = s(order.get("order_detail_id"));
		String manId = s(order.get(r.idKey));
		for (Map<String, Object> c : People.comments(store, r, manId)) {
			if (detailId.equals(s(c.get("order_detail_id")))) {
				return 1;
			}
		}
		Map<String, Object> l = logOf(store, r, manId, detailId);
		String st = l == null ? "" : s(l.get("order_status"));
		return "3".equals(st) || "4".equals(st) ? 0 : 3;
	}

	/** The order log of a designer or worker for a case order detail, or null. */
	static Map<String, Object> logOf(Store store, People.Role r, String manId, String detailId) {
		for (Map<String, Object> l : People.logs(store, r, manId)) {
			if (detailId.equals(s(l.get("order_detail_id")))) {
				return l;
			}
		}
		return null;
	}

	private Object addComment(Request req, Store store) {
		Map<String, Object> man = self(req, store);
		Map<String, Object> json = People.asMap(People.parse(req.get("requestJson")));
		Map<String, Object> order = store.find("case_orders", "order_detail_id", req.get("order_detail_id", ""));
		if (man == null || json == null || order == null) {
			return People.fail0("评论失败");
		}
		String manId = s(man.get(role.idKey));
		String userId = s(json.get("user_id"));
		if (!userId.equals(s(order.get("user_id"))) || !manId.equals(s(order.get(role.idKey)))) {
			return People.fail0("评论失败");
		}
		double score = Store.num(json.get("score"));
		String content = s(json.get("comment_content")).trim();
		if (score < 1 || score > 5 || content.isEmpty() || commentState(store, role, order) != 0) {
			return People.fail0("评论失败");
		}
		Map<String, Object> l = logOf(store, role, manId, s(order.get("order_detail_id")));
		store.insert("man_comments", "comment_id", Json.map("role", role.name, "man_id", manId, "order_detail_id",
				s(order.get("order_detail_id")), "order_log_id", l == null ? "" : s(l.get("order_log_id")), "user_id", userId,
				"score", String.valueOf((int) score), "comment_content", content, "img", People.texts(json.get("img")),
				"comment_date", People.now()));
		order.put(role == People.DESIGNER ? "comment_designer" : "comment_worker", "1");
		return People.ok1();
	}
}
