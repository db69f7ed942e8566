/*
 * Binds a list of BagOrderList orders to rows of lv_order_package_payed, reusing inflated rows
 * through a Holder kept in each row's tag. getView fills the texts, picks the status icon and
 * which action buttons show from the order's status code and flags, and attaches fresh click
 * listeners every time a row is bound. MyOnClickListenr routes taps by view id to order screens,
 * to a green-channel message dialog, or to a floor-area edit dialog; both dialogs send GET
 * requests through the app's Volley queue. MyOnClickListenr1 opens the designer or worker profile
 * screen when one is already assigned. All listeners share the adapter's context and Intent field.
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
import com.talteza.home.OrderScheduleListActivity;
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

public class BagOrderListAdapter1 extends BaseAdapter{

	/**
	 * The list is kept by reference and positions index straight into it, so callers that change
	 * it must call notifyDataSetChanged for the rows to refresh.
	 */
	private ArrayList<BagOrderList> orders;
	private Context mContext;
	/**
	 * A single Intent is shared by every listener; each click overwrites it before starting the
	 * activity, so it carries nothing from one click to the next.
	 */
	private Intent i;
	
	public BagOrderListAdapter1(Context context, ArrayList<BagOrderList> orders){
		this.mContext = context;
		this.orders = orders;
	}
	
	public int getCount() {
		
		return orders.size();
	}

	public Object getItem(int position) {
		return orders.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled, so every property that differs between orders has to be set on each call,
	 * not only when the row is first inflated.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final BagOrderList bagItem = orders.get(position);
		String status = bagItem.getOrder_status();
		Holder holder;
		
		if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(mContext);
			holder = new Holder();
			
			convertView = inflater.inflate(R.layout.lv_order_package_payed, null);
			holder.iv_payed_image = (ImageView) convertView.findViewById(R.id.iv_payed_image);
			holder.iv_payed_state_logo = (ImageView) convertView.findViewById(R.id.iv_payed_state_logo);
			holder.tv_payed_progress = (TextView) convertView.findViewById(R.id.tv_payed_progress);
			holder.tv_payed_name = (TextView) convertView.findViewById(R.id.tv_payed_name);
			holder.tv_payed_num = (TextView) convertView.findViewById(R.id.tv_payed_num);
			holder.tv_payed_total = (TextView) convertView.findViewById(R.id.tv_payed_total);
			holder.tv_payed_price = (TextView) convertView.findViewById(R.id.tv_payed_price);
			holder.tv_payed_area = (TextView) convertView.findViewById(R.id.tv_payed_area);
			holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.btn_payed_area = (Button) convertView.findViewById(R.id.btn_payed_area);
			holder.btn_payed_designer = (Button) convertView.findViewById(R.id.btn_payed_designer);
			holder.btn_payed_worker = (Button) convertView.findViewById(R.id.btn_payed_worker);
			holder.btn_payed_green = (Button) convertView.findViewById(R.id.btn_payed_green);
			holder.btn_ing_pay = (Button) convertView.findViewById(R.id.btn_ing_pay);
			holder.btn_finished_tuijian=(Button) convertView.findViewById(R.id.btn_finished_tuijian);
			holder.ll_buttom = (LinearLayout) convertView.findViewById(R.id.ll_buttom);
			holder.rl_dianpu=(RelativeLayout)convertView.findViewById(R.id.dianpu_rl);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		holder.tv_payed_name.setText(bagItem.getCase_name());
		holder.tv_payed_num.setText("NO."+bagItem.getOrder_sn());
		holder.tv_payed_total.setText(bagItem.getReal_total_money());
		holder.tv_payed_price.setText(bagItem.getUnit_money());
		// The area gets the 平 unit appended, so a floor area of 120 displays as 120平.
		holder.tv_payed_area.setText(bagItem.getFloor_area() + "平");
		holder.tv_shop_name.setText(bagItem.getStore_name());
		// New listeners are created on every bind because each one captures the order at this
		// position; a recycled row would otherwise act on its previous order.
		holder.tv_payed_progress.setOnClickListener(new MyOnClickListenr(position));
		holder.btn_payed_green.setOnClickListener(new MyOnClickListenr(position));
		holder.btn_payed_area.setOnClickListener(new MyOnClickListenr(position));
		holder.btn_ing_pay.setOnClickListener(new MyOnClickListenr(position));
		
		// Status codes are strings compared with equals, so a null status matches no branch. Any
		// code other than those handled here leaves the icon and button visibility as the recycled
		// row last had them.
		if("10".equals(status)){//待付款
			holder.iv_payed_state_logo.setBackgroundResource(R.drawable.icon_order_topay);
			holder.btn_finished_tuijian.setVisibility(View.GONE);
			holder.ll_buttom.setVisibility(View.VISIBLE);
			// The label shows the next installment number: with pay_count 2 the button reads
			// 第3期付款.
			holder.btn_ing_pay.setText("第" + (bagItem.getPay_count() + 1) + "期付款");
			holder.btn_ing_pay.setVisibility(View.VISIBLE);
		}else if("20".equals(status) || "30".equals(status) || "40".equals(status)){//进行中
			holder.iv_payed_state_logo.setBackgroundResource(R.drawable.btn_mine_set_chips_icon_dong);
			holder.btn_ing_pay.setText("第" + (bagItem.getPay_count() + 1) + "期付款");
			holder.btn_ing_pay.setVisibility(View.VISIBLE);
			holder.btn_finished_tuijian.setVisibility(View.GONE);
			holder.ll_buttom.setVisibility(View.VISIBLE);
		}else if("50".equals(status)){//已完成
			holder.iv_payed_state_logo.setBackgroundResource(R.drawable.icon_order_finish);
			holder.btn_finished_tuijian.setOnClickListener(new MyOnClickListenr(position));
			holder.btn_ing_pay.setVisibility(View.GONE);
			holder.btn_finished_tuijian.setVisibility(View.VISIBLE);
			holder.btn_finished_tuijian.setOnClickListener(new MyOnClickListenr(position));
			holder.ll_buttom.setVisibility(View.VISIBLE);
		}else if("70".equals(status)){//已付尾款
			holder.iv_payed_state_logo.setBackgroundResource(R.drawable.icon_order_paied);
			holder.btn_ing_pay.setVisibility(View.GONE);
			holder.btn_finished_tuijian.setVisibility(View.GONE);
			holder.ll_buttom.setVisibility(View.VISIBLE);
		}else if("60".equals(status)){//已取消
			holder.iv_payed_state_logo.setBackgroundResource(R.drawable.icon_order_done_cancel);
			holder.ll_buttom.setVisibility(View.GONE);
			holder.btn_ing_pay.setVisibility(View.GONE);
			holder.btn_finished_tuijian.setVisibility(View.GONE);
		}
		
		//判断设计师是否为空
		if("1".equals(bagItem.getHad_designer())){
			// A flag of "1" switches the button to the view listener MyOnClickListenr1. Any other
			// value, including null, keeps the booking listener, and the label changes to match.
			holder.btn_payed_designer.setText("查看设计师");
			holder.btn_payed_designer.setOnClickListener(new MyOnClickListenr1(position));
		}else{
			holder.btn_payed_designer.setText("预约设计师");
			holder.btn_payed_designer.setOnClickListener(new MyOnClickListenr(position));
		}
		
		//判断工长是否为空
		if("1".equals(bagItem.getHad_worker())){
			holder.btn_payed_worker.setText("查看施工长");
			holder.btn_payed_worker.setOnClickListener(new MyOnClickListenr1(position));
		}else{
			holder.btn_payed_worker.setText("预约施工长");
			holder.btn_payed_worker.setOnClickListener(new MyOnClickListenr(position));
		}
		
		// The green-channel button is hidden only when closeTunnel is exactly 1.
		if(bagItem.getCloseTunnel() == 1){
			//已关闭
			holder.btn_payed_green.setVisibility(View.GONE);
		}else{
			//未关闭
			holder.btn_payed_green.setVisibility(View.VISIBLE);
		}
		
		// This runs after the status block, so an editable area hides the installment pay button
		// even for status 10 to 40, leaving the area edit as the row's action.
		if(bagItem.getCanUpdateArea() == 1){
			holder.btn_payed_area.setVisibility(View.VISIBLE);
			holder.btn_ing_pay.setVisibility(View.GONE);
		}else{
			holder.btn_payed_area.setVisibility(View.GONE);
		}
		
		// A recycled row may still have an image request running for its previous order;
		// cancelling it keeps that late response from drawing the wrong picture into this row.
		if(holder.con != null){
			holder.con.cancelRequest();
		}
		
		// The same placeholder drawable shows both while loading and on failure. The returned
		// container is kept so the next bind can cancel it.
		holder.con = RequestManager.loadImage(bagItem.getCase_img(), 
				 ImageLoader.getImageListener(holder.iv_payed_image, R.drawable.img_load_160x160, R.drawable.img_load_160x160));
		// The shop header opens the store detail fragment hosted in BaseActivityFragment, keyed by
		// the order's goods_store_id.
		holder.rl_dianpu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=FragmentHelper.getFragmentIntent(mContext, "StoreListInformatiomFragment", StoreListInformatiomFragment.class.getName(),null, 0, 0, BaseActivityFragment.class);
				intent.putExtra("goods_store_id", bagItem.getGoods_store_id());
				mContext.startActivity(intent);
				
			}
		});
		// Tapping the case image opens that case's package detail, passing case_id.
		holder.iv_payed_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,PackageDetailActivity.class);
				intent.putExtra("case_id", bagItem.getCase_id());
				mContext.startActivity(intent);
				
			}
		});
		return convertView;
		
	}
	
	/**
	 * View cache stored as the row's tag, so findViewById runs only when a row is first inflated.
	 */
	class Holder{
		
		ImageView iv_payed_image;//案例图片
		ImageView iv_payed_state_logo;//订单类型的图标
		TextView tv_payed_progress;//进度
		TextView tv_payed_name;//案例名称
		TextView tv_payed_num;//订单编号
		TextView tv_payed_total;//合计金额
		TextView tv_payed_price;//单价
		TextView tv_payed_area;//总建筑面积
		TextView tv_shop_name;//店铺名称
		Button btn_payed_area;//建筑面积
		Button btn_payed_designer;//设计师
		Button btn_payed_worker;//施工长
		Button btn_payed_green;//绿色通道
		Button btn_ing_pay;//正在支付
		Button btn_finished_tuijian;//推荐
		LinearLayout ll_buttom;
		/**
		 * Pending image request for this row; null before the first load.
		 */
		ImageLoader.ImageContainer con;
		RelativeLayout rl_dianpu;
		
	}
	
	/**
	 * Handles the action buttons of one row; the same class serves several buttons and picks the
	 * action from the tapped view's id. The order is read once in the constructor, so it reflects
	 * the list at bind time.
	 */
	class MyOnClickListenr implements View.OnClickListener{
		
		private BagOrderList order;
		private int position;
		private MyDialog dialog;
		private EditText et_content;
		
		
		public MyOnClickListenr(int position){
			
			this.position = position;
			order = orders.get(position);
		}

		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.tv_payed_progress://进度的点击
				
				i = new Intent(mContext , OrderScheduleListActivity.class);
				i.putExtra("order_detail_id", orders.get(position).getOrder_detail_id()); 
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
				// Activity, and FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps the launched screen out
				// of the recent-apps list.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(i);
				
				break;
			case R.id.btn_payed_designer://预约设计师	
				
				i = new Intent(mContext , BagOrderWorkerAndDesignerActivity.class);
				i.putExtra("caseId", order.getCase_id());
				// identity 1 marks the designer flow and 2 the worker flow in the shared booking
				// screen. The whole order travels as an extra, so BagOrderList has to be
				// Serializable or Parcelable for this putExtra to compile.
				i.putExtra("identity", 1);
				i.putExtra("order", order);
				
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(i);
				
				break;
			case R.id.btn_payed_worker://预约施工长
				
				i = new Intent(mContext , BagOrderWorkerAndDesignerActivity.class);
				i.putExtra("caseId", order.getCase_id());
				i.putExtra("identity", 2);
				i.putExtra("order", order);
				
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(i);
				
				break;
			case R.id.btn_payed_green://绿色通道
				
				orderGreen(position);
				
				break;
			case R.id.btn_payed_area://总建筑面积编辑
				DeleteAlerDialog(order.getCase_id(),order.getBooking_id());
				
				break;
			case R.id.btn_finished_tuijian://推荐
				
				i = new Intent(mContext, DiscountPackageActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(i);
				
				break;
			case R.id.btn_ing_pay://购买第几期尾款
				
				i = new Intent(mContext , BagOrderEachDatePaymentActivity.class);
				i.putExtra("order", order);
				
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(i);
				
				break;
			default:
				break;
			}
		}
		
		//绿色通道
		private void orderGreen(final int position){
			
			// The dialog and its send handler are built on the first tap and reused by later taps
			// on this listener. Because getView makes a new listener on each bind, the cache lasts
			// only until the row is rebound.
			if(dialog == null){
				
				dialog = new MyDialog(mContext);
			
				View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_green_channel_layout, null);
				et_content=(EditText) contentView.findViewById(R.id.et_content);
				contentView.findViewById(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Input made only of whitespace counts as empty, and nothing is sent.
						if("".equals(et_content.getText().toString().trim())){
							PromptUtil.showToast(mContext, "请填写内容");
						}else{
							// The progress dialog stays up until the reply or error handler closes
							// it.
							PromptUtil.createDialog(mContext).show();
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
							params.put("act", "order_vip");
							// The order is read from the list at send time, using the position
							// captured when the dialog was built.
							params.put("order_detail_id", orders.get(position).getOrder_detail_id());
							params.put("content", et_content.getText().toString().trim());
							JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, 
									URL.getUrl("http://api.shop.example/services/weixinpay", params), null, new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									
										LogUtil.d("dev_sendgreen", response.toString());
										PromptUtil.closeProgressDialog();
										// optInt returns 0 when status is absent, so a reply
										// without it counts as a failure. On failure the dialog
										// stays open so the user can edit and resend; it closes
										// only on success.
										if(response.optInt("status") == 1){
											PromptUtil.showToast(mContext, "发送成功！");
											dialog.dismiss();
										}else{
											PromptUtil.showToast(mContext, "发送失败，请重试");
										}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									PromptUtil.closeProgressDialog();
									PromptUtil.showToast(mContext, R.string.networkerror);
								}
							});
							MyApplication.getmQueue().add(request);
						}
					
					}
				});
				dialog.addContentView(contentView).setDialogSize(-1, -2).setDialogGravity(Gravity.BOTTOM);
			}
			
			dialog.show();
		}
		
		private void DeleteAlerDialog(final String case_id,final String booking_id) {
			// mContext must be an Activity here, or the cast throws ClassCastException.
			View view = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.name_alert_dialog, null, false);
			    
				if (dialog == null) {
					dialog = new MyDialog(mContext);
					dialog.addContentView(view).setDialogGravity(Gravity.CENTER)
							.setDialogSize(ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				dialog.show();
				TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
				final EditText et_areasize = (EditText) view.findViewById(R.id.pop_name_et);
				Button btn_tongguo = (Button) view
						.findViewById(R.id.name_btn_cancle);
				Button btn_nottongguo = (Button) view
						.findViewById(R.id.name_btn_addto);
				tv_title.setText("总平方提交");
				tv_title.setTextSize(20);
				// The button with id name_btn_cancle is relabelled as cancel and the one with
				// name_btn_addto as submit; their handlers below follow those labels.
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
					
				// Any non-empty text is sent as floor_area exactly as typed; an empty field only
				// shows a prompt.
				if(!TextUtils.isEmpty(et_areasize.getText().toString())){
						
					
					PromptUtil.createDialog(mContext).show();
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("act", "editArea");
					param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
					param.put("floor_area", et_areasize.getText().toString());
					param.put("case_id", case_id);
					param.put("booking_id", booking_id);
					JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
							URL.getUrl("http://api.shop.example/services/case", param), null,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject obj) {
									LogUtil.i("MyCare.list" + obj.toString());
									PromptUtil.closeProgressDialog();
									// Any status other than 1 shows the same failure toast, and
									// all three branches close the dialog. If status is missing,
									// getInt throws, the exception is only logged, and the dialog
									// stays open. The spinner is closed before parsing, so it
									// disappears on every reply.
									try {
										if (obj.getInt("status") == 1) {
											PromptUtil
													.showToast(mContext, "提交成功");
											dialog.dismiss();
										} else if (obj.getInt("status") == 0) {
											PromptUtil
													.showToast(mContext, "提交失败");
											dialog.dismiss();
										} else {
											PromptUtil
													.showToast(mContext, "提交失败");
											dialog.dismiss();

										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError arg0) {
									// A network error closes the spinner but keeps the dialog open
									// for another try.
									PromptUtil.closeProgressDialog();
									PromptUtil.showToast(mContext,
											R.string.Network_error);

								}
							});
					MyApplication.getmQueue().add(getRequest);
					
				}else{
					PromptUtil.showToast(mContext, "请输入总平方数");
				}
			}
		});
				btn_tongguo.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						// Cancel only dismisses the dialog; no request is sent.
						dialog.dismiss();
						}
					});
			
	}

		
	}

	
	/**
	 * Attached instead of MyOnClickListenr when a designer or worker is already assigned. It opens
	 * the profile screen with the same identity codes: 1 for designer, 2 for worker.
	 */
	class MyOnClickListenr1 implements View.OnClickListener{

		private BagOrderList order;
		private int position;
		
		public MyOnClickListenr1(int position){
			
			this.position = position;
			order = orders.get(position);
		}
		
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.btn_payed_designer://查看设计师	
				
				i = new Intent(mContext , StylistAndConstrFileActivity.class);
				i.putExtra("identity", 1);
				i.putExtra("order", order);
				
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(i);
				
				break;
			case R.id.btn_payed_worker://查看施工长
				
				i = new Intent(mContext , StylistAndConstrFileActivity.class);
				i.putExtra("identity", 2);
				i.putExtra("order", order);
				
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(i);
				break;
			default:
				break;
			}
		}
		
	}
	
}
