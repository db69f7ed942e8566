// Backend stand-in (test code): index.php/cases. GET: a decoration package (case_id; without one, every package)
// as CaseShareBean, is_favorite for user_id. POST: books a package that asks no deposit (the same booking as
// services/case item_edit). Tables: cases, case_bookings, case_orders, favorites.
package backend.php;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;
import backend.services.Case;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Cases implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		if ("POST".equals(req.method)) {
			String error = Case.bookingError(store, req);
			if (error != null) {
				return Json.fail(error);
			}
			Map<String, Object> o = Case.book(store, req);
			return Json.ok("order_id", Store.str(o.get("order_id")), "booking_id", Store.str(o.get("booking_id")));
		}
		String userId = req.get("user_id", "");
		List<Map<String, Object>> rows;
		if (req.has("case_id")) {
			Map<String, Object> c = store.find("cases", "case_id", req.get("case_id"));
			if (c == null) {
				return Json.fail("家装包不存在或已下架");
			}
			rows = new ArrayList<Map<String, Object>>();
			rows.add(c);
		} else {
			rows = req.page(store.table("cases"));
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : rows) {
			out.add(Case.caseBean(store, c, userId));
		}
		return Json.items(out);
	}
}
