// Backend stand-in (test code): services/foundHandle, the share posts (发现/分享): publish, the comments and likes on
// my posts, my comments, places near a point, and reports. Tables: founds {found_id, user_id, found_info,
// share_class, to_who 1 public / 2 secret (the author only) / 3 chosen friends, to_whom, location, lat, lng, images, createtime}, found_comments
// {comment_reply_id, found_id, user_id, content, to_whom, status 1 comment / 2 reply, createtime}, found_praises
// {found_id, user_id, createtime}, places {name, lat, lng}, reports. index.php/found_each and mycomment_del read
// the same tables.
package backend.services;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoundHandle implements Handler {

	static String s(Object v) {
		return People.s(v);
	}

	@Override
	public Object handle(Request req, Store store) {
		String act = req.act == null ? "" : req.act;
		switch (act) {
		case "add":
			return add(req, store);
		case "foundmsg_list":
			return messages(req, store);
		case "location":
			return location(req, store);
		case "my_comment":
			return myComments(req, store);
		case "report":
			return report(req, store);
		case "item_list":
			return feed(req, store);
		case "del":
			return delete(req, store);
		default:
			return People.fail0("unknown act");
		}
	}

	private Object add(Request req, Store store) {
		String userId = req.get("user_id", "");
		String info = req.get("info", "").trim();
		List<String> images = People.texts(req.get("share_Image"));
		String toWho = req.get("toWho", "1");
		List<String> toWhom = People.texts(req.get("to_whom"));
		if (People.user(store, userId) == null) {
			return People.fail0("请先登录");
		}
		if (info.isEmpty() && images.isEmpty()) {
			return People.fail0("请输入内容或添加图片");
		}
		if (!"1".equals(toWho) && !"2".equals(toWho) && !"3".equals(toWho) || "3".equals(toWho) && toWhom.isEmpty()) {
			return People.fail0("请选择谁可以看");
		}
		Map<String, Object> f = store.insert("founds", "found_id", Json.map("user_id", userId, "found_info", info, "share_class",
				req.get("share_class", "1"), "to_who", toWho, "to_whom", toWhom, "location", req.get("loacation", ""), "lat",
				req.getDouble("lat", 0), "lng", req.getDouble("lng", 0), "images", images, "createtime", People.now()));
		return People.ok1("found_id", s(f.get("found_id")));
	}

	/**
	 * The find tab: my posts and my friends' posts that I may see (public, or chosen for me), newest first, as
	 * FindBean.
	 */
	private Object feed(Request req, Store store) {
		String me = req.get("user_id", "");
		if (People.user(store, me) == null) {
			return People.fail0("请先登录");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : store.table("founds")) {
			String author = s(f.get("user_id"));
			String toWho = s(f.get("to_who"));
			if (me.equals(author) || People.friends(store, me, author)
					&& ("1".equals(toWho) || "3".equals(toWho) && People.texts(f.get("to_whom")).contains(me))) {
				rows.add(f);
			}
		}
		People.newestFirst(rows, "createtime");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : req.page(rows)) {
			out.add(findBean(store, f, me));
		}
		return People.ok1("items", out);
	}

	/** Deletes one of my posts with its comments and praises. */
	private Object delete(Request req, Store store) {
		String me = req.get("user_id", "");
		Map<String, Object> f = store.find("founds", "found_id", req.get("found_id", ""));
		if (f == null || !me.equals(s(f.get("user_id")))) {
			return People.fail0("删除失败");
		}
		store.delete("founds", "found_id", f.get("found_id"));
		store.delete("found_comments", "found_id", f.get("found_id"));
		store.delete("found_praises", "found_id", f.get("found_id"));
		return People.ok1();
	}

	/** The first image of a post, or "". */
	static String firstImage(Map<String, Object> f) {
		List<String> imgs = People.texts(f == null ? null : f.get("images"));
		return imgs.isEmpty() ? "" : imgs.get(0);
	}

	/** The comments and likes others left on my posts, newest first (Information). */
	private Object messages(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (People.user(store, userId) == null) {
			return People.fail0("请先登录");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : store.filter("founds", "user_id", userId)) {
			for (Map<String, Object> c : store.filter("found_comments", "found_id", f.get("found_id"))) {
				if (!userId.equals(s(c.get("user_id")))) {
					rows.add(message(store, f, c.get("user_id"), s(c.get("content")), s(c.get("createtime"))));
				}
			}
			for (Map<String, Object> p : store.filter("found_praises", "found_id", f.get("found_id"))) {
				if (!userId.equals(s(p.get("user_id")))) {
					rows.add(message(store, f, p.get("user_id"), "", s(p.get("createtime"))));
				}
			}
		}
		People.newestFirst(rows, "createtime");
		String count = String.valueOf(rows.size());
		List<Map<String, Object>> page = req.page(rows);
		for (Map<String, Object> m : page) {
			m.put("msg_num", count);
		}
		return People.ok1("items", page);
	}

	private static Map<String, Object> message(Store store, Map<String, Object> f, Object from, String content, String time) {
		Map<String, Object> u = People.user(store, from);
		return Json.map("user_id", s(from), "nick_name", People.nick(u), "face_image", u == null ? "" : s(u.get("face_image")),
				"found_id", s(f.get("found_id")), "found_info", s(f.get("found_info")), "found_image", firstImage(f), "comment_content",
				content, "createtime", time);
	}

	/** The place nearest to the point (current) and the others nearest first. */
	private Object location(Request req, Store store) {
		final double lat = req.getDouble("lat", 0);
		final double lng = req.getDouble("lng", 0);
		List<Map<String, Object>> places = new ArrayList<Map<String, Object>>(store.table("places"));
		if ((lat == 0 && lng == 0) || places.isEmpty()) {
			return People.fail0("无法获取位置");
		}
		Map<Map<String, Object>, Double> d = new HashMap<Map<String, Object>, Double>();
		for (Map<String, Object> p : places) {
			d.put(p, People.distanceKm(lat, lng, Store.num(p.get("lat")), Store.num(p.get("lng"))));
		}
		People.sortBy(places, d);
		List<String> other = new ArrayList<String>();
		for (int i = 1; i < places.size() && i <= 10; i++) {
			other.add(s(places.get(i).get("name")));
		}
		return People.ok1("current", s(places.get(0).get("name")), "other", other);
	}

	private Object myComments(Request req, Store store) {
		String userId = req.get("user_id", "");
		Map<String, Object> u = People.user(store, userId);
		if (u == null) {
			return Json.fail("请先登录");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(store.filter("found_comments", "user_id", userId));
		People.newestFirst(rows, "createtime");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : req.page(rows)) {
			Map<String, Object> f = store.find("founds", "found_id", c.get("found_id"));
			out.add(Json.map("comment_reply_id", s(c.get("comment_reply_id")), "user_id", userId, "found_id", s(c.get("found_id")),
					"member_nickname", People.nick(u), "head_image", s(u.get("face_image")), "content", s(c.get("content")),
					"createtime", s(c.get("createtime")), "status", s(c.get("status")), "main_theme",
					f == null ? "" : s(f.get("found_info")), "found_image", firstImage(f)));
		}
		return Json.items(out);
	}

	private Object report(Request req, Store store) {
		if (People.user(store, req.get("user_id")) == null || req.get("info_added", "").trim().isEmpty()) {
			return People.fail0("举报失败");
		}
		store.insert("reports", "report_id", Json.map("user_id", req.get("user_id"), "inform_class", req.get("inform_class", ""),
				"inform_type", req.get("inform_type", ""), "info_added", req.get("info_added").trim(), "object_id",
				req.get("object_id", ""), "createtime", People.now()));
		return People.ok1();
	}

	/** A post as the share lists read it (FindBean), with praised for the viewer. */
	public static Map<String, Object> findBean(Store store, Map<String, Object> f, String viewer) {
		Map<String, Object> u = People.user(store, f.get("user_id"));
		List<String> imgs = People.texts(f.get("images"));
		List<String> praisers = new ArrayList<String>();
		boolean praised = false;
		for (Map<String, Object> p : store.filter("found_praises", "found_id", f.get("found_id"))) {
			praisers.add(People.nick(People.user(store, p.get("user_id"))));
			praised |= s(p.get("user_id")).equals(viewer);
		}
		List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : store.filter("found_comments", "found_id", f.get("found_id"))) {
			Map<String, Object> cu = People.user(store, c.get("user_id"));
			comments.add(Json.map("member_nickname", People.nick(cu), "face_image", cu == null ? "" : s(cu.get("face_image")),
					"content", s(c.get("content")), "to_whom", People.nick(People.user(store, c.get("to_whom"))), "status",
					s(c.get("status")).isEmpty() ? "1" : s(c.get("status"))));
		}
		List<String> face = new ArrayList<String>();
		face.add(u == null ? "" : s(u.get("face_image")));
		Map<String, Object> b = Json.map("user_id", s(f.get("user_id")), "found_id", s(f.get("found_id")), "found_info",
				s(f.get("found_info")), "praiser", String.join(",", praisers), "createtime", s(f.get("createtime")),
				"member_nickname", People.nick(u), "share_class", s(f.get("share_class")), "praised", praised ? "1" : "0", "NameImage",
				face, "image", imgs, "primal_image", imgs, "CommentReply", comments);
		if (f.get("Crowdfunding") instanceof Map) {
			b.put("Crowdfunding", f.get("Crowdfunding"));
		}
		return b;
	}
}
