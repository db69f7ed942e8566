// Backend stand-in (test code): index.php/member_watch, whom a user follows: GET lists them (MyCareBean), POST
// follows (attention_id, my_attention_type 1 online store / 2 designer / 3 worker / 4 offline store), PUT stops
// following. Tables: watches {watch_id, user_id, attention_id, my_attention_type, createtime}, stores, designers,
// workers.
package backend.php;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;
import backend.services.People;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberWatch implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (People.user(store, userId) == null) {
			return Json.fail("请先登录");
		}
		if ("POST".equals(req.method)) {
			String type = req.get("my_attention_type", "");
			String id = req.get("attention_id", "");
			if (target(store, type, id) == null) {
				return Json.fail("关注的对象不存在");
			}
			if (!People.watching(store, userId, type, id)) {
				store.insert("watches", "watch_id", Json.map("user_id", userId, "attention_id", id, "my_attention_type", type,
						"createtime", People.now()));
			}
			return Json.ok();
		}
		if ("PUT".equals(req.method) || "DELETE".equals(req.method)) {
			final String type = req.get("my_attention_type", "");
			final String id = req.get("attention_id", "");
			final String me = userId;
			int n = store.delete("watches", w -> me.equals(Store.str(w.get("user_id"))) && id.equals(Store.str(w.get("attention_id")))
					&& (type.isEmpty() || type.equals(Store.str(w.get("my_attention_type")))));
			return n > 0 ? Json.ok() : Json.fail("没有关注");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> w : store.filter("watches", "user_id", userId)) {
			if (target(store, Store.str(w.get("my_attention_type")), Store.str(w.get("attention_id"))) != null) {
				rows.add(w);
			}
		}
		People.newestFirst(rows, "createtime");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> w : req.page(rows)) {
			out.add(bean(store, w));
		}
		return Json.items(out);
	}

	/** The followed store, designer or worker, or null. */
	private static Map<String, Object> target(Store store, String type, String id) {
		if ("1".equals(type) || "4".equals(type)) {
			return store.find("stores", "goods_store_id", id);
		}
		if ("2".equals(type)) {
			return People.man(store, People.DESIGNER, id);
		}
		if ("3".equals(type)) {
			return People.man(store, People.WORKER, id);
		}
		return null;
	}

	private static Map<String, Object> bean(Store store, Map<String, Object> w) {
		String type = Store.str(w.get("my_attention_type"));
		String id = Store.str(w.get("attention_id"));
		Map<String, Object> t = target(store, type, id);
		Map<String, Object> b = Json.map("attention_id", id, "my_attention_type", type, "createtime", Store.str(w.get("createtime")));
		if ("2".equals(type) || "3".equals(type)) {
			People.Role role = "2".equals(type) ? People.DESIGNER : People.WORKER;
			Map<String, Object> v = People.manView(store, role, t);
			b.put("user_id", Store.str(t.get("user_id")));
			b.put("name", Store.str(v.get(role.nameKey)));
			b.put("faceimage", Store.str(v.get("faceimage")));
			b.put("level", role == People.DESIGNER ? People.titleName(Store.str(v.get("positional_title"))) : Store.str(v.get("levels")));
		} else {
			b.put("user_id", Store.str(w.get("user_id")));
			b.put("name", Store.str(t.get("store_name")));
			b.put("faceimage", Store.str(t.get("faceimage")));
			b.put("level", Store.str(t.get("store_level")));
		}
		return b;
	}
}
