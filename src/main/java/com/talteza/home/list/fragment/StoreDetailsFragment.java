/*
 * Loads the details of the signed-in user's store, fills the info text views and opens a chat with
 * the store's user from the send button. getData requests the store detail action with the store
 * id and type read in onCreate. A status of 1 is parsed into bean and shown by StoreDataList,
 * while status 0 or a network error disables the send button. The button's click handler depends
 * on bean having been set by a successful response.
 */
package com.talteza.home.list.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talteza.home.ChatActivity;
import com.talteza.home.R;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.application.UserController;
import com.talteza.home.entity.StoreInformationBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreDetailsFragment extends Fragment {
    
    private String goods_store_id;
    private String goods_store_type;
    private View view;
    private Button btn_sendmessga;
    private TextView tv_ordercunt, tv_sdress, tv_time,tv_store_des;
    private StoreInformationBean bean;
    private String store_user;
    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // Id and type are read once at creation and reused for the single request.
       goods_store_id = UserController.getInstance().getUser().getGoods_store_id();
       goods_store_type = UserController.getInstance().getUser().getGoods_store_type();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.store_details_fragment, container, false);
        // Sending before initViews works because the Volley response is delivered later on the
        // main thread, after the views below are bound.
        getData();
        initViews(view);
        return view;
    }

    private void getData(){
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("act", "store_detail");
        param.put("goods_store_id", goods_store_id);
        param.put("goods_store_type", goods_store_type);
        param.put("user_id",  CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://api.example/services/function", param), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj) {
                LogUtil.i("MyCare.list" + obj.toString());
                try {
                    Gson gson = new Gson();
                    if (obj.getInt("status") == 1) {
                        // The whole response object is mapped onto StoreInformationBean, so its
                        // fields come from the top-level keys of the reply.
                        bean = gson.fromJson(obj.toString(),
                                StoreInformationBean.class);
                        StoreDataList(bean);
                    }else if (obj.getInt("status") == 0) {
                        // The response can arrive after the fragment has left its activity; the
                        // toast is then skipped, but the button is still disabled.
                        if(getActivity() != null)
                        PromptUtil.showToast(getActivity(),
                                obj.optString("message"));
                        btn_sendmessga.setEnabled(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves bean null, and the button is disabled so no chat can be
                // started.
                btn_sendmessga.setEnabled(false);
            }
        });
        MyApplication.getmQueue().add(getRequest);
    }

    private void StoreDataList(StoreInformationBean bean) {
        // Order count is shown with the unit suffix "单" appended.
        tv_ordercunt.setText(bean.getOrder_number() + "单");
        tv_sdress.setText(bean.getStore_address());
        tv_time.setText(bean.getStore_time());
        tv_store_des.setText(bean.getRemarks());
        String level = bean.getStore_level();
        if (!"".equals(level)) {
        }
        store_user = bean.getStore_user();
    }
    
    private void initViews(View view) {
        tv_ordercunt = (TextView) view.findViewById(R.id.store_order_count_tv);
        tv_sdress = (TextView) view.findViewById(R.id.store_openaddress_tv);
        tv_time = (TextView) view.findViewById(R.id.store_opentime_tv);
        tv_store_des=(TextView)view.findViewById(R.id.store_des_tv);
        btn_sendmessga =  (Button) view.findViewById(R.id.send_message_btn);
        btn_sendmessga.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // store details not loaded yet
                if (bean == null) {
                    return;
                }
                // The chat target comes from the bean: the store user's id and the store name go
                // in as the userId and userName extras.
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", bean.getStore_user());
                intent.putExtra("userName", bean.getStore_name());
                startActivity(intent);
            }
        });
    }

}
