// Backend stand-in (test code): services/phoneContact: the phone book matched against the users (item_list) and my
// contacts among stores, workers and designers (contact_list: the stores I follow; the workers and designers I
// follow or whose user is my friend). Tables: users, friends, watches, stores, workers, designers.
package backend.services;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhoneContact implements Handler {

	static String s(Object v) {
		return People.s(v);
	}

	@Override
	public Object handle(Request req, Store store) {
		String act = req.act == null ? "" : req.act;
		switch (act) {
		case "item_list":
			return phoneBook(req, store);
		case "contact_list":
			return contacts(req, store);
		default:
			return People.fail0("unknown act");
		}
	}

	/**
	 * jsondata {user_id, phone_list [{user_name, phone}]}: each contact with firend_status 2 (my friend), 1 (no user
	 * yet: may be invited) or 3 (a user who is not my friend, or me).
	 */
	private Object phoneBook(Request req, Store store) {
		Map<String, Object> json = People.asMap(People.parse(req.get("jsondata")));
		if (json == null || People.user(store, json.get("user_id")) == null) {
			return Json.map("status", 0, "message", "请先登录", "itemlist", new ArrayList<Object>());
		}
		String me = s(json.get("user_id"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Object o : People.asList(json.get("phone_list"))) {
			Map<String, Object> c = People.asMap(o);
			if (c == null) {
				continue;
			}
			String phone = s(c.get("phone")).replaceAll("[\\s-]", "");
			if (phone.startsWith("+86")) {
				phone = phone.substring(3);
			}
			Map<String, Object> u = phone.isEmpty() ? null : store.find("users", "mob_phone", phone);
			String state;
			if (u == null) {
				state = "1";
			} else if (People.friends(store, me, s(u.get("user_id")))) {
				state = "2";
			} else {
				state = "3";
			}
			out.add(Json.map("friend_name", s(c.get("user_name")), "friend_phone", phone, "firend_status", state));
		}
		return Json.map("status", 1, "itemlist", out);
	}

	/** pcatid 1: store_list; 2: worker_list; 3: designer_list. */
	private Object contacts(Request req, Store store) {
		String me = req.get("user_id", "");
		if (People.user(store, me) == null) {
			return People.fail0("请先登录");
		}
		String kind = req.get("pcatid", "1");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if ("1".equals(kind)) {
			for (Map<String, Object> st : store.table("stores")) {
				String type = "2".equals(s(st.get("goods_store_type"))) ? "4" : "1";
				if (People.watching(store, me, type, s(st.get("goods_store_id")))) {
					Map<String, Object> v = Json.pick(st);
					v.remove("dipatch_list");
					v.remove("payway_list");
					v.put("is_attentinon", "1");
					out.add(v);
				}
			}
			return People.ok1("store_list", out);
		}
		People.Role role = "2".equals(kind) ? People.WORKER : "3".equals(kind) ? People.DESIGNER : null;
		if (role == null) {
			return People.fail0("unknown pcatid");
		}
		for (Map<String, Object> m : store.table(role.table)) {
			String id = s(m.get(role.idKey));
			if (People.watching(store, me, role.attentionType, id) || People.friends(store, me, s(m.get("user_id")))) {
				out.add(People.manBean(store, role, m, me));
			}
		}
		return People.ok1(role == People.WORKER ? "worker_list" : "designer_list", out);
	}
}
