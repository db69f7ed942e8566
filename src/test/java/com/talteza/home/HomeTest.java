package com.talteza.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.talteza.home.view.BannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import backend.Store;

/** Job: the Home tab shows banners, goods and the board from the server, and its cache when offline. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private final Flow flow = new Flow();

	/** The texts of every item view the grid's adapter gives. */
	static List<String> itemTexts(View grid) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < count(grid); i++) {
			out.addAll(itemTexts(grid, i));
		}
		return out;
	}

	/** The texts of one item view the adapter gives. */
	static List<String> itemTexts(View grid, int position) {
		List<String> out = new ArrayList<String>();
		collect(adapter(grid).getView(position, null, (ViewGroup) grid), out);
		return out;
	}

	/** The list's own adapter, without the header and footer rows a list view adds. */
	static android.widget.Adapter adapter(View grid) {
		android.widget.Adapter adapter = ((AdapterView<?>) grid).getAdapter();
		if (adapter instanceof android.widget.HeaderViewListAdapter) {
			return ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter;
	}

	/** Clicks the item whose view shows the text, as a tap on the list does. */
	static void clickItem(View grid, String text) {
		int headers = grid instanceof android.widget.ListView ? ((android.widget.ListView) grid).getHeaderViewsCount() : 0;
		for (int i = 0; i < count(grid); i++) {
			if (itemTexts(grid, i).contains(text)) {
				((AdapterView<?>) grid).performItemClick(null, i + headers, ((AdapterView<?>) grid).getItemIdAtPosition(i + headers));
				return;
			}
		}
		throw new AssertionError("no item " + text);
	}

	static int count(View grid) {
		android.widget.Adapter adapter = adapter(grid);
		return adapter == null ? 0 : adapter.getCount();
	}

	private static void collect(View v, List<String> out) {
		if (v instanceof android.widget.TextView) {
			out.add(((android.widget.TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private List<String> names(String table, String key, String value) {
		List<String> out = new ArrayList<String>();
		for (Map<String, Object> row : flow.backend.store().filter(table, key, value)) {
			out.add(Store.str(row.get("name")));
		}
		return out;
	}

	private static BannerView banner(Activity a) {
		LinearLayout box = (LinearLayout) a.findViewById(R.id.banner);
		for (int i = 0; i < box.getChildCount(); i++) {
			if (box.getChildAt(i) instanceof BannerView) {
				return (BannerView) box.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void homeShowsGoodsAndBannersFromTheServer() {
		Activity main = flow.openHome();
		View haitao = main.findViewById(R.id.lv_home);
		View zero = main.findViewById(R.id.gv_home_buy);
		flow.waitUntil(() -> itemTexts(haitao).size() > 0 && count(zero) > 0
				&& banner(main).getData() != null && banner(main).getData().size() > 0);

		List<String> banners = new ArrayList<String>();
		for (Map<String, Object> row : flow.backend.store().filter("banners", "status", "1")) {
			banners.add(Store.str(row.get("advertiseimage")));
		}
		assertEquals(banners, banner(main).getData());
		List<String> imported = names("goods", "haitao", "1");
		assertTrue(itemTexts(haitao).containsAll(imported));
		List<Map<String, Object>> zeroRows = flow.backend.store().filter("goods", "promotion_type", "4");
		assertEquals(zeroRows.size(), count(zero));
		assertTrue(itemTexts(main.findViewById(R.id.gv_recommend_shop)).contains("客厅卧室"));
		flow.waitUntil(() -> Flow.texts(main).contains("暑期家装节"));

		// a 0-yuan item opens its free-buy page, an imported item its detail page
		((AdapterView<?>) zero).performItemClick(null, 0, 0);
		Intent free = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FreeBuyActivity.class.getName(), free.getComponent().getClassName());
		assertEquals(Store.str(zeroRows.get(0).get("promotion_id")), free.getStringExtra("promotion_id"));
		((AdapterView<?>) haitao).performItemClick(null, 0, 0);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Store.str(flow.backend.store().filter("goods", "haitao", "1").get(0).get("goods_id")),
				next.getStringExtra("good_id"));
	}

	@Test
	public void offlineHomeShowsWhatTheCacheHolds() {
		Activity first = flow.openHome();
		View firstHaitao = first.findViewById(R.id.lv_home);
		flow.waitUntil(() -> itemTexts(firstHaitao).size() > 0 && count(first.findViewById(R.id.gv_home_buy)) > 0);
		first.finish();

		// no network and no server: the next start reads the cache
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		flow.backend.stop();
		Activity main = flow.launch(MainActivity.class);
		flow.idle(300);
		assertTrue(itemTexts(main.findViewById(R.id.lv_home)).containsAll(names("goods", "haitao", "1")));
		assertEquals(names("goods", "promotion_type", "4").size(), count(main.findViewById(R.id.gv_home_buy)));
	}

	@Test
	public void shakingReloadsTheZeroPriceItems() throws Exception {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Activity main = flow.openHome();
		View zero = main.findViewById(R.id.gv_home_buy);
		flow.waitUntil(() -> count(zero) == 1);
		flow.backend.store().update("goods", "goods_id", "106", java.util.Collections.singletonMap("promotion_type", "4"));
		float[][] moves = { { 0, 0, 9.8f }, { 25, 25, 9.8f } };
		for (float[] m : moves) {
			SensorEvent e = SensorEventBuilder.newBuilder().setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
					.setValues(m).build();
			shadowOf(sm).sendSensorEventToListeners(e);
			Thread.sleep(100);
		}
		flow.waitUntil(() -> count(zero) == 2);
	}
}
