package com.talteza.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Job: the Shopping tab lists goods by category, and searches goods (or shops) by words with a history. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {
	private final Flow flow = new Flow();

	private View shoppingTab() {
		Activity main = flow.openHome();
		main.findViewById(R.id.tab_shopping).performClick();
		flow.idle(100);
		return ((MainActivity) main).getSupportFragmentManager().getFragments().get(1).getView();
	}

	private List<String> names(String key, String value) {
		List<String> out = new ArrayList<String>();
		for (Map<String, Object> g : flow.backend.store().filter("goods", key, value)) {
			out.add(Store.str(g.get("name")));
		}
		return out;
	}

	/** The goods names shown in a goods list, in order. */
	private List<String> shownGoods(View list) {
		List<String> all = new ArrayList<String>();
		for (Map<String, Object> g : flow.backend.store().table("goods")) {
			all.add(Store.str(g.get("name")));
		}
		List<String> out = new ArrayList<String>(HomeTest.itemTexts(list));
		out.retainAll(all);
		return out;
	}

	@Test
	public void categoriesShowOnAResumeOnceTheNetworkIsBack() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null); // the first showing finds no network and no cache
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("index", 1)).setup();
		View grid = main.get().findViewById(R.id.gv_happy_shopping);
		shadowOf(cm).setActiveNetworkInfo(network);
		main.pause().resume();
		flow.waitUntil(() -> HomeTest.itemTexts(grid).contains("家具"));
	}

	@Test
	public void aCategoryListsItsGoods() {
		View tab = shoppingTab();
		View grid = tab.findViewById(R.id.gv_happy_shopping);
		flow.waitUntil(() -> HomeTest.itemTexts(grid).contains("家具"));
		HomeTest.clickItem(grid, "家具");
		assertTrue(flow.follow(100));
		Activity type = flow.current();
		assertTrue(type instanceof ShopTypeActivity);
		View classes = type.findViewById(R.id.lv_category);
		flow.waitUntil(() -> HomeTest.itemTexts(classes).contains("床"));
		HomeTest.clickItem(classes, "床");
		assertTrue(flow.follow(100));
		Activity list = flow.current();
		assertTrue(list instanceof ShopListActivity);
		View goods = list.findViewById(R.id.lv_shop_list);
		flow.waitUntil(() -> HomeTest.count(goods) > 0);
		assertEquals(names("goods_class_id", "12"), shownGoods(goods));
	}

	private Activity search(String words) {
		View tab = shoppingTab();
		tab.findViewById(R.id.et_home_search).performClick();
		assertTrue(flow.follow(100));
		Activity search = flow.current();
		assertTrue(search instanceof SearchActivity);
		EditText query = (EditText) search.findViewById(R.id.et_query);
		query.setText(words);
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return search;
	}

	@Test
	public void aSearchListsTheMatchingGoodsOnlyAndIsKeptInTheHistory() {
		Activity search = search("进口");
		assertTrue(flow.follow(100));
		Activity result = flow.current();
		assertTrue(result instanceof SearchShopResult);
		View list = result.findViewById(R.id.lv_shop_list);
		flow.waitUntil(() -> HomeTest.count(list) > 0);
		List<String> shown = shownGoods(list);
		List<String> expected = new ArrayList<String>();
		for (String n : names("status", "2")) {
			if (n.contains("进口")) {
				expected.add(n);
			}
		}
		Collections.sort(shown);
		Collections.sort(expected);
		assertEquals(expected, shown);

		// back on the search screen the words are in the history
		result.finish();
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(search);
		View history = search.findViewById(R.id.lv_search_history);
		assertEquals(Collections.singletonList("进口"), HomeTest.itemTexts(history).subList(0, 1));
		assertEquals(View.VISIBLE, search.findViewById(R.id.btn_cancel_history).getVisibility());
	}

	@Test
	public void aShopsNameFindsTheShop() {
		search("悦居装饰");
		assertTrue(flow.follow(100));
		View list = flow.current().findViewById(R.id.lv_shop_list);
		flow.waitUntil(() -> HomeTest.count(list) > 0);
		HomeTest.clickItem(list, "悦居装饰");
		assertTrue(flow.follow(100));
		assertEquals("3", flow.current().getIntent().getStringExtra("goods_store_id"));
	}

	@Test
	public void anEmptySearchIsRefused() {
		search("  ");
		flow.idle(100);
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
