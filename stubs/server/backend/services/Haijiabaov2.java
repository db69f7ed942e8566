// Backend stand-in (test code): services/haijiabaov2, paying a trade number of userDetail haijiabao_commit (type 6)
// from the HiJiaBao balance with the pay password. The first time (no pay password yet) the SMS code sent to the
// member's phone sets the password given. Billing: the balance is taken and the order or payment applied only when
// a test marked the trade number paid (Store.markPaid(prepay_sn)); otherwise the answer is "payment not completed".
package backend.services;

import backend.Handler;
import backend.Request;
import backend.Store;

import java.util.Map;

public class Haijiabaov2 implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		Billing.settle(store);
		String userId = req.get("user_id", "");
		Map<String, Object> u = store.find("users", "user_id", userId);
		Map<String, Object> prepay = store.find(Billing.PREPAYS, "prepay_sn", req.get("prepay_sn", ""));
		if (u == null || prepay == null || !"6".equals(Store.str(prepay.get("type"))) || !Store.str(prepay.get("user_id")).equals(userId)) {
			return Orders.fail("unknown trade number");
		}
		if ("1".equals(Store.str(prepay.get("status")))) {
			return Orders.fail("already paid");
		}
		String pwd = req.get("pay_pwd", "");
		if (pwd.isEmpty()) {
			return Orders.fail("enter the pay password");
		}
		String known = Billing.payPwd(store, userId);
		Map<String, Object> account = Billing.account(store, userId);
		if (known.isEmpty()) {
			String code = store.smsCode(Store.str(u.get("mob_phone")));
			if (code == null || !code.equals(req.get("code", ""))) {
				return Orders.fail("wrong SMS code");
			}
			account.put("pay_pwd", pwd);
		} else if (!known.equals(pwd)) {
			return Orders.fail("wrong pay password");
		}
		String paySn = Store.str(prepay.get("PaySN"));
		if (Billing.due(store, paySn) < 0) {
			return Orders.fail("already paid");
		}
		if (!store.isPaid(Store.str(prepay.get("prepay_sn")))) {
			return Orders.fail("payment not completed");
		}
		double money = Store.num(prepay.get("money"));
		if (Store.num(account.get("amount")) + 0.001 < money) {
			return Orders.fail("not enough balance");
		}
		Billing.change(store, account, "3", -money);
		prepay.put("status", "1");
		Billing.settle(store);
		return Orders.ok("message", "OK");
	}
}
