// Backend stand-in (test code): payments. Every pay endpoint only makes pending pay serials and trade numbers; a
// serial counts as paid only after a test called Store.markPaid with it or with one of its UnionPay/WeChat trade
// numbers (a HiJiaBao trade number marked paid lets haijiabaov2 take the balance, which then pays the serial), and
// settle() then applies it once: the order becomes paid, the top-up reaches the balance, the crowdfunding gets the
// money. Shared by services/weixinpay, userDetail, ownInfo, haijiabaov2, preferenBox and zeroBuy.
// Tables: payments {PaySN, kind (topup, crowd, tip, withdraw), user_id, money, found_id, crowd_id, is_crowd,
// haijiabao_id, list_id, status "0" pending / "1" done, createtime, paytime}; prepays (trade numbers of
// userDetail haijiabao_commit) {prepay_sn, PaySN, type (1 UnionPay, 3 WeChat, 6 HiJiaBao), user_id, money, status
// "0" / "1" used, createtime}; haijiabao_accounts (HiJiaBao balances) {haijiabao_id, user_id, amount, pay_pwd};
// haijiabao_records {record_id, haijiabao_id, payments_type (1 top-up, 2 withdrawal, 3 online payment, 4 income,
// 5 shop payment, 6 shop refund, 7 crowdfunding refund), payments_account, less_account (balance after),
// payments_time}; crowdfunds and crowd_records (see UserDetail).
package backend.services;

import backend.Catalog;
import backend.Json;
import backend.Store;

import java.util.List;
import java.util.Map;

public final class Billing {
	private Billing() {
	}

	public static final String PAYMENTS = "payments";
	public static final String PREPAYS = "prepays";
	public static final String ACCOUNTS = "haijiabao_accounts";
	public static final String RECORDS = "haijiabao_records";

	static String s(Object v) {
		return Store.str(v);
	}

	/**
	 * True when a test marked the serial, or one of its UnionPay/WeChat trade numbers, paid, or when a HiJiaBao
	 * trade number of it was paid from the balance (haijiabaov2, which needs that trade number marked paid).
	 */
	public static boolean paid(Store store, String paySn) {
		if (paySn == null || paySn.isEmpty()) {
			return false;
		}
		if (store.isPaid(paySn)) {
			return true;
		}
		for (Map<String, Object> p : store.filter(PREPAYS, "PaySN", paySn)) {
			boolean balance = "6".equals(s(p.get("type")));
			if (balance ? "1".equals(s(p.get("status"))) : store.isPaid(s(p.get("prepay_sn")))) {
				return true;
			}
		}
		return false;
	}

	/** Applies, once each, the orders and payments whose serials have been marked paid. */
	public static void settle(Store store) {
		for (Map<String, Object> o : store.filter(Orders.TABLE, "order_status", Orders.TO_PAY)) {
			if (paid(store, s(o.get("PaySn"))) || store.isPaid(s(o.get("order_store_sn")))) {
				Orders.markPaid(store, o);
			}
		}
		for (Map<String, Object> p : store.filter(PAYMENTS, "status", "0")) {
			if (paid(store, s(p.get("PaySN")))) {
				apply(store, p);
			}
		}
	}

	private static void apply(Store store, Map<String, Object> p) {
		p.put("status", "1");
		p.put("paytime", Catalog.now());
		double money = Store.num(p.get("money"));
		String kind = s(p.get("kind"));
		if ("topup".equals(kind)) {
			Map<String, Object> a = account(store, s(p.get("user_id")));
			if (a != null) {
				change(store, a, "1", money);
			}
		} else if ("withdraw".equals(kind)) {
			Map<String, Object> a = store.find(ACCOUNTS, "haijiabao_id", p.get("haijiabao_id"));
			if (a != null) {
				change(store, a, "2", -Math.min(money, Store.num(a.get("amount"))));
			}
		} else if ("crowd".equals(kind)) {
			UserDetail.contribute(store, p);
		} else if ("tip".equals(kind)) {
			Map<String, Object> a = account(store, s(p.get("to_user_id")));
			if (a != null) {
				change(store, a, "4", money);
			}
		}
	}

	/** A new pending payment of a kind; answers its row (PaySN in it). */
	public static Map<String, Object> newPayment(Store store, String kind, String userId, double money, Object... more) {
		Map<String, Object> row = Json.map("PaySN", Orders.newSn(store, "P"), "kind", kind, "user_id", userId, "money",
				Catalog.money(money), "status", "0", "createtime", Catalog.now(), "paytime", "");
		row.putAll(Json.map(more));
		return store.insert(PAYMENTS, null, row);
	}

	/** A new trade number for paying the serial through a channel. */
	public static Map<String, Object> newPrepay(Store store, String paySn, String type, String userId, double money) {
		return store.insert(PREPAYS, null, Json.map("prepay_sn", Orders.newSn(store, "T"), "PaySN", paySn, "type", type,
				"user_id", userId, "money", Catalog.money(money), "status", "0", "createtime", Catalog.now()));
	}

	/**
	 * What a serial still costs: its unpaid order parts together, or its pending payment; -1 when nobody knows the
	 * serial, -2 when it is paid already.
	 */
	public static double due(Store store, String paySn) {
		List<Map<String, Object>> orders = Orders.byPaySn(store, paySn);
		if (!orders.isEmpty()) {
			double sum = 0;
			boolean open = false;
			for (Map<String, Object> o : orders) {
				if (Orders.TO_PAY.equals(s(o.get("order_status")))) {
					sum += Store.num(o.get("store_real_price"));
					open = true;
				}
			}
			return open ? sum : -2;
		}
		Map<String, Object> p = store.find(PAYMENTS, "PaySN", paySn);
		if (p == null) {
			return -1;
		}
		return "0".equals(s(p.get("status"))) ? Store.num(p.get("money")) : -2;
	}

	// ---------------------------------------------------------------- HiJiaBao accounts

	/** The user's HiJiaBao account, made (empty) on first use; null for an unknown user. */
	public static Map<String, Object> account(Store store, String userId) {
		Map<String, Object> u = store.find("users", "user_id", userId);
		if (u == null) {
			return null;
		}
		Map<String, Object> a = store.find(ACCOUNTS, "user_id", userId);
		if (a == null) {
			String id = s(u.get("haijiabao_id"));
			if (id.isEmpty() || store.find(ACCOUNTS, "haijiabao_id", id) != null) {
				id = String.valueOf(store.nextId(ACCOUNTS, "haijiabao_id"));
			}
			a = store.insert(ACCOUNTS, null, Json.map("haijiabao_id", id, "user_id", userId, "amount", "0.00", "pay_pwd", ""));
		}
		return a;
	}

	/** The pay password of a user: the one of the user row when set, else the account's; "" when none. */
	public static String payPwd(Store store, String userId) {
		Map<String, Object> u = store.find("users", "user_id", userId);
		if (u != null && !s(u.get("pay_pwd")).isEmpty()) {
			return s(u.get("pay_pwd"));
		}
		Map<String, Object> a = store.find(ACCOUNTS, "user_id", userId);
		return a == null ? "" : s(a.get("pay_pwd"));
	}

	/** Changes the balance by delta and writes the record of that type. */
	public static void change(Store store, Map<String, Object> account, String type, double delta) {
		double after = Store.num(account.get("amount")) + delta;
		account.put("amount", Catalog.money(after));
		store.insert(RECORDS, "record_id", Json.map("haijiabao_id", s(account.get("haijiabao_id")), "payments_type", type,
				"payments_account", Catalog.money(Math.abs(delta)), "less_account", Catalog.money(after), "payments_time",
				Catalog.now()));
	}
}
