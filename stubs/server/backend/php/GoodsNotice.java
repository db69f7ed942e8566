// Backend stand-in (test code): index.php/goods_notice, a price-drop notice: tell user_id when goods_id costs
// goods_price or less (is_sms 1: by SMS too). The price must be below the goods' price now. A new notice for the
// same goods replaces the old one. Table: goods_notices {notice_id, user_id, goods_id, goods_price, is_sms,
// createtime}.
package backend.php;

import backend.Handler;
import backend.Json;
import backend.Request;
import backend.Store;
import backend.services.People;

import java.util.Map;

public class GoodsNotice implements Handler {

	@Override
	public Object handle(Request req, Store store) {
		final String userId = req.get("user_id", "");
		final String goodsId = req.get("goods_id", "");
		Map<String, Object> g = store.find("goods", "goods_id", goodsId);
		Double price = People.number(req.get("goods_price"));
		if (People.user(store, userId) == null) {
			return Json.fail("请先登录");
		}
		if (g == null) {
			return Json.fail("商品不存在");
		}
		double now = Store.num(g.get("price"));
		if (price == null || price <= 0 || (now > 0 && price >= now)) {
			return Json.fail("期望价格应低于当前价格");
		}
		store.delete("goods_notices", r -> userId.equals(Store.str(r.get("user_id"))) && goodsId.equals(Store.str(r.get("goods_id"))));
		store.insert("goods_notices", "notice_id", Json.map("user_id", userId, "goods_id", goodsId, "goods_price",
				People.money(price), "is_sms", req.get("is_sms", "0"), "createtime", People.now()));
		return Json.ok();
	}
}
