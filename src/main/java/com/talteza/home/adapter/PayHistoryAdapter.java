/*
 * Shows PayHistory entries as rows of instalment code, pay time, total and amount due, read
 * straight from the list passed to the constructor. The holder caches the four TextViews, so a
 * recycled row skips the findViewById lookups.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.PayHistory;

import java.util.ArrayList;

public class PayHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PayHistory> data;

    public PayHistoryAdapter(Context mContext, ArrayList<PayHistory> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        Holder holder;
        // Inflate and look up views only for new rows; recycled rows get their holder back from
        // the tag.
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(R.layout.lv_pay_history, null);
            holder = new Holder();
            holder.tv_num = (TextView) conView.findViewById(R.id.tv_num);
            holder.tv_time = (TextView) conView.findViewById(R.id.tv_time);
            holder.tv_total = (TextView) conView.findViewById(R.id.tv_total);
            holder.tv_should_pay = (TextView) conView.findViewById(R.id.tv_should_pay);
            conView.setTag(holder);
        } else {
            holder = (Holder) conView.getTag();
        }
        // The instalment code is wrapped between the characters 第 and 期 to form the row label.
        holder.tv_num.setText("第" + data.get(position).getCase_devide_code() + "期");
        holder.tv_time.setText(data.get(position).getPay_time());
        holder.tv_total.setText(data.get(position).getTotal_devide());
        holder.tv_should_pay.setText(data.get(position).getPay_money_amount());

        return conView;
    }

    class Holder {
        TextView tv_should_pay;
        TextView tv_num;
        TextView tv_time;
        TextView tv_total;
    }
}
