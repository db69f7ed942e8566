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
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.FindBean;
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.utils.CommonUtils;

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

/** A friend's remark and complaint from the chat settings, shake, nearby shops. */
@RunWith(RobolectricTestRunner.class)
public class NearbyShakeTest {
	private final Flow flow = new Flow();
	private Activity main;
	private Activity profile;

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

	/** Logs in, opens the Find tab, taps the avatar on a post of 李设计 and returns the chat settings its more button opens. */
	private Activity friendsChatSettings() {
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
		flow.logIn("13800138000", "123456", "1");
		main = flow.launch(MainActivity.class, new Intent().putExtra("index", 3));
		ExpandableListView feed = (ExpandableListView) main.findViewById(R.id.elv_find);
		flow.waitUntil(() -> feed.getExpandableListAdapter() != null && feed.getExpandableListAdapter().getGroupCount() > 0);
		int post = 0;
		while (!"2".equals(((FindBean) feed.getExpandableListAdapter().getGroup(post)).getUser_id())) {
			post++;
		}
		View row = feed.getExpandableListAdapter().getGroupView(post, false, null, feed);
		View head = row.findViewById(R.id.iv_user_head_pic) != null ? row.findViewById(R.id.iv_user_head_pic)
				: row.findViewById(R.id.iv_user_head_pic3);
		head.performClick();
		assertTrue(flow.follow(100));
		profile = flow.current();
		flow.waitUntil(() -> Flow.shows(profile, "李设计"));
		return flow.open(profile, R.id.btn_right);
	}

	@Test
	public void remarkSetFromChatSettingsShowsInContacts() {
		Activity settings = friendsChatSettings();
		Activity set = flow.open(settings, R.id.rl_remark);
		assertTrue(Flow.shows(set, "李设计"));
		set.findViewById(R.id.change_nick_name_rl).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.pop_name_et)).setText("");
		Object before = remark();
		dialog.findViewById(R.id.name_btn_addto).performClick();
		assertEquals("请输入总平方数", ShadowToast.getTextOfLatestToast());
		flow.idle(300);
		assertEquals(before, remark());
		((EditText) dialog.findViewById(R.id.pop_name_et)).setText("李老师");
		dialog.findViewById(R.id.name_btn_addto).performClick();
		flow.waitUntil(() -> "修改资料成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("李老师", remark());
		set.finish();
		settings.finish();
		profile.finish();
		flow.back();
		Flow.click(main, R.id.tab_contact);
		flow.waitUntil(() -> Flow.texts(main).contains("李老师"));
	}

	@Test
	public void complaintFromChatSettingsListsChatRecords() {
		Activity report = flow.open(friendsChatSettings(), R.id.rl_weiquan);
		Activity records = flow.open(report, R.id.rl_upload);
		flow.waitUntil(() -> Flow.shows(records, "好的，谢谢。"));
	}

	private Object remark() {
		return flow.backend.store().filter("friends", r -> "1".equals(Store.str(r.get("user_id")))
				&& "2".equals(Store.str(r.get("friend_id")))).get(0).get("remarks");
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
