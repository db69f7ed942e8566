// Backend stand-in (test code): services/userDetail: the pay requests of every channel (haijiabao_commit makes a
// trade number for UnionPay, WeChat or the HiJiaBao balance; nothing is paid by it), HiJiaBao top-up serials
// (haijiabao_edit), crowdfunding an unpaid order (item_crowdfunding, crowdFundList, corwdfunding_record,
// crowdfunding_commit) and a user's profile as another user sees it (friendInfo). Billing: see Billing.
// Tables: crowdfunds {crowd_id, found_id, user_id, order_id, order_sn (its PaySn), apply_memo, is_who (1 all, 3
// friends), status (2 raising, 3 reached, 1 cancelled, 4 paused), total_money, payed_money, starttime, endtime};
// crowd_records (money given, once paid) {record_id, crowd_id, found_id, user_id, money, memo, crowd_time,
// crowd_status (2 paid; the app shows 1 as waiting for payment), PaySN}. A crowdfunding is also published as a share post (founds row, share_class 2, with
// Crowdfunding {totalMoney, lackMoney, status}, see services/foundHandle), seen by the user's friends (to_who 1). Reads users, friends, friend_requests, watches,
// designers, workers, stores, goods, case_ext, boxes, founds.
package backend.services;

import backend.Catalog;
import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserDetail implements Handler {
	private static final SecureRandom RANDOM = new SecureRandom();

	@Override
	public Object handle(Request req, Store store) {
		Billing.settle(store);
		String act = req.act == null ? "" : req.act;
		switch (act) {
		case "haijiabao_commit":
			return payRequest(req, store);
		case "haijiabao_edit":
			return topUp(req, store);
		case "item_crowdfunding":
			return startCrowdfunding(req, store);
		case "crowdFundList":
			return crowdfundings(req, store);
		case "corwdfunding_record":
			return records(req, store);
		case "crowdfunding_commit":
			return give(req, store);
		case "friendInfo":
			return friendInfo(req, store);
		default:
			return Orders.fail("unknown act");
		}
	}

	static String s(Object v) {
		return Store.str(v);
	}

	/**
	 * A trade number for paying a serial through a channel: type 1 UnionPay (tn), 3 WeChat (prepay fields), 6 the
	 * HiJiaBao balance (is_pwd 1 no pay password yet / 2 has one, the balance, prepay_sn for haijiabaov2).
	 */
	private Object payRequest(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (store.find("users", "user_id", userId) == null) {
			return Orders.fail("please sign in first");
		}
		String type = req.get("type", "");
		if (!"1".equals(type) && !"3".equals(type) && !"6".equals(type)) {
			return Orders.fail("unknown pay channel");
		}
		String paySn = req.get("PaySN", "");
		double due = Billing.due(store, paySn);
		if (due == -1) {
			return Orders.fail("unknown pay serial");
		}
		if (due == -2) {
			return "6".equals(type) ? Orders.ok("is_pay", 1, "message", "already paid") : Orders.fail("already paid");
		}
		Map<String, Object> payment = store.find(Billing.PAYMENTS, "PaySN", paySn);
		if ("6".equals(type) && payment != null && "topup".equals(s(payment.get("kind")))) {
			return Orders.fail("a top-up cannot be paid from the balance");
		}
		Map<String, Object> prepay = Billing.newPrepay(store, paySn, type, userId, due);
		String sn = s(prepay.get("prepay_sn"));
		if ("1".equals(type)) {
			return Orders.ok("message", "OK", "tn", sn);
		}
		if ("3".equals(type)) {
			byte[] nonce = new byte[16];
			RANDOM.nextBytes(nonce);
			String noncestr = hex(nonce);
			String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
			return Orders.ok("message", "OK", "noncestr", noncestr, "prepayid", sn, "timestamp", timestamp, "sign",
					sha1("noncestr=" + noncestr + "&prepayid=" + sn + "&timestamp=" + timestamp));
		}
		Map<String, Object> account = Billing.account(store, userId);
		return Orders.ok("message", "OK", "is_pay", 2, "is_pwd", Billing.payPwd(store, userId).isEmpty() ? 1 : 2,
				"haijiabao_money", account.get("amount"), "prepay_sn", sn);
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format(Locale.ROOT, "%02x", x & 0xff));
		}
		return sb.toString();
	}

	static String sha1(String text) {
		try {
			return hex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A pending top-up of the HiJiaBao balance; its PaySN is paid through haijiabao_commit's channels. */
	private Object topUp(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (Billing.account(store, userId) == null) {
			return Orders.fail("please sign in first");
		}
		double money = req.getDouble("money", 0);
		if (money <= 0) {
			return Orders.fail("enter the amount");
		}
		Map<String, Object> p = Billing.newPayment(store, "topup", userId, money, "payway_id", req.get("payway_id", ""));
		return Orders.ok("message", "OK", "PaySN", p.get("PaySN"));
	}

	/** Starts raising the money of the user's unpaid order from friends; published as a share post. */
	private Object startCrowdfunding(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (store.find("users", "user_id", userId) == null) {
			return Orders.fail("please sign in first");
		}
		String orderId = req.get("order_id", "");
		List<Map<String, Object>> open = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : Orders.byOrderId(store, orderId)) {
			if (s(o.get("user_id")).equals(userId) && Orders.TO_PAY.equals(s(o.get("order_status")))) {
				open.add(o);
			}
		}
		if (open.isEmpty()) {
			return Orders.fail("no unpaid order");
		}
		for (Map<String, Object> c : store.filter("crowdfunds", "order_id", orderId)) {
			if ("2".equals(s(c.get("status")))) {
				return Orders.fail("this order is already crowdfunding");
			}
		}
		double total = 0;
		List<String> images = new ArrayList<String>();
		for (Map<String, Object> o : open) {
			total += Store.num(o.get("store_real_price"));
			o.put("is_foundraise", 2L);
			for (Map<String, Object> l : Orders.lines(o)) {
				images.add(s(l.get("main_image")));
			}
		}
		String isWho = "3".equals(req.get("is_who")) ? "3" : "1";
		String memo = req.get("content", "").trim();
		Map<String, Object> found = store.insert("founds", "found_id", Json.map("user_id", userId, "found_info", memo, "share_class",
				"2", "to_who", "1", "to_whom", "", "location", "", "lat", 0.0, "lng", 0.0, "images", images,
				"createtime", Catalog.now(), "Crowdfunding", Json.map("totalMoney", Catalog.money(total), "lackMoney",
						Catalog.money(total), "status", "2")));
		String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
		store.insert("crowdfunds", "crowd_id", Json.map("found_id", s(found.get("found_id")), "user_id", userId, "order_id", orderId,
				"order_sn", s(open.get(0).get("PaySn")), "apply_memo", memo, "is_who", isWho, "status", "2", "total_money",
				Catalog.money(total), "payed_money", "0.00", "starttime", Catalog.now(), "endtime", end));
		return Orders.ok("message", "OK");
	}

	/** Money given to a crowdfunding, once its payment counts as paid (called by Billing.settle). */
	static void contribute(Store store, Map<String, Object> payment) {
		Map<String, Object> c = store.find("crowdfunds", "crowd_id", payment.get("crowd_id"));
		if (c == null) {
			return;
		}
		double money = Store.num(payment.get("money"));
		double payed = Store.num(c.get("payed_money")) + money;
		double total = Store.num(c.get("total_money"));
		c.put("payed_money", Catalog.money(payed));
		store.insert("crowd_records", "record_id", Json.map("crowd_id", s(c.get("crowd_id")), "found_id", s(c.get("found_id")),
				"user_id", s(payment.get("user_id")), "money", Catalog.money(money), "memo", "", "crowd_time", Catalog.now(),
				"crowd_status", "2", "PaySN", s(payment.get("PaySN"))));
		if (payed >= total - 0.001 && "2".equals(s(c.get("status")))) {
			c.put("status", "3");
			for (Map<String, Object> o : Orders.byOrderId(store, s(c.get("order_id")))) {
				if (Orders.TO_PAY.equals(s(o.get("order_status")))) {
					Orders.markPaid(store, o);
				}
			}
		}
		Map<String, Object> f = store.find("founds", "found_id", c.get("found_id"));
		if (f != null && f.get("Crowdfunding") instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<String, Object> cf = (Map<String, Object>) f.get("Crowdfunding");
			cf.put("lackMoney", Catalog.money(Math.max(0, total - payed)));
			cf.put("status", s(c.get("status")));
		}
	}

	/** A crowdfunding as the lists read it (MyRaisonListBean). */
	static Map<String, Object> crowdView(Store store, Map<String, Object> c) {
		Map<String, Object> u = store.find("users", "user_id", c.get("user_id"));
		double total = Store.num(c.get("total_money"));
		double payed = Store.num(c.get("payed_money"));
		List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : Orders.byOrderId(store, s(c.get("order_id")))) {
			for (Map<String, Object> l : Orders.lines(o)) {
				Map<String, Object> g = store.find("goods", "goods_id", l.get("goods_id"));
				goods.add(Json.map("goods_id", l.get("goods_id"), "name", l.get("goods_name"), "img", l.get("main_image"), "main_image",
						l.get("main_image"), "base_price", g == null ? l.get("price") : g.get("base_price"), "sale_price", l.get("price"),
						"real_price", l.get("real_price")));
			}
		}
		List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : store.filter("crowd_records", "crowd_id", c.get("crowd_id"))) {
			Map<String, Object> giver = store.find("users", "user_id", r.get("user_id"));
			details.add(Json.map("crowd_detail_id", s(r.get("record_id")), "crowd_id", s(c.get("crowd_id")), "pay_id", r.get("PaySN"),
					"order_id", c.get("order_id"), "receive_user_id", s(r.get("user_id")), "receive_nick_name", People.nick(giver),
					"receive_face_image", giver == null ? "" : s(giver.get("face_image")), "receive_memo", r.get("memo"), "payed_money",
					r.get("money"), "pay_time", r.get("crowd_time")));
		}
		return Json.map("id", s(c.get("crowd_id")), "crowd_id", s(c.get("crowd_id")), "found_id", s(c.get("found_id")), "user_id",
				s(c.get("user_id")), "apply_user_id", s(c.get("user_id")), "nick_name", People.nick(u), "user_name",
				u == null ? "" : s(u.get("user_name")), "face_image", u == null ? "" : s(u.get("face_image")), "user_image",
				u == null ? "" : s(u.get("face_image")), "apply_memo", c.get("apply_memo"), "status", s(c.get("status")), "total_money",
				Catalog.money(total), "payed_money", Catalog.money(payed), "remaining_money", Catalog.money(Math.max(0, total - payed)),
				"progress", String.valueOf(total <= 0 ? 100 : (int) Math.min(100, payed * 100 / total)), "starttime", c.get("starttime"),
				"endtime", c.get("endtime"), "order_id", c.get("order_id"), "order_sn", c.get("order_sn"), "goodsList", goods,
				"crowdDetail", details);
	}

	/** A user's crowdfundings, newest first, of one status ("0" or none: all); paged by f (page) and c. */
	private Object crowdfundings(Request req, Store store) {
		String owner = req.get("friend_id", "");
		if (store.find("users", "user_id", owner) == null) {
			return Orders.fail("user not found");
		}
		String status = req.get("status", "0");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> rows = store.filter("crowdfunds", "user_id", owner);
		for (int i = rows.size() - 1; i >= 0; i--) {
			Map<String, Object> c = rows.get(i);
			if ("0".equals(status) || status.isEmpty() || status.equals(s(c.get("status")))) {
				out.add(c);
			}
		}
		List<Map<String, Object>> views = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : req.page(out)) {
			views.add(crowdView(store, c));
		}
		return Orders.ok("crowdList", views);
	}

	/** The money given to the crowdfunding of a share post, newest first (CrowdfundingRecordBean). */
	private Object records(Request req, Store store) {
		Map<String, Object> c = store.find("crowdfunds", "found_id", req.get("found_id", ""));
		if (c == null) {
			return Orders.fail("crowdfunding not found");
		}
		List<Map<String, Object>> rows = store.filter("crowd_records", "crowd_id", c.get("crowd_id"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (int i = rows.size() - 1; i >= 0; i--) {
			Map<String, Object> r = rows.get(i);
			Map<String, Object> u = store.find("users", "user_id", r.get("user_id"));
			out.add(Json.map("user_name", People.nick(u), "user_image", u == null ? "" : s(u.get("face_image")), "crowd_time",
					r.get("crowd_time"), "money", r.get("money"), "crowd_status", r.get("crowd_status")));
		}
		return Orders.ok("crowd_list", req.page(out));
	}

	/**
	 * A pending gift of money to a share post: to its crowdfunding (at most what is still missing), or as a tip to
	 * its author; message "OK" and the PaySN to pay it with.
	 */
	private Object give(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (store.find("users", "user_id", userId) == null) {
			return Orders.fail("please sign in first");
		}
		double money = req.getDouble("money", 0);
		if (money <= 0) {
			return Orders.fail("enter the amount");
		}
		String foundId = req.get("found_id", "");
		Map<String, Object> c = store.find("crowdfunds", "found_id", foundId);
		if (c != null) {
			if (!"2".equals(s(c.get("status")))) {
				return Orders.fail("this crowdfunding is over");
			}
			double lack = Store.num(c.get("total_money")) - Store.num(c.get("payed_money"));
			if (money > lack + 0.001) {
				return Orders.fail("more than the crowdfunding still needs");
			}
			Map<String, Object> p = Billing.newPayment(store, "crowd", userId, money, "found_id", foundId, "crowd_id",
					s(c.get("crowd_id")), "is_crowd", req.get("is_crowd", ""));
			return Orders.ok("message", "OK", "PaySN", p.get("PaySN"));
		}
		Map<String, Object> f = store.find("founds", "found_id", foundId);
		if (f == null) {
			return Orders.fail("post not found");
		}
		Map<String, Object> p = Billing.newPayment(store, "tip", userId, money, "found_id", foundId, "to_user_id", s(f.get("user_id")),
				"is_crowd", req.get("is_crowd", ""));
		return Orders.ok("message", "OK", "PaySN", p.get("PaySN"));
	}

	/**
	 * A user as another user sees it (UserDetails); status 1 adds the designer, 2 the construction leader data.
	 * isFriend: 2 friends, 1 my request waits, 4 their request waits for me, 3 none.
	 */
	private Object friendInfo(Request req, Store store) {
		String friendId = req.get("friend_id", "");
		String me = req.get("user_id", "");
		Map<String, Object> u = store.find("users", "user_id", friendId);
		if (u == null) {
			return Orders.fail("user not found");
		}
		String isFriend = "3";
		String remarks = "";
		if (!me.isEmpty()) {
			if (People.friends(store, me, friendId)) {
				isFriend = "2";
				for (Map<String, Object> f : store.filter("friends", "user_id", me)) {
					if (s(f.get("friend_id")).equals(friendId)) {
						remarks = s(f.get("remarks"));
					}
				}
			} else if (People.request(store, me, friendId) != null) {
				isFriend = "1";
			} else if (People.request(store, friendId, me) != null) {
				isFriend = "4";
			}
		}
		List<String> crowdImage = new ArrayList<String>();
		for (Map<String, Object> c : store.filter("crowdfunds", "user_id", friendId)) {
			for (Object g : (List<?>) crowdView(store, c).get("goodsList")) {
				crowdImage.add(s(((Map<?, ?>) g).get("main_image")));
			}
		}
		List<String> shareImage = new ArrayList<String>();
		for (Map<String, Object> f : store.filter("founds", "user_id", friendId)) {
			if (f.get("Crowdfunding") == null) {
				shareImage.addAll(People.texts(f.get("images")));
			}
		}
		Map<String, Object> v = Orders.ok("user_id", friendId, "user_name", s(u.get("user_name")), "nick_name",
				remarks.isEmpty() ? People.nick(u) : remarks,
				"sign_name", s(u.get("sign_name")), "face_image", s(u.get("face_image")), "faceimage", s(u.get("face_image")), "sex",
				s(u.get("sex")), "location", s(u.get("location")), "isFriend", isFriend, "remarks",
				remarks, "is_blacklist", "0", "crowdImage", crowdImage, "shareImage", shareImage, "caseImage", new ArrayList<String>(),
				"homeImg", new ArrayList<String>(), "boxImg", new ArrayList<String>(), "ifDWStore", "1", "goods_store_id", "",
				"levels_code", "0");
		People.Role role = People.role(req.get("status", ""));
		Map<String, Object> man = role == null ? null : People.manOfUser(store, role, friendId);
		if (man != null) {
			Map<String, Object> mv = People.manView(store, role, man);
			String id = s(mv.get(role.idKey));
			v.put(role.idKey, id);
			v.put(role.nameKey, s(mv.get(role.nameKey)));
			v.put("company_name", s(mv.get("company_name")));
			v.put("positional_title", s(mv.get("positional_title")));
			v.put("workyears", s(mv.get("workyears")));
			v.put("levels_code", s(mv.get("levels_code")).isEmpty() ? "0" : s(mv.get("levels_code")));
			v.put("isAttentinoned", People.watching(store, me, role.attentionType, id) ? "1" : "2");
			String storeId = s(mv.get("goods_store_id"));
			v.put("goods_store_id", storeId);
			v.put("ifDWStore", storeId.isEmpty() ? "1" : "2");
			List<String> cases = new ArrayList<String>();
			for (Map<String, Object> c : store.filter("case_ext", "createuser_id", friendId)) {
				Object imgs = c.get("images");
				if (imgs instanceof List && !((List<?>) imgs).isEmpty()) {
					cases.add(s(((Map<?, ?>) ((List<?>) imgs).get(0)).get("img")));
				}
			}
			v.put("caseImage", cases);
			if (!storeId.isEmpty()) {
				Map<String, Object> shop = store.find("stores", "goods_store_id", storeId);
				if (shop != null && s(v.get("location")).isEmpty()) {
					v.put("location", s(shop.get("address")));
				}
				List<String> home = new ArrayList<String>();
				for (Map<String, Object> g : store.filter("goods", "goods_store_id", storeId)) {
					if ("1".equals(s(g.get("is_package"))) && "2".equals(s(g.get("status")))) {
						home.add(s(g.get("main_image")));
					}
				}
				v.put("homeImg", home);
				List<String> boxes = new ArrayList<String>();
				for (Map<String, Object> b : store.filter("boxes", "goods_store_id", storeId)) {
					boxes.add(s(b.get("main_image")));
				}
				v.put("boxImg", boxes);
			}
		}
		return v;
	}
}
