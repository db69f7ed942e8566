/*
 * Lists the contribution records of a shared fundraiser, one row per record, with contributor
 * name, time, amount, payment state and avatar. Rows are reused through a Holder in the view tag.
 * Any avatar load still pending on a recycled row is cancelled before the new one starts. A null
 * record list shows as empty.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.CrowdfundingRecordBean;
import com.talteza.home.net.RequestManager;

import java.util.ArrayList;

/**
 * 我跟朋友共同筹集中的筹集记录
 */
public class CrowdfundingRecordAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CrowdfundingRecordBean> crowdfundingRecordBeans;

    public CrowdfundingRecordAdapter(Context context, ArrayList<CrowdfundingRecordBean> crowdfundingRecordBeans) {
        mContext = context;
        this.crowdfundingRecordBeans = crowdfundingRecordBeans;
    }

    public int getCount() {
        // A null list counts as empty, so the adapter can be built before records arrive.
        return null == crowdfundingRecordBeans ? 0 : crowdfundingRecordBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers cannot fetch a record through the adapter; they need the
        // list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_crowdfunding_record_item, null);
            mHolder = new Holder();
            mHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            mHolder.tv_crowdfunding_time = (TextView) convertView.findViewById(R.id.tv_crowdfunding_time);
            mHolder.tv_crowdfunding_money = (TextView) convertView.findViewById(R.id.tv_crowdfunding_money);
            mHolder.tv_deal_type = (TextView) convertView.findViewById(R.id.tv_deal_type);
            mHolder.iv_user_head = (ImageView) convertView.findViewById(R.id.iv_user_head);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        mHolder.tv_user_name.setText(crowdfundingRecordBeans.get(position).getUser_name());
        mHolder.tv_crowdfunding_time.setText(crowdfundingRecordBeans.get(position).getCrowd_time());
        mHolder.tv_crowdfunding_money.setText("￥" + crowdfundingRecordBeans.get(position).getMoney());
        // Any status ending in "1", such as "1" or "11", shows the awaiting-payment label;
        // everything else shows paid.
        if (crowdfundingRecordBeans.get(position).getCrowd_status().endsWith("1")) {
            mHolder.tv_deal_type.setText("待付款");
        } else {
            mHolder.tv_deal_type.setText("已付款");
        }
        // Stops a late avatar from a previously bound record appearing on this recycled row.
        if (null != mHolder.con) {
            mHolder.con.cancelRequest();
        }
        mHolder.con = RequestManager.loadImage(crowdfundingRecordBeans.get(position)
                .getUser_image(), ImageLoader.getImageListener(mHolder.iv_user_head, R.drawable.img_load_120x120, R.drawable.img_load_120x120));
        return convertView;
    }

    class Holder {
        TextView tv_user_name;
        TextView tv_crowdfunding_time;
        TextView tv_crowdfunding_money;
        TextView tv_deal_type;
        ImageView iv_user_head;
        ImageLoader.ImageContainer con;
    }

}
