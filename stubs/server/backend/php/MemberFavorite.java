// Backend stand-in (test code): index.php/member_favorite, a user's favourites. GET (user_id or member_id, type bag:
// packages as CaseShareBean, case: shown cases as DemoBean, none: goods as CollectData; limit). POST adds one
// (favorite_type_name bag or case, favorites_id), PUT takes one away. Tables: favorites {user_fav_id, user_id,
// favorite_type_name, favorites_id, price, createtime}, cases, case_ext, goods.
package backend.php;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;
import backend.services.Case;
import backend.services.People;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberFavorite implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		if ("POST".equals(req.method)) {
			return add(req, store);
		}
		if ("PUT".equals(req.method) || "DELETE".equals(req.method)) {
			return remove(req, store);
		}
		return list(req, store);
	}

	/** The favourited thing of a type, or null when it does not exist. */
	private static Map<String, Object> target(Store store, String type, String id) {
		if ("bag".equals(type)) {
			return store.find("cases", "case_id", id);
		}
		if ("case".equals(type)) {
			return store.find("case_ext", "case_ext_id", id);
		}
		if ("goods".equals(type)) {
			return store.find("goods", "goods_id", id);
		}
		return null;
	}

	private static Map<String, Object> favorite(Store store, String userId, String type, String id) {
		for (Map<String, Object> f : store.filter("favorites", "user_id", userId)) {
			if (type.equals(Store.str(f.get("favorite_type_name"))) && id.equals(Store.str(f.get("favorites_id")))) {
				return f;
			}
		}
		return null;
	}

	private Object add(Request req, Store store) {
		String userId = req.get("user_id", "");
		String type = req.get("favorite_type_name", "");
		String id = req.get("favorites_id", "");
		if (People.user(store, userId) == null) {
			return Json.fail("请先登录");
		}
		if (target(store, type, id) == null) {
			return Json.fail("收藏的内容不存在");
		}
		if (favorite(store, userId, type, id) == null) {
			store.insert("favorites", "user_fav_id", Json.map("user_id", userId, "favorite_type_name", type, "favorites_id", id,
					"price", req.get("price", ""), "createtime", People.now()));
		}
		return Json.ok();
	}

	private Object remove(Request req, Store store) {
		Map<String, Object> f = favorite(store, req.get("user_id", ""), req.get("favorite_type_name", ""), req.get("favorites_id", ""));
		if (f == null) {
			return Json.fail("没有这个收藏");
		}
		store.table("favorites").remove(f);
		return Json.ok();
	}

	private Object list(Request req, Store store) {
		String userId = req.get("user_id", req.get("member_id", ""));
		if (People.user(store, userId) == null) {
			return Json.fail("请先登录");
		}
		String type = req.get("type", "");
		if (type.isEmpty()) {
			type = "goods";
		}
		List<Map<String, Object>> favs = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : store.filter("favorites", "user_id", userId)) {
			if (type.equals(Store.str(f.get("favorite_type_name"))) && target(store, type, Store.str(f.get("favorites_id"))) != null) {
				favs.add(f);
			}
		}
		People.newestFirst(favs, "createtime");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : req.page(favs)) {
			Map<String, Object> t = target(store, type, Store.str(f.get("favorites_id")));
			if ("bag".equals(type)) {
				out.add(Case.caseBean(store, t, userId));
			} else if ("case".equals(type)) {
				Map<String, Object> v = Json.pick(t);
				v.put("is_favorite", "1");
				out.add(v);
			} else {
				out.add(Json.map("user_fav_id", Store.str(f.get("user_fav_id")), "user_id", userId, "goods_id",
						Store.str(t.get("goods_id")), "favorite_type_name", type, "name", Store.str(t.get("name")), "main_image",
						Store.str(t.get("main_image")), "sale_price", Store.str(t.get("sale_price")), "base_price",
						Store.num(t.get("base_price")), "price", Store.str(t.get("price")), "goods_inventory",
						Store.str(t.get("goods_inventory")), "promotion_desc", Store.str(t.get("promotion_desc"))));
			}
		}
		return Json.items(out);
	}
}
