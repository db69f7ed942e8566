// Backend stand-in (test code): index.php/Found_operate, praising a share post (type 1: a second praise takes it
// back) or commenting on it (type 2, content; to_whom answers another comment's writer). Tables: founds,
// found_praises, found_comments (see services/foundHandle).
package backend.php;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;
import backend.services.People;

import java.util.Map;

public class FoundOperate implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		final String me = req.get("user_id", "");
		final Map<String, Object> f = store.find("founds", "found_id", req.get("found_id", ""));
		if (People.user(store, me) == null) {
			return Json.fail("请先登录");
		}
		if (f == null) {
			return Json.fail("分享不存在");
		}
		String type = req.get("type", "");
		if ("1".equals(type)) {
			int n = store.delete("found_praises", p -> me.equals(Store.str(p.get("user_id")))
					&& Store.str(f.get("found_id")).equals(Store.str(p.get("found_id"))));
			if (n == 0) {
				store.insert("found_praises", null, Json.map("found_id", Store.str(f.get("found_id")), "user_id", me, "createtime",
						People.now()));
			}
			return Json.ok("praised", n == 0 ? "1" : "0");
		}
		if ("2".equals(type)) {
			String content = req.get("content", "").trim();
			if (content.isEmpty()) {
				return Json.fail("请输入评论内容");
			}
			String to = req.get("to_whom", "");
			Map<String, Object> c = store.insert("found_comments", "comment_reply_id", Json.map("found_id",
					Store.str(f.get("found_id")), "user_id", me, "content", content, "to_whom", to, "status",
					to.isEmpty() ? "1" : "2", "createtime", People.now()));
			return Json.ok("comment_reply_id", Store.str(c.get("comment_reply_id")));
		}
		return Json.fail("unknown type");
	}
}
