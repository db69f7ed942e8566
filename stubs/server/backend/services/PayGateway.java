// Backend stand-in (test code): services/payGateway, the pay channels' own servers (Alipay, UnionPay, WeChat Pay)
// as the stand-ins of their SDKs (stubs/libs com.alipay, com.unionpay, com.tencent.mm) ask them whether a payment
// went through. Nothing here pays: a trade counts as paid only after a test marked it paid (Store.markPaid with
// the pay serial, or with the UnionPay/WeChat trade number from userDetail haijiabao_commit). Parameters: channel
// (alipay, unionpay, wechat) and trade (alipay: the pay serial PaySN; unionpay: tn; wechat: prepayid). Answers
// status true and paid true/false; an unknown trade answers status false.
package backend.services;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

import java.util.Map;

public class PayGateway implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		String channel = req.get("channel", "");
		String trade = req.get("trade", "");
		boolean paid;
		if ("alipay".equals(channel)) {
			if (Billing.due(store, trade) == -1) {
				return Json.fail("unknown trade");
			}
			paid = Billing.paid(store, trade);
		} else if ("unionpay".equals(channel) || "wechat".equals(channel)) {
			Map<String, Object> prepay = store.find(Billing.PREPAYS, "prepay_sn", trade);
			if (prepay == null) {
				return Json.fail("unknown trade");
			}
			paid = store.isPaid(trade) || Billing.paid(store, Store.str(prepay.get("PaySN")));
		} else {
			return Json.fail("unknown channel");
		}
		Billing.settle(store);
		return Json.ok("paid", paid);
	}
}
