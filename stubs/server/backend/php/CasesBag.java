// Backend stand-in (test code): index.php/cases_bag, booking a visit for a shown case (case_ext_id) with the
// user's contact. Tables: case_ext, case_ext_bookings {booking_id, case_ext_id, user_id, contact_name, contact_tel,
// contact_address, is_adornment, booking_time}.
package backend.php;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;
import backend.services.People;

public class CasesBag implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		if (store.find("case_ext", "case_ext_id", req.get("case_ext_id", "")) == null) {
			return Json.fail("案例不存在");
		}
		if (People.user(store, req.get("user_id")) == null) {
			return Json.fail("请先登录");
		}
		String name = req.get("contact_name", "").trim();
		String tel = req.get("contact_tel", "").trim();
		String address = req.get("contact_address", "").trim();
		if (name.isEmpty() || !tel.matches("1\\d{10}") || address.isEmpty()) {
			return Json.fail("请填写正确的联系信息");
		}
		store.insert("case_ext_bookings", "booking_id", Json.map("case_ext_id", req.get("case_ext_id"), "user_id",
				req.get("user_id"), "contact_name", name, "contact_tel", tel, "contact_address", address, "is_adornment",
				req.get("is_adornment", "1"), "booking_time", People.now()));
		return Json.ok();
	}
}
