package com.talteza.home;

import static com.talteza.home.Flow.row;
import static com.talteza.home.Flow.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Catalog;
import backend.Json;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods detail, add to cart, collect, manage the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class CartTest {
	private final Flow flow = new Flow();

	/** The progress dialog is kept in a static field: close it while this test's looper still runs. */
	@Rule
	public final TestRule progressDialog = Flow.closesProgressDialog();

	private ShopDetailActivity openGoods(String goodsId, String name) {
		ShopDetailActivity a = flow.launch(ShopDetailActivity.class, new Intent().putExtra("good_id", goodsId));
		flow.waitUntil(() -> name.equals(((TextView) a.findViewById(R.id.tv_good_name)).getText().toString()));
		return a;
	}

	private List<Map<String, Object>> cart(String userId) {
		return flow.backend.store().filter("cart", "user_id", userId);
	}

	/** Opens the spec dialog, taps the first colour and size shown, taps + (extra) times and adds to the cart. */
	private void addToCart(ShopDetailActivity a, int extra) {
		a.findViewById(R.id.btn_add2cart).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ViewGroup colors = (ViewGroup) d.findViewById(R.id.tagview_color);
		ViewGroup sizes = (ViewGroup) d.findViewById(R.id.tagview_size);
		if (colors.getVisibility() == View.VISIBLE && colors.getChildCount() > 1) {
			colors.getChildAt(0).performClick();
		}
		if (sizes.getVisibility() == View.VISIBLE && sizes.getChildCount() > 1) {
			sizes.getChildAt(0).performClick();
		}
		for (int i = 0; i < extra; i++) {
			d.findViewById(R.id.btn_add).performClick();
		}
		d.findViewById(R.id.btn_dialog_add2cart).performClick();
		flow.waitUntil(() -> !d.isShowing());
	}

	@Test
	public void addTwoGoodsThenChangeCountAndDeleteOne() {
		Flow.signIn("4");
		addToCart(openGoods("101", "北欧布艺三人沙发"), 1); // 浅灰 三人位 2599.00 x2
		ShopDetailActivity tap = openGoods("106", "德国进口厨房龙头"); // one spec, 980.00
		addToCart(tap, 0);
		assertEquals("3", ((TextView) tap.findViewById(R.id.tv_shoppingcart)).getText().toString());

		tap.findViewById(R.id.ll_shoppingcart).performClick();
		assertTrue(flow.follow(100));
		Activity cart = flow.current();
		assertTrue(cart instanceof ShoppingCartActivity);
		flow.waitUntil(() -> shows(cart, "北欧布艺三人沙发") && shows(cart, "德国进口厨房龙头"));
		View sofa = row(cart.getWindow().getDecorView(), R.id.tv_shoppingcart_name, "北欧布艺三人沙发");
		View tap1 = row(cart.getWindow().getDecorView(), R.id.tv_shoppingcart_name, "德国进口厨房龙头");
		assertEquals("2", ((TextView) sofa.findViewById(R.id.tv_shoppingcart_amount_edit)).getText().toString());
		assertEquals("1", ((TextView) tap1.findViewById(R.id.tv_shoppingcart_amount_edit)).getText().toString());
		TextView total = (TextView) cart.findViewById(R.id.tv_shoppingcart_pay);
		assertEquals("￥6178.00", total.getText().toString());

		tap1.findViewById(R.id.bt_shoppingcart_increase).performClick();
		flow.waitUntil(() -> "￥7158.00".equals(total.getText().toString()));
		assertEquals("2", flow.backend.store().find("cart", "goods_id", "106").get("amount"));

		cart.findViewById(R.id.btn_right_tv).performClick(); // 编辑: everything selected
		row(cart.getWindow().getDecorView(), R.id.tv_shoppingcart_name, "德国进口厨房龙头")
				.findViewById(R.id.ib_shoppingcart_product).performClick(); // keep the tap
		cart.findViewById(R.id.bt_shoppingcart_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		flow.waitUntil(() -> !shows(cart, "北欧布艺三人沙发"));
		assertEquals(1, cart("4").size());
		assertEquals("106", cart("4").get(0).get("goods_id"));
		assertTrue(shows(cart, "德国进口厨房龙头"));
	}

	@Test
	public void shopTickedAfterOneOfItsGoodsCountsThatOneOnce() {
		Flow.signIn("4");
		addToCart(openGoods("106", "德国进口厨房龙头"), 0);
		ShopDetailActivity seat = openGoods("107", "日本进口智能马桶盖");
		addToCart(seat, 0);
		seat.findViewById(R.id.ll_shoppingcart).performClick();
		assertTrue(flow.follow(100));
		Activity cart = flow.current();
		flow.waitUntil(() -> shows(cart, "德国进口厨房龙头") && shows(cart, "日本进口智能马桶盖"));
		TextView total = (TextView) cart.findViewById(R.id.tv_shoppingcart_pay);
		String both = total.getText().toString();
		row(cart.getWindow().getDecorView(), R.id.tv_shoppingcart_name, "德国进口厨房龙头")
				.findViewById(R.id.ib_shoppingcart_product).performClick(); // the seat alone stays ticked
		cart.findViewById(R.id.ib_shoppingcart_shop).performClick();
		assertEquals(both, total.getText().toString());
	}

	@Test
	public void cartOfElevenShopsStaysShownWhenLoadingMoreBringsNoMore() {
		Flow.signIn("4");
		for (int id = 101; id <= 111; id++) {
			Map<String, Object> goods = flow.backend.store().find("goods", "goods_id", String.valueOf(id));
			goods.put("goods_store_id", "9" + id); // one shop each
			List<Map<String, Object>> rules = Catalog.rules(goods);
			flow.backend.store().insert("cart", "car_detail_id", Json.map("user_id", "4", "goods_id", String.valueOf(id),
					"rule_id", rules.isEmpty() ? "" : rules.get(0).get("id"), "amount", "1"));
		}
		ShoppingCartActivity cart = flow.launch(ShoppingCartActivity.class);
		flow.waitUntil(() -> shows(cart, "智能护眼台灯"));
		cart.onLoadMore();
		flow.idle(500);
		assertFalse(shows(cart, "购物车肚子空空"));
		assertTrue(shows(cart, "智能护眼台灯"));
	}

	@Test
	public void flashSaleGoodsCanBeBoughtOnceTheSaleHasStarted() {
		Flow.signIn("4");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		Map<String, Object> goods = flow.backend.store().find("goods", "goods_id", "106");
		goods.putAll(Json.map("goods_type", "2", "promotion_type", "2", "starttime", format.format(new Date(now + 3600000)),
				"endtime", format.format(new Date(now + 86400000))));
		ShopDetailActivity a = openGoods("106", "德国进口厨房龙头");
		assertFalse(a.findViewById(R.id.btn_buy).isEnabled());
		goods.put("starttime", format.format(new Date(now - 60000)));
		flow.open(a, R.id.ll_shoppingcart);
		flow.current().finish();
		flow.back();
		flow.waitUntil(() -> a.findViewById(R.id.btn_buy).isEnabled());
		assertTrue(a.findViewById(R.id.btn_add2cart).isEnabled());
	}

	@Test
	public void collectedGoodsShowInFavourites() {
		Flow.signIn("4");
		ShopDetailActivity a = openGoods("101", "北欧布艺三人沙发");
		a.findViewById(R.id.ll_collect).performClick();
		TextView collect = (TextView) a.findViewById(R.id.tv_collect);
		flow.waitUntil(() -> "取消".equals(collect.getText().toString()));

		Activity main = flow.launch(MainActivity.class, new Intent().putExtra("index", 4));
		main.findViewById(R.id.rl_collect).performClick();
		assertTrue(flow.follow(100));
		Activity favourites = flow.current();
		flow.waitUntil(() -> shows(favourites, "北欧布艺三人沙发"));

		row(favourites.getWindow().getDecorView(), R.id.collect_name_tv, "北欧布艺三人沙发")
				.findViewById(R.id.collect_updown_information_btn).performClick(); // 减价通知
		assertTrue(flow.follow(100));
		Activity notice = flow.current();
		assertTrue(notice instanceof UpdownInformationActivity);
		((TextView) notice.findViewById(R.id.upload_price_et)).setText("1999");
		notice.findViewById(R.id.upload_information_submit_btn).performClick();
		flow.waitUntil(notice::isFinishing);
		Map<String, Object> n = flow.backend.store().find("goods_notices", "user_id", "4");
		assertEquals("101", n.get("goods_id"));
	}

	@Test
	public void loggedOutUserIsSentToLogIn() {
		ShopDetailActivity a = openGoods("101", "北欧布艺三人沙发");
		a.findViewById(R.id.ll_collect).performClick();
		assertTrue(flow.follow(100));
		assertTrue(flow.current() instanceof LoginActivity);
	}

	@Test
	public void addingWithoutChoosingAColourIsRefused() {
		Flow.signIn("4");
		ShopDetailActivity a = openGoods("101", "北欧布艺三人沙发");
		a.findViewById(R.id.btn_add2cart).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_add2cart).performClick();
		assertEquals("请选择颜色", ShadowToast.getTextOfLatestToast());
		flow.idle(300);
		assertTrue(cart("4").isEmpty());
		assertFalse(a.isFinishing());
	}
}
