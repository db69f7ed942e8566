package com.talteza.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.SortModel;
import com.talteza.home.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Crowdfunding an order, giving to a friend's crowdfunding, asking a friend to pay. */
@RunWith(RobolectricTestRunner.class)
public class CrowdfundingTest {
	private final Flow flow = new Flow();

	@Before
	public void firstStartDone() {
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
	}

	/** The pay-way screen of user 1's unpaid order 1, as the order commit opens it. */
	private Activity payWay() {
		Intent i = new Intent().putExtra("order_id", "1").putExtra("PaySN", "P20150720083000001").putExtra("total", "2199.00")
				.putExtra("pcatid", "2").putExtra("isCrowdRaise", true).putExtra("is_bill", false);
		return flow.launch(PayWayActivity.class, i);
	}

	@Test
	public void crowdfundingOfOrderShowsInMyCrowdfundingsWithTarget() {
		flow.logIn("13800138000", "123456", "1");
		Activity raise = flow.open(payWay(), R.id.raisonP_ll);
		assertTrue(raise instanceof OrderRaisonActivity);
		((EditText) raise.findViewById(R.id.et_content)).setText("新沙发，朋友们帮帮忙");
		raise.findViewById(R.id.cb_agreement).performClick();
		raise.findViewById(R.id.btn_right_tv).performClick();
		flow.waitUntil(() -> raise.isFinishing());

		Activity mine = flow.open(flow.userInfo("小明"), R.id.rl_zhongchou);
		assertTrue(mine instanceof MyRaiseonListActivity);
		flow.waitUntil(() -> Flow.texts(mine).contains("\uffe52199.00"));
	}

	@Test
	public void friendsOnlyCrowdfundingShowsOnFriendsFindTabWithItsRecords() {
		flow.logIn("13800138000", "123456", "1");
		Activity raise = flow.open(payWay(), R.id.raisonP_ll);
		((EditText) raise.findViewById(R.id.et_content)).setText("新沙发，朋友们帮帮忙");
		raise.findViewById(R.id.rl_look).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_friend).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		raise.findViewById(R.id.cb_agreement).performClick();
		raise.findViewById(R.id.btn_right_tv).performClick();
		flow.waitUntil(() -> raise.isFinishing());

		flow.logIn("13900139000", "abc123", "2");
		Activity find = flow.launch(MainActivity.class, new Intent().putExtra("index", 3));
		flow.waitUntil(() -> Flow.shows(find, "新沙发，朋友们帮帮忙"));
		View row = Flow.row(find.findViewById(R.id.elv_find), R.id.tv_content3, "新沙发，朋友们帮帮忙");
		assertTrue(Flow.shows(row, "2199.00"));
		row.findViewById(R.id.tv_crowdfunding_record3).performClick();
		assertTrue(flow.follow(100));
		assertTrue(flow.current() instanceof CrowdfundingRecodActivity);

		flow.logIn("13600136000", "qwe456", "4");
		Activity stranger = flow.launch(MainActivity.class, new Intent().putExtra("index", 3));
		flow.waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(Flow.shows(stranger, "新沙发，朋友们帮帮忙"));
	}

	@Test
	public void crowdfundingWithoutWordsIsRefused() {
		flow.logIn("13800138000", "123456", "1");
		Activity raise = flow.open(payWay(), R.id.raisonP_ll);
		raise.findViewById(R.id.cb_agreement).performClick();
		raise.findViewById(R.id.btn_right_tv).performClick();
		assertEquals("请输入众筹信息", ShadowToast.getTextOfLatestToast());
		assertFalse(raise.isFinishing());
	}

	@Test
	public void paidContributionShowsInRecords() {
		flow.logIn("13800138000", "123456", "1");
		Activity friends = flow.launch(ContactsFriendsRasionActivity.class, new Intent().putExtra("user_id", "4"));
		ListView list = (ListView) friends.findViewById(R.id.lv_friends_raison);
		flow.waitUntil(() -> Flow.texts(friends).contains("新家装修，求支援一个厨房龙头"));
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.contacts_friendsrasion_dashang_btn)
				.performClick();
		assertTrue(flow.follow(100));
		Activity give = flow.current();
		assertTrue(give instanceof PayTourActivity);
		((EditText) give.findViewById(R.id.et_cost)).setText("50");
		give.findViewById(R.id.cb_arp_agreement).performClick();
		give.findViewById(R.id.btn_affirm_pay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_zhifb_pay).performClick();
		flow.waitUntil(() -> flow.follow(50));
		Activity alipay = flow.current();
		assertTrue(alipay instanceof PayActivity);
		alipay.findViewById(R.id.btn_pay).performClick();
		flow.waitUntil(() -> Flow.texts(alipay).contains("支付未完成，订单未付款"));
		assertFalse(give.isFinishing());
		// the payment is made outside the app (billing)
		flow.backend.store().markPaid(alipay.getIntent().getStringExtra("OrderNum"));
		alipay.findViewById(R.id.btn_pay).performClick();
		flow.waitUntil(() -> alipay.isFinishing() && give.isFinishing());
		flow.waitUntil(() -> Flow.texts(friends).contains("¥630.00"));

		Activity records = flow.launch(CrowdfundingRecodActivity.class, new Intent().putExtra("found_id", "1001"));
		flow.waitUntil(() -> Flow.texts(records).contains("￥50.00"));
		assertFalse(Flow.texts(records).contains("待付款"));
	}

	@Test
	public void friendAskedToPaySeesTheBill() {
		flow.logIn("13800138000", "123456", "1");
		Activity ask = flow.open(payWay(), R.id.paybillP_ll);
		ListView list = (ListView) ask.findViewById(R.id.pay_bill_payment_listview);
		flow.waitUntil(() -> list.getAdapter() != null && list.getCount() == 2);
		int at = ((SortModel) list.getItemAtPosition(0)).getUser_id().equals("2") ? 0 : 1;
		list.getAdapter().getView(at, null, list).findViewById(R.id.btn_pay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		flow.waitUntil(() -> ask.isFinishing());

		flow.logIn("13900139000", "abc123", "2");
		Activity bills = flow.open(flow.userInfo("李设计"), R.id.rl_topay);
		assertTrue(bills instanceof MyPayBillListActivity);
		flow.waitUntil(() -> Flow.texts(bills).contains("小明") && Flow.texts(bills).contains("￥2199.00"));
	}
}
