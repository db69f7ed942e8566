package com.talteza.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Booking a decoration package and following its order. */
@RunWith(RobolectricTestRunner.class)
public class DecorationPackagesTest {
	private final Flow flow = new Flow();
	private final Store store = flow.backend.store();

	/** The package page of package 2 (no deposit), as my collections and the order list open it; then its booking form. */
	private Activity bookingForm() {
		Intent i = new Intent();
		i.putExtra("case_id", "2");
		Activity page = flow.launch(PackageDetailActivity.class, i);
		flow.waitUntil(() -> Flow.texts(page).contains("收藏"));
		page.findViewById(R.id.btn_package_buy).performClick();
		assertTrue(flow.follow(200));
		Activity form = flow.current();
		assertTrue(form instanceof InputOrderActivity);
		return form;
	}

	private static void fill(Activity form, String name, String phone, String address, String square) {
		((EditText) form.findViewById(R.id.et_name)).setText(name);
		((EditText) form.findViewById(R.id.et_phone)).setText(phone);
		((EditText) form.findViewById(R.id.et_add)).setText(address);
		((EditText) form.findViewById(R.id.et_square)).setText(square);
		// house type and layout: the first of each wheel
		for (int id : new int[] { R.id.flat_type_ll, R.id.flat_inner_type_ll }) {
			form.findViewById(id).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.done_bnt).performClick();
		}
		((CheckBox) form.findViewById(R.id.cb_arp_agreement)).setChecked(true);
		((CheckBox) form.findViewById(R.id.cb_agree)).setChecked(true);
		form.findViewById(R.id.btn_sure).performClick();
	}

	private List<Map<String, Object>> myOrdersOfPackage2() {
		return store.filter("case_orders", o -> "1".equals(Store.str(o.get("user_id"))) && "2".equals(Store.str(o.get("case_id"))));
	}

	/** The designer button of the top order row (child 0 is the list's header). */
	private static TextView designerButton(ListView lv) {
		return (TextView) lv.getChildAt(1).findViewById(R.id.btn_payed_designer);
	}

	@Test
	public void bookedPackageShowsInOrderListAndGetsADesigner() throws Exception {
		Flow.signIn();
		int before = myOrdersOfPackage2().size();
		fill(bookingForm(), "小明", "13800138000", "上海市徐汇区天钥桥路100弄5号", "96");
		assertTrue(flow.follow(2000));
		Activity list = flow.current();
		assertTrue(list instanceof BagOrderListActivity);
		assertEquals(before + 1, myOrdersOfPackage2().size());
		Map<String, Object> order = myOrdersOfPackage2().get(before);
		String sn = "NO." + Store.str(order.get("order_sn"));
		flow.waitUntil(() -> Flow.texts(list).contains(sn));
		assertTrue(Flow.texts(list).contains("96平"));

		// the new order is the newest, at the top: book its designer
		ListView lv = (ListView) list.findViewById(R.id.lv_order_package_list);
		designerButton(lv).performClick();
		assertTrue(flow.follow(200));
		Activity choose = flow.current();
		assertTrue(choose instanceof BagOrderWorkerAndDesignerActivity);
		flow.waitUntil(() -> Flow.texts(choose).contains("陈设计"));
		choose.findViewById(R.id.btn_yue).performClick();
		flow.waitUntil(() -> choose.isFinishing());
		assertEquals("1", Store.str(order.get("had_designer")));

		// the order list again: the order now offers its designer's file
		Activity again = flow.launch(BagOrderListActivity.class);
		ListView lv2 = (ListView) again.findViewById(R.id.lv_order_package_list);
		flow.waitUntil(() -> Flow.texts(again).contains(sn));
		assertEquals("查看设计师", designerButton(lv2).getText().toString());
		designerButton(lv2).performClick();
		assertTrue(flow.follow(200));
		Activity file = flow.current();
		assertTrue(file instanceof StylistAndConstrFileActivity);
		flow.waitUntil(() -> Flow.texts(file).contains("陈设计"));

		// a comment whose photo cannot be uploaded ends its wait with a message
		GridView photos = (GridView) file.findViewById(R.id.gv_show_num1);
		photos.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_take).performClick();
		Intent camera;
		while (!MediaStore.ACTION_IMAGE_CAPTURE.equals((camera = shadowOf(file).getNextStartedActivityForResult().intent).getAction())) {
			// earlier screens' requests
		}
		Flow.takePicture(file, camera);
		flow.waitUntil(() -> photos.getAdapter().getCount() > 1);
		file.findViewById(R.id.stylist_comment_btn).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		((EditText) sheet.findViewById(R.id.comment_styandcon_content_tv)).setText("很满意");
		flow.backend.stop();
		sheet.findViewById(R.id.comment_styandcon_submit_btn).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		flow.waitUntil(() -> ShadowToast.showedToast("图片上传失败") && !loading.isShowing());
	}

	@Test
	public void bookingWithAShortPhoneNumberIsRefused() {
		Flow.signIn();
		int before = myOrdersOfPackage2().size();
		Activity form = bookingForm();
		fill(form, "小明", "1380013", "上海市徐汇区天钥桥路100弄5号", "96");
		flow.idle(300);
		assertTrue(ShadowToast.showedToast("请输入正确的联系方式"));
		assertEquals(before, myOrdersOfPackage2().size());
		assertTrue(flow.current() == form);
	}

	@Test
	public void sortTabKeepsTheChosenStyle() {
		Activity page = flow.launch(DecorationPackageActivity.class);
		flow.waitUntil(() -> Flow.shows(page, "现代简约全包套餐"));
		page.findViewById(R.id.ll_style).performClick();
		ListView styles = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_screen);
		flow.waitUntil(() -> styles.getCount() == 4); // 全部 and the three styles
		styles.performItemClick(null, 2, 2); // 北欧风格
		flow.waitUntil(() -> Flow.shows(page, "北欧风半包套餐") && !Flow.shows(page, "现代简约全包套餐"));
		page.findViewById(R.id.ll_price_low).performClick();
		flow.idle(500);
		flow.waitUntil(() -> Flow.shows(page, "北欧风半包套餐"));
		assertFalse(Flow.shows(page, "现代简约全包套餐"));
	}

	@Test
	public void architectBookingFilterShowsItsTwoChoices() {
		Activity list = flow.launch(ChooseArchitectListActivity.class);
		Flow.click(list, R.id.architect_state_yu_yue_ll);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(Flow.shows(pop, "当前预约") && Flow.shows(pop, "未预约"));
		assertFalse(pop.findViewById(R.id.rl_relative3).isShown());
	}
}
