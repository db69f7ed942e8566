// Backend stand-in (test code): index.php/member, setting a user's pay password (pay_pwd, 6 digits) or login
// password (password, 6 to 20 characters). Answers state (and status) true, or false with error. Table: users.
package backend.php;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;
import backend.services.People;

import java.util.Map;

public class Member implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		Map<String, Object> u = People.user(store, req.get("user_id"));
		if (u == null) {
			return fail("用户不存在");
		}
		if (req.params.containsKey("pay_pwd")) {
			String pwd = req.get("pay_pwd");
			if (!pwd.matches("\\d{6}")) {
				return fail("支付密码须为6位数字");
			}
			u.put("pay_pwd", pwd);
			return Json.map("state", true, "status", true);
		}
		if (req.params.containsKey("password")) {
			String pwd = req.get("password");
			if (pwd.length() < 6 || pwd.length() > 20) {
				return fail("密码须为6到20位");
			}
			u.put("user_pwd", pwd);
			return Json.map("state", true, "status", true, "user_pwd", pwd);
		}
		return fail("请输入密码");
	}

	private static Map<String, Object> fail(String error) {
		return Json.map("state", false, "status", false, "error", error, "message", error);
	}
}
