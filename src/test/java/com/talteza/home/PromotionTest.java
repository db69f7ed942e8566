package com.talteza.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.utils.CommonUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.services.Orders;

/** Job: coupons, flash sales and the free (0-yuan) item from the Home tab. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
	private final Flow flow = new Flow();

	/** Starts the app with user 1 stored as LoginActivity stores it, so that the start signs in again. */
	private Activity home() {
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
		Flow.signIn();
		flow.launch(SplashActivity.class);
		flow.waitUntil(() -> flow.follow(100));
		Activity main = flow.current();
		assertTrue(main instanceof MainActivity);
		assertTrue(CommonUtils.isLogin());
		return main;
	}

	private Activity menu(Activity main, int position) {
		((AdapterView<?>) main.findViewById(R.id.gv_home_type)).performItemClick(null, position, position);
		assertTrue(flow.follow(100));
		return flow.current();
	}

	@Test
	public void aGrabbedCouponShowsAmongMyCoupons() {
		Activity tickets = menu(home(), 0);
		assertTrue(tickets instanceof DiscountTicketsActivity);
		View list = tickets.findViewById(R.id.lv_ticket);
		flow.waitUntil(() -> HomeTest.itemTexts(list).contains("欧雅建材券"));
		HomeTest.clickItem(list, "欧雅建材券");
		flow.waitUntil(() -> "恭喜您，抢券成功".equals(ShadowToast.getTextOfLatestToast()));

		Activity mine = flow.launch(MyGiftVoucherListActivity.class);
		View vouchers = mine.findViewById(R.id.giftvoucher_listview);
		flow.waitUntil(() -> HomeTest.count(vouchers) > 0);
		assertTrue(HomeTest.itemTexts(vouchers).contains("欧雅建材券"));
	}

	@Test
	public void aFlashSaleListsItsGoodsAndItsCountdown() {
		Activity sale = menu(home(), 2);
		assertTrue(sale instanceof FlashSaleActivity);
		View list = sale.findViewById(R.id.lv_flash_sale);
		flow.waitUntil(() -> HomeTest.count(list) > 0);
		List<String> onSale = new ArrayList<String>();
		for (Map<String, Object> g : flow.backend.store().filter("goods", "promotion_type", "2")) {
			onSale.add(Store.str(g.get("name")));
		}
		assertTrue(HomeTest.itemTexts(list).containsAll(onSale));
		// the countdown to the sale's end steps down each second
		long left = secondsLeft(HomeTest.itemTexts(list));
		assertTrue(left > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(left - 1, secondsLeft(HomeTest.itemTexts(list)));
	}

	/** The seconds of the first countdown shown as [d天]HH:mm:ss. */
	private static long secondsLeft(List<String> texts) {
		for (String t : texts) {
			Matcher m = Pattern.compile("(?:(\\d+)天)?(\\d\\d):(\\d\\d):(\\d\\d)").matcher(t);
			if (m.matches()) {
				long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
				return ((days * 24 + Long.parseLong(m.group(2))) * 60 + Long.parseLong(m.group(3))) * 60 + Long.parseLong(m.group(4));
			}
		}
		throw new AssertionError("no countdown in " + texts);
	}

	@Test
	public void askingForTheFreeItemWithAnAddressRecordsIt() {
		Activity main = home();
		View zero = main.findViewById(R.id.gv_home_buy);
		flow.waitUntil(() -> HomeTest.count(zero) > 0);
		((AdapterView<?>) zero).performItemClick(null, 0, 0);
		assertTrue(flow.follow(100));
		Activity free = flow.current();
		assertTrue(free instanceof FreeBuyActivity);
		Object rule = flow.backend.store().find("zero_buys", "promotion_id", "1").get("zero_rule");
		flow.waitUntil(() -> Flow.texts(free).contains(rule));
		((CheckBox) free.findViewById(R.id.cb_arp_agreement)).setChecked(true);
		free.findViewById(R.id.btn_buy).performClick();
		flow.waitUntil(() -> "恭喜您申请成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("您已经抢过了", ((TextView) free.findViewById(R.id.btn_buy)).getText().toString());

		// the order it made waits for an address, given on the address screen the order list opens
		Activity address = addressScreen();
		fill(address, "张三", "北京市朝阳区建国路1号", "13800138000");
		address.findViewById(R.id.btn_right_tv).performClick();
		flow.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> order = order();
		assertEquals("北京市朝阳区建国路1号", order.get("receiver_address"));
		assertEquals("张三", order.get("receiver"));
	}

	private Map<String, Object> order() {
		String sn = Store.str(flow.backend.store().filter("zero_buy_applies", "user_id", "1").get(0).get("order_store_sn"));
		return Orders.findMine(flow.backend.store(), "1", sn, null);
	}

	private Activity addressScreen() {
		Intent i = new Intent();
		i.putExtra("flag", 0);
		i.putExtra("order_store_sn", Store.str(order().get("order_store_sn")));
		return flow.launch(ZeroBuyAddressActivity.class, i);
	}

	private static void fill(Activity a, String name, String addr, String phone) {
		((EditText) a.findViewById(R.id.et_contact_name)).setText(name);
		((EditText) a.findViewById(R.id.et_contact_addr)).setText(addr);
		((EditText) a.findViewById(R.id.et_contact_phone)).setText(phone);
	}

	@Test
	public void anAddressWithoutPhoneIsRefused() {
		home();
		Activity address = flow.launch(ZeroBuyAddressActivity.class, new Intent().putExtra("flag", 0));
		fill(address, "张三", "北京市朝阳区建国路1号", " ");
		address.findViewById(R.id.btn_right_tv).performClick();
		assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
		assertFalse(address.isFinishing());
	}

	@Test
	public void saleGoodsFilterOpensAgainAfterBack() {
		Activity sale = flow.open(home(), R.id.ll_timebuy_3);
		assertTrue(sale instanceof FashionActivity);
		Flow.click(sale, R.id.ll_classify_4);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // as Back does
		Flow.click(sale, R.id.ll_classify_4);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}
}
