// Backend stand-in (test code): index.php/member_safe, changing a user's phone (member_mobile). The new phone must be
// free, and an SMS code must have been sent to the user's present phone (services/userinfo user_ses, as the app
// does before it); the sign-in name follows the phone when it was the phone. Table: users.
package backend.php;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;
import backend.services.People;

import java.util.Map;

public class MemberSafe implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		Map<String, Object> u = People.user(store, req.get("user_id"));
		String phone = req.get("member_mobile", "").trim();
		if (u == null) {
			return Json.fail("用户不存在");
		}
		if (!phone.matches("1\\d{10}")) {
			return Json.fail("请输入正确的手机号");
		}
		Map<String, Object> other = store.find("users", "mob_phone", phone);
		if (other != null && other != u) {
			return Json.fail("该手机号已被使用");
		}
		String old = Store.str(u.get("mob_phone"));
		if (store.smsCode(old) == null) {
			return Json.fail("请先获取验证码");
		}
		if (Store.str(u.get("user_name")).equals(old)) {
			u.put("user_name", phone);
		}
		u.put("mob_phone", phone);
		return Json.ok("mob_phone", phone);
	}
}
