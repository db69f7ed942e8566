/*
 * Shows phone contacts with name, number and one action button whose look depends on the contact's
 * friend status. getView reuses rows through a Holder in the view tag and, for status "1",
 * attaches an AddFriendListener that sends an invite request for that phone number. The request is
 * queued on the application's shared Volley queue, and a successful response turns the button into
 * a disabled invited state.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.R;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.MobileFriend;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机联系人
 */
public class MobileContactAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<MobileFriend> list;

    public MobileContactAdapter(Context mContext, ArrayList<MobileFriend> list) {
        super();
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        Holder mHolder;
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(
                    R.layout.lv_mobile_friend, null);
            mHolder = new Holder();
            mHolder.tv_name = (TextView) conView.findViewById(R.id.tv_name);
            mHolder.tv_phone = (TextView) conView.findViewById(R.id.tv_phone);
            mHolder.btn_deal = (Button) conView.findViewById(R.id.btn_deal);
            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }
        mHolder.tv_name.setText(list.get(position).getFriend_name());
        mHolder.tv_phone.setText(list.get(position).getFriend_phone());
        // Status "1" means an invite can be sent: the button is enabled with the add style and
        // gets a listener bound to this contact's number.
        if ("1".equals(list.get(position).getFirend_status())) {
            mHolder.btn_deal.setText("发送邀请");
            mHolder.btn_deal.setOnClickListener(new AddFriendListener(position,
                    mHolder.btn_deal,list.get(position).getFriend_phone()));
            mHolder.btn_deal
                    .setBackgroundResource(R.drawable.btn_mobile_contact_add);
            mHolder.btn_deal.setEnabled(true);
            mHolder.btn_deal.setVisibility(View.VISIBLE);
        } else if ("2".equals(list.get(position).getFirend_status())) {
            mHolder.btn_deal.setText("已是好友");
            mHolder.btn_deal
                    .setBackgroundResource(R.drawable.btn_mobile_contact_added);
            mHolder.btn_deal.setEnabled(false);
            mHolder.btn_deal.setVisibility(View.VISIBLE);
        } else {
            mHolder.btn_deal.setVisibility(View.GONE);
        }
        return conView;
    }

    class Holder {
        TextView tv_name;
        TextView tv_phone;
        Button btn_deal;
    }

    /**
     * Keeps only the button and the phone number taken at bind time.
     */
    class AddFriendListener implements View.OnClickListener {
        private Button button;
        private String num;

        public AddFriendListener(int position, Button button,String num) {
            this.button = button;
            this.num=num;
        }

        @Override
        public void onClick(View v) {

            //邀请手机联系人
            HashMap<String, String> param = new HashMap<String, String>();
            // Query parameters for the invite: action name, the contact's number and type "6".
            param.put("act","user_ses");
            param.put("mob_phone",num);
            param.put("type","6");
            // A GET with no body, its address built from the service path and the parameters.
            JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(
                    "http://api.example/services/userinfo", param), null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            LogUtil.i(response.toString());
                            try {
                                // Only a true status changes the UI; false leaves the button
                                // enabled so the user can tap again.
                                boolean status=response.getBoolean("status");
                                if(status){

                                    PromptUtil.showToast(mContext,"邀请成功");
                                   // Updates the button captured at bind time, not one looked up
                                   // by position.
                                   button.setEnabled(false);
                                   button.setText("邀请成功");
                                   button.setBackgroundResource(R.drawable.btn_mobile_contact_added);
                                }

                            } catch (JSONException e) {
                                // A missing or non-boolean status field is printed and otherwise
                                // ignored.
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
            // The request is sent through the application-wide queue from MyApplication.
            MyApplication.getmQueue().add(getRequest);
        }
    }
}
