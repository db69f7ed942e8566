// Backend stand-in (test code): index.php/member_reward, the tips (打赏) a user got (money_in_out 1) and gave (2),
// newest first, with the sums of both (MyGetMoneyBean). Table: rewards {reward_id, pay_user_id, recv_user_id,
// pay_money_amount, createtime}.
package backend.php;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;
import backend.services.People;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberReward implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		String userId = req.get("recv_user_id", "");
		if (People.user(store, userId) == null) {
			return Json.fail("请先登录");
		}
		double in = 0;
		double out = 0;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : store.table("rewards")) {
			boolean got = userId.equals(Store.str(r.get("recv_user_id")));
			boolean gave = userId.equals(Store.str(r.get("pay_user_id")));
			if (!got && !gave) {
				continue;
			}
			double amount = Store.num(r.get("pay_money_amount"));
			Map<String, Object> other = People.user(store, got ? r.get("pay_user_id") : r.get("recv_user_id"));
			rows.add(Json.map("user_name", People.nick(other), "createtime", Store.str(r.get("createtime")), "money_in_out",
					got ? "1" : "2", "pay_money_amount", People.money(amount)));
			if (got) {
				in += amount;
			} else {
				out += amount;
			}
		}
		People.newestFirst(rows, "createtime");
		return Json.items(Json.map("sum_income", People.money(in), "sum_pay", People.money(out), "list", req.page(rows)));
	}
}
