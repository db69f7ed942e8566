/*
 * Lists discount packages in a paged, pull-to-refresh list and opens a detail screen chosen by
 * each package's box type. initWidget reads an optional user_id extra, wires up the list and calls
 * getDate for the first page. onRefresh and onLoadMore reset or advance the shared page field and
 * set loadMode before calling getDate, and both callbacks branch on that mode. Here 1 means
 * load-more and 2 means refresh. Rows pile up in discountpackage, which the adapter shares by
 * reference.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.PackageHundaAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.DiscountPackage;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DiscountPackageActivity extends BaseActivity implements SimpleXListView.IXListViewListener{
	
	private SimpleXListView lv_list;
	private PackageHundaAdapter<DiscountPackage> adapter;
	private ArrayList<DiscountPackage> discountpackage =new ArrayList<DiscountPackage>();
	private LoadUtils loadUtils;
	private int pageSize = 10;
	private int page = 0;
	private int loadMode = 0; // 0首次加载数据，1上拉加载更多，2下拉刷新
	private String user_id;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_discount_package_list);
		setTitle("优惠包");
		setRightButtonGone();
		
		Intent i = getIntent();
		try {
			user_id = i.getStringExtra("user_id");
		}catch(Exception e){
			System.out.println("log--"+user_id);
		}
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		loadUtils = LoadUtils.getInstance(this);
				
		lv_list = (SimpleXListView) findViewById(R.id.lv_list);
		lv_list.setPullRefreshEnable(true);
		lv_list.setXListViewListener(this);
		lv_list.setPullLoadEnable(true);
		
		getDate();
		
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// One Intent field is reused for every tap; each case overwrites it before starting
			// the screen.
			private Intent i;

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Looks up discountpackage by the row id arg3 rather than by the position arg2.
				int position=((int)arg3);
				// box_type is parsed as an int, so a non-numeric value throws
				// NumberFormatException; values 1 to 4 pick the target screen, and any other value
				// starts nothing.
				switch (Integer.parseInt(discountpackage.get(position).getBox_type())) {
				case 1:
					i =new Intent(DiscountPackageActivity.this,PackageCommondityActivity.class);
					// The cast to Serializable succeeds only if DiscountPackage implements it; the
					// same holds in every case below.
					i.putExtra("package", (Serializable) discountpackage.get(position));
					startActivity(i);
					break;
				case 2:
					i =new Intent(DiscountPackageActivity.this,PackageSoftActivity.class);
					i.putExtra("package", (Serializable) discountpackage.get(position));
					startActivity(i);
					break;
				case 3:
					i =new Intent(DiscountPackageActivity.this,PackageHundaActivity.class);
					i.putExtra("package", (Serializable) discountpackage.get(position));
					startActivity(i);
					break;
				case 4:
					i =new Intent(DiscountPackageActivity.this,PackageInPackageActivity.class);
					i.putExtra("package", (Serializable) discountpackage.get(position));
					startActivity(i);
					break;
				}
			}
		});		
	}
	private void getDate() {
		if (loadMode == 0) {
			loadUtils.load("正在为您推荐...");
		}
		HashMap<String, String> param = new HashMap<String, String>();
		// A missing user_id extra is sent as an empty string rather than left out.
		if(user_id!=null){
		param.put("user_id", user_id);
		}else{
			param.put("user_id", "");
		}
		param.put("act", "boxList");
		// f carries the page index and c the page size, so the first load-more sends f=1 and c=10.
		param.put("f", page + "");
		param.put("c", String.valueOf(pageSize));
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://api.backend.example/services/preferenBox", param), null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject obj) {
				LogUtil.i("dev.优惠包", obj.toString());
				// The loading view and the load-more footer are cleared on any response, before
				// status is checked.
				loadUtils.success();
				lv_list.stopLoadMore();
				// optInt gives 0 when status is absent or not numeric, which falls into the
				// failure branch.
				if (obj.optInt("status") == (1)) {
					// A refresh clears the old rows only after a successful response, and it turns
					// load-more back on in case an earlier empty page turned it off.
					if (loadMode == 2) {
						discountpackage.clear();
						lv_list.stopRefresh(true);
						lv_list.setPullLoadEnable(true);
					}
					if (loadMode == 1) {
						lv_list.setPullLoadEnable(true);
					}
					
					Gson gson = new Gson();
					ArrayList<DiscountPackage> arrayList = gson.fromJson(obj.optJSONArray("list").toString(),new TypeToken<ArrayList<DiscountPackage>>() {}.getType());
					
					discountpackage.addAll(arrayList);
					
					if (null == adapter) {
						adapter = new PackageHundaAdapter<>(DiscountPackageActivity.this, discountpackage);
						lv_list.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}

					// An empty list, e.g. [], shows the empty view on the first load or ends
					// load-more with a label; a refresh that returns no rows gets no special
					// handling.
					if (arrayList.size() == 0) {

						if (loadMode == 0) {
							loadUtils.dataNull("sorry，暂无优惠包", null, null);
						}
						if (loadMode == 1) {
							lv_list.setPullLoadEnableWithKey(false, "木有啦~");
						}
					}
				} else {
					// On load-more, a non-success status is treated as the end of data, and page
					// is not rolled back in this branch.
					if (loadMode == 1) {
						lv_list.stopLoadMore();
						lv_list.setPullLoadEnableWithKey(false, "木有啦~");
					}
					if (loadMode == 2) {
						lv_list.stopRefresh(false);
					}

					if (loadMode == 0) {
						loadUtils.dataNull("sorry，暂无优惠包", null, null);
					}
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (loadMode == 0) {
					loadUtils.netError(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getDate();
						}
					});
				}
				if (loadMode == 1) {
					// Roll back onLoadMore's increment so the next pull asks for the failed page
					// again.
					page--;
				}
				// Both indicators are stopped whatever the mode, so neither spinner stays visible
				// after a failure.
				lv_list.stopLoadMore();
				lv_list.stopRefresh(false);
			}
		});

		MyApplication.getmQueue().add(getRequest);

	}
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}	
	}
	@Override
	public void onRefresh() {
		page = 0;
		loadMode = 2;
		getDate();
	}
	@Override
	public void onLoadMore() {
		page++;
		loadMode = 1;
		getDate();
	}
}
