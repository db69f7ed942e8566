// Backend stand-in (test code): services/goods, the catalogue: home page blocks, classes, goods lists and
// details, comments, packages and design cases. Tables: goods, goods_class, stores, goods_comments, case_ext,
// designers, workers, boards, recommend_classes, cart, favorites (see Catalog).
package backend.services;

import backend.Catalog;
import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Goods implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		String act = req.act == null ? "" : req.act;
		switch (act) {
		case "home_home":
			return homePackages(store);
		case "recommend_goods":
			return Json.map("status", 1, "items", Json.pick(store.table("recommend_classes")));
		case "haitao_list":
			return haitao(req, store);
		case "system_board":
			return Json.items(Json.pick(store.table("boards")));
		case "goods_class_1":
			return Json.items(firstLevel(store));
		case "goods_class_2":
			return Json.items(req.page(children(store, req.get("goods_class_id", ""))));
		case "goods_class":
			return Json.items(classTree(store));
		case "get_class_goods":
			return classGoods(req, store);
		case "recommend_list":
			return recommendList(req, store);
		case "fast_rrival":
			return fastArrival(req, store);
		case "home_list":
			return homeList(req, store);
		case "goods_detail":
			return detail(req, store);
		case "goods_comment_count":
			return commentCount(req, store);
		case "goods_comment":
			return comments(req, store);
		case "case_list":
			return caseList(req, store);
		case "case_info":
			return caseInfo(req, store);
		default:
			return Json.fail("unknown act");
		}
	}

	/** The decoration packages shown on the home page (HomeZeroBuy: goods_id, goods_name, main_image ...). */
	private Object homePackages(Store store) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : Catalog.onSale(store)) {
			if ("1".equals(Store.str(g.get("is_package")))) {
				Map<String, Object> v = Catalog.goodsView(store, g);
				v.put("goods_name", g.get("name"));
				v.put("goods_price", g.get("sale_price"));
				out.add(v);
			}
		}
		return Json.map("status", 1, "list", out);
	}

	/** Imported goods (goodsList: goods_id, name, img, main_image, base_price, sale_price, real_price). */
	private Object haitao(Request req, Store store) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : Catalog.onSale(store)) {
			if ("1".equals(Store.str(g.get("haitao")))) {
				out.add(Json.map("goods_id", g.get("goods_id"), "name", g.get("name"), "img", g.get("main_image"),
						"main_image", g.get("main_image"), "base_price", g.get("base_price"), "sale_price", g.get("sale_price"),
						"real_price", g.get("sale_price")));
			}
		}
		return Json.map("status", 1, "items", req.page(out));
	}

	/** First-level classes (ShopFirstMenu: goods_class_id, goods_class_name, name, icon, image). */
	static List<Map<String, Object>> firstLevel(Store store) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : store.filter("goods_class", "parent_id", "0")) {
			out.add(classView(c));
		}
		return out;
	}

	/** The classes right below a class (ShopThirdMenu: goods_class_id, goods_class_type, name, icon). */
	static List<Map<String, Object>> children(Store store, String parentId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : store.filter("goods_class", "parent_id", parentId)) {
			out.add(classView(c));
		}
		return out;
	}

	static Map<String, Object> classView(Map<String, Object> c) {
		return Json.map("goods_class_id", c.get("goods_class_id"), "goods_class_name", c.get("name"), "name", c.get("name"),
				"goods_class_type", c.get("goods_class_type"), "icon", c.get("icon"), "image", c.get("image"));
	}

	/** First-level classes with their goods classes below (FirstLevelModel: goods_class_id, name, class_2). */
	private List<Map<String, Object>> classTree(Store store) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : store.filter("goods_class", "parent_id", "0")) {
			List<Map<String, Object>> kids = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> k : children(store, Store.str(c.get("goods_class_id")))) {
				if ("1".equals(Store.str(k.get("goods_class_type")))) {
					kids.add(k);
				}
			}
			if (!kids.isEmpty()) {
				out.add(Json.map("goods_class_id", c.get("goods_class_id"), "name", c.get("name"), "class_2", kids));
			}
		}
		return out;
	}

	/** Orders goods as the goods lists ask: sort 1 price high to low, 2 price low to high, 3 best selling. */
	static List<Map<String, Object>> sortList(List<Map<String, Object>> rows, String sort) {
		switch (sort == null ? "" : sort) {
		case "1":
			return Catalog.sortBy(rows, "sale_price", true);
		case "2":
			return Catalog.sortBy(rows, "sale_price", false);
		case "3":
			return Catalog.sortBy(rows, "saled_amout", true);
		default:
			return Catalog.sortBy(rows, "display_sorting", false);
		}
	}

	/** Goods of a class, or for class types 2 and 3 the designers or construction leaders of it (UserDetails). */
	private Object classGoods(Request req, Store store) {
		String type = req.get("goods_class_type", "1");
		String classId = req.get("goods_class_id", "");
		if ("2".equals(type) || "3".equals(type)) {
			boolean designer = "2".equals(type);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			Set<String> classes = Catalog.classTree(store, classId);
			for (Map<String, Object> p : store.table(designer ? "designers" : "workers")) {
				if (!classId.isEmpty() && !classes.contains(Store.str(p.get("goods_class_id")))) {
					continue;
				}
				Map<String, Object> v = Json.pick(p);
				Map<String, Object> u = store.find("users", "user_id", p.get("user_id"));
				if (u != null) {
					v.put("nick_name", u.get("nick_name"));
					v.put("sign_name", u.get("sign_name"));
					v.put("face_image", u.get("face_image"));
				}
				out.add(v);
			}
			return Json.items(req.page(out));
		}
		List<Map<String, Object>> rows = Catalog.inClass(store, Catalog.onSale(store), classId);
		rows = sortList(Catalog.near(store, rows, req), req.get("sort"));
		return Json.items(Catalog.goodsViews(store, req.page(rows)));
	}

	private Object recommendList(Request req, Store store) {
		List<Map<String, Object>> rows = Catalog.onSale(store);
		if (req.has("recommend_class_id")) {
			List<Map<String, Object>> in = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : rows) {
				if (Store.str(g.get("recommend_class_id")).equals(req.get("recommend_class_id"))) {
					in.add(g);
				}
			}
			rows = in;
		}
		rows = sortList(Catalog.near(store, rows, req), req.get("sort"));
		return Json.map("status", 1, "items", Catalog.goodsViews(store, req.page(rows)));
	}

	/** Goods delivered fast: type 1, 2 or 3 is the delivery_time of the goods (30 minutes, 2 hours, next day). */
	private Object fastArrival(Request req, Store store) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		String type = req.get("type", "1");
		for (Map<String, Object> g : Catalog.onSale(store)) {
			if (Store.str(g.get("delivery_time")).equals(type)) {
				rows.add(g);
			}
		}
		rows = sortList(Catalog.near(store, rows, req), req.get("sort"));
		return Json.map("status", 1, "items", Catalog.goodsViews(store, req.page(rows)));
	}

	/** Decoration packages: goods_class_id is a style; sort 1 best selling, 2 price high to low, 3 low to high. */
	private Object homeList(Request req, Store store) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : Catalog.onSale(store)) {
			if ("1".equals(Store.str(g.get("is_package")))) {
				rows.add(g);
			}
		}
		rows = Catalog.inClass(store, rows, req.get("goods_class_id", ""));
		String sort = req.get("sort", "");
		if ("1".equals(sort)) {
			rows = Catalog.sortBy(rows, "saled_amout", true);
		} else if ("2".equals(sort)) {
			rows = Catalog.sortBy(rows, "sale_price", true);
		} else if ("3".equals(sort)) {
			rows = Catalog.sortBy(rows, "sale_price", false);
		}
		return Json.map("status", 1, "list", Catalog.goodsViews(store, req.page(rows)));
	}

	/** One goods item (ShopDetail in items), its variants (ShopColorSize at the top), services and latest comments. */
	private Object detail(Request req, Store store) {
		Map<String, Object> found = null;
		if (req.has("goods_id")) {
			found = store.find("goods", "goods_id", req.get("goods_id"));
		} else if (req.has("barcode")) {
			found = store.find("goods", "barcode", req.get("barcode"));
		}
		final Map<String, Object> g = found;
		if (g == null) {
			return Json.fail("unknown goods");
		}
		String userId = req.get("user_id", "");
		Map<String, Object> v = Catalog.goodsView(store, g);
		List<Map<String, Object>> comments = store.filter("goods_comments", "goods_id", g.get("goods_id"));
		v.put("goods_comment_count", String.valueOf(comments.size()));
		v.put("is_favorite", Catalog.isFavorite(store, userId, "goods", g.get("goods_id")) ? "1" : "0");
		v.put("is_attentinon", Function.attends(store, userId, g.get("goods_store_id")) ? "2" : "1");
		long inCart = 0;
		for (Map<String, Object> c : store.filter("cart", "user_id", userId)) {
			inCart += (long) Store.num(c.get("amount"));
		}
		v.put("goods_car", String.valueOf(userId.isEmpty() ? 0 : inCart));
		v.put("timestamp", Catalog.millis());
		List<Map<String, Object>> sku = new ArrayList<Map<String, Object>>();
		sku.add(Json.map("goods_id", g.get("goods_id"), "main_image", g.get("main_image")));
		v.put("sku", sku);

		Set<String> first = new LinkedHashSet<String>();
		Set<String> second = new LinkedHashSet<String>();
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : Catalog.rules(g)) {
			if (!Store.str(r.get("rule_detail_1")).isEmpty()) {
				first.add(Store.str(r.get("rule_detail_1")));
			}
			if (!Store.str(r.get("rule_detail_2")).isEmpty()) {
				second.add(Store.str(r.get("rule_detail_2")));
			}
			items.add(Json.map("id", r.get("id"), "key", r.get("key"), "amount", r.get("amount"), "price", r.get("price")));
		}
		List<Map<String, Object>> latest = new ArrayList<Map<String, Object>>();
		for (int i = comments.size() - 1; i >= 0 && latest.size() < 2; i--) {
			latest.add(commentView(comments.get(i)));
		}
		Object services = g.get("otheritem");
		return Json.ok("items", v, "ruleName1", g.get("ruleName1"), "ruleName2", g.get("ruleName2"),
				"ruleDetaile1", new ArrayList<String>(first), "ruleDetaile2", new ArrayList<String>(second), "ruleitem", items,
				"otheritem", services == null ? new ArrayList<Object>() : services, "commentitem", latest);
	}

	static Map<String, Object> commentView(Map<String, Object> c) {
		Map<String, Object> v = Json.pick(c, "member_name", "member_avatar", "is_anonymous", "score", "comment_content",
				"comment_time", "buy_time", "image");
		if ("1".equals(Store.str(c.get("is_anonymous")))) {
			v.put("member_name", "匿名用户");
		}
		return v;
	}

	/** Comment tabs: 1 good (4-5 stars), 2 medium (3), 3 poor (1-2), 4 with pictures; anything else all. */
	static boolean ofType(Map<String, Object> c, String type) {
		double score = Store.num(c.get("score"));
		switch (type == null ? "" : type) {
		case "1":
			return score >= 4;
		case "2":
			return score >= 3 && score < 4;
		case "3":
			return score < 3;
		case "4":
			return c.get("image") instanceof List && !((List<?>) c.get("image")).isEmpty();
		default:
			return true;
		}
	}

	private Object commentCount(Request req, Store store) {
		List<Map<String, Object>> all = store.filter("goods_comments", "goods_id", req.get("goods_id", ""));
		int[] n = new int[5];
		for (Map<String, Object> c : all) {
			for (int t = 1; t <= 4; t++) {
				if (ofType(c, String.valueOf(t))) {
					n[t]++;
				}
			}
		}
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		items.add(Json.map("count_all", String.valueOf(all.size()), "count_1", String.valueOf(n[1]), "count_2",
				String.valueOf(n[2]), "count_3", String.valueOf(n[3]), "count_4", String.valueOf(n[4])));
		return Json.items(items);
	}

	private Object comments(Request req, Store store) {
		List<Map<String, Object>> all = store.filter("goods_comments", "goods_id", req.get("goods_id", ""));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (ofType(all.get(i), req.get("type"))) {
				out.add(commentView(all.get(i)));
			}
		}
		return Json.items(req.page(out));
	}

	/** Design cases (DemoListModel: case_ext_id, case_ext_name, images as the first picture, ext_num pictures). */
	@SuppressWarnings("unchecked")
	private Object caseList(Request req, Store store) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : store.filter("case_ext", "status", "1")) {
			List<Object> pics = c.get("images") instanceof List ? (List<Object>) c.get("images") : new ArrayList<Object>();
			Object first = pics.isEmpty() ? "" : ((Map<String, Object>) pics.get(0)).get("img");
			out.add(Json.map("case_ext_id", c.get("case_ext_id"), "case_ext_name", c.get("case_ext_name"), "images", first,
					"ext_num", pics.size()));
		}
		return Json.map("status", 1, "items", req.page(out));
	}

	private Object caseInfo(Request req, Store store) {
		Map<String, Object> c = store.find("case_ext", "case_ext_id", req.get("case_ext_id", ""));
		if (c == null) {
			return Json.map("status", 0, "error", "unknown case", "message", "unknown case");
		}
		Map<String, Object> v = Json.pick(c);
		v.put("is_favorite", Catalog.isFavorite(store, req.get("user_id", ""), "case", c.get("case_ext_id")) ? "1" : "0");
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		items.add(v);
		return Json.map("status", 1, "items", items);
	}
}
