package com.talteza.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.InviteBagListBean;
import com.talteza.home.entity.OrderListBean;
import com.talteza.home.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A designer's orders, site photos and package invitations, from the designer's manage screen. */
@RunWith(RobolectricTestRunner.class)
public class ProOrdersTest {
	private final Flow flow = new Flow();
	private Activity manage;

	@Before
	public void openManageScreen() {
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
		flow.logIn("13900139000", "abc123", "2");
		// the Mine tab reads the designer's profile, which the manage screens use
		flow.mineTab("李设计");
		manage = flow.launch(ConstructerManageActivity.class, new Intent().putExtra("identity", 2));
		flow.waitUntil(() -> Flow.texts(manage).contains("13900139000"));
	}

	private static int row(ListView list, String orderLogId) {
		for (int i = 0; i < list.getCount(); i++) {
			Object o = list.getItemAtPosition(i);
			if (o instanceof OrderListBean && orderLogId.equals(((OrderListBean) o).getOrder_log_id())) {
				return i;
			}
		}
		return -1;
	}

	private Activity orders() {
		Activity orders = flow.open(manage, R.id.ll_order);
		ListView list = (ListView) orders.findViewById(R.id.lv_eva);
		flow.waitUntil(() -> row(list, "1") >= 0);
		return orders;
	}

	private static View rowView(Activity orders, String orderLogId) {
		ListView list = (ListView) orders.findViewById(R.id.lv_eva);
		int at = row(list, orderLogId);
		return list.getAdapter().getView(at, null, list);
	}

	@Test
	public void manageScreenIsFreedWhenItsProfileCannotLoad() {
		flow.backend.stop();
		flow.launch(ConstructerManageActivity.class, new Intent().putExtra("identity", 2));
		Dialog loading = ShadowDialog.getLatestDialog();
		flow.waitUntil(() -> !loading.isShowing());
	}

	@Test
	public void orderAreaUpdatedShowsOnOrder() {
		Activity orders = orders();
		assertEquals("120", ((TextView) rowView(orders, "1").findViewById(R.id.worker_area_size_tv)).getText().toString());
		rowView(orders, "1").findViewById(R.id.designer_all_area_btn).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.pop_name_et)).setText("135");
		ask.findViewById(R.id.name_btn_addto).performClick();
		flow.waitUntil(() -> !ask.isShowing());

		Activity again = orders();
		View order = rowView(again, "1");
		assertEquals("135", ((TextView) order.findViewById(R.id.worker_area_size_tv)).getText().toString());
		assertEquals(View.VISIBLE, order.findViewById(R.id.designer_all_area_notclick_btn).getVisibility());
	}

	@Test
	public void photoUploadedShowsAmongWorkPhotos() throws Exception {
		Activity orders = orders();
		rowView(orders, "1").findViewById(R.id.designer_pic_btn).performClick();
		assertTrue(flow.follow(100));
		Activity pics = flow.current();
		GridView grid = (GridView) pics.findViewById(R.id.gv_pic);
		flow.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		int before = grid.getAdapter().getCount();
		grid.performItemClick(grid.getAdapter().getView(before - 1, null, grid), before - 1, before - 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose).performClick();
		// a picked image that has no file path adds nothing
		shadowOf(pics).receiveResult(shadowOf(pics).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://picker/1")));
		assertEquals(before, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(before - 1, null, grid), before - 1, before - 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_take).performClick();
		Flow.takePicture(pics, shadowOf(pics).getNextStartedActivityForResult().intent);
		flow.waitUntil(() -> grid.getAdapter().getCount() == before + 1);
		pics.findViewById(R.id.btn_right_tv).performClick();
		flow.waitUntil(() -> !flow.backend.store().filter("man_images", "order_log_id", "1").stream()
				.filter(i -> String.valueOf(i.get("img")).contains("/uploads/")).findAny().isEmpty());
		flow.waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()) && !Flow.shows(pics, "获取施工图..."));
		ShadowToast.reset();
		pics.findViewById(R.id.btn_right_tv).performClick();
		flow.waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, flow.backend.store().filter("man_images", "order_log_id", "1").stream()
				.filter(i -> String.valueOf(i.get("img")).contains("/uploads/")).count());

		Activity orders2 = orders();
		rowView(orders2, "1").findViewById(R.id.designer_pic_btn).performClick();
		assertTrue(flow.follow(100));
		GridView shown = (GridView) flow.current().findViewById(R.id.gv_pic);
		flow.waitUntil(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == before + 1);
	}

	private Activity invitations(int listId) {
		Activity business = flow.open(manage, R.id.ll_business_management);
		return flow.open(business, listId);
	}

	private static boolean lists(Activity a, String caseDwId) {
		ListView list = (ListView) a.findViewById(R.id.styandcon_invite_list_view);
		for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
			Object o = list.getItemAtPosition(i);
			if (o instanceof InviteBagListBean && caseDwId.equals(((InviteBagListBean) o).getCase_dw_id())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void invitationAcceptedMovesFromWaitingToAccepted() {
		Activity waiting = invitations(R.id.doing_bag_order_list_rl);
		flow.waitUntil(() -> lists(waiting, "1"));
		ListView list = (ListView) waiting.findViewById(R.id.styandcon_invite_list_view);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.invite_accept_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		flow.waitUntil(() -> waiting.isFinishing());

		Activity accepted = invitations(R.id.done_bag_order_list_rl);
		flow.waitUntil(() -> lists(accepted, "1"));
		Activity waitingAgain = invitations(R.id.doing_bag_order_list_rl);
		flow.idle(1000);
		assertTrue(!lists(waitingAgain, "1"));
	}
}
