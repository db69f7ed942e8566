/*
 * Adapter that turns a list of BagOrderList package orders into rows showing case name, order
 * number, prices, floor area, store and an order-status icon, with action buttons whose visibility
 * follows the status code and per-order flags. getView binds each row through a cached Holder,
 * reloads the case image over Volley and attaches click listeners that capture the row position.
 * MyOnClickListenr opens discount, booking or payment screens, or shows dialogs that send a
 * green-channel note or a new floor area as GET requests on the application's shared queue.
 * MyOnClickListenr1 opens the profile screen for an already booked designer or foreman, and both
 * listeners fill the adapter's single intent field before each startActivity.
 */
package com.talteza.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.BagOrderEachDatePaymentActivity;
import com.talteza.home.BagOrderWorkerAndDesignerActivity;
import com.talteza.home.BaseActivityFragment;
import com.talteza.home.DiscountPackageActivity;
import com.talteza.home.FragmentHelper;
import com.talteza.home.PackageDetailActivity;
import com.talteza.home.R;
import com.talteza.home.StylistAndConstrFileActivity;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.BagOrderList;
import com.talteza.home.list.fragment.StoreListInformatiomFragment;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已选套餐订单列表
 */
public class BagOrderListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Shared by both listener classes; each click overwrites it with a fresh Intent before
	 * starting the activity, so it holds no state between clicks.
	 */
	private Intent intent;
	/**
	 * Backing list used for count, items and listener lookups; positions passed to listeners index
	 * into it, so it must not shrink between binding a row and clicking it.
	 */
	private ArrayList<BagOrderList> orders;

	public BagOrderListAdapter(Context mContext,
			ArrayList<BagOrderList> orders) {
		super();
		this.mContext = mContext;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are only stable while the list order is
		// unchanged.
		return position;
	}

	/**
	 * Binds one row in a fixed order: recycle or inflate the view, fill the texts, attach
	 * listeners, apply status visibility, then apply the area and green-channel flags, then start
	 * the image load.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BagOrderList bagItem = orders.get(position);
		String status = bagItem.getOrder_status();
		Holder mHolder;
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and every child view is looked up and cached in a Holder stored as the view's tag.
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			mHolder = new Holder();
			convertView = mInflater.inflate(R.layout.lv_order_package_payed,
					null);
			mHolder.iv_payed_image = (ImageView) convertView
					.findViewById(R.id.iv_payed_image);
			mHolder.iv_payed_state_logo = (ImageView) convertView
					.findViewById(R.id.iv_payed_state_logo);
			mHolder.tv_payed_progress = (TextView) convertView
					.findViewById(R.id.tv_payed_progress);

			mHolder.tv_payed_name = (TextView) convertView
					.findViewById(R.id.tv_payed_name);
			mHolder.tv_payed_num = (TextView) convertView
					.findViewById(R.id.tv_payed_num);
			mHolder.tv_payed_total = (TextView) convertView
					.findViewById(R.id.tv_payed_total);
			mHolder.tv_payed_price = (TextView) convertView
					.findViewById(R.id.tv_payed_price);
			mHolder.tv_payed_area = (TextView) convertView
					.findViewById(R.id.tv_payed_area);
			mHolder.tv_shop_name = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			mHolder.btn_payed_area = (Button) convertView
					.findViewById(R.id.btn_payed_area);
			mHolder.btn_payed_designer = (Button) convertView
					.findViewById(R.id.btn_payed_designer);
			mHolder.btn_payed_worker = (Button) convertView
					.findViewById(R.id.btn_payed_worker);
			mHolder.btn_payed_green = (Button) convertView
					.findViewById(R.id.btn_payed_green);
			mHolder.btn_ing_pay = (Button) convertView
					.findViewById(R.id.btn_ing_pay);
			mHolder.btn_finished_tuijian = (Button) convertView
					.findViewById(R.id.btn_finished_tuijian);
			mHolder.ll_buttom = (LinearLayout) convertView
					.findViewById(R.id.ll_buttom);
			mHolder.rl_dianpu = (RelativeLayout)convertView.findViewById(R.id.dianpu_rl);
			convertView.setTag(mHolder);
		} else {
			// A recycled row already carries its Holder, so no findViewById calls are repeated;
			// every field below is reset because the row may still show another order's data.
			mHolder = (Holder) convertView.getTag();
		}
		mHolder.tv_payed_name.setText(bagItem.getCase_name());
		// For example an order_sn of 2023001 is shown as NO.2023001.
		mHolder.tv_payed_num.setText("NO." + bagItem.getOrder_sn());
		mHolder.tv_payed_total.setText(bagItem.getReal_total_money());// 实际总价
		mHolder.tv_payed_price.setText(bagItem.getUnit_money());// 单价
		// The square-metre unit character is appended to the raw floor area string, so a value of
		// 120 is shown as 120平.
		mHolder.tv_payed_area.setText(bagItem.getFloor_area() + "平");

		mHolder.tv_shop_name.setText(bagItem.getStore_name());
		// New listeners are created on every bind so that a recycled row never keeps the position
		// of the order it showed before.
		mHolder.tv_payed_progress.setOnClickListener(new MyOnClickListenr(
				position));
		mHolder.btn_payed_green.setOnClickListener(new MyOnClickListenr(
				position));
		mHolder.btn_payed_area.setOnClickListener(new MyOnClickListenr(position));
		mHolder.btn_ing_pay.setOnClickListener(new MyOnClickListenr(position));
		// Status codes are compared as strings; status 10 and statuses 20, 30 and 40 both show the
		// installment button and hide the recommendation button, and differ only in the state
		// icon.
		if ("10".equals(status)) {
			mHolder.iv_payed_state_logo
					.setBackgroundResource(R.drawable.icon_order_topay);
			mHolder.btn_finished_tuijian.setVisibility(View.GONE);
			mHolder.ll_buttom.setVisibility(View.VISIBLE);
			// The installment label is one past the number of payments made, so a pay_count of 2
			// shows the third installment.
			mHolder.btn_ing_pay.setText("第" + (bagItem.getPay_count() + 1)
					+ "期付款");
			mHolder.btn_ing_pay.setVisibility(View.VISIBLE);

		} else if ("20".equals(status) || "30".equals(status)
				|| "40".equals(status)) {
			mHolder.iv_payed_state_logo
					.setBackgroundResource(R.drawable.btn_mine_set_chips_icon_dong);
			mHolder.btn_ing_pay.setText("第" + (bagItem.getPay_count() + 1)
					+ "期付款");
			mHolder.btn_ing_pay.setVisibility(View.VISIBLE);
			mHolder.btn_finished_tuijian.setVisibility(View.GONE);
			mHolder.ll_buttom.setVisibility(View.VISIBLE);
		} else if ("50".equals(status)) {
			// Status 50 hides the pay button and shows the recommendation button, which opens the
			// discount screen.
			mHolder.iv_payed_state_logo
					.setBackgroundResource(R.drawable.icon_order_finish);
			mHolder.btn_finished_tuijian
					.setOnClickListener(new MyOnClickListenr(position));
			mHolder.btn_ing_pay.setVisibility(View.GONE);
			mHolder.btn_finished_tuijian.setVisibility(View.VISIBLE);
			mHolder.btn_finished_tuijian
					.setOnClickListener(new MyOnClickListenr(position));
			mHolder.ll_buttom.setVisibility(View.VISIBLE);

		} else if ("70".equals(status)) {
			mHolder.iv_payed_state_logo
					.setBackgroundResource(R.drawable.icon_order_paied);
			mHolder.btn_ing_pay.setVisibility(View.GONE);
			mHolder.btn_finished_tuijian.setVisibility(View.GONE);
			mHolder.ll_buttom.setVisibility(View.VISIBLE);

		} else if ("60".equals(status)) {
			mHolder.iv_payed_state_logo
					.setBackgroundResource(R.drawable.icon_order_done_cancel);
			// Status 60 hides the whole bottom button bar together with both status buttons.
			mHolder.ll_buttom.setVisibility(View.GONE);
			mHolder.btn_ing_pay.setVisibility(View.GONE);
			mHolder.btn_finished_tuijian.setVisibility(View.GONE);
		}
		// The designer button switches between two listener classes: with a booked designer it
		// opens the profile through MyOnClickListenr1, otherwise it starts booking through
		// MyOnClickListenr.
		if ("1".equals(bagItem.getHad_designer())) {
			mHolder.btn_payed_designer.setText("查看设计师");
			mHolder.btn_payed_designer
					.setOnClickListener(new MyOnClickListenr1(position));
		} else {
			mHolder.btn_payed_designer.setText("预约设计师");
			mHolder.btn_payed_designer
					.setOnClickListener(new MyOnClickListenr(position));
		}
		// Same switch as the designer button, using identity 2 on the screen that is opened.
		if ("1".equals(bagItem.getHad_worker())) {// 施工长是否已预约的状态
			mHolder.btn_payed_worker.setText("查看施工长");
			mHolder.btn_payed_worker
					.setOnClickListener(new MyOnClickListenr1(position));
		} else {
			mHolder.btn_payed_worker.setText("预约施工长");
			mHolder.btn_payed_worker
					.setOnClickListener(new MyOnClickListenr(position));
		}

		// Runs after the status block, so the flag decides the green-channel button for every
		// status.
		if (bagItem.getCloseTunnel() == 1) {// 关闭绿色通道（0打开 1关闭）
			mHolder.btn_payed_green.setVisibility(View.GONE);
		} else {
			mHolder.btn_payed_green.setVisibility(View.VISIBLE);
		}
		// This check comes after the status block on purpose of ordering: when the area can be
		// updated, the pay button is hidden even if the status made it visible, so the area must
		// be submitted before the next installment is offered.
		if (bagItem.getCanUpdateArea() == 1) {// 更新总平方按钮（0关闭 1显示）
			mHolder.btn_payed_area.setVisibility(View.VISIBLE);
			mHolder.btn_ing_pay.setVisibility(View.GONE);
		} else {
			mHolder.btn_payed_area.setVisibility(View.GONE);
		}
		// A recycled row may still have an image request in flight for its previous order;
		// cancelling it keeps that older image from landing in this row.
		if (mHolder.con != null) {
			mHolder.con.cancelRequest();
		}
		// The returned container is kept in the Holder so the next bind of this row can cancel it;
		// the placeholder is used both while loading and on error.
		mHolder.con = RequestManager.loadImage(bagItem.getCase_img(), ImageLoader.getImageListener(mHolder.iv_payed_image, R.drawable.img_load_160x160, R.drawable.img_load_160x160));
		mHolder.rl_dianpu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only store types 1 and 2 open the store screen, and both branches build the same
				// intent with id and type extras; any other value makes the click do nothing.
				String goods_store_type = bagItem.getGoods_store_type();// 店铺类型（1线上；2线下）
				if ("1".equals(goods_store_type)) {// 网上店铺
					Intent intent = FragmentHelper.getFragmentIntent(mContext, "StoreListInformatiomFragment", 
							StoreListInformatiomFragment.class.getName(), null, 0, 0, BaseActivityFragment.class);
					intent.putExtra("goods_store_id", bagItem.getGoods_store_id());
					intent.putExtra("goods_store_type", goods_store_type);
					mContext.startActivity(intent);
				} else if ("2".equals(goods_store_type)) {// 线下店铺
					Intent intent = FragmentHelper.getFragmentIntent(mContext, "StoreListInformatiomFragment", 
							StoreListInformatiomFragment.class.getName(), null, 0, 0, BaseActivityFragment.class);
					intent.putExtra("goods_store_id", bagItem.getGoods_store_id());
					intent.putExtra("goods_store_type", goods_store_type);
					mContext.startActivity(intent);
				}
			}
		});
		// Tapping the case image opens the package detail screen for that case id, with no extra
		// flags, so this needs a context that can start activities directly.
		mHolder.iv_payed_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, PackageDetailActivity.class);
				intent.putExtra("case_id", bagItem.getCase_id());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * View cache for one row, stored as the row view's tag.
	 */
	class Holder {

		ImageView iv_payed_image;
		ImageView iv_payed_state_logo;
		TextView tv_payed_progress, tv_payed_name, tv_payed_num,
				tv_payed_total, tv_payed_price, tv_payed_area, tv_shop_name;
		Button btn_payed_area, btn_payed_designer, btn_payed_worker,
				btn_payed_green, btn_ing_pay, btn_finished_tuijian;
		LinearLayout ll_buttom;
		RelativeLayout rl_dianpu;
		/**
		 * Image request last started for this row, or null before the first bind.
		 */
		com.android.volley.toolbox.ImageLoader.ImageContainer con;
	}

	/**
	 * Handles every action button that starts a flow, dispatching on the clicked view id; one
	 * instance is built per button per bind.
	 */
	class MyOnClickListenr implements View.OnClickListener {

		private int position;
		private BagOrderList order;
		private MyDialog dialog;
		private EditText et_content;

		public MyOnClickListenr(int position) {
			super();
			this.position = position;
			// The order is read once here, so the click acts on the order that was at this
			// position when the row was bound.
			order = orders.get(position);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_payed_progress:// 超值优惠
				intent = new Intent(mContext, DiscountPackageActivity.class);
				// NEW_TASK lets startActivity run from a context that is not an Activity;
				// EXCLUDE_FROM_RECENTS keeps the opened screen out of the recent tasks list.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(intent);
				break;
			case R.id.btn_finished_tuijian:// 更多超值优惠
				intent = new Intent(mContext, DiscountPackageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(intent);
				break;
			case R.id.btn_payed_designer:// 预约设计师
				intent = new Intent(mContext,
						BagOrderWorkerAndDesignerActivity.class);
				intent.putExtra("caseId", order.getCase_id());
				// Identity 1 marks a designer booking and identity 2 a foreman booking; the same
				// codes are used by MyOnClickListenr1.
				intent.putExtra("identity", 1);
				intent.putExtra("order", order);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(intent);
				break;
			case R.id.btn_payed_worker:// 预约施工长
				intent = new Intent(mContext,
						BagOrderWorkerAndDesignerActivity.class);
				intent.putExtra("caseId", order.getCase_id());
				intent.putExtra("identity", 2);
				intent.putExtra("order", order);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(intent);
				break;
			case R.id.btn_payed_green:// 绿色通道
				// Opens a bottom dialog where the user writes a note that is sent with this
				// order's detail id.
				orderGreen(position);
				break;
			case R.id.btn_payed_area:// 总平房
					// Opens a dialog that submits a new floor area for this order's case and
					// booking.
					DeleteAlerDialog(order.getCase_id(),
							order.getBooking_id());
				break;
			case R.id.btn_ing_pay:// 支付
				intent = new Intent(mContext,
						BagOrderEachDatePaymentActivity.class);
				intent.putExtra("order", order);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(intent);
				break;
			default:
				break;
			}
		}

		// 绿色通道申请
		private void orderGreen(final int position) {
			// The dialog and its views are built only on the first click of this listener
			// instance; later clicks reuse it and keep any text already typed.
			if (dialog == null) {
				dialog = new MyDialog(mContext);
				View contentView = LayoutInflater.from(mContext).inflate(
						R.layout.dialog_green_channel_layout, null);

				et_content = (EditText) contentView
						.findViewById(R.id.et_content);
				Button bt_send = (Button) contentView
						.findViewById(R.id.bt_send);
				bt_send.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Input is trimmed, so a note of only spaces is rejected with a prompt and
						// no request is sent.
						if ("".equals(et_content.getText().toString().trim())) {
							PromptUtil.showToast(mContext, "请填写内容");
							return;
						} else {
							PromptUtil.createDialog(mContext).show();
							// The request carries the member id from shared preferences, the
							// action name, the order detail id and the trimmed note as query
							// parameters.
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("user_id", CommonUtils
									.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
							params.put("act", "order_vip");
							params.put("order_detail_id",
									orders.get(position).getOrder_detail_id());
							params.put("content", et_content.getText()
									.toString().trim());
							// Volley delivers both callbacks on the main thread, so they may touch
							// views and toasts directly; each of them closes the progress dialog
							// opened just above.
							JsonUTF8Request mRequest = new JsonUTF8Request(
									Request.Method.GET, URL.getUrl("http://api.example/services/weixinpay",
											params), null,
									new Response.Listener<JSONObject>() {

										@Override
										public void onResponse(
												JSONObject response) {
											LogUtil.d(
													"lxf_sendgreen",
													response.toString());
											PromptUtil.closeProgressDialog();

											// optInt returns 0 when status is missing, so only an
											// explicit status of 1 counts as success and dismisses
											// the dialog; any other value keeps it open for a
											// retry.
											if (response.optInt("status") == 1) {
												PromptUtil.showToast(mContext,
														"发送成功！");
												dialog.dismiss();
											} else {
												PromptUtil.showToast(mContext,
														"发送失败，请重试");
											}
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(
												VolleyError error) {
											PromptUtil.closeProgressDialog();
											PromptUtil.showToast(mContext,
													R.string.networkerror);
										}
									});
							// Requests go through the application-wide queue; nothing here cancels
							// them if the screen closes first.
							MyApplication.getmQueue().add(mRequest);
						}

					}
				});
				// The dialog spans the full width and sits at the bottom of the screen.
				dialog.addContentView(contentView).setDialogSize(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
						.setDialogGravity(Gravity.BOTTOM);
			}
			dialog.show();

		}

		/**
		 * 更新总平房
		 */
		private void DeleteAlerDialog(final String case_id,
				final String booking_id) {
			// The cast requires mContext to be an Activity; any other context throws
			// ClassCastException when the area button is clicked.
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			View view = inflater.inflate(R.layout.name_alert_dialog, null,
					false);

			// A view is inflated on each call, but it is added to the dialog only when the dialog
			// is first created.
			if (dialog == null) {
				dialog = new MyDialog(mContext);
				dialog.addContentView(view).setDialogGravity(Gravity.CENTER)
						.setDialogSize(WindowManager.LayoutParams.WRAP_CONTENT,
								WindowManager.LayoutParams.WRAP_CONTENT);
			}
			dialog.show();
			// The layout's buttons are reused with new roles: the button with the cancel id
			// becomes submit-cancel and the one with the add id becomes submit.
			final TextView tv_title = (TextView) view
					.findViewById(R.id.tv_title);

			final EditText et_areasize = (EditText) view
					.findViewById(R.id.pop_name_et);
			Button btn_tongguo = (Button) view
					.findViewById(R.id.name_btn_cancle);
			Button btn_nottongguo = (Button) view
					.findViewById(R.id.name_btn_addto);

			tv_title.setText("总平方提交");
			tv_title.setTextSize(20f);
			btn_tongguo.setText("取消");
			btn_tongguo.setTextColor(mContext.getResources().getColor(
					R.color.text_black));
			btn_nottongguo.setText("提交");
			btn_nottongguo.setTextColor(mContext.getResources().getColor(
					R.color.text_main_pre_text));
			et_areasize.setHint("请输入总平方数");
			btn_nottongguo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// TextUtils.isEmpty does not trim, so any non-empty text, including spaces, is
					// sent as floor_area without number checks; the server's reply decides whether
					// it is accepted.
					if (!TextUtils.isEmpty(et_areasize.getText().toString())) {
						PromptUtil.createDialog(mContext).show();
						HashMap<String, String> param = new HashMap<String, String>();
						param.put("act", "editArea");
						param.put("user_id", CommonUtils
								.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
						param.put("floor_area", et_areasize.getText()
								.toString());
						param.put("case_id", case_id);
						param.put("booking_id", booking_id);
						JsonUTF8Request getRequest = new JsonUTF8Request(
								Request.Method.GET, URL.getUrl("http://api.example/services/case",
										param), null,
								new Response.Listener<JSONObject>() {

									@Override
									public void onResponse(JSONObject obj) {
										LogUtil.i("MyCare.list" + obj.toString());
										PromptUtil.closeProgressDialog();
										try {
											// Status 1 shows success, while 0 or any other value
											// shows failure; all three dismiss the dialog.
											if (obj.getInt("status") == 1) {
												PromptUtil.showToast(mContext,
														"提交成功");
												dialog.dismiss();
											} else if (obj.getInt("status") == 0) {
												PromptUtil.showToast(mContext,
														"提交失败");
												dialog.dismiss();
											} else {
												PromptUtil.showToast(mContext,
														"提交失败");
												dialog.dismiss();
											}
										} catch (JSONException e) {
											// getInt throws when status is missing or not a
											// number, so in that case no toast appears and the
											// dialog stays open, though the progress dialog is
											// already closed.
											e.printStackTrace();
										}
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError err) {
										PromptUtil.closeProgressDialog();
										PromptUtil.showToast(mContext,
												R.string.Network_error);
									}
								});
						// The submit request is queued on the same application-wide Volley queue
						// as the green-channel request.
						MyApplication.getmQueue().add(getRequest);
					} else {
						PromptUtil.showToast(mContext, "请输入总平方数");
					}

				}
			});
			// Cancel only dismisses the dialog; the text typed so far stays in the reused view.
			btn_tongguo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Opens the profile screen for a designer or foreman already booked on the order; getView
	 * attaches it only when the matching had flag is 1.
	 */
	class MyOnClickListenr1 implements View.OnClickListener {

		private int position;
		private BagOrderList order;

		/**
		 * Like MyOnClickListenr, the order is captured at bind time from the shared list.
		 */
		public MyOnClickListenr1(int position) {
			super();
			this.position = position;
			order = orders.get(position);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_payed_designer:// 查看设计师
				intent = new Intent(mContext,
						StylistAndConstrFileActivity.class);
				// Identity 1 shows the designer profile and identity 2 the foreman profile,
				// matching the codes used when booking.
				intent.putExtra("identity", 1);
				intent.putExtra("order", order);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(intent);
				break;
			case R.id.btn_payed_worker:// 查看施工长
				intent = new Intent(mContext,
						StylistAndConstrFileActivity.class);
				intent.putExtra("identity", 2);
				intent.putExtra("order", order);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

}
