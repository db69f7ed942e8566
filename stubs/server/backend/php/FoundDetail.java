// Backend stand-in (test code): index.php/found_detail, one share post (found_id; user_id is the asking user)
// as a one-item list of FindBean. Tables: founds, found_comments, found_praises (see services/foundHandle).
package backend.php;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;
import backend.services.FoundHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FoundDetail implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		Map<String, Object> f = store.find("founds", "found_id", req.get("found_id", ""));
		if (f == null) {
			return Json.fail("分享不存在");
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		out.add(FoundHandle.findBean(store, f, req.get("user_id", "")));
		return Json.items(out);
	}
}
