/*
 * Shows a pageable list of nearby users. initWidget opens a progress dialog and starts a one-shot
 * location fix. The fix callback stores latitude and longitude and sends the first request through
 * getSeekNearFriendsList. Pull-to-refresh and load-more set isFresh and page before reusing that
 * same request method. Those two fields, together with the coordinates, are the state the response
 * handler reads to decide whether to replace or append rows. Responses are parsed with Gson into
 * data, the adapter is created lazily on the first success, and load-more is switched off once a
 * page returns fewer than ten entries.
 */
package com.talteza.home;

import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.SeekNearFriendsAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.SeekNearFreindsBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LBSClient;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 寻找附近的人
 */
public class SeekNearFriendsActivity extends BaseActivity implements SimpleXListView.IXListViewListener {

    /**
     * Started once in initWidget and stopped from inside its own callback after the first fix
     * arrives.
     */
    private LBSClient lbsClient;

    private SimpleXListView lv_seekfriends;
    
    private SeekNearFriendsAdapter adapter;
    
    /**
     * Handed to the adapter by reference, so the adapter only shows changes after
     * notifyDataSetChanged.
     */
    private List<SeekNearFreindsBean> data = new ArrayList<SeekNearFreindsBean>();
    
    /**
     * True for the first load and for pull-to-refresh, where the response clears data first; false
     * for load-more, where the response appends.
     */
    private boolean isFresh = true;
    /**
     * Sent as the "f" parameter. It is 0 on refresh, incremented before each load-more, and
     * decremented again if that load-more request fails.
     */
    private int page = 0;
    
    /**
     * Set once by the location callback and reused unchanged for every later refresh or load-more
     * request.
     */
    private double latitude ,longitude;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_seeknear_friends);
        findViewById(R.id.btn_back).setOnClickListener(this);
        setTitle("找朋友");
        setRightButtonGone();
        initViews();
        // Stays up until the first response or error handler calls closeProgressDialog.
        PromptUtil.createDialog(this).show();
        lbsClient = new LBSClient(this);
        lbsClient.setBDLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // With no location, falls back to coordinates saved in shared preferences;
                // parseDouble throws if the stored string is not a number.
                if (location != null) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    LogUtil.d("lbs_location",
                            location.getAddrStr() + "--" + location.getLongitude() + "--" + location.getLatitude());
                }else{
                    longitude = Double.parseDouble(CommonUtils.getStringFromSP("longitude"));
                    latitude = Double.parseDouble(CommonUtils.getStringFromSP("latitude"));
                }
                getSeekNearFriendsList();
                // Only one fix is used: the client stops right after the first request is queued,
                // and later pages reuse these coordinates.
                lbsClient.stopLocate();
            }
        });
        lbsClient.startLocate();

    }

    private void initViews() {
        lv_seekfriends = (SimpleXListView) findViewById(R.id.lv_seeknearfrinds);
        lv_seekfriends.setPullRefreshEnable(true);
        lv_seekfriends.setXListViewListener(this);
        lv_seekfriends.setPullLoadEnable(true);
    }
    
    /**
     * Builds a GET request from the current page, a fixed page size of 10, the member id and the
     * stored coordinates, then queues it on the application's Volley queue; results arrive
     * asynchronously in the listeners below.
     */
    private void getSeekNearFriendsList(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("act", "nearby_friend");
        params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("f", page + "");
        // Page size; it must match the 10 compared with tempList.size() below to detect the last
        // page.
        params.put("c", "10");
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://api.example/services/newFriend", params), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject obj) {
                        LogUtil.i(obj.toString());
                        System.out.println("obj--" + obj.toString());
                        // Clearing happens before the status check, so a refresh whose status is
                        // not 1 leaves the list empty.
                        if (isFresh) {
                            data.clear();
                        }
                        PromptUtil.closeProgressDialog();
                        lv_seekfriends.stopLoadMore();
                        // Only status 1 counts as success; any other value, including a missing
                        // status for which optInt gives 0, ends the refresh as failed.
                        if (obj.optInt("status") == 1) {
                            lv_seekfriends.stopRefresh(true);
                            Gson gson = new Gson();
                            // Gson maps the "user_list" array into beans, and the anonymous
                            // TypeToken keeps the generic element type.
                            List<SeekNearFreindsBean> tempList = gson.fromJson(obj.optJSONArray("user_list").toString(),
                                    new TypeToken<ArrayList<SeekNearFreindsBean>>() {
                                    }.getType());
                            
                            data.addAll(tempList);

                            // The adapter is built once around data; later pages only notify it
                            // because it holds the same list object.
                            if (adapter == null) {
                                adapter = new SeekNearFriendsAdapter(getApplicationContext(),data);
                                lv_seekfriends.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // A short page means there are no more results. For example, 7 rows
                            // disables load-more with the footer text, while exactly 10 keeps it
                            // enabled.
                            if (tempList.size() < 10) {
                                lv_seekfriends.setPullLoadEnableWithKey(false, "木有拉~");
                            } else {
                                lv_seekfriends.setPullLoadEnable(true);
                            }
                        } else {
                            lv_seekfriends.stopRefresh(false);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                        lv_seekfriends.stopLoadMore();
                        lv_seekfriends.stopRefresh(false);
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again; a failed refresh leaves page at 0.
                        if (!isFresh) {
                            page--;
                        }
                    }
                });
        MyApplication.getmQueue().add(getRequest);
    }

    @Override
    public void widgetClick(View v) {
        // Only the back button is handled here, and it was registered in initWidget.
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
        // Resets paging so the response replaces the list instead of appending to it.
        isFresh = true;
        page = 0;
        getSeekNearFriendsList();

    }

    @Override
    public void onLoadMore() {
        isFresh = false;
        // The page advances before the request is sent; onErrorResponse rolls it back if the
        // request fails.
        page ++;
        getSeekNearFriendsList();
    }

}
