/*
 * Fetches one case's add-on package details from a web service and shows them in seven text views.
 * initWidget injects the views, reads the case id from the intent and calls getData. getData
 * queues a GET request, and its listener fills the views when the reply reports success. MyAdapter
 * is a separate inner list adapter that binds bank card beans to rows through a recycled
 * ViewHolder.
 */
package com.talteza.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.MyBankBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PackageInfoTextActivity extends BaseActivity{
	/**
	 * These views are filled only by the success branch of the response listener in getData.
	 */
	@ViewInject(R.id.tv_price)  TextView tv_price;
	@ViewInject(R.id.tv_min)    TextView tv_min;
	@ViewInject(R.id.tv_max)    TextView tv_max;
	@ViewInject(R.id.tv_free_designer)    TextView tv_free_designer;
	@ViewInject(R.id.tv_unfree_designer)  TextView tv_unfree_designer;
	@ViewInject(R.id.tv_free_worker)  TextView tv_free_worker;
	@ViewInject(R.id.tv_unfree_worker)  TextView tv_unfree_worker;
	/**
	 * Read from the "case_id" intent extra and sent unchanged as a query parameter, so it is null
	 * when the extra is absent.
	 */
	private String caseId;
	private LoadUtils loadUtils;
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_package_textinfo);
		// Injection must follow setContentView so the annotated ids resolve against the inflated
		// layout; before that the fields stay null.
		ViewUtils.inject(this);
		setTitle("加装包明细");
		findViewById(R.id.btn_back).setOnClickListener(this);
		caseId = getIntent().getStringExtra("case_id");
		loadUtils = LoadUtils.getInstance(this);
		getData();
	}

	/**
	 * Shows the loading indicator, then builds a query with case_id and act=case_info. The reply
	 * arrives later through one of the two listeners.
	 */
	private void getData() {
		loadUtils.load("拼命加载中……");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("case_id",caseId);
		param.put("act", "case_info");
		JsonUTF8Request getRequest = new JsonUTF8Request(
				Request.Method.GET, URL.getUrl("http://service.example/services/case", param), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i(obj.toString());
						// The indicator is dismissed for every parsed reply, whatever its status.
						loadUtils.success();
						int status = obj.optInt("status");
						// optInt returns 0 for a missing status, so only an explicit 1 fills the
						// views. Any other reply leaves them unchanged with no message.
						if(status == 1){
							// optString yields an empty string for a missing key, so an absent
							// field shows blank.
							tv_price.setText(obj.optString("case_price"));
							tv_min.setText(obj.optString("min_square"));
							tv_max.setText(obj.optString("max_square"));
							tv_free_designer.setText(obj.optString("d_free_times"));
							tv_unfree_designer.setText(obj.optString("d_unfree_amount"));
							tv_free_worker.setText(obj.optString("w_free_times"));
							tv_unfree_worker.setText(obj.optString("w_unfree_percent"));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// On a network or parse failure the user gets a toast, and the progress
						// dialog is closed through PromptUtil.
						PromptUtil.showToast(PackageInfoTextActivity.this.getApplicationContext(),
								R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				});
		// Adds the request to the application-wide queue, which runs it asynchronously.
		MyApplication.getmQueue().add(getRequest);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Holds the caller's list by reference, so the list must be non-null because getCount calls
	 * size on it.
	 */
	public class MyAdapter extends BaseAdapter {
		private List<MyBankBean> data;
		private Context mContext;

		public MyAdapter(Context context, List<MyBankBean> data) {
			this.mContext = context;

			this.data = data;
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
			// The row position doubles as the item id.
			return position;
		}


		@Override
		public View getView(int position, View conView, ViewGroup arg2) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered; its holder is stored in the
			// tag and reused afterwards.
			if (null == conView) {
				conView = LayoutInflater.from(mContext).inflate(
						R.layout.mybank_item, null);
				holder = new ViewHolder();
				holder.tv_bankName = (TextView) conView
						.findViewById(R.id.mybank_card_name_tv);
				holder.tv_bankRmb = (TextView) conView
						.findViewById(R.id.mybank_use_rmb_tv);
				holder.iv_bankPic = (ImageView) conView
						.findViewById(R.id.mybank_pic_iv);
				holder.tv_cardid = (TextView) conView
						.findViewById(R.id.card_id_tv);
				conView.setTag(holder);
			} else {
				holder = (ViewHolder) conView.getTag();
			}

			holder.tv_bankName.setText(data.get(position).getBank());
			// The card line takes the last four characters of the id, for example "6222021234"
			// gives "1234". An id shorter than four characters makes substring throw.
			holder.tv_bankRmb.setText("可用额度：" + data.get(position).getLimit());
			// show only the last four digits of the card number
			holder.tv_cardid.setText("尾号"
					+ data.get(position)
							.getCard_id()
							.substring(
									data.get(position).getCard_id().length() - 4,
									data.get(position).getCard_id().length()));
			
			return conView;
		}

		/**
		 * Caches the row's child views so that recycled rows skip findViewById.
		 */
		private class ViewHolder {
			public ImageView iv_bankPic;
			public TextView tv_bankName;
			public TextView tv_bankRmb;
			public TextView tv_cardid;
		}
	}
}
