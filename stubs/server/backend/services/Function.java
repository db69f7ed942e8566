// Backend stand-in (test code): services/function: searches (goods, stores, a store's goods, users, contacts),
// a store's page and goods, the class lists of the decoration screens, and the order notices. Tables: goods,
// stores, goods_class, users, friends, designers, workers, notices {push_user_msg_id,user_id,msg_name,msg,kind
// ("order" or another kind),is_read}, member_msgs (counted, see index.php/member_msg), watches {user_id,attention_id,
// my_attention_type 1 or 4} (followed stores, written by index.php/member_watch).
package backend.services;

import backend.Catalog;
import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Function implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		String act = req.act == null ? "" : req.act;
		switch (act) {
		case "item_search":
			return itemSearch(req, store);
		case "store_search":
			return storeSearch(req, store);
		case "store_detail":
			return storeDetail(req, store);
		case "store_goods":
			return storeGoods(req, store);
		case "goodsClass":
			return goodsClass(req, store);
		case "notice_count":
			return noticeCount(req, store);
		case "orderProgress":
			return orderProgress(req, store);
		case "user_search":
			return userSearch(req, store);
		case "contact_search":
			return contactSearch(req, store);
		default:
			return Json.fail("unknown act");
		}
	}

	/** True when the user follows the store. */
	public static boolean attends(Store store, String userId, Object storeId) {
		if (userId == null || userId.isEmpty()) {
			return false;
		}
		for (Map<String, Object> a : store.filter("watches", "user_id", userId)) {
			String type = Store.str(a.get("my_attention_type"));
			if (("1".equals(type) || "4".equals(type)) && Store.str(a.get("attention_id")).equals(Store.str(storeId))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Search from the search box. pcatid 1 all goods (class_id narrows to a class), 2 goods on promotion, 3 stores,
	 * 4 decoration packages. item_type 1 answers goods (ShopDetail), 2 stores (ShopBean); a pcatid 1 search with no
	 * class that finds no goods (by their own texts) but finds stores (a store's name, brand, remarks or address)
	 * answers the stores.
	 */
	private Object itemSearch(Request req, Store store) {
		String words = req.get("content", "");
		String pcatid = req.get("pcatid", "1");
		List<Map<String, Object>> stores = Catalog.search(store.filter("stores", "status", "2"), words, "store_name",
				"brand_name", "remarks", "address");
		if ("3".equals(pcatid)) {
			return Json.map("message", "OK", "status", 1, "item_type", 2, "item_list", Json.pick(req.page(stores)));
		}
		List<Map<String, Object>> rows = Catalog.search(Catalog.onSale(store), words, "name", "brand_name", "goods_memo",
				"texture");
		// the app sends the text "null" when it has no class
		String classId = "null".equals(req.get("class_id", "")) ? "" : req.get("class_id", "");
		if ("1".equals(pcatid)) {
			rows = Catalog.inClass(store, rows, classId);
		} else if ("2".equals(pcatid)) {
			List<Map<String, Object>> promo = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : rows) {
				if (!Store.str(g.get("promotion_type")).isEmpty()) {
					promo.add(g);
				}
			}
			rows = promo;
		} else if ("4".equals(pcatid)) {
			List<Map<String, Object>> pack = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : rows) {
				if ("1".equals(Store.str(g.get("is_package")))) {
					pack.add(g);
				}
			}
			rows = pack;
		}
		if ("1".equals(pcatid) && rows.isEmpty() && !stores.isEmpty() && classId.isEmpty()) {
			return Json.map("message", "OK", "status", 1, "item_type", 2, "item_list", Json.pick(req.page(stores)));
		}
		return Json.map("message", "OK", "status", 1, "item_type", 1, "item_list", Catalog.goodsViews(store, req.page(rows)));
	}

	/** Goods of one store matching the words. */
	private Object storeSearch(Request req, Store store) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : Catalog.onSale(store)) {
			if (Store.str(g.get("goods_store_id")).equals(req.get("goods_store_id", ""))) {
				rows.add(g);
			}
		}
		rows = Catalog.search(rows, req.get("content", ""), "name", "brand_name", "goods_memo", "texture");
		return Json.map("message", "OK", "status", 1, "item_list", Catalog.goodsViews(store, req.page(rows)));
	}

	/** A store's page (StoreInformationBean at the top level); is_attentinon "2" followed, "1" not. */
	private Object storeDetail(Request req, Store store) {
		Map<String, Object> s = null;
		if (req.has("goods_store_id")) {
			s = store.find("stores", "goods_store_id", req.get("goods_store_id"));
		} else if (req.has("barcode")) {
			s = store.find("stores", "barcode", req.get("barcode"));
		}
		if (s == null) {
			return Json.map("status", 0, "message", "unknown store", "error", "unknown store");
		}
		Map<String, Object> v = Json.pick(s, "goods_store_id", "barcode", "store_name", "store_adv_img", "store_image",
				"store_address", "remarks", "order_number", "store_level", "store_time", "store_user", "store_type",
				"goods_store_type", "mob_phone", "store_fans");
		v.put("is_attentinon", attends(store, req.get("user_id", ""), s.get("goods_store_id")) ? "2" : "1");
		v.put("status", 1);
		return v;
	}

	/** A store's goods: pcatid 1 most kept as favourites, 2 best selling, 3 newest, 4 by price (sort 1 up, 2 down). */
	private Object storeGoods(Request req, Store store) {
		String storeId = req.get("goods_store_id", "");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : Catalog.onSale(store)) {
			if (Store.str(g.get("goods_store_id")).equals(storeId)) {
				Map<String, Object> copy = Json.pick(g);
				int fans = 0;
				for (Map<String, Object> f : store.filter("favorites", "favorites_id", g.get("goods_id"))) {
					if ("goods".equals(Store.str(f.get("favorite_type_name")))) {
						fans++;
					}
				}
				copy.put("fans", fans);
				rows.add(copy);
			}
		}
		switch (req.get("pcatid", "1")) {
		case "2":
			rows = Catalog.sortBy(rows, "saled_amout", true);
			break;
		case "3":
			rows.sort((a, b) -> Store.str(b.get("createtime")).compareTo(Store.str(a.get("createtime"))));
			break;
		case "4":
			rows = Catalog.sortBy(rows, "sale_price", !"1".equals(req.get("sort", "2")));
			break;
		default:
			rows = Catalog.sortBy(Catalog.sortBy(rows, "saled_amout", true), "fans", true);
			break;
		}
		List<Map<String, Object>> out = Catalog.goodsViews(store, req.page(rows));
		for (Map<String, Object> v : out) {
			v.remove("fans");
		}
		return Json.map("status", 1, "goods_list", out);
	}

	/** Classes of one class type (2 designers, 3 construction, 4 package styles), as ShopFirstMenu/StyandconStylenBean. */
	private Object goodsClass(Request req, Store store) {
		String type = req.get("type", "");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : store.table("goods_class")) {
			if (!"0".equals(Store.str(c.get("parent_id"))) && Store.str(c.get("goods_class_type")).equals(type)) {
				out.add(Goods.classView(c));
			}
		}
		return Json.map("status", 1, "list", out);
	}

	/** The unread rows of each notices list: account messages (index.php/member_msg), order notices (orderProgress). */
	private Object noticeCount(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (store.find("users", "user_id", userId) == null) {
			return Json.map("status", 0, "message", "unknown user", "error", "unknown user");
		}
		int normal = 0;
		for (Map<String, Object> m : store.filter("member_msgs", "user_id", userId)) {
			if (!"1".equals(Store.str(m.get("is_read")))) {
				normal++;
			}
		}
		int order = 0;
		for (Map<String, Object> n : store.filter("notices", "user_id", userId)) {
			if (!"1".equals(Store.str(n.get("is_read"))) && "order".equals(Store.str(n.get("kind")))) {
				order++;
			}
		}
		return Json.map("status", 1, "noticeCount", String.valueOf(normal), "orderNoticeCount", String.valueOf(order));
	}

	/** The user's order notices, newest first; f is the page (from 0) and c the page size. Reading marks them read. */
	private Object orderProgress(Request req, Store store) {
		String userId = req.get("user_id", "");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> mine = store.filter("notices", "user_id", userId);
		for (int i = mine.size() - 1; i >= 0; i--) {
			if ("order".equals(Store.str(mine.get(i).get("kind")))) {
				rows.add(mine.get(i));
			}
		}
		List<Map<String, Object>> page = Store.page(rows, req.getInt("f", 0) + 1, req.getInt("c", 10));
		for (Map<String, Object> n : page) {
			n.put("is_read", "1");
		}
		return Json.map("status", 1, "items", Json.pick(page, "user_id", "push_user_msg_id", "msg", "msg_name", "createtime"));
	}

	/** Users found by phone or nick name, not the asker (SearchFriend). */
	private Object userSearch(Request req, Store store) {
		String words = req.get("content", "").trim();
		String me = req.get("user_id", "");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if (!words.isEmpty()) {
			for (Map<String, Object> u : store.table("users")) {
				if (Store.str(u.get("user_id")).equals(me)) {
					continue;
				}
				if (Store.str(u.get("mob_phone")).equals(words) || Store.str(u.get("nick_name")).contains(words)) {
					out.add(Json.map("friend_id", u.get("user_id"), "friend_image", u.get("face_image"), "friend_nickname",
							u.get("nick_name"), "friend_sign", u.get("sign_name"), "friend_type", u.get("user_type"),
							"cert_status", u.get("audit_status")));
				}
			}
		}
		return Json.map("status", 1, "user_list", out);
	}

	/** Contacts search: no pcatid members (user_list), 3 construction leaders (worker_list), 4 designers (designer_list). */
	private Object contactSearch(Request req, Store store) {
		String words = req.get("content", "").trim();
		String me = req.get("user_id", "");
		String pcatid = req.get("pcatid", "");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		String key;
		if ("3".equals(pcatid) || "4".equals(pcatid)) {
			boolean designers = "4".equals(pcatid);
			key = designers ? "designer_list" : "worker_list";
			for (Map<String, Object> p : store.table(designers ? "designers" : "workers")) {
				Map<String, Object> u = store.find("users", "user_id", p.get("user_id"));
				String name = Store.str(p.get(designers ? "designer_name" : "worker_name"));
				if (u == null || Store.str(u.get("user_id")).equals(me) || !(name.contains(words)
						|| Store.str(u.get("nick_name")).contains(words) || Store.str(u.get("mob_phone")).equals(words))) {
					continue;
				}
				out.add(contact(u, name, designers ? "3" : "4"));
			}
		} else {
			key = "user_list";
			for (Map<String, Object> u : store.table("users")) {
				if (Store.str(u.get("user_id")).equals(me) || words.isEmpty() || !(Store.str(u.get("nick_name")).contains(words)
						|| Store.str(u.get("mob_phone")).equals(words))) {
					continue;
				}
				out.add(contact(u, Store.str(u.get("nick_name")), Store.str(u.get("user_type"))));
			}
		}
		if (out.isEmpty()) {
			return Json.map("status", 0, "message", "nothing found", "error", "nothing found", key, out);
		}
		return Json.map("status", 1, key, out);
	}

	private static Map<String, Object> contact(Map<String, Object> u, String name, String type) {
		return Json.map("friend_id", u.get("user_id"), "friend_nickname", name, "friend_username", u.get("user_name"),
				"friend_sign", u.get("sign_name"), "friend_image", u.get("face_image"), "friend_type", type);
	}
}
