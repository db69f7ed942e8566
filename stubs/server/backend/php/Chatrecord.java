// Backend stand-in (test code): index.php/chatrecord, the chat records kept for complaints (ChatRecord), newest
// first; user_id (when given) keeps the records of that user. Table: chat_records {record_id, user_id,
// member_nickname, chat_time (ms), chat_info}.
package backend.php;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Chatrecord implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		List<Map<String, Object>> rows = req.has("user_id") ? store.filter("chat_records", "user_id", req.get("user_id"))
				: new ArrayList<Map<String, Object>>(store.table("chat_records"));
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Double.compare(Store.num(b.get("chat_time")), Store.num(a.get("chat_time")));
			}
		});
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : req.page(rows)) {
			out.add(Json.map("member_nickname", Store.str(r.get("member_nickname")), "chat_time", (long) Store.num(r.get("chat_time")),
					"chat_info", Store.str(r.get("chat_info"))));
		}
		return Json.items(out);
	}
}
