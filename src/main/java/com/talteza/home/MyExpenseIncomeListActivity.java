/*
 * Shows the user's income and expense records as a paged list with pull-to-refresh and load-more.
 * initWidget starts the first load and sets up the list; getData fetches one page for the current
 * user and appends it to data. The adapter is created on the first success and refreshed on later
 * ones. onRefresh and onLoadMore set page and loadMode before calling getData, and the response
 * handlers branch on loadMode.
 */
package com.talteza.home;

import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.MyExpenseListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.UserController;
import com.talteza.home.entity.MyExpenseList;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyExpenseIncomeListActivity extends BaseActivity implements SimpleXListView.IXListViewListener{

    private SimpleXListView expenseList;
    private MyExpenseListAdapter adapter;
    private LoadUtils loadUtils;
    private List<MyExpenseList> data = new ArrayList<MyExpenseList>();
	private int page = 0;
	private int pageSize = 10;
	/**
	 * 0 for the initial load, 1 for load-more, 2 for pull-to-refresh; refresh and load-more leave
	 * it at their value for later requests.
	 */
	private int loadMode = 0; 
	@Override
	public void initWidget() {
	    setContentView(R.layout.activity_my_expense_list);
	    findViewById(R.id.btn_back).setOnClickListener(this);
	    setTitle("收支明细");
	    setRightButtonGone();
	    loadUtils = LoadUtils.getInstance(this);
	    // Without a connection only a toast is shown; there is no retry view, and pull-to-refresh
	    // is then the way to load.
	    if(CommonUtils.isNetWorkConnected(this)){
	        getData();
	    }else{
	        PromptUtil.showToast(this, R.string.network_isnot_available);
	    }
	    // The list is set up after the request is queued; the response is delivered later on the
	    // main thread, so expenseList is assigned before the callbacks use it.
	    InitList();
	}
	/**
     * 初始化列表
     */
    private void InitList(){
        expenseList = (SimpleXListView) findViewById(R.id.my_expense_listview);
        expenseList.setPullRefreshEnable(true);
        expenseList.setXListViewListener(this);
        expenseList.setPullLoadEnable(true);
    }
	
	/**
	 * Requests one page for the user's haijiabao_id, with f set to page and c to pageSize, e.g.
	 * f=2 and c=10 after two load-more calls.
	 */
	private void getData(){
        if(loadMode == 0){
            loadUtils.load("加载收支明细...");
        }
        HashMap<String,String> param = new HashMap<String,String>();
        String haijiabaoId = UserController.getInstance().getUser().getHaijiabao_id();
        param.put("haijiabao_id", haijiabaoId);
        param.put("act","getChargeHiJiaBao");
        param.put("f", String.valueOf(page));
        param.put("c", String.valueOf(pageSize));
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,URL.getUrl("http://java.service-host.example/services/ownInfo", param), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject obj) {
                LogUtil.i("shoplistactivtiy.list"+obj.toString());
                // success() runs for every response, whatever its status or loadMode.
                loadUtils.success();
                try {
                    // Success here needs the status to equal the int 1 and a paymentsList array to
                    // be present.
                    if(obj.getInt("status")==1&&obj.has("paymentsList")){
                        loadUtils.success();
                        if(loadMode==1){
                            expenseList.stopLoadMore();
                        }                           
                        if(loadMode==2){
                            data.clear();
                            expenseList.stopRefresh(true);
                        }
                        Gson gson = new Gson();
                        ArrayList<MyExpenseList>temp = gson.fromJson(obj.optJSONArray("paymentsList").toString(), new TypeToken<ArrayList<MyExpenseList>>(){}.getType());
                        data.addAll(temp);                             
                        // The adapter is built on data itself, so later pages appended to data
                        // only need notifyDataSetChanged.
                        if(adapter == null){
                         adapter = new MyExpenseListAdapter(MyExpenseIncomeListActivity.this,data);
                         expenseList.setAdapter(adapter);
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                      // This compares the accumulated total, not the page just received: a first
                      // page of 7 disables load-more, but pages of 10 and then 3 give 13 and keep
                      // it enabled.
                      if(data.size()<10){
                          expenseList.setPullLoadEnableWithKey(false,"木有啦~");
                      }else{
                          expenseList.setPullLoadEnable(true);
                          adapter.setList(data);
                      }
                    }else{
                        if(loadMode==1){
                            expenseList.stopLoadMore();
                        }
                        if(loadMode==2){
                            expenseList.stopRefresh(false);
                        }
                        expenseList.stopRefresh(false);
                        expenseList.stopLoadMore();
                        expenseList.setPullLoadEnableWithKey(false,"木有啦~");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load-more steps page back so the next attempt repeats it; a failed
                // first load shows a retryable error view.
                if(loadMode==1){
                    page--;
                    expenseList.stopLoadMore();
                }
                if(loadMode==2){
                    expenseList.stopRefresh(true);
                }
                if(loadMode == 0){
                    loadUtils.netError(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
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

		default:
			break;
		}
	}
    @Override
    public void onRefresh() {
        loadMode = 2;
        page = 0;
        getData();
        
    }
    @Override
    public void onLoadMore() {
        loadMode = 1;
        page++;
        getData();
        
    }

}
