// Backend stand-in (test code): index.php/member_house, the houses a user gave when booking packages (MyFlatBean),
// newest first. Table: case_bookings (see services/case).
package backend.php;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;
import backend.services.People;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberHouse implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (People.user(store, userId) == null) {
			return Json.fail("请先登录");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(store.filter("case_bookings", "user_id", userId));
		People.newestFirst(rows, "booking_time");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : req.page(rows)) {
			Map<String, Object> v = Json.map();
			for (String k : new String[] { "booking_id", "case_id", "user_id", "contact_address", "house_type", "house_layout",
					"floor_area", "is_adornment", "booking_time" }) {
				v.put(k, Store.str(b.get(k)));
			}
			out.add(v);
		}
		return Json.items(out);
	}
}
