/*
 * Lets the user pick the place to attach to a post, or choose to show no place, and returns the
 * choice to the caller as the "location" extra. initWidget builds the screen and starts a location
 * fix. Each fix, or the initial 0.0 coordinates, is posted to the server through GetLocation. The
 * reply fills a WhereAdapter list whose row 0 is the current address and whose other rows are
 * nearby places. List taps and the "don't show location" row update the shared addressStr, and the
 * right-hand confirm button reads it when building the result.
 */
package com.talteza.home;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.google.gson.Gson;
import com.talteza.home.adapter.WhereAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.LocationBean;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LBSClient;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WhereActivity extends BaseActivity implements OnGetSuggestionResultListener,AdapterView.OnItemClickListener{
    private Button iv_back;
    private ImageView iv_address_gone;
    private TextView tv_not_show_loc;
    private EditText et_home_search;
    private RelativeLayout rl_address_select;
    /**
     * Both coordinates stay at the field default 0.0 until the first location callback sets them.
     */
    private double longitude;
    private double latitude;
    private String location;
    private ListView mAddressSugListView;
    /**
     * True while a location is to be shown; the address-select row toggles it.
     */
    private boolean flag = true;
    private ArrayAdapter<String> mSugAdapter = null;
    private TextView locationAddress;
	private WhereAdapter adapter;
	private LocationBean locationBean;
	/**
	 * Set once any list row has been tapped, so re-enabling location can restore that row's text
	 * from locationAddress.
	 */
	private boolean sign = false;
	private int index;
	/**
	 * Text returned to the caller; null or empty makes confirm fall back to the server's current
	 * address.
	 */
	private String addressStr;
	/**
	 * Replaced wholesale by the list from each successful server reply, with the current address
	 * inserted at position 0.
	 */
	private ArrayList<String> other=new ArrayList<>();
	private LBSClient lbsClient;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_where);
        // This first request runs before any fix arrives, so it sends lat and lng as 0.0.
        GetLocation();
        iv_back = (Button) findViewById(R.id.btn_back);
        et_home_search = (EditText) findViewById(R.id.et_home_search);
        locationBean = new LocationBean();
        setRightButtonGone();
        setRightTextVisible();
        setRightText("确定");
		setRightTextColor(getResources().getColor(R.color.text_main_pre_text));
        setLeftButtonText("取消");
        setRightTextSize(18);
        iv_back.setVisibility(View.VISIBLE);
        et_home_search.setHint("搜索附近位置");
        iv_address_gone = (ImageView)findViewById(R.id.iv_address_gone);
        tv_not_show_loc = (TextView)findViewById(R.id.tv_not_show_loc);
        rl_address_select = (RelativeLayout)findViewById(R.id.rl_address_select);
        mAddressSugListView = (ListView)findViewById(R.id.address_suggestion_list_view);
        findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_right_tv).setOnClickListener(this);
        rl_address_select.setOnClickListener(this);
		adapter = new WhereAdapter(this,other);
		if(mAddressSugListView!=null){
			mAddressSugListView.setSelection(0);
		}
		// The list is still empty here; the server reply and the item-click handler replace it
		// later.
		adapter.setOthers(other, index);
        et_home_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filtering is delegated to the adapter on every keystroke; no request is sent
				// from here.
				adapter.performFiltering(s);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mAddressSugListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped position in the adapter; with row 0 being the current address,
				// tapping it returns that address text.
				adapter.setOthers(other,position);
				locationAddress = (TextView)view.findViewById(R.id.tv_address_text);
				addressStr = locationAddress.getText().toString();
				index = position;
				sign = true;
			}
		});
        mAddressSugListView.setAdapter(adapter);
		initLocation();
    }
    
    /**
     * The listener stops the client after the first callback, so only one fix is taken per screen.
     */
    private void initLocation(){
		 lbsClient = new LBSClient(this);
		 lbsClient.setBDLocationListener(new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				if(bdLocation!=null){
					longitude = bdLocation.getLongitude();
					latitude = bdLocation.getLatitude();
					location = bdLocation.getAddrStr();
					LogUtil.d("lbs_location", bdLocation.getAddrStr()+"--"+bdLocation.getLongitude()+"--"+bdLocation.getLatitude());
				}else{
					// Without a fix, the last coordinates and address saved in preferences are
					// used, so those stored values must parse as doubles.
					longitude = Double.parseDouble(CommonUtils.getStringFromSP("longitude"));
					latitude = Double.parseDouble(CommonUtils.getStringFromSP("latitude"));
					location = CommonUtils.getStringFromSP("addr");
				}
				// Re-queries the server with the new coordinates, which replaces the list contents
				// when the reply arrives.
				GetLocation();
				lbsClient.stopLocate();
			}
		});
		 lbsClient.startLocate();
	}

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.rl_address_select:
            // Switching to hidden only changes the UI and addressStr; the preference is written
            // only on the way back.
            if (flag){
                iv_address_gone.setVisibility(View.VISIBLE);
                tv_not_show_loc.setTextColor(getResources().getColor(R.color.text_gray));
                mAddressSugListView.setVisibility(View.GONE);
                // This label is returned verbatim as the location when the user confirms while
                // hidden.
                addressStr = "不显示位置";
                flag = false;
            }else {
				iv_address_gone.setVisibility(View.GONE);
                tv_not_show_loc.setTextColor(getResources().getColor(R.color.text_main_pre_text));
                mAddressSugListView.setVisibility(View.VISIBLE);
				// If no row was ever tapped, addressStr is cleared so confirm falls back to the
				// current address.
				if(sign){
					addressStr = locationAddress.getText().toString();
				}else{
					addressStr = null;
				}
                // flag is still false at this point, so this always stores false before the toggle
                // flips it back.
                CommonUtils.putBoolean2SP("not_location", flag);
                flag = true;
            }
            break;
		case R.id.btn_right_tv:
			Intent intent = new Intent();
			// "".endsWith(x) is true only when x is empty, so null or empty selections both return
			// locationBean.getCurrent().
			if(addressStr==null||"".endsWith(addressStr)){
				intent.putExtra("location", locationBean.getCurrent());
			}else{
				intent.putExtra("location", addressStr);
			}
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
        }
    }
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Returns early when the suggestion adapter or the search field is null, so nothing is
        // written in that case.
        if (mSugAdapter == null || et_home_search == null) {
            return;
        }
        final String text = mSugAdapter.getItem(pos);
        et_home_search.setText(text);
    }

    /**
     * 地理编码建议信息返回结果。
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        Log.v("suggestion", "onGetSuggestionResult res == "+ res);
        if (res == null || res.getAllSuggestions() == null) {
            Log.v("suggestion", "onGetSuggestionResult SuggestionResult == null ");
            return;
        }

        if (mSugAdapter != null) {
            mSugAdapter.clear();
            // Replaces the adapter contents with each suggestion key; null keys are still added,
            // only the log line skips them.
            for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
                if (info.key != null) {
                    Log.v("suggestion", "onGetSuggestionResult key == "+ info.key);
                }
                mSugAdapter.add(info.key);
            }
            mSugAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Posts act, lat and lng as form parameters. Only status 1 updates the list; other statuses
     * are ignored silently.
     */
    private void GetLocation(){
		
	 	Map<String, String> params = new HashMap<>();
	 	params.put("act", "location");
	 	params.put("lat", latitude+"");
	 	params.put("lng", longitude+"");
	 	 NormalPostRequest normalPostRequest = new NormalPostRequest(
					"http://api.example/services/foundHandle",
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								if(response.getInt("status")==1){
									Gson gson = new Gson();
									locationBean = gson.fromJson(response.toString(), LocationBean.class);
									other = locationBean.getOther();
									// Putting the current address first makes it list row 0, which
									// the click handler and the adapter treat as an ordinary
									// selectable row.
									other.add(0,locationBean.getCurrent());
									adapter.setOthers(other);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Also closes any progress dialog, although this activity never opens
							// one.
							PromptUtil.showToast(WhereActivity.this, R.string.Network_error);
							PromptUtil.closeProgressDialog();
						}
					}, params,1);
			MyApplication.getmQueue().add(normalPostRequest);
	 }
}
