// Backend stand-in (test code): index.php/member_feedback, a user's feedback text. Table: feedbacks {feedback_id,
// user_id, content, createtime}.
package backend.php;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;
import backend.services.People;

public class MemberFeedback implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		String content = req.get("content", "").trim();
		if (People.user(store, req.get("user_id")) == null || content.isEmpty()) {
			return Json.fail("请输入有效信息");
		}
		store.insert("feedbacks", "feedback_id", Json.map("user_id", req.get("user_id"), "content", content, "createtime",
				People.now()));
		return Json.ok();
	}
}
