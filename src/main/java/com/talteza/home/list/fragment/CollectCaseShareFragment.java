/*
 * Shows the user's saved case-share favourites in a pull-to-refresh list that loads ten items per
 * request over Volley. onCreateView queues a first fetch when a network is present and then wires
 * the list, so that pulling down calls onRefresh and pulling up calls onLoadMore. Both of those
 * set page and loadMode before calling CollectData. The response callback reads loadMode to decide
 * whether to replace or extend shareBeans, the list the adapter shows. The error callback undoes
 * the page step of a failed load-more.
 */
package com.talteza.home.list.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.R;
import com.talteza.home.adapter.CollectCaseAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.DemoBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *   案例分享   收藏
 */
public class CollectCaseShareFragment extends Fragment implements SimpleXListView.IXListViewListener{
	private SimpleXListView lv_mine_collect;
	private View view;
	private CollectCaseAdapter adapter;
	/**
	 * Page counter sent in the limit parameter; onRefresh resets it to 0 and each onLoadMore
	 * raises it by one.
	 */
	private int page = 0;
	/**
	 * Backing list handed to the adapter; a refresh response clears it and each successful
	 * response appends to it.
	 */
	private ArrayList<DemoBean> shareBeans = new ArrayList<DemoBean>();
	private int loadMode = 0;//判断是上拉加载还是下拉刷新
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.collect_caseshare_fragment, container, false);
		if (CommonUtils.isNetWorkConnected(getActivity())) {
			// The request is queued before initViews assigns lv_mine_collect, but Volley posts
			// responses to the main thread, so the callback cannot run until this method has
			// finished.
			CollectData();
		}
		else{
			PromptUtil.showToast(getActivity(), R.string.network_isnot_available);
		}
		initViews(view);
		return view;
	}
	private void initViews(View view) {
		lv_mine_collect = (SimpleXListView)view.findViewById(R.id.lv_mine_collect);
		lv_mine_collect.setPullRefreshEnable(true);
		lv_mine_collect.setXListViewListener(this);
		lv_mine_collect.setPullLoadEnable(true);
	}
	private void CollectData(){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("type", "case");
		// The value is 10 followed by the page counter, so after two load-mores page is 2 and the
		// value sent is "10,2".
		param.put("limit", "10,"+page);
		JsonUTF8Request getRequest = new JsonUTF8Request(
				Request.Method.GET,
				URL.getUrl("http://php.home-service.example/index.php/member_favorite", param),
				null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject obj) {
						LogUtil.i("userinfo.response_1111", obj.toString());
						try {
							if (obj.getBoolean("status")&&obj.has("items")) {
								// In refresh mode the old rows are dropped first, so the list ends
								// up holding only this response's items.
								if (loadMode==0) {
									shareBeans.clear(); 
									lv_mine_collect.stopRefresh(true);
								}
								lv_mine_collect.stopLoadMore();
								Gson gson=new Gson();
								ArrayList<DemoBean> data=gson.fromJson(obj.optJSONArray("items").toString(),
										new TypeToken<ArrayList<DemoBean>>(){}.getType());
								shareBeans.addAll(data);
								if (adapter==null) {
									adapter=new CollectCaseAdapter(getActivity(), shareBeans);
									lv_mine_collect.setAdapter(adapter);
								}
								else {
									adapter.setList(shareBeans);
								}
								// The check uses the accumulated total, not this page's size: a
								// refresh that returns 7 items disables loading more, while a
								// total of 10 or more keeps it enabled.
								if (shareBeans.size()<10) {
									lv_mine_collect.setPullLoadEnableWithKey(false, "木有啦~");
								}else {
									lv_mine_collect.setPullLoadEnable(true);
									adapter.setList(shareBeans);
								}
							}
							else{
								// A false status, or a response with no items, stops both spinners
								// and turns off load-more with the end-of-list label.
								lv_mine_collect.stopRefresh(false);
								lv_mine_collect.stopLoadMore();
								lv_mine_collect.setPullLoadEnableWithKey(false, "木有啦~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Only a failed load-more takes back its page++, so the next pull-up asks
						// for the same page again; a failed refresh leaves page at 0.
						if (loadMode==1) {
							page--;
						}
						lv_mine_collect.stopRefresh(false);
						lv_mine_collect.stopLoadMore();
						LogUtil.d("Error.Response", "error");
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}
	
	@Override
	public void onRefresh() {
		// Mode 0 makes the response clear shareBeans before adding the page-0 items.
		loadMode=0;
		page = 0;
		CollectData();
	}
	@Override
	public void onLoadMore() {
		loadMode=1;
		// The page is raised before the request is sent; onErrorResponse lowers it again if the
		// request fails.
		page++;
		CollectData();
	};
}
