// Backend stand-in (test code): index.php/member_address_del, deletes a delivery address by address_id (table
// addresses, see MemberAddress). Answers status true, or false with error when there is no such address.
package backend.php;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

public class MemberAddressDel implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		String id = req.get("address_id", "");
		if (id.isEmpty() || store.delete("addresses", "address_id", id) == 0) {
			return Json.fail("address not found");
		}
		return Json.ok();
	}
}
