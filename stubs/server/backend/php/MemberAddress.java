// Backend stand-in (test code): index.php/member_address, the member's delivery addresses: a request with user_id
// only lists them (limit "size,page", the default first); with name, mob_phone, area_name ("province,city,district")
// and address it adds one, or with address_id changes that one. is_default "1" makes it the default (the others
// become "2"). Answers status true/false with items or error. Table addresses {address_id, user_id, name, area,
// mob_phone, address, is_default ("1" default / "2"), createtime}; index.php/member_address_del deletes, orders read
// them through backend.services.Orders.
package backend.php;

import backend.Catalog;
import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberAddress implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (store.find("users", "user_id", userId) == null) {
			return Json.fail("please sign in first");
		}
		if (req.has("address_id") || req.has("name") || req.has("address") || req.has("area_name")) {
			return save(req, store, userId);
		}
		List<Map<String, Object>> mine = store.filter("addresses", "user_id", userId);
		if (mine.isEmpty()) {
			return Json.fail("no address yet");
		}
		List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : mine) {
			if ("1".equals(Store.str(a.get("is_default")))) {
				sorted.add(a);
			}
		}
		for (Map<String, Object> a : mine) {
			if (!sorted.contains(a)) {
				sorted.add(a);
			}
		}
		return Json.items(Json.pick(req.page(sorted), "address_id", "name", "area", "mob_phone", "address", "is_default"));
	}

	private Object save(Request req, Store store, String userId) {
		String name = req.get("name", "").trim();
		String phone = req.get("mob_phone", "").trim();
		String area = req.get("area_name", "").trim();
		String address = req.get("address", "").trim();
		if (name.isEmpty()) {
			return Json.fail("enter the receiver's name");
		}
		if (!phone.matches("1\\d{10}")) {
			return Json.fail("enter a valid phone number");
		}
		String[] parts = area.split(",");
		if (parts.length != 3 || parts[0].trim().isEmpty() || parts[1].trim().isEmpty() || parts[2].trim().isEmpty()
				|| area.contains("null")) {
			return Json.fail("choose the province, city and district");
		}
		if (address.isEmpty()) {
			return Json.fail("enter the street address");
		}
		boolean makeDefault = "1".equals(req.get("is_default", ""));
		Map<String, Object> row;
		if (req.has("address_id")) {
			row = store.find("addresses", "address_id", req.get("address_id"));
			if (row == null || !Store.str(row.get("user_id")).equals(userId)) {
				return Json.fail("address not found");
			}
		} else {
			row = store.insert("addresses", null, Json.map("address_id", String.valueOf(store.nextId("addresses", "address_id")), "user_id",
					userId, "createtime", Catalog.now()));
		}
		row.put("name", name);
		row.put("mob_phone", phone);
		row.put("area", area);
		row.put("address", address);
		row.put("is_default", makeDefault ? "1" : "2");
		if (makeDefault) {
			for (Map<String, Object> a : store.filter("addresses", "user_id", userId)) {
				if (a != row) {
					a.put("is_default", "2");
				}
			}
		}
		return Json.ok("address_id", row.get("address_id"));
	}
}
