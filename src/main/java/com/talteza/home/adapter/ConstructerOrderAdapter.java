/*
 * Lists a worker's orders, one row per bean, with area, unit price, order number, total amount,
 * user name, date and a status icon. Each row's buttons open the picture screen for one stage,
 * open the comment screen, or, when the order allows it, open a dialog that submits a new total
 * area to the server. The area dialog sends a GET request through the application-wide Volley
 * queue and reports the result with toasts. setList swaps the whole list and refreshes the rows.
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
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.ConstructerEvaActivity;
import com.talteza.home.ConstructerPicActivity;
import com.talteza.home.R;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.OrderListBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.PromptUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConstructerOrderAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderListBean> data;
	public ConstructerOrderAdapter(Context context,List<OrderListBean> evaList){
		this.mContext=context;
		this.data=evaList;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Holds the most recently opened area dialog; each new dialog replaces it.
	 */
	private MyDialog dialog;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder mHolder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.lv_constructer_order_item,null);
			mHolder=new Holder();
			//面积
			mHolder.tv_areasize=(TextView) convertView.findViewById(R.id.worker_area_size_tv);
			// 每平米价格
			mHolder.tv_eachprice=(TextView) convertView.findViewById(R.id.worker_each_price_tv);
			//订单编号
			mHolder.tv_ordersn=(TextView) convertView.findViewById(R.id.worker_order_sn_tv);
			//总价
			mHolder.tv_toltalfee=(TextView) convertView.findViewById(R.id.worker_total_fee_tv);
			//用户名称
			mHolder.tv_workername=(TextView) convertView.findViewById(R.id.worker_name_tv);
			//预约日期
			mHolder.tv_yuyueyime=(TextView) convertView.findViewById(R.id.worker_yuyue_time_tv);
			//订单状态
			mHolder.iv_state=(ImageView) convertView.findViewById(R.id.worker_order_state_iv);
			//前期图片
			mHolder.btn_before=(Button) convertView.findViewById(R.id.worker_btn_before_pic);
			//用户评价
			mHolder.btn_comment=(Button) convertView.findViewById(R.id.worker_btn_usercomment);
			//中期图片
			mHolder.btn_middle=(Button) convertView.findViewById(R.id.worker_btn_middle_pic);
			//完成图片
			mHolder.btn_finished=(Button) convertView.findViewById(R.id.worker_btn_finished_pic);
			//总平方
			mHolder.btn_areasize=(Button) convertView.findViewById(R.id.worker_btn_areasize);
			mHolder.btn_notclick_areasize=(Button) convertView.findViewById(R.id.worker_notclick_btn_areasize);
			
			convertView.setTag(mHolder);
		}else{
			mHolder=(Holder) convertView.getTag();
		}
		// Text is rebound on every call so a recycled row never shows the previous order's values;
		// the total is prefixed with ¥, e.g. "350" shows as "¥350".
		OrderListBean bean=data.get(position);
		//面积
		mHolder.tv_areasize.setText(bean.getRoom_area());
		//每平米价格
		mHolder.tv_eachprice.setText(bean.getOrder_price());
		//订单编号
		mHolder.tv_ordersn.setText("NO"+bean.getOrder_sn());
		//总价
		mHolder.tv_toltalfee.setText("¥"+bean.getOrder_amount());
		//用户名称
		mHolder.tv_workername.setText(bean.getOrder_user_name());
		//预约日期
		mHolder.tv_yuyueyime.setText(bean.getCreatetime());
		/**
		 *  0-代表待接单
		1-待上门
		2-正在施工
		3-竣工
		4-完成
		 */
		String status=bean.getOrder_status();
		// Status is compared as text, with the constant first, so a null status matches no listed value.
		if("1".equals(status)){
			mHolder.iv_state.setImageResource(R.drawable.btn_mine_set_chips_icon_yuyue);
		}else if("2".equals(status)){
			mHolder.iv_state.setImageResource(R.drawable.btn_mine_set_chips_icon_dong);
		}else if("3".equals(status)){
			mHolder.iv_state.setImageResource(R.drawable.bnt_mine_set_chips_icon02);
		}else if("4".equals(status)){
			mHolder.iv_state.setImageResource(R.drawable.bnt_mine_set_chips_icon03);
		}else{
			// "0", null and any value not listed clear the icon, so a recycled row does not keep
			// another order's badge.
			mHolder.iv_state.setImageDrawable(null);
		}
		// Listeners are replaced on each bind so that the captured position always matches the row
		// now shown.
		mHolder.btn_before.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,ConstructerPicActivity.class);
				// Picture buttons differ only in the stage code: "1" here, "3" for finished, "2"
				// for middle; all pass identity as the int 1.
				intent.putExtra("status","1" );
				// The order is read from the list at click time, so a setList between bind and
				// click uses the new list's item at this position.
				intent.putExtra("order_log_id", data.get(position).getOrder_log_id());
				intent.putExtra("identity", 1);
				mContext.startActivity(intent);
			}
		});
		mHolder.btn_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OrderListBean bean=data.get(position);
				Intent i=new Intent(mContext,ConstructerEvaActivity.class);
				i.putExtra("order_log_id", bean.getOrder_log_id());
				mContext.startActivity(i);
				
			}
		});
		mHolder.btn_finished.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,ConstructerPicActivity.class);
				intent.putExtra("status","3" );
				intent.putExtra("order_log_id", data.get(position).getOrder_log_id());
				intent.putExtra("identity", 1);
				mContext.startActivity(intent);
				
			}
		});
		mHolder.btn_middle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,ConstructerPicActivity.class);
				intent.putExtra("status","2" );
				intent.putExtra("order_log_id", data.get(position).getOrder_log_id());
				intent.putExtra("identity", 1);
				mContext.startActivity(intent);
				
			}
		});
		
		// "1" shows the clickable area button and hides the disabled copy; "2" does the reverse.
		String updateArea=data.get(position).getCanUpdateArea();
		if("1".equals(updateArea)){//可更新面积
			mHolder.btn_areasize.setVisibility(View.VISIBLE);
			mHolder.btn_notclick_areasize.setVisibility(View.GONE);
			mHolder.btn_areasize.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Worker and order ids are read when the button is tapped, not when the row is
					// bound.
					OrderListBean b=data.get(position);
					String worker_id=b.getWorker_id();
					String order_log_id=b.getOrder_log_id();
					DeleteAlerDialog(worker_id,order_log_id);
				}
			});
		}else if("2".equals(updateArea)){//不可更新面积
			mHolder.btn_areasize.setVisibility(View.GONE);
			mHolder.btn_notclick_areasize.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	/**
	 * Builds, shows and wires the area dialog for one order. The cast requires the adapter's
	 * context to be an Activity.
	 */
	private void DeleteAlerDialog(final String worker_id, final String order_logid) {
		View view = ((Activity)mContext).getLayoutInflater().inflate(
				R.layout.name_alert_dialog, null, false);
		// 每次用新的布局建对话框，使下面的监听器作用于所显示的视图
		dialog = new MyDialog(mContext);
		dialog.addContentView(view).setDialogGravity(Gravity.CENTER)
				.setDialogSize(-2, -2);
		dialog.show();
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		final EditText et_areasize = (EditText) view.findViewById(R.id.pop_name_et);
		// The button in btn_tongguo is relabelled to cancel and only closes the dialog;
		// btn_nottongguo becomes the submit button.
		Button btn_tongguo = (Button) view.findViewById(R.id.name_btn_cancle);
		Button btn_nottongguo = (Button) view.findViewById(R.id.name_btn_addto);
		tv_title.setText("总平方提交");
		tv_title.setTextSize(20);
		btn_tongguo.setText("取消");
		btn_tongguo.setTextColor(mContext.getResources().getColor(R.color.text_black));
		btn_nottongguo.setText("提交");
		btn_nottongguo.setTextColor(mContext.getResources().getColor(R.color.text_main_pre_text));
		et_areasize.setHint("请输入总平方数");
		btn_nottongguo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only emptiness is checked; the typed text is sent as room_area unchanged.
				if (!TextUtils.isEmpty(et_areasize.getText().toString())) {
					// The progress prompt appears before the request and is closed in both the
					// response and error callbacks.
					PromptUtil.createDialog(mContext).show();
					HashMap<String, String> param = new HashMap<String, String>();

					param.put("act", "updateOrderSquare");
					//房间面积
					param.put("room_area", et_areasize.getText().toString());
					param.put("order_log_id", order_logid);
					// 施工人员id
					param.put("worker_id", worker_id);
					// The endpoint and the four parameters go to URL.getUrl to form the GET
					// address, e.g. act=updateOrderSquare, room_area=120, plus the order and
					// worker ids.
					String jsonUrl = URL.getUrl("http://api.service.example/services/userWork", param);
					JsonUTF8Request getRequest = new JsonUTF8Request(
							Request.Method.GET, jsonUrl, null,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject obj) {
									LogUtil.i("MyCare.list" + obj.toString());
									// Closed before parsing, so the prompt goes away even when the
									// status field cannot be read.
									PromptUtil.closeProgressDialog();

									try {
										// Only status 1 counts as success and closes the dialog;
										// status 0 or any other int shows the failure toast and
										// leaves the dialog open for another try.
										if (obj.getInt("status") == 1) {
											PromptUtil.showToast(mContext, "提交成功");
											// Dismisses through the shared field, so it closes
											// whichever area dialog this adapter opened last.
											dialog.dismiss();
										} else if (obj.getInt("status") == 0) {
											PromptUtil.showToast(mContext, "提交失败");
										} else {
											PromptUtil.showToast(mContext,
													"提交失败");
										}
									} catch (JSONException e) {
										// A missing or non-integer status ends up here: the error
										// is printed and no toast is shown.
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									// On a network failure the dialog stays open with its input,
									// so the user can submit again.
									PromptUtil.closeProgressDialog();
									PromptUtil.showToast(mContext,
											R.string.Network_error);
								}
							});
					// The request runs asynchronously; Volley delivers both callbacks on the main
					// thread.
					MyApplication.getmQueue().add(getRequest);
				}else{
					PromptUtil.showToast(mContext, "请输入总平方数");
				}
				
			}
		});
		btn_tongguo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	}
	class Holder{
		/**
		 * 面积
		 */
		TextView tv_areasize;
		/**
		 * 每平米价格
		 */
		TextView tv_eachprice;
		/**
		 * 订单编号
		 */
		TextView tv_ordersn;
		/**
		 *总价
		 */
		TextView tv_toltalfee;
		/**
		 * 用户名称
		 */
		TextView tv_workername;
		/**
		 * 预约日期
		 */
		TextView tv_yuyueyime;
		/**
		 * 订单状态
		 */
		ImageView iv_state;
		/**
		 * 评论
		 */
		Button btn_comment;
		/**
		 * 前期图片
		 */
		Button btn_before;
		/**
		 * 中期图片
		 */
		Button btn_middle;
		/**
		 * 完成图片
		 */
		Button btn_finished;
		/**
		 * 总平方，可点击
		 */
		Button btn_areasize;
		/**
		 * 总平方，不可点击
		 */
		Button btn_notclick_areasize;
	}
	/**
	 * Replaces the list reference, then redraws the list with notifyDataSetChanged so every row
	 * rebinds against the new data.
	 */
	public void setList(List<OrderListBean> evaList) {
		data=evaList;
		notifyDataSetChanged();
	}
}
