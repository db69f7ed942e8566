// Backend stand-in (test code): index.php/check_phone. Tells whether a phone is registered: status true when it
// is (password recovery goes on), state true when it is free (sign-up goes on); error says why the other is false.
package backend.php;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

public class CheckPhone implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		String phone = req.get("mob_phone", "").trim();
		if (!phone.matches("1\\d{10}")) {
			return Json.map("status", false, "state", false, "error", "invalid phone", "message", "invalid phone");
		}
		boolean registered = store.find("users", "mob_phone", phone) != null;
		String error = registered ? "phone already registered" : "unknown phone";
		return Json.map("status", registered, "state", !registered, "error", error, "message", error);
	}
}
