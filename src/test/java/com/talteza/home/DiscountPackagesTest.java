package com.talteza.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.talteza.home.entity.DiscountPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Discount packages from a designer's page, their orders. */
@RunWith(RobolectricTestRunner.class)
public class DiscountPackagesTest {
	private final Flow flow = new Flow();
	private final Store store = flow.backend.store();

	/** A designer's page, its discount packages, then the goods package (客厅家具优惠包: 2 of its 3 goods). */
	private Activity goodsPackage() {
		Intent i = new Intent();
		i.putExtra("user_id", "2");
		i.putExtra("identity", 2);
		i.putExtra("my_attention_type", "2");
		Activity profile = flow.launch(ConstructionDetailsActivity.class, i);
		flow.waitUntil(() -> Flow.texts(profile).contains("李设计"));
		profile.findViewById(R.id.styandcon_shop_ll).performClick();
		assertTrue(flow.follow(200));
		Activity list = flow.current();
		assertTrue(list instanceof DiscountPackageActivity);
		flow.waitUntil(() -> Flow.texts(list).contains("客厅家具优惠包"));
		ListView lv = (ListView) list.findViewById(R.id.lv_list);
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		assertTrue(flow.follow(200));
		Activity box = flow.current();
		assertTrue(box instanceof PackageCommondityActivity);
		flow.waitUntil(() -> Flow.texts(box).contains("大理石餐桌 一桌四椅"));
		return box;
	}

	/** Ticks the choice box of the goods rows at the positions. */
	private static void choose(Activity box, int... rows) {
		ListView lv = (ListView) box.findViewById(R.id.lv_list);
		for (int r : rows) {
			lv.getChildAt(r).findViewById(R.id.cb_choose).performClick();
		}
		((CheckBox) box.findViewById(R.id.cb_agree)).setChecked(true);
		box.findViewById(R.id.btn_submit).performClick();
	}

	private List<Map<String, Object>> boxOrders() {
		return store.filter("orders", o -> "1".equals(Store.str(o.get("user_id"))) && "1".equals(Store.str(o.get("box_id"))));
	}

	@Test
	public void committedPackageOrderHoldsItsItemsAndShowsInOrders() {
		Flow.signIn();
		int before = boxOrders().size();
		choose(goodsPackage(), 0, 2);
		assertTrue(flow.follow(200));
		Activity commit = flow.current();
		assertTrue(commit instanceof PackageOrderCommitActivity);
		flow.waitUntil(() -> Flow.texts(commit).contains("客厅家具优惠包"));
		commit.findViewById(R.id.btn_submit).performClick();
		assertTrue(flow.follow(2000));
		assertTrue(flow.current() instanceof PayWayActivity);
		assertEquals(before + 1, boxOrders().size());
		Map<String, Object> order = boxOrders().get(before);
		assertEquals("5699.00", Store.str(order.get("real_total_money")));
		List<String> goods = new ArrayList<>();
		for (Object line : (List<?>) order.get("order_detail_list")) {
			goods.add(Store.str(((Map<?, ?>) line).get("goods_id")));
		}
		assertEquals(Arrays.asList("101", "103"), goods);

		// Mine tab -> 全部订单 -> the discount-package orders: the new one first; its number opens its detail
		Activity hub = flow.open(flow.mineTab("小明"), R.id.tv_all);
		assertTrue(hub instanceof AllOrderListActivity);
		Activity orders = flow.open(hub, R.id.coupon_bag_order_list_rl);
		assertTrue(orders instanceof DiscountPackageOrderListActivity);
		String sn = "NO." + Store.str(order.get("order_sn"));
		flow.waitUntil(() -> Flow.texts(orders).contains(sn));
		ListView lv = (ListView) orders.findViewById(R.id.lv_order_package_list);
		lv.getChildAt(1).findViewById(R.id.tv_order_no).performClick();
		assertTrue(flow.follow(200));
		Activity detail = flow.current();
		assertTrue(detail instanceof DiscountPackageOrderInfoActivity);
		flow.waitUntil(() -> Flow.texts(detail).contains("大理石餐桌 一桌四椅"));
		assertTrue(Flow.texts(detail).contains("北欧布艺三人沙发"));
		assertTrue(Flow.texts(detail).contains("￥5699.00"));

		// the hub's other rows: the package (家装包) orders and the goods orders
		Activity bags = flow.open(hub, R.id.bag_order_list_rl);
		assertTrue(bags instanceof BagOrderListActivity);
		flow.waitUntil(() -> Flow.texts(bags).contains("NO.JZ201507010001"));
		Activity goodsOrders = flow.open(hub, R.id.merchandise_order_list_rl);
		assertTrue(goodsOrders instanceof OrderListActivity);
		flow.waitUntil(() -> Flow.shows(goodsOrders, "￥2199.00"));
	}

	@Test
	public void choosingTooFewGoodsIsRefused() {
		Flow.signIn();
		int before = boxOrders().size();
		Activity box = goodsPackage();
		choose(box, 0);
		flow.idle(300);
		assertTrue(ShadowToast.showedToast("请至少选择2件商品"));
		assertTrue(flow.current() == box);
		assertEquals(before, boxOrders().size());
	}

	@Test
	public void returnAppliedAgainForAShippedPackageIsSent() {
		Flow.signIn();
		store.find("orders", "order_id", "8").put("order_status", "30");
		Activity orders = flow.launch(DiscountPackageOrderListActivity.class);
		flow.waitUntil(() -> Flow.texts(orders).contains("客厅家具优惠包"));
		ListView lv = (ListView) orders.findViewById(R.id.lv_order_package_list);
		// the result screen's 重新申请 for a package hands on the package alone
		Activity apply = flow.launch(ApplyForReturnShopActivity.class, new Intent()
				.putExtra("model_discount", (DiscountPackage) lv.getItemAtPosition(1)).putExtra("isCommonGoods", false));
		apply.findViewById(R.id.apply_returnshop_rl).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.done_bnt).performClick();
		((CheckBox) apply.findViewById(R.id.publish_eva_is_anonymous_cb)).setChecked(true);
		apply.findViewById(R.id.btn_submit).performClick();
		flow.waitUntil(apply::isFinishing);
		assertTrue(ShadowToast.showedToast("提交成功"));
		assertEquals("5699.00", store.find("order_refunds", "order_detail_id", "11").get("price"));
	}
}
