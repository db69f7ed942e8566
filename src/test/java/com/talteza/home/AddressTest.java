package com.talteza.home;

import static com.talteza.home.Flow.row;
import static com.talteza.home.Flow.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import date.wheel.widget.WheelView;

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

/** Manage delivery addresses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class AddressTest {
	private final Flow flow = new Flow();

	@Before
	public void setUp() {
		Flow.signIn("3"); // no address yet
	}

	/** The progress dialog is kept in a static field: close it while this test's looper still runs. */
	@Rule
	public final TestRule progressDialog = Flow.closesProgressDialog();

	private List<Map<String, Object>> addresses() {
		return flow.backend.store().filter("addresses", "user_id", "3");
	}

	/** On the add/edit screen: picks the area (province wheel turned to provinceIndex), fills the fields in. */
	private void fillIn(Activity form, String name, String phone, int provinceIndex, String district, String street) {
		((TextView) form.findViewById(R.id.address_name_et)).setText(name);
		((TextView) form.findViewById(R.id.address_people_phone_et)).setText(phone);
		((TextView) form.findViewById(R.id.address_detail_et)).setText(street);
		form.findViewById(R.id.address_district_rl).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		flow.waitUntil(() -> shows(d.getWindow().getDecorView(), "朝阳区"));
		((WheelView) d.findViewById(R.id.wv_province)).setCurrentItem(provinceIndex);
		flow.waitUntil(() -> shows(d.getWindow().getDecorView(), district));
		d.findViewById(R.id.btn_confirm).performClick();
	}

	private void submit(Activity list, Activity form) {
		form.findViewById(R.id.new_add_address_btn).performClick();
		flow.waitUntil(form::isFinishing);
		Flow.deliverResult(list, form);
	}

	@Test
	public void addTwoSetDefaultEditAndDelete() {
		Activity list = flow.launch(MyAddressListActivity.class);
		flow.waitUntil(() -> shows(list.getWindow().getDecorView(), "你还没有添加收货地址"));

		list.findViewById(R.id.new_add_address_btn).performClick();
		assertTrue(flow.follow(100));
		Activity form = flow.current();
		fillIn(form, "王工", "13700137000", 0, "朝阳区", "建国路1号");
		assertEquals("北京市,北京市,朝阳区", ((TextView) form.findViewById(R.id.tv1_address_district)).getText().toString());
		submit(list, form);
		View root = list.getWindow().getDecorView();
		flow.waitUntil(() -> shows(root, "北京市北京市朝阳区建国路1号"));

		list.findViewById(R.id.new_add_address_btn).performClick();
		assertTrue(flow.follow(100));
		form = flow.current();
		fillIn(form, "李工", "13700137001", 1, "徐汇区", "漕溪北路2号");
		submit(list, form);
		flow.waitUntil(() -> shows(root, "上海市上海市徐汇区漕溪北路2号"));
		assertEquals(2, addresses().size());

		((CheckBox) row(root, R.id.my_address_name_tv, "李工").findViewById(R.id.cb_default)).performClick();
		flow.waitUntil(() -> "1".equals(flow.backend.store().find("addresses", "name", "李工").get("is_default")));
		flow.waitUntil(() -> ((CheckBox) row(root, R.id.my_address_name_tv, "李工").findViewById(R.id.cb_default)).isChecked());
		assertFalse(((CheckBox) row(root, R.id.my_address_name_tv, "王工").findViewById(R.id.cb_default)).isChecked());

		row(root, R.id.my_address_name_tv, "王工").findViewById(R.id.my_address_edit_ll).performClick();
		assertTrue(flow.follow(100));
		form = flow.current();
		assertEquals("建国路1号", ((TextView) form.findViewById(R.id.address_detail_et)).getText().toString());
		((TextView) form.findViewById(R.id.address_detail_et)).setText("建国路9号");
		submit(list, form);
		flow.waitUntil(() -> shows(root, "北京市北京市朝阳区建国路9号"));

		row(root, R.id.my_address_name_tv, "王工").findViewById(R.id.my_address_delete_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		flow.waitUntil(() -> !shows(root, "王工") && shows(root, "李工"));
		assertEquals(1, addresses().size());
	}

	@Test
	public void emptyNameIsRefused() {
		Activity list = flow.launch(MyAddressListActivity.class);
		list.findViewById(R.id.new_add_address_btn).performClick();
		assertTrue(flow.follow(100));
		Activity form = flow.current();
		fillIn(form, "", "13700137000", 0, "朝阳区", "建国路1号");
		form.findViewById(R.id.new_add_address_btn).performClick();
		assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
		flow.idle(300);
		assertFalse(form.isFinishing());
		assertTrue(addresses().isEmpty());
	}

	@Test
	public void wheelScreenDropsTheDistrictsOfTheCityBefore() {
		Activity a = flow.launch(ChooseCityDistrictWheelActivity.class);
		WheelView province = (WheelView) a.findViewById(R.id.city);
		WheelView city = (WheelView) a.findViewById(R.id.district);
		View districts = a.findViewById(R.id.subdistrict);
		flow.waitUntil(() -> shows(districts, "朝阳区"));
		province.setCurrentItem(2); // 广东省
		flow.waitUntil(() -> shows(districts, "天河区"));
		city.setCurrentItem(1); // 深圳市
		flow.waitUntil(() -> shows(districts, "南山区"));
		flow.idle(1000); // each district wheel made so far asks for them
		province.setCurrentItem(0); // 北京市, one city
		flow.idle(500);
		assertFalse(shows(districts, "南山区"));
	}
}
