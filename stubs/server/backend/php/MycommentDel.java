// Backend stand-in (test code): index.php/mycomment_del, deleting one of my comments on share posts
// (comment_reply_id) or, without one, all of them (myself_id). Table: found_comments (see services/foundHandle).
package backend.php;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;
import backend.services.People;

public class MycommentDel implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		final String me = req.get("myself_id", "");
		if (People.user(store, me) == null) {
			return Json.fail("请先登录");
		}
		final String id = req.get("comment_reply_id", "");
		int n = store.delete("found_comments", c -> me.equals(Store.str(c.get("user_id")))
				&& (id.isEmpty() || id.equals(Store.str(c.get("comment_reply_id")))));
		return n > 0 ? Json.ok("deleted", n) : Json.fail("没有可删除的评论");
	}
}
