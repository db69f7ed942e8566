// Backend stand-in (test code): index.php/member_msg, a user's account messages (MyNotificationBean: msg_type 1 pay
// reminder, 2 shipped, 3 refunded), newest first; the page shown is marked read (services/function notice_count
// counts the unread). Table: member_msgs {msg_id, user_id, msg_type, msg, amount, createtime, is_read ("1" read)}.
package backend.php;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;
import backend.services.People;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberMsg implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (People.user(store, userId) == null) {
			return Json.fail("请先登录");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(store.filter("member_msgs", "user_id", userId));
		People.newestFirst(rows, "createtime");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : req.page(rows)) {
			m.put("is_read", "1");
			out.add(Json.map("msg_type", (long) Store.num(m.get("msg_type")), "msg", Store.str(m.get("msg")), "amount",
					Store.str(m.get("amount")), "createtime", Store.str(m.get("createtime"))));
		}
		return Json.items(out);
	}
}
