/*
 * Lists the user's submitted house records with pull-to-refresh and load-more paging. initWidget
 * sets up the list and starts loading at once. getData fetches one page, appends it to data, and
 * creates or notifies the adapter. onRefresh and onLoadMore set page and loadMode first. Here
 * loadMode 1 means refresh and 2 means load-more, and every callback branch follows that mapping.
 */
package com.talteza.home;

import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.MyFlatAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.MyFlatBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFlatInfoActivity extends BaseActivity implements SimpleXListView.IXListViewListener{
    private SimpleXListView lv_flat;
    private MyFlatAdapter adapter;
    private List<MyFlatBean> data = new ArrayList<MyFlatBean>();
    private LoadUtils loadUtils;
    private int page = 0;
    /**
     * 0 for the initial load, 1 for pull-to-refresh, 2 for load-more.
     */
    private int loadMode = 0;
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_myflat_info);
        findViewById(R.id.btn_back).setOnClickListener(this);
        setTitle("我的房屋信息");
        setRightButtonGone();
        InitList();
        loadUtils = LoadUtils.getInstance(this);
        // Loads straight away with no connectivity check; if this first load fails, the retryable
        // error view is shown.
        getData();
    }
    
    /**
     * 初始化列表
     */
    private void InitList(){
        lv_flat = (SimpleXListView) findViewById(R.id.lv_my_flat);
        lv_flat.setPullRefreshEnable(true);
        lv_flat.setXListViewListener(this);
        lv_flat.setPullLoadEnable(true);
    }

    private void getData(){
        if(loadMode == 0){
            loadUtils.load("加载房屋列表...");
        }
        HashMap<String,String> param = new HashMap<String, String>();
        param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // Fixed page size of 10 followed by page, e.g. "10,3" after three load-more calls.
        param.put("limit", "10,"+page);
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://php.service-host.example/index.php/member_house", param), null,
                new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtil.i("MyFlat.list" + jsonObject.toString());
                try {
                    // Success needs status true and an items array, which also guarantees the
                    // inner items check below.
                    if(jsonObject.getBoolean("status")&&jsonObject.has("items")){
                        if(loadMode==0){
                            loadUtils.success();
                        }
                        lv_flat.stopLoadMore();
                        if(jsonObject.has("items")){
                            // On refresh the old entries are dropped before the new page is
                            // appended.
                            if(loadMode==1){
                                data.clear();
                                lv_flat.stopRefresh(true);
                            }
                           Gson gson = new Gson();
                        ArrayList<MyFlatBean> list = gson.fromJson(jsonObject.optJSONArray("items").toString(), new TypeToken<ArrayList<MyFlatBean>>(){}.getType());
                        data.addAll(list);
                        }
                        // The adapter is created once on data itself; later pages appended to data
                        // only need notifyDataSetChanged.
                        if (adapter==null){
                            adapter = new MyFlatAdapter(MyFlatInfoActivity.this,data);
                            lv_flat.setAdapter(adapter);
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                        // Counts the whole accumulated list, so once it holds 10 or more entries
                        // this never disables load-more. Nothing in this class turns load-more
                        // back on after it has been disabled.
                        if(data.size()<10){
                            lv_flat.setPullLoadEnable(false);
                        }
                    }else{
                        // Failure or no items: the refresh indicator is stopped and further
                        // loading disabled; only the initial load shows the empty-state message.
                        if(loadMode==1){
                            lv_flat.stopRefresh(true);
                        }
                      lv_flat.stopLoadMore();
                      lv_flat.setPullLoadEnable(false);
                        if(loadMode==0){
                            loadUtils.dataNull("sorry，您还没有提交过房屋信息", null, null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(loadMode==0){
                    loadUtils.netError(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
                // A failed refresh stops its indicator; a failed load-more decrements page so the
                // same page is requested next time.
                if(loadMode==1){
                    lv_flat.stopRefresh(true);
                }
                if(loadMode==2){
                    page--;
                    lv_flat.stopLoadMore();
                }
            }
        });
        MyApplication.getmQueue().add(getRequest);
    }
    
    @Override
    public void widgetClick(View v) {
     switch (v.getId()){
         case R.id.btn_back:
             finish();
             break;
     }
    }

    @Override
    public void onRefresh() {
        // Resets to the first page; data is cleared only if the response succeeds with items.
        loadMode = 1;
        page = 0;
        getData();
    }

    @Override
    public void onLoadMore() {
        loadMode = 2;
        page++;
        getData();
    }
    
}
