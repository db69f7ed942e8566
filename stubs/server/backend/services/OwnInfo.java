// Backend stand-in (test code): services/ownInfo, the member's own money: the HiJiaBao balance and its records,
// withdrawals (pending until a test marks their PaySN paid, see Billing), bank cards (card number -> bank from the
// card_bins prefixes), SMS codes (Store.newSmsCode), the member's coupons and the red packets received.
// Tables: haijiabao_accounts, haijiabao_records, payments (Billing); bank_cards {list_id, haijiabao_id, user_id,
// bank, bank_icon, card_id, type, name, mobile, limit, createtime}; card_bins {bin, bank, type, bank_icon, limit};
// red_packets {bonus_detail_id, bonus_id, send_user_id, send_haijiabao_id, recv_user_id, recv_haijiabao_id,
// payment_amount, bonus_time, bonus_type, send_msg, bonus_quality, send_group_id, recv_msg, bonus_nth, uni_amount,
// best, recv_time, status}; reads users, user_coupons, coupons.
package backend.services;

import backend.Catalog;
import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OwnInfo implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		Billing.settle(store);
		String act = req.act == null ? "" : req.act;
		switch (act) {
		case "myHiJiaBao":
			return balance(req, store);
		case "getChargeHiJiaBao":
			return history(req, store);
		case "chargeHiJiaBao":
			return withdraw(req, store);
		case "getcard":
			return cards(req, store);
		case "delcard":
			return deleteCard(req, store);
		case "cardinfo":
			return cardInfo(req, store);
		case "sendSMS":
			return sms(req, store);
		case "addcard":
			return addCard(req, store);
		case "getMyCoupon":
			return coupons(req, store);
		case "gethb":
			return redPackets(req, store);
		default:
			return Orders.fail("unknown act");
		}
	}

	static String s(Object v) {
		return Store.str(v);
	}

	/** The balance, account id and bound card count; message "OK". */
	private Object balance(Request req, Store store) {
		Map<String, Object> a = Billing.account(store, req.get("user_id", ""));
		if (a == null) {
			return Orders.fail("please sign in first");
		}
		return Orders.ok("message", "OK", "amount", a.get("amount"), "haijiabao_id", a.get("haijiabao_id"), "bank_count",
				String.valueOf(store.filter("bank_cards", "haijiabao_id", a.get("haijiabao_id")).size()));
	}

	/** The balance records of an account, newest first, paged by f (page) and c. */
	private Object history(Request req, Store store) {
		Map<String, Object> a = store.find(Billing.ACCOUNTS, "haijiabao_id", req.get("haijiabao_id", ""));
		if (a == null || req.get("haijiabao_id", "").isEmpty()) {
			return Orders.fail("unknown account");
		}
		List<Map<String, Object>> rows = store.filter(Billing.RECORDS, "haijiabao_id", a.get("haijiabao_id"));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (int i = rows.size() - 1; i >= 0; i--) {
			out.add(Json.pick(rows.get(i), "less_account", "payments_type", "payments_account", "payments_time"));
		}
		return Orders.ok("paymentsList", req.page(out));
	}

	/** Asks to move money from the balance to a bound card: pending until paid out (Billing). */
	private Object withdraw(Request req, Store store) {
		Map<String, Object> a = store.find(Billing.ACCOUNTS, "haijiabao_id", req.get("haijiabao_id", ""));
		if (a == null || req.get("haijiabao_id", "").isEmpty()) {
			return Orders.fail("unknown account");
		}
		Map<String, Object> card = store.find("bank_cards", "list_id", req.get("list_id", ""));
		if (card == null || !s(card.get("haijiabao_id")).equals(s(a.get("haijiabao_id")))) {
			return Orders.fail("choose a bound bank card");
		}
		double money = req.getDouble("payments_account", 0);
		if (money <= 0) {
			return Orders.fail("enter the amount");
		}
		double pending = 0;
		for (Map<String, Object> p : store.filter(Billing.PAYMENTS, "haijiabao_id", a.get("haijiabao_id"))) {
			if ("withdraw".equals(s(p.get("kind"))) && "0".equals(s(p.get("status")))) {
				pending += Store.num(p.get("money"));
			}
		}
		if (money + pending > Store.num(a.get("amount")) + 0.001) {
			return Orders.fail("not enough balance");
		}
		if (money > Store.num(card.get("limit")) + 0.001) {
			return Orders.fail("more than the card's limit");
		}
		Map<String, Object> p = Billing.newPayment(store, "withdraw", s(a.get("user_id")), money, "haijiabao_id",
				s(a.get("haijiabao_id")), "list_id", s(card.get("list_id")));
		return Orders.ok("message", "OK", "PaySN", p.get("PaySN"));
	}

	/** The cards bound to an account. */
	private Object cards(Request req, Store store) {
		String id = req.get("haijiabao_id", "");
		if (id.isEmpty() || store.find(Billing.ACCOUNTS, "haijiabao_id", id) == null) {
			return Orders.fail("unknown account");
		}
		return Orders.ok("list", Json.pick(store.filter("bank_cards", "haijiabao_id", id), "list_id", "bank", "bank_icon", "card_id",
				"type", "limit"));
	}

	private Object deleteCard(Request req, Store store) {
		Map<String, Object> card = store.find("bank_cards", "list_id", req.get("list_id", ""));
		if (card == null || !s(card.get("user_id")).equals(req.get("user_id", ""))) {
			return Orders.fail("card not found");
		}
		store.table("bank_cards").remove(card);
		return Orders.ok("message", "OK");
	}

	/** The card_bins row whose prefix is the longest one the card number starts with, or null. */
	static Map<String, Object> bin(Store store, String cardId) {
		Map<String, Object> best = null;
		for (Map<String, Object> b : store.table("card_bins")) {
			String prefix = s(b.get("bin"));
			if (!prefix.isEmpty() && cardId.startsWith(prefix) && (best == null || prefix.length() > s(best.get("bin")).length())) {
				best = b;
			}
		}
		return best;
	}

	static boolean validCard(String cardId) {
		return cardId.matches("\\d{16,19}");
	}

	/** The bank and card type of a card number. */
	private Object cardInfo(Request req, Store store) {
		String cardId = req.get("card_id", "").replace(" ", "");
		Map<String, Object> b = validCard(cardId) ? bin(store, cardId) : null;
		if (b == null) {
			return Orders.fail("this card number is not recognized");
		}
		return Orders.ok("bank", b.get("bank"), "type", b.get("type"), "bank_icon", b.get("bank_icon"));
	}

	/** Sends (keeps) a new SMS code for the phone. */
	private Object sms(Request req, Store store) {
		String phone = req.get("mobile", "").trim();
		if (!phone.matches("1\\d{10}")) {
			return Orders.fail("invalid phone");
		}
		store.newSmsCode(phone);
		return Orders.ok("message", "OK");
	}

	/** Binds a bank card to the member's account; code is the SMS code sent to the card's phone (sendSMS). */
	private Object addCard(Request req, Store store) {
		String userId = req.get("user_id", "");
		Map<String, Object> a = Billing.account(store, userId);
		if (a == null) {
			return Orders.fail("please sign in first");
		}
		if (req.has("haijiabao_id") && !req.get("haijiabao_id").equals(s(a.get("haijiabao_id")))) {
			return Orders.fail("unknown account");
		}
		String cardId = req.get("card_id", "").replace(" ", "");
		Map<String, Object> b = validCard(cardId) ? bin(store, cardId) : null;
		if (b == null) {
			return Orders.fail("this card number is not recognized");
		}
		if (req.get("name", "").trim().isEmpty() || !req.get("mobile", "").trim().matches("1\\d{10}")) {
			return Orders.fail("fill in the card holder and phone");
		}
		String sent = store.smsCode(req.get("mobile").trim());
		if (sent == null || !sent.equals(req.get("code", "").trim())) {
			return Orders.fail("wrong SMS code");
		}
		for (Map<String, Object> c : store.filter("bank_cards", "haijiabao_id", a.get("haijiabao_id"))) {
			if (s(c.get("card_id")).equals(cardId)) {
				return Orders.fail("this card is already bound");
			}
		}
		store.insert("bank_cards", "list_id", Json.map("haijiabao_id", s(a.get("haijiabao_id")), "user_id", userId, "bank",
				req.get("bank", "").isEmpty() ? s(b.get("bank")) : req.get("bank"), "bank_icon", s(b.get("bank_icon")), "card_id", cardId,
				"type", req.get("type", "").isEmpty() ? s(b.get("type")) : req.get("type"), "name", req.get("name").trim(), "mobile",
				req.get("mobile").trim(), "limit", s(b.get("limit")), "createtime", Catalog.now()));
		return Orders.ok("message", "bound");
	}

	/** The member's coupons: notUsedList and usedList (CouponModel), each paged by f (page) and c. */
	private Object coupons(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (store.find("users", "user_id", userId) == null) {
			return Orders.fail("please sign in first");
		}
		List<Map<String, Object>> unused = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> used = new ArrayList<Map<String, Object>>();
		long now = System.currentTimeMillis();
		List<Map<String, Object>> rows = store.filter("user_coupons", "user_id", userId);
		for (int i = rows.size() - 1; i >= 0; i--) {
			Map<String, Object> uc = rows.get(i);
			Map<String, Object> c = store.find("coupons", "coupon_id", uc.get("coupon_id"));
			if (c == null) {
				continue;
			}
			boolean open = Store.num(uc.get("is_valid")) == 1 && s(uc.get("use_time")).isEmpty()
					&& Promotion.time(c.get("endtime")) >= now;
			Map<String, Object> v = Json.map("user_id", userId, "coupon_user_id", s(uc.get("coupon_user_id")), "valid_time",
					s(c.get("endtime")), "use_time", s(uc.get("use_time")), "is_valid", open ? 1L : 2L, "coupon_id", s(c.get("coupon_id")),
					"coupon_type", (long) Store.num(c.get("coupon_type")), "gift_coupon", s(c.get("gift_coupon")), "coupon_name",
					s(c.get("coupon_name")), "coupon_money", s(c.get("coupon_money")));
			(open ? unused : used).add(v);
		}
		return Orders.ok("notUsedList", req.page(unused), "usedList", req.page(used));
	}

	/** The red packets the member received (in a year, when given), their sum and how often the best share. */
	private Object redPackets(Request req, Store store) {
		String userId = req.get("user_id", "");
		if (store.find("users", "user_id", userId) == null) {
			return Orders.fail("please sign in first");
		}
		String year = req.get("year", "");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		double sum = 0;
		int best = 0;
		for (Map<String, Object> r : store.filter("red_packets", "recv_user_id", userId)) {
			if (!year.isEmpty() && !s(r.get("recv_time")).startsWith(year)) {
				continue;
			}
			out.add(Json.pick(r));
			sum += Store.num(r.get("payment_amount"));
			if ("1".equals(s(r.get("best")))) {
				best++;
			}
		}
		return Orders.ok("list", out, "sum", Catalog.money(sum), "bestcount", String.valueOf(best));
	}
}
