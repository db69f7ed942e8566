/*
 * Shows the user's red packets for one selected year, including the packet list, a sum and a best
 * count. getData builds the request, taking the year from dateStr, and parses the response into
 * MyRedPacketBean to fill the list and the two text views. Tapping the date row opens
 * StringWheelActivity for a result. The chosen label is stored in dateStr, shown, and used to
 * request again. A progress dialog is shown before each request and closed in both listeners.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talteza.home.adapter.MyRedPacketAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.MyRedPacketBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRedPacketActivity extends BaseActivity {
	private ImageView iv_choosedate;
	private ListView lv_red;
	private MyRedPacketAdapter adapter;
	private TextView tv_date;
	/**
	 * The selected year label; the request's year is this label with its "年" suffix removed.
	 */
	private String dateStr = "2015年";
	private TextView tv_bestcount;
	private TextView tv_sum;
	private MyRedPacketBean bean;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_my_redpacket);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.date_time_rl).setOnClickListener(this);
		setTitle("我的红包");
		setRightButtonGone();
		PromptUtil.createDialog(this).show();
		// getData runs before InitViews, but Volley delivers the response later on the main
		// thread, so the views are assigned by the time onResponse uses them.
		getData();
		InitViews();

	}

	private void getData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "gethb");
		params.put("haijiabao_id","4");
		// Only these three labels produce a "year" parameter, for example "2016年" gives "2016";
		// any other label sends no year at all.
		if ("2015年".equals(dateStr)) {
			String str = dateStr.replace("年", "");
			String result = str.toString().trim();
			params.put("year", result);
		} else if ("2016年".equals(dateStr)) {
			String str = dateStr.replace("年", "");
			String result = str.toString().trim();
			params.put("year", result);
		} else if ("2017年".equals(dateStr)) {
			String str = dateStr.replace("年", "");
			String result = str.toString().trim();
			params.put("year", result);
		}

		params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));

		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
				URL.getUrl("http://api.service.example/services/ownInfo", params), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("MyCare.list-----" + obj.toString());
						PromptUtil.closeProgressDialog();
						try {
							// The screen updates only when status is 1 and a list is present;
							// otherwise nothing changes beyond closing the dialog.
							if (obj.getInt("status") == 1 && obj.has("list")) {
								if (obj.has("list")) {
								Gson gson = new Gson();
								// The whole response is parsed into the bean, so the list, sum and
								// best count all come from the same object.
								bean= gson.fromJson(obj.toString(), MyRedPacketBean.class);
									// The adapter is created on the first successful response;
									// later responses only replace its list.
									if (adapter == null) {
										adapter = new MyRedPacketAdapter(MyRedPacketActivity.this, bean.getList());
										lv_red.setAdapter(adapter);
									} else {
										adapter.setList(bean.getList());
									}
								}
								tv_sum.setText(bean.getSum());
								tv_bestcount.setText(bean.getBestcount());
							} 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	private void InitViews() {
		tv_date = (TextView) findViewById(R.id.red_tv_date_tv);
		iv_choosedate = (ImageView) findViewById(R.id.red_choosedate_iv);
		tv_bestcount = (TextView) findViewById(R.id.best_count_tv);
		tv_sum = (TextView) findViewById(R.id.sum_tv);
		iv_choosedate.setOnClickListener(this);
		lv_red = (ListView) findViewById(R.id.lv_redpacket);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.date_time_rl:
			Intent intent = new Intent(this, StringWheelActivity.class);
			// The wheel receives the resource id of the year array to show.
			intent.putExtra("array", R.array.date_1);
			// Request code 200 is the one onActivityResult matches.
			startActivityForResult(intent, 200);
			overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case 200:
			// resultCode is not checked, so any returned intent applies; a picker that returns no
			// intent changes nothing.
			if (data != null) {
				dateStr = data.getStringExtra("result");
				tv_date.setText(dateStr);
				// The label is shown whatever it is, but a new request is sent only for the three
				// known years.
				if ("2015年".equals(dateStr)) {
					PromptUtil.createDialog(this).show();
					getData();
				} else if ("2016年".equals(dateStr)) {
					PromptUtil.createDialog(this).show();
					getData();
				} else if ("2017年".equals(dateStr)) {
					PromptUtil.createDialog(this).show();
					getData();
				}
			}
			break;
		}

	}
}
