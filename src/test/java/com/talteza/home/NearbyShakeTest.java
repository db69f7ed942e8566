package com.talteza.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talteza.home.entity.ShopDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Issue 18: a user's profile and remark, shake, nearby shops. */
@RunWith(RobolectricTestRunner.class)
public class NearbyShakeTest {
	private final Flow flow = new Flow();

	/** Signs user 1 in as LoginActivity does and puts the device near shop 2 (31.14, 121.372). */
	private void user1NearShop2() {
		Flow.signIn("1", "13800138000");
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.14);
		here.setLongitude(121.372);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(here);
	}

	private static List<String> rowTexts(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ShopDetail) {
				out.add(((ShopDetail) item).getStore_name());
			}
		}
		return out;
	}

	@Test
	public void remarkSetOnProfileShowsOnIt() {
		user1NearShop2();
		Activity profile = flow.launch(UserDetailActivity.class, new Intent().putExtra("friend_id", "2"));
		TextView name = (TextView) profile.findViewById(R.id.tv_user_detail_name);
		flow.waitUntil(() -> "李设计".equals(name.getText().toString()));
		// Nothing in the app starts DataSetActivity: opened as a caller would, with the profile's name and id.
		Activity set = flow.launch(DataSetActivity.class, new Intent().putExtra("user_name", "李设计").putExtra("freinds_id", "2"));
		set.findViewById(R.id.change_nick_name_rl).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.pop_name_et)).setText("李老师");
		dialog.findViewById(R.id.name_btn_addto).performClick();
		flow.waitUntil(() -> "修改资料成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> row = flow.backend.store().filter("friends", r -> "1".equals(Store.str(r.get("user_id")))
				&& "2".equals(Store.str(r.get("friend_id")))).get(0);
		assertEquals("李老师", row.get("remarks"));
		Activity again = flow.launch(UserDetailActivity.class, new Intent().putExtra("friend_id", "2"));
		TextView shown = (TextView) again.findViewById(R.id.tv_user_detail_name);
		flow.waitUntil(() -> "李老师".equals(shown.getText().toString()));
	}

	private int shakes13() {
		return flow.backend.store().filter("shake_history", r -> "1".equals(Store.str(r.get("user_id")))
				&& "3".equals(Store.str(r.get("friend_id")))).size();
	}

	@Test
	public void shakeListsMatchedPeopleAndKeepsThemInHistory() throws Exception {
		user1NearShop2();
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		ShadowSensorManager sensors = shadowOf(sm);
		sensors.addSensor(accelerometer);
		Activity shake = flow.launch(ShakeActivity.class);
		flow.idle(200);
		float[][] moves = { { 0f, 0f, 9.8f }, { 25f, -20f, 30f }, { -25f, 20f, -10f } };
		for (float[] v : moves) {
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(v)
					.setTimestamp(System.nanoTime()).build());
			Thread.sleep(100);
		}
		int before = shakes13();
		flow.idle(2100);
		flow.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		TextView who = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.frind_name_tv);
		assertEquals("王工长", who.getText().toString());
		assertEquals(before + 1, shakes13());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();

		Activity settings = flow.clickAndFollow(shake, R.id.btn_right);
		Activity history = flow.clickAndFollow(settings, R.id.shake_history_rl);
		assertTrue(history instanceof ShakeHistotyActivity);
		flow.waitUntil(() -> Flow.texts(history).contains("王工长"));
	}

	@Test
	public void nearbyShopsListNearestFirst() {
		user1NearShop2();
		// Finding people nearby sends where the user is; the shop list is then ordered from there.
		Activity people = flow.launch(SeekNearFriendsActivity.class);
		flow.waitUntil(() -> Flow.texts(people).contains("陈女士"));
		Activity shops = flow.launch(NearByShopList.class);
		ListView list = (ListView) shops.findViewById(R.id.lv_nearby_shop);
		flow.waitUntil(() -> list.getAdapter() != null && rowTexts(list).size() == 3);
		List<String> names = new ArrayList<String>();
		for (Map<String, Object> s : flow.backend.store().table("stores")) {
			names.add(Store.str(s.get("store_name")));
		}
		assertEquals(List.of(names.get(1), names.get(0), names.get(2)), rowTexts(list));
	}
}
