// Backend stand-in (test code): index.php/found_each, the share posts of one user (myself_id), newest first, as
// FindBean. Tables: founds, found_comments, found_praises (see services/foundHandle).
package backend.php;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;
import backend.services.FoundHandle;
import backend.services.People;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FoundEach implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		String userId = req.get("myself_id", "");
		if (People.user(store, userId) == null) {
			return Json.fail("用户不存在");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(store.filter("founds", "user_id", userId));
		People.newestFirst(rows, "createtime");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : req.page(rows)) {
			out.add(FoundHandle.findBean(store, f, userId));
		}
		return Json.items(out);
	}
}
