/*
 * Paged product search within one store. initWidget reads the keyword and goods_store_id from the
 * intent, shows a loading view and requests page 0. Each page of up to ten item_list entries is
 * appended to resultsShop, which backs a single adapter; onLoadMore advances page and requests
 * again, and a short page turns load-more off. Tapping a row opens ShopDetailActivity for that
 * goods id.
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
import com.talteza.home.adapter.SearchResultDainAdapter;
import com.talteza.home.adapter.ShopSecondListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.ShopBean;
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
商品搜索结果：
            http://java.backend.example/services/function 
act="store_search"  
content=关键字    
pageSize=10     
pageNumber=页码       
goods_store_id=商品分类id
 */
public class SearchShopInnerResult  extends BaseActivity implements SimpleXListView.IXListViewListener{
	
	private SimpleXListView lv_shop_list;
	private LoadUtils loadUtils;
	private String key;
	private String goods_store_id;
	/**
	 * Zero-based page sent as pageNumber; it is incremented before each load-more and stepped back
	 * when a request fails.
	 */
	private int page=0;
	
	private SearchResultDainAdapter shopAdapter;
	private ShopSecondListAdapter<ShopDetail> goodsAdapter;
	private ArrayList<ShopDetail> resultsShop=new ArrayList<ShopDetail>();
	private ArrayList<ShopBean> resultsDianpu=new ArrayList<ShopBean>();
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_search_shop);
		setTitle("搜索结果");
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		loadUtils= LoadUtils.getInstance(this);
		
		key = this.getIntent().getStringExtra("key");
		goods_store_id = this.getIntent().getStringExtra("goods_store_id");
		lv_shop_list=(SimpleXListView) findViewById(R.id.lv_shop_list);
		// Only load-more is used; pull-to-refresh is off, and onRefresh stays empty.
		lv_shop_list.setPullRefreshEnable(false);
		lv_shop_list.setXListViewListener(this);
		lv_shop_list.setPullLoadEnable(true);
		
		loadUtils.load("拼命搜索中……");
		Search(key);
		
		lv_shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				//点击了行跳转
				Intent i=new Intent(SearchShopInnerResult.this, ShopDetailActivity.class);
				// The tapped position is one above the index in resultsShop, so the first result
				// arrives as 1 and reads element 0.
				i.putExtra("good_id", resultsShop.get(arg2-1).getGoods_id());
				i.putExtra("good_name", resultsShop.get(arg2-1).getName());
				startActivity(i);
				overridePendingTransition(R.anim.move_push_in,R.anim.move_push_out );
			}
		});
	}

	private void Search(String key2) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "store_search");
		param.put("content", key2);
		param.put("pageSize", "10");
		param.put("pageNumber", page+"");
	
		param.put("goods_store_id", goods_store_id);
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,URL.getUrl("http://java.backend.example/services/function", param), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						
						LogUtil.d("searchshopresult.search"+response.toString());
						// Called on every reply before the message check; a message other than
						// "OK" adds nothing and leaves the list as it was.
						loadUtils.success();
						Gson gson=new Gson();
						lv_shop_list.stopLoadMore();
						if ("OK".equals(response.optString("message"))) {
							//搜索结果成功
							ArrayList<ShopDetail> arrayList0 = gson.fromJson(response.optJSONArray("item_list").toString(), new TypeToken<ArrayList<ShopDetail>>(){}.getType());
							resultsShop.addAll(arrayList0);
							// A page with fewer than ten items means there are no more results: 23
							// matches give pages of 10, 10 and 3, and the third page turns
							// load-more off with a no-more label.
							if (arrayList0.size()<10) {
								lv_shop_list.setPullLoadEnableWithKey(false, "暂无更多");
							}
							
							// Checked on the accumulated list, so the empty view appears only when
							// the first page has no items.
							if (resultsShop.size()==0) {
								loadUtils.dataNull("抱歉，暂无搜索结果", null,null);
							}
							if (goodsAdapter==null) {
								goodsAdapter=new ShopSecondListAdapter<ShopDetail>(SearchShopInnerResult.this, resultsShop);
								lv_shop_list.setAdapter(goodsAdapter);
							}
							else {
								goodsAdapter.notifyDataSetChanged();
							}
							
							
						}
						
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadUtils.dataNull("网络出问题", null, null);
						// Undoing the increment from onLoadMore lets the next pull retry the
						// failed page; page 0 is left as it is.
						if (page > 0) {
							page--;
						}
						lv_shop_list.stopLoadMore();
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		page++;
		Search(key);
	}
	
	

}
