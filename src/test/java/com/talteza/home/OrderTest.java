package com.talteza.home;

import static com.talteza.home.Flow.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Json;

/** Place an order from the cart and pay it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class OrderTest {
	private final Flow flow = new Flow();

	@Before
	public void setUp() {
		Flow.signIn("1", "13800138000");
		// user 1's cart holds 20 tiles (104, 69.00 each); add a tap (106, 980.00) from the same shop
		flow.backend.store().insert("cart", "car_detail_id",
				Json.map("user_id", "1", "goods_id", "106", "rule_id", "1061", "amount", "1", "createtime", "2015-07-07 10:00:00"));
	}

	/** The progress dialog is kept in a static field: close it while this test's looper still runs. */
	@Rule
	public final TestRule progressDialog = Flow.closesProgressDialog();

	/** From the cart: pay for everything, answers the order screen once it shows the order. */
	private Activity orderFromCart() {
		Activity cart = flow.launch(ShoppingCartActivity.class);
		flow.waitUntil(() -> shows(cart, "德国进口厨房龙头"));
		cart.findViewById(R.id.bt_shoppingcart_pay).performClick();
		assertTrue(flow.follow(100));
		Activity order = flow.current();
		assertTrue(order instanceof OrderCommitActivity);
		flow.waitUntil(() -> shows(order, "仿古釉面砖"));
		return order;
	}

	/** Submits the order screen and answers the way-to-pay screen it opens. */
	private Activity submit(Activity order) {
		order.findViewById(R.id.btn_submit).performClick();
		flow.waitUntil(() -> flow.follow(50));
		Activity payway = flow.current();
		assertTrue(payway instanceof PayWayActivity);
		return payway;
	}

	@Test
	public void orderFromCartHoldsItsGoodsAddressAndTotalAndAlipayLeavesItUnpaid() {
		Activity order = orderFromCart();
		assertTrue(shows(order, "德国进口厨房龙头"));
		assertEquals("￥2360.00", ((TextView) order.findViewById(R.id.tv_total_pay)).getText().toString());

		order.findViewById(R.id.rl_addr).performClick(); // choose another address
		assertTrue(flow.follow(100));
		Activity addresses = flow.current();
		assertTrue(addresses instanceof MyAddressListActivity);
		flow.waitUntil(() -> shows(addresses, "张杨路500号"));
		AbsListView list = (AbsListView) addresses.findViewById(R.id.myaddress_listview);
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(addresses.isFinishing());
		Flow.deliverResult(order, addresses);
		assertTrue(shows(order, "张杨路500号"));

		order.findViewById(R.id.cb_bill).performClick(); // invoice title
		((TextView) order.findViewById(R.id.et_bill_head)).setText("美家装饰有限公司");
		Activity payway = submit(order);
		assertEquals("2360.00", ((TextView) payway.findViewById(R.id.tv_total)).getText().toString());
		Map<String, Object> placed = flow.backend.store().find("orders", "bill_title", "美家装饰有限公司");
		assertEquals("2", placed.get("address_id"));
		assertEquals("2360.00", placed.get("real_total_money"));
		assertEquals(2, ((List<?>) placed.get("order_detail_list")).size());
		assertTrue(flow.backend.store().filter("cart", "user_id", "1").isEmpty());

		payway.findViewById(R.id.zhifubaoP_ll).performClick();
		flow.waitUntil(() -> flow.follow(50));
		Activity pay = flow.current();
		assertTrue(pay instanceof PayActivity);
		pay.findViewById(R.id.btn_pay).performClick();
		flow.waitUntil(() -> shows(pay, "支付未完成，订单未付款"));
		assertFalse(pay.isFinishing());
		assertEquals("10", placed.get("order_status")); // still to pay
	}

	@Test
	public void alipayMarkedPaidByTheTestTakesThePaidPath() {
		Activity payway = submit(orderFromCart());
		String paySn = payway.getIntent().getStringExtra("PaySN");
		Map<String, Object> placed = flow.backend.store().find("orders", "PaySn", paySn);
		assertEquals("10", placed.get("order_status"));

		payway.findViewById(R.id.zhifubaoP_ll).performClick();
		flow.waitUntil(() -> flow.follow(50));
		Activity pay = flow.current();
		assertTrue(pay instanceof PayActivity);
		flow.backend.store().markPaid(paySn); // the buyer pays in Alipay
		pay.findViewById(R.id.btn_pay).performClick();
		flow.waitUntil(() -> flow.follow(50)); // paid: the paid orders
		assertTrue(flow.current() instanceof OrderListActivity);
		assertEquals("20", placed.get("order_status"));
	}

	@Test
	public void invoiceWithoutTitleIsRefused() {
		Activity order = orderFromCart();
		order.findViewById(R.id.cb_bill).performClick();
		order.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写发票抬头", ShadowToast.getTextOfLatestToast());
		flow.idle(300);
		assertFalse(order.isFinishing());
		assertEquals(2, flow.backend.store().filter("cart", "user_id", "1").size());
	}

	@Test
	public void couponChosenWithPointsTickedKeepsThePointsOffTheTotal() {
		// a sofa (101, 2599.00) from the shop where user 1 holds a 50.00 coupon; user 1 has 500 points (5.00)
		flow.backend.store().insert("cart", "car_detail_id",
				Json.map("user_id", "1", "goods_id", "101", "rule_id", "1011", "amount", "1", "createtime", "2015-07-07 11:00:00"));
		Activity order = orderFromCart();
		order.findViewById(R.id.cb_integal).performClick();
		assertEquals("￥4954.00", ((TextView) order.findViewById(R.id.tv_total_pay)).getText().toString());
		order.findViewById(R.id.ll_order_coupon).performClick();
		Dialog coupons = ShadowDialog.getLatestDialog();
		((ExpandableListView) coupons.findViewById(R.id.lv_screen)).performItemClick(null, 1, 0);
		coupons.findViewById(R.id.bt_confirm).performClick();
		assertEquals("￥4904.00", ((TextView) order.findViewById(R.id.tv_total_pay)).getText().toString());
	}
}
