package com.talteza.home;

import static com.talteza.home.Flow.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class MyOrdersTest {
	private final Flow flow = new Flow();

	/** The progress dialog is kept in a static field: close it while this test's looper still runs. */
	@Rule
	public final TestRule progressDialog = Flow.closesProgressDialog();

	/** The list row (a list's direct child) holding a visible text containing text. */
	private static View row(View root, String text) {
		if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
			View v = root;
			while (v.getParent() instanceof View && !(v.getParent() instanceof AbsListView)) {
				v = (View) v.getParent();
			}
			return v.getParent() instanceof AbsListView ? v : null;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = row(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private Activity orders(int index) {
		return flow.launch(OrderListActivity.class, new Intent().putExtra("index", index));
	}

	private String status(String orderId) {
		return (String) flow.backend.store().find("orders", "order_id", orderId).get("order_status");
	}

	/** Taps the button with that id in the row showing text, then confirms the dialog it opens. */
	private void tapAndConfirm(Activity list, String text, int buttonId) {
		row(list.getWindow().getDecorView(), text).findViewById(buttonId).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
	}

	@Test
	public void orderToPayIsGoneOnceCancelled() {
		Flow.signIn("4", "13600136000");
		Activity list = orders(1); // 待付款
		flow.waitUntil(() -> shows(list, "实木双人床 1.8米") && shows(list, "德国进口厨房龙头"));
		tapAndConfirm(list, "实木双人床 1.8米", R.id.btn_cancel);
		flow.waitUntil(() -> !shows(list, "实木双人床 1.8米"));
		assertTrue(shows(list, "德国进口厨房龙头"));
		assertEquals("60", status("9"));
	}

	@Test
	public void confirmedReceiptMovesTheOrderToEvaluate() {
		Flow.signIn("1", "13800138000");
		Activity list = orders(2); // 待收货: order 2, ￥2570.00
		flow.waitUntil(() -> shows(list, "￥2570.00"));
		tapAndConfirm(list, "￥2570.00", R.id.btn_confirm);
		flow.waitUntil(() -> !shows(list, "￥2570.00"));
		assertEquals("40", status("2"));

		((ViewGroup) list.findViewById(R.id.rg_nav_content)).getChildAt(3).performClick(); // 待评价
		flow.waitUntil(() -> shows(list, "￥2570.00"));
		assertTrue(row(list.getWindow().getDecorView(), "￥2570.00").findViewById(R.id.btn_appraise).isShown());
	}

	@Test
	public void agreedReturnShowsItsResultWhereTheGoodsSentBackAreTold() {
		Flow.signIn("1", "13800138000");
		Activity list = orders(4); // 退换/售后: order 7, its return agreed
		flow.waitUntil(() -> shows(list, "北欧布艺三人沙发"));
		Button button = row(list.getWindow().getDecorView(), "北欧布艺三人沙发").findViewById(R.id.btn_return_result);
		assertTrue(button.isShown());
		button.performClick();
		assertTrue(flow.follow(100));
		Activity result = flow.current();
		assertTrue(result instanceof ApplyResultActivity);
		flow.waitUntil(() -> shows(result, "同意退货"));
		result.findViewById(R.id.bt_apply_confirm).performClick();
		Dialog logistic = ShadowDialog.getLatestDialog();
		((TextView) logistic.findViewById(R.id.et_logistic_company)).setText("顺丰速运");
		((TextView) logistic.findViewById(R.id.et_logistic_no)).setText("SF1234567890");
		logistic.findViewById(R.id.bt_confirm).performClick();
		flow.waitUntil(result::isFinishing);
		Map<String, Object> refund = flow.backend.store().find("order_refunds", "order_detail_id", "8");
		assertEquals("顺丰速运", refund.get("logistic_name"));
		assertEquals("SF1234567890", refund.get("logistic_code"));
	}

	@Test
	public void cancelledOrderOffersNeitherPayNorCancel() {
		Flow.signIn("1", "13800138000");
		Activity list = orders(5); // 已取消: order 5, the dining table
		flow.waitUntil(() -> shows(list, "大理石餐桌"));
		View order = row(list.getWindow().getDecorView(), "大理石餐桌");
		assertFalse(order.findViewById(R.id.btn_pay).isShown());
		assertFalse(order.findViewById(R.id.btn_cancel).isShown());
	}

	@Test
	public void multiGoodsOrderOffersReturnForTheReturnableGoodsOnly() {
		Flow.signIn("1", "13800138000");
		Activity list = orders(2); // 待收货: order 2, tiles and floor boards
		flow.waitUntil(() -> shows(list, "￥2570.00"));
		row(list.getWindow().getDecorView(), "￥2570.00").findViewById(R.id.btn_return).performClick();
		assertTrue(flow.follow(100));
		Activity goods = flow.current();
		assertTrue(goods instanceof ApplyForReturnListActivity);
		flow.idle(100);
		assertFalse(shows(row(goods.getWindow().getDecorView(), "仿古釉面砖"), "退货"));
		Button ret = row(goods.getWindow().getDecorView(), "强化复合地板").findViewById(R.id.btn_return);
		assertEquals("退货", ret.getText().toString());
		ret.performClick();
		assertTrue(flow.follow(100));
		assertTrue(flow.current() instanceof ApplyForReturnShopActivity);
	}

	/** The started-for-result requests (Robolectric keeps one queue for all screens), by what they start. */
	private final List<ShadowActivity.IntentForResult> requests = new ArrayList<>();

	private ShadowActivity.IntentForResult request(Activity any, Predicate<Intent> which) {
		ShadowActivity.IntentForResult r;
		while ((r = shadowOf(any).getNextStartedActivityForResult()) != null) {
			requests.add(r);
		}
		for (ShadowActivity.IntentForResult q : requests) {
			if (which.test(q.intent)) {
				requests.remove(q);
				return q;
			}
		}
		throw new AssertionError("not started");
	}

	@Test
	public void evaluationWithAPhotoShowsInTheGoodsEvaluations() throws Exception {
		Flow.signIn("1", "13800138000");
		Activity list = orders(3); // 待评价: order 3, the bed
		flow.waitUntil(() -> shows(list, "实木双人床 1.8米"));
		row(list.getWindow().getDecorView(), "实木双人床 1.8米").findViewById(R.id.btn_appraise).performClick();
		assertTrue(flow.follow(100));
		Activity goods = flow.current();
		assertTrue(goods instanceof PublishFiltrateListActivity);
		flow.idle(100);
		row(goods.getWindow().getDecorView(), "实木双人床 1.8米").findViewById(R.id.public_filtrate_btn).performClick();
		assertTrue(flow.follow(100));
		Activity eva = flow.current();
		assertTrue(eva instanceof PublishEvaActivity);
		((TextView) eva.findViewById(R.id.publish_eva_content_et)).setText("床很结实，安装师傅很专业");

		GridView photos = (GridView) eva.findViewById(R.id.gv_show_num);
		flow.idle(100);
		photos.performItemClick(photos.getChildAt(0), 0, 0); // the add cell
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_take).performClick();
		ShadowActivity.IntentForResult camera = request(eva, i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream f = new FileOutputStream(out.getPath())) { // the camera takes the picture
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(eva).receiveResult(camera.intent, Activity.RESULT_OK, null);
		flow.waitUntil(() -> photos.getAdapter().getCount() == 2);

		eva.findViewById(R.id.btn_submit).performClick();
		flow.waitUntil(eva::isFinishing);
		ShadowActivity.IntentForResult opened = request(goods, i -> i.getComponent() != null
				&& i.getComponent().getClassName().equals(PublishEvaActivity.class.getName()));
		shadowOf(goods).receiveResult(opened.intent, shadowOf(eva).getResultCode(), shadowOf(eva).getResultIntent());
		goods.findViewById(R.id.service_eva_btn).performClick();
		flow.waitUntil(goods::isFinishing);
		assertEquals("50", status("3"));

		Activity reviews = flow.launch(MerchandiseValuelistActivity.class, new Intent().putExtra("goods_id", "102"));
		flow.waitUntil(() -> shows(reviews, "床很结实，安装师傅很专业"));
		Map<String, Object> c = flow.backend.store().find("goods_comments", "comment_content", "床很结实，安装师傅很专业");
		assertEquals(1, ((List<?>) c.get("image")).size());
	}

	@Test
	public void shortEvaluationIsRefused() {
		Flow.signIn("1", "13800138000");
		Activity list = orders(3);
		flow.waitUntil(() -> shows(list, "实木双人床 1.8米"));
		row(list.getWindow().getDecorView(), "实木双人床 1.8米").findViewById(R.id.btn_appraise).performClick();
		assertTrue(flow.follow(100));
		Activity goods = flow.current();
		flow.idle(100);
		row(goods.getWindow().getDecorView(), "实木双人床 1.8米").findViewById(R.id.public_filtrate_btn).performClick();
		assertTrue(flow.follow(100));
		Activity eva = flow.current();
		((TextView) eva.findViewById(R.id.publish_eva_content_et)).setText("很好");
		eva.findViewById(R.id.btn_submit).performClick();
		assertEquals("评价不要少于5个字哦~", ShadowToast.getTextOfLatestToast());
		assertFalse(eva.isFinishing());
	}
}
