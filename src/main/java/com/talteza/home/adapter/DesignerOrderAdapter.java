/*
 * Lists a designer's orders. Each row shows a status icon, booking date, customer name, order
 * number, total amount, room area and unit price. Its buttons open the picture screen in one of
 * two modes, open the comment screen, or, when the order allows it, open a dialog that sends a new
 * total area to the server with a Volley GET request. Click listeners capture the row position and
 * read the item from the data list when clicked, not when bound. setList swaps the list without
 * notifying, so callers must call notifyDataSetChanged themselves. The area dialog casts the
 * context to Activity, so the adapter needs an Activity context for that path.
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
import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.ConstructerPicActivity;
import com.talteza.home.OrderDesignerCommentActivity;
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

public class DesignerOrderAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderListBean> data;
	/**
	 * The most recently created area dialog. The submit and cancel listeners read this field when
	 * they fire, so they act on whichever dialog was built last.
	 */
	private MyDialog dialog;

	public DesignerOrderAdapter(Context mContext,List<OrderListBean> evaList){
		this.mContext = mContext;
		// Kept by reference and indexed directly, so it must not be null.
		this.data = evaList;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		Holder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_designer_order_item, null);
			mHolder = new Holder();
			mHolder.tv_booktime = (TextView) convertView.findViewById(R.id.designer_yuyue_time_tv);
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.designer_name_tv);
			mHolder.tv_order_sn = (TextView) convertView.findViewById(R.id.designer_order_sn_tv);
			mHolder.tv_totalfee = (TextView) convertView.findViewById(R.id.designer_total_fee_tv);
			mHolder.btn_allarea = (Button) convertView.findViewById(R.id.designer_all_area_btn);
			mHolder.btn_designercomment = (Button) convertView.findViewById(R.id.designer_comment_btn);
			mHolder.btn_designerpic = (Button) convertView.findViewById(R.id.designer_pic_btn);
			mHolder.btn_effectpic = (Button) convertView.findViewById(R.id.designer_effect_pic_btn);
			mHolder.iv_stateimage = (ImageView) convertView.findViewById(R.id.designer_state_pic_iv);
			mHolder.tv_areasize = (TextView) convertView.findViewById(R.id.worker_area_size_tv);
			mHolder.tv_eachprice = (TextView) convertView.findViewById(R.id.worker_each_price_tv);
			mHolder.btn_notclick_allarea = (Button) convertView.findViewById(R.id.designer_all_area_notclick_btn);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		OrderListBean b = data.get(position);
		
		// state icon by order status
		String status = b.getOrder_status();
		// Statuses "1" to "4" each pick an icon. Any other value, including null, clears the
		// image, so a recycled row does not keep the previous order's icon.
		if("1".equals(status)){
			mHolder.iv_stateimage.setImageResource(R.drawable.btn_mine_set_chips_icon_yuyue);
		}else if("2".equals(status)){
			mHolder.iv_stateimage.setImageResource(R.drawable.btn_mine_set_chips_icon_dong);
		}else if("3".equals(status)){
			mHolder.iv_stateimage.setImageResource(R.drawable.bnt_mine_set_chips_icon02);
		}else if("4".equals(status)){
			mHolder.iv_stateimage.setImageResource(R.drawable.bnt_mine_set_chips_icon03);
		}else{
			mHolder.iv_stateimage.setImageDrawable(null);
		}
		mHolder.tv_booktime.setText(b.getOrder_sch_date());
		mHolder.tv_name.setText(b.getOrder_user_name());
		mHolder.tv_order_sn.setText("NO"+b.getOrder_sn());
		mHolder.tv_totalfee.setText("\u00a5"+b.getOrder_amount());
		mHolder.tv_areasize.setText(b.getRoom_area());
		mHolder.tv_eachprice.setText("\u00a5"+b.getOrder_price());
		
		String updateArea = data.get(position).getCanUpdateArea();
		// When canUpdateArea is "1", the clickable area button is shown and the inert one hidden.
		// When it is "2", the reverse. Any other value changes neither button's visibility.
		if("1".equals(updateArea)){
			mHolder.btn_notclick_allarea.setVisibility(View.GONE);
			mHolder.btn_allarea.setVisibility(View.VISIBLE);
			// The listener reads the designer and order-log ids when clicked and hands them to the
			// dialog, which needs both for the request.
			mHolder.btn_allarea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					OrderListBean b = data.get(position);
					String designer_id = b.getDesigner_id();
					String order_log_id = b.getOrder_log_id();
					DeleteAlerDialog(designer_id, order_log_id);
				}
			});
			
		}else if("2".equals(updateArea)){
			mHolder.btn_notclick_allarea.setVisibility(View.VISIBLE);
			mHolder.btn_allarea.setVisibility(View.GONE);
		}
		
		// Both picture buttons open the same activity with identity 2. Only the status extra
		// differs: "1" here and "2" for the designer-picture button.
		mHolder.btn_effectpic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ConstructerPicActivity.class);
				intent.putExtra("status", "1");
				intent.putExtra("order_log_id", data.get(position).getOrder_log_id());
				intent.putExtra("identity", 2);
				mContext.startActivity(intent);
			}
		});
		
		mHolder.btn_designerpic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ConstructerPicActivity.class);
				intent.putExtra("status", "2");
				intent.putExtra("order_log_id", data.get(position).getOrder_log_id());
				intent.putExtra("identity", 2);
				mContext.startActivity(intent);
			}
		});
		
		mHolder.btn_designercomment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OrderListBean b = data.get(position);
				String orderlog_id = b.getOrder_log_id();
				Intent i = new Intent(mContext,OrderDesignerCommentActivity.class);
				i.putExtra("orderlog_id", orderlog_id);
				mContext.startActivity(i);
			}
		});
		
		
		return convertView;
	}
	
	
	class Holder {
		TextView tv_booktime,tv_name,tv_order_sn,tv_totalfee,tv_orderdate,tv_areasize,tv_eachprice;
		Button btn_effectpic,btn_designerpic,btn_designercomment,btn_allarea,btn_notclick_allarea;
		ImageView iv_stateimage;
		ImageLoader.ImageContainer con;
	}

	
	/**
	 * Inflates the dialog layout through the Activity's inflater, so mContext must be an Activity
	 * or the cast throws ClassCastException. The dialog is shown before its views are looked up
	 * and labelled. This works because the lookups go through the inflated view itself.
	 */
	private void DeleteAlerDialog(final String designer_id,final String order_logid) {
		final View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.name_alert_dialog,null,false);
		// a new dialog per call so the shown view carries this order's listeners
		this.dialog = new MyDialog(mContext);
		this.dialog.addContentView(view).setDialogGravity(Gravity.CENTER)
		.setDialogSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.dialog.show();
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		final EditText et_areasize = (EditText) view.findViewById(R.id.pop_name_et);
		// The view with id name_btn_cancle is labelled as cancel, and the one with id
		// name_btn_addto as submit.
		Button btn_tongguo = (Button) view.findViewById(R.id.name_btn_cancle);
		final Button btn_nottongguo = (Button) view.findViewById(R.id.name_btn_addto);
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
				
				// TextUtils.isEmpty only rejects zero-length text, so whitespace or non-numeric
				// input is sent as typed. Empty input shows a prompt toast and sends nothing.
				if(!TextUtils.isEmpty(et_areasize.getText().toString())){
					// A progress dialog is shown before the request. Both the response and error
					// listeners close it.
					PromptUtil.createDialog(mContext).show();
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("act", "updateOrderSquare");
					param.put("room_area", et_areasize.getText().toString());
					param.put("order_log_id", order_logid);
					param.put("designer_id", designer_id);
					// The parameter map goes into URL.getUrl to build the GET address, and the
					// request carries no body.
					JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
							URL.getUrl("http://api.service.example/services/userDesigner", param), null,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject obj) {
									LogUtil.i("MyCare.list" + obj.toString());
									PromptUtil.closeProgressDialog();
									try {
										// Only status 1 counts as success, and only success
										// dismisses the area dialog. Any other status shows the
										// failure toast and leaves the dialog open for another
										// try. A missing or non-integer status throws
										// JSONException, which is caught after the progress dialog
										// is already closed, so no toast appears.
										if (obj.getInt("status") == 1) {
											PromptUtil.showToast(mContext, "提交成功");
											dialog.dismiss();
										} else if (obj.getInt("status") == 0) {
											PromptUtil.showToast(mContext, "提交失败");
										} else {
											PromptUtil.showToast(mContext,
													"提交失败");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network or HTTP error, the area dialog stays open with the
							// typed value still in place.
							PromptUtil.closeProgressDialog();
							PromptUtil.showToast(mContext,
									R.string.Network_error);
						}
					});
					// The request is queued on the application-wide Volley queue and runs
					// asynchronously. The listeners above run later on the main thread.
					MyApplication.getmQueue().add(getRequest);
				}else{
					PromptUtil.showToast(mContext, "请输入总平方数");
				}
			}
		});
		btn_tongguo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses through the field, the same dialog the submit path closes on success.
				dialog.dismiss();
			}
		});
	}
	
	
	/**
	 * Only replaces the reference. The list view keeps its old rows until notifyDataSetChanged is
	 * called.
	 */
	public void setList(List<OrderListBean> evaList){
		this.data = evaList;
	}
}
