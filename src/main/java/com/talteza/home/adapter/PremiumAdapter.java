/*
 * Renders premiumListBean records as rows of amount, status label and creation time. Only status
 * "1" and "2" get fixed labels, and the amount gets a currency sign in front. The holder caches
 * the three TextViews, so a recycled row is rebound without fresh lookups.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.premiumListBean;

import java.util.List;

public class PremiumAdapter extends BaseAdapter {
    private Context mContext;
    private List<premiumListBean> data;

    public PremiumAdapter(Context context, List<premiumListBean> data) {
        this.data = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        Holder mHolder;
        // New rows are inflated and their views cached in a Holder; recycled rows reuse the tagged
        // holder.
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(
                    R.layout.lv_constranddesigner_money_item, null);
            mHolder = new Holder();
            mHolder.tv_price = (TextView) conView.findViewById(R.id.constranddesigner_payment_tv);
            mHolder.tv_state = (TextView) conView.findViewById(R.id.constranddesigner_state_tv);
            mHolder.tv_time = (TextView) conView.findViewById(R.id.constranddesigner_date_tv);
            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }
        // Every field is set on each bind, so values from a recycled row's previous item never
        // remain.
        premiumListBean b = data.get(position);
        String status = b.getPremium_status();
        // Only "1" and "2" have a label; other values clear the row's label.
        if("1".equals(status)){
            mHolder.tv_state.setText("已付款");
        }else if("2".equals(status)){
            mHolder.tv_state.setText("退回");
        }else{
            mHolder.tv_state.setText("");
        }
        // The text is the sign followed by getPremium's value as string concatenation renders it.
        mHolder.tv_price.setText("¥" + b.getPremium());
        mHolder.tv_time.setText(b.getCreatetime());
        return conView;
    }

    class Holder {
        TextView tv_price;
        TextView tv_state;
        TextView tv_time;
    }
}
