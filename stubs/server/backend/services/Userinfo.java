// Backend stand-in (test code): services/userinfo, the account service: sign-in, SMS codes, sign-up, password and
// profile edits, goods favourites and contacts. Tables: users (passwords kept as the user typed them), favorites,
// friends {user_id, friend_id, remarks}. The SMS codes live in the Store (Store.smsCode(phone) reads them).
package backend.services;

import backend.Catalog;
import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Userinfo implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		String act = req.act == null ? "" : req.act;
		switch (act) {
		case "user_login":
			return login(req, store);
		case "user_ses":
			return sendCode(req, store);
		case "item_add":
			return register(req, store);
		case "item_edit":
			return edit(req, store);
		case "user_setting":
			return setting(req, store);
		case "item_detail":
			return detail(req, store);
		case "member_favorite":
			return favorite(req, store);
		case "favorite_cancel":
			return cancelFavorite(req, store);
		case "user_favorite":
			return favorites(req, store);
		case "friendRemark":
			return remark(req, store);
		case "contact_list":
			return contacts(req, store);
		default:
			return Json.fail("unknown act");
		}
	}

	/** A user row as the app reads it (User): every field but the passwords. */
	public static Map<String, Object> userView(Map<String, Object> u) {
		Map<String, Object> v = Json.pick(u);
		v.remove("user_pwd");
		v.remove("pay_pwd");
		return v;
	}

	/** userView with the order counts of the "mine" page taken from the orders table: to pay (status 10), to
	 * receive (20, 30), to comment (40) and after-sale (is_change set). */
	public static Map<String, Object> userView(Store store, Map<String, Object> u) {
		Map<String, Object> v = userView(u);
		int pay = 0;
		int wait = 0;
		int comment = 0;
		int after = 0;
		for (Map<String, Object> o : store.filter("orders", "user_id", u.get("user_id"))) {
			String status = Store.str(o.get("order_status"));
			if ("10".equals(status)) {
				pay++;
			} else if ("20".equals(status) || "30".equals(status)) {
				wait++;
			} else if ("40".equals(status)) {
				comment++;
			}
			if (Store.num(o.get("is_change")) != 0) {
				after++;
			}
		}
		v.put("count_pay1", String.valueOf(pay));
		v.put("count_wait1", String.valueOf(wait));
		v.put("count_comment1", String.valueOf(comment));
		v.put("count_after1", String.valueOf(after));
		return v;
	}

	static boolean validPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	private Object login(Request req, Store store) {
		String phone = req.get("mob_phone", "").trim();
		Map<String, Object> u = store.find("users", "mob_phone", phone);
		if (phone.isEmpty() || u == null) {
			return Json.fail("unknown phone");
		}
		if (!Store.str(u.get("user_pwd")).equals(req.get("user_pwd", ""))) {
			return Json.fail("wrong password");
		}
		return Json.ok("mob_phone", phone, "user_id", u.get("user_id"), "items", userView(store, u));
	}

	/** Makes and keeps an SMS code; type 2, 3 and 4 (password changes, phone check) need a registered phone. */
	private Object sendCode(Request req, Store store) {
		String phone = req.get("mob_phone", "").trim();
		if (!validPhone(phone)) {
			return Json.fail("invalid phone");
		}
		String type = req.get("type", "1");
		if (("2".equals(type) || "3".equals(type) || "4".equals(type)) && store.find("users", "mob_phone", phone) == null) {
			return Json.fail("unknown phone");
		}
		return Json.ok("YZM", store.newSmsCode(phone));
	}

	private Object register(Request req, Store store) {
		String phone = req.get("phone", req.get("mob_phone", "")).trim();
		String password = req.get("password", "");
		if (!validPhone(phone)) {
			return status0("invalid phone");
		}
		if (store.find("users", "mob_phone", phone) != null) {
			return status0("phone already registered");
		}
		if (password.length() < 6 || password.length() > 12) {
			return status0("password must be 6 to 12 characters");
		}
		String sent = store.smsCode(phone);
		if (sent == null) {
			return status0("no SMS code was sent to this phone");
		}
		String code = req.get("code", req.get("YZM", req.get("verify_code")));
		if (code != null && !code.equals(sent)) {
			return status0("wrong SMS code");
		}
		long id = store.nextId("users", "user_id");
		Map<String, Object> u = Json.map("user_id", String.valueOf(id), "id", String.valueOf(id), "user_name", phone,
				"mob_phone", phone, "user_pwd", password, "pay_pwd", "", "nick_name", phone.substring(0, 3) + "****" + phone.substring(7),
				"sign_name", "", "face_image", "", "background", "", "sex", "3", "birthday", "", "user_type", "1",
				"audit_status", "", "rewards", "0", "bankcard_count", "0", "haijiabao_id", "", "count_pay1", "0",
				"count_wait1", "0", "count_comment1", "0", "count_after1", "0", "goods_store_id", "", "goods_store_type", "",
				"createtime", Catalog.now());
		u = store.insert("users", "user_id", u);
		Map<String, Object> answer = userView(u);
		answer.put("status", 1);
		answer.put("message", "ok");
		return answer;
	}

	/** pcatid 1: new password by user_id; pcatid 2: new password by phone (recovery); otherwise profile fields. */
	private Object edit(Request req, Store store) {
		String pcatid = req.get("pcatid", "");
		Map<String, Object> u;
		if ("2".equals(pcatid)) {
			u = store.find("users", "mob_phone", req.get("phone", req.get("mob_phone", "")).trim());
			if (u == null) {
				return status0("unknown phone");
			}
		} else {
			u = store.find("users", "user_id", req.get("user_id", ""));
			if (u == null) {
				return status0("unknown user");
			}
		}
		if ("1".equals(pcatid) || "2".equals(pcatid)) {
			String password = req.get("password", "");
			if (password.length() < 6 || password.length() > 12) {
				return status0("password must be 6 to 12 characters");
			}
			u.put("user_pwd", password);
			return Json.map("status", 1, "state", true, "user_pwd", password, "message", "ok");
		}
		String[][] fields = { { "background", "background" }, { "sex", "sex" }, { "face_image", "face_image" },
				{ "birthday", "birthday" }, { "sign_name", "sign_name" }, { "nickname", "nick_name" }, { "nick_name", "nick_name" } };
		for (String[] f : fields) {
			if (req.params.containsKey(f[0])) {
				u.put(f[1], req.get(f[0]));
			}
		}
		return Json.map("status", 1, "message", "ok");
	}

	private Object setting(Request req, Store store) {
		Map<String, Object> u = store.find("users", "user_id", req.get("user_id", ""));
		if (u == null) {
			return Json.fail("unknown user");
		}
		return Json.items(userView(store, u));
	}

	private Object detail(Request req, Store store) {
		Map<String, Object> u = store.find("users", "user_id", req.get("user_id", ""));
		if (u == null) {
			return Json.fail("unknown user");
		}
		return Json.ok("nick_name", u.get("nick_name"), "face_image", u.get("face_image"));
	}

	private static List<String> list(String csv) {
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

	/** Adds favourites: favorites_id and price may each be a comma list (from the cart). */
	private Object favorite(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (store.find("users", "user_id", userId) == null) {
			return Json.fail("please sign in first");
		}
		String type = req.get("favorite_type_name", "goods");
		List<String> ids = list(req.get("favorites_id"));
		List<String> prices = list(req.get("price"));
		if (ids.isEmpty()) {
			return Json.fail("nothing to add");
		}
		for (int i = 0; i < ids.size(); i++) {
			String id = ids.get(i);
			if ("goods".equals(type) && store.find("goods", "goods_id", id) == null) {
				return Json.fail("unknown goods " + id);
			}
			if (Catalog.isFavorite(store, userId, type, id)) {
				continue;
			}
			store.insert("favorites", "user_fav_id", Json.map("user_id", userId, "favorite_type_name", type, "favorites_id", id,
					"price", i < prices.size() ? prices.get(i) : "", "createtime", Catalog.now()));
		}
		return Json.ok("message", "ok");
	}

	private Object cancelFavorite(Request req, Store store) {
		final String userId = req.get("user_id", "");
		final String type = req.get("favorite_type_name", "goods");
		final List<String> ids = list(req.get("favorites_id"));
		int n = store.delete("favorites", r -> Store.str(r.get("user_id")).equals(userId)
				&& Store.str(r.get("favorite_type_name")).equals(type) && ids.contains(Store.str(r.get("favorites_id"))));
		if (n == 0) {
			return Json.fail("not in favorites");
		}
		return Json.ok("message", "ok");
	}

	/**
	 * The user's goods favourites (CollectData). sort 2: price went down since it was kept; sort 3: on promotion;
	 * sort 4 filters: price=1 on promotion, sale=1 price went down, count=1 in stock.
	 */
	private Object favorites(Request req, Store store) {
		String userId = req.get("user_id", "");
		String type = req.get("type", "goods");
		String sort = req.get("sort", "");
		boolean promo = "3".equals(sort) || ("4".equals(sort) && "1".equals(req.get("price")));
		boolean down = "2".equals(sort) || ("4".equals(sort) && "1".equals(req.get("sale")));
		boolean stock = "4".equals(sort) && "1".equals(req.get("count"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> favs = store.filter("favorites", "user_id", userId);
		for (int i = favs.size() - 1; i >= 0; i--) {
			Map<String, Object> f = favs.get(i);
			if (!Store.str(f.get("favorite_type_name")).equals(type)) {
				continue;
			}
			Map<String, Object> g = store.find("goods", "goods_id", f.get("favorites_id"));
			if (g == null) {
				continue;
			}
			double now = Store.num(g.get("sale_price"));
			String kept = Store.str(f.get("price"));
			if (promo && Store.str(g.get("promotion_type")).isEmpty()) {
				continue;
			}
			if (down && !(kept.length() > 0 && now < Store.num(kept))) {
				continue;
			}
			if (stock && Store.num(g.get("goods_inventory")) <= 0) {
				continue;
			}
			out.add(Json.map("user_fav_id", f.get("user_fav_id"), "user_id", userId, "goods_id", g.get("goods_id"),
					"favorite_type_name", type, "name", g.get("name"), "main_image", g.get("main_image"),
					"sale_price", g.get("sale_price"), "base_price", Store.num(g.get("base_price")), "price", g.get("sale_price"),
					"goods_inventory", g.get("goods_inventory"), "promotion_desc", g.get("promotion_desc")));
		}
		return Json.items(req.page(out));
	}

	private Object remark(Request req, Store store) {
		Map<String, Object> f = friendRow(store, req.get("user_id", ""), req.get("friend_id", ""));
		if (f == null) {
			return Json.map("status", 0, "message", "not a friend", "error", "not a friend");
		}
		f.put("remarks", req.get("remarks", ""));
		return Json.map("status", 1, "message", "ok");
	}

	static Map<String, Object> friendRow(Store store, String userId, String friendId) {
		for (Map<String, Object> f : store.filter("friends", "user_id", userId)) {
			if (Store.str(f.get("friend_id")).equals(friendId)) {
				return f;
			}
		}
		return null;
	}

	/** The user's friends (SortModel): user_id and the name shown (the remark when there is one). */
	private Object contacts(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (store.find("users", "user_id", userId) == null) {
			return Json.map("status", 0, "message", "unknown user", "error", "unknown user");
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : store.filter("friends", "user_id", userId)) {
			Map<String, Object> u = store.find("users", "user_id", f.get("friend_id"));
			if (u == null) {
				continue;
			}
			String remark = Store.str(f.get("remarks"));
			out.add(Json.map("user_id", u.get("user_id"), "nick_name", remark.isEmpty() ? u.get("nick_name") : remark,
					"face_image", u.get("face_image"), "mob_phone", u.get("mob_phone")));
		}
		return Json.map("status", 1, "item_list", out);
	}

	private static Map<String, Object> status0(String message) {
		return Json.map("status", 0, "message", message, "error", message);
	}
}
