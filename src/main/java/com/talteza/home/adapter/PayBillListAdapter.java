/*
 * Lists PayBillList entries with user name, amount, a shortened apply time, an avatar and a pay
 * button. The button's text, enabled state and colours are chosen by getReplacestatus. Only status
 * "2" enables the button and wires it to start PayWayActivity, carrying the bill's order id, pay
 * serial and amount as extras. setList replaces the whole list and redraws.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.PayWayActivity;
import com.talteza.home.R;
import com.talteza.home.entity.PayBillList;
import com.talteza.home.net.RequestManager;

import java.util.List;

public class PayBillListAdapter extends BaseAdapter {
    private List<PayBillList> data;
    private Context mContext;

    public PayBillListAdapter(Context context, List<PayBillList> data) {
        mContext = context;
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
    public View getView(final int position, View conView, ViewGroup parent) {
        Holder mHolder;
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(
                    R.layout.pay_bill_item, null);
            mHolder = new Holder();
            mHolder.tv_name = (TextView) conView.findViewById(R.id.tv_name);
            mHolder.tv_money = (TextView) conView.findViewById(R.id.tv_money);
            mHolder.tv_date = (TextView) conView.findViewById(R.id.tv_date);
            mHolder.iv_image = (ImageView) conView.findViewById(R.id.iv_image);
            mHolder.btn_pay = (Button) conView.findViewById(R.id.btn_pay);
            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }
        // getItem returns data.get(position), so this is the same element as data at this index.
        final PayBillList item = (PayBillList) getItem(position);
        mHolder.tv_money.setText("￥" + item.getPayMoneyAmount());
        mHolder.tv_name.setText(item.getUser_name());
        // Drops the first two characters of the apply time, so a 10-character value shows its last
        // 8; the string must be at least two characters long.
        mHolder.tv_date.setText(item.getApplyTime().subSequence(2, item.getApplyTime().length()));

        // Status "1": disabled button on a white background with green text.
        if ("1".equals(item.getReplacestatus())) {
            mHolder.btn_pay.setText("已支付");
            mHolder.btn_pay.setEnabled(false);
            mHolder.btn_pay.setBackgroundResource(R.color.white);
            mHolder.btn_pay.setTextColor(mContext.getResources().getColor(R.color.green_light));
        } else if ("2".equals(item.getReplacestatus())) {
            mHolder.btn_pay.setText("支付");
            mHolder.btn_pay.setEnabled(true);
            mHolder.btn_pay.setBackgroundResource(R.drawable.btn_buy_now);
            mHolder.btn_pay.setTextColor(mContext.getResources().getColor(R.color.white));

            mHolder.btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras are keyed by name; order_id, PaySN and total come from this bill,
                    // while pcatid and deposit are the same for every bill.
                    Intent i = new Intent(mContext, PayWayActivity.class);
                    i.putExtra("order_id", item.getOrder_Id());
                    i.putExtra("PaySN", item.getPaySn());
                    i.putExtra("total", item.getPayMoneyAmount());
                    i.putExtra("pcatid", "11");
                    i.putExtra("deposit", true);
                    mContext.startActivity(i);
                }
            });
        } else if ("3".equals(item.getReplacestatus())) {
            mHolder.btn_pay.setText("已过期");
            mHolder.btn_pay.setEnabled(false);
            mHolder.btn_pay.setBackgroundResource(R.color.white);
            mHolder.btn_pay.setTextColor(mContext.getResources().getColor(R.color.text_gray_text));
        }
        // Cancels the image request left over from this view's previous item before starting the
        // new one.
        if (mHolder.con != null) {
            mHolder.con.cancelRequest();
        }
        mHolder.con = RequestManager.loadImage(item.getUser_image(), ImageLoader.getImageListener(mHolder.iv_image, R.drawable.img_load_120x120, R.drawable.img_load_120x120));
        return conView;
    }

    /**
     * Stores the given list reference as is and redraws the whole list from it.
     */
    public void setList(List<PayBillList> list) {
        this.data = list;
        notifyDataSetChanged();
    }


    class Holder {
        Button btn_pay;
        TextView tv_date;
        TextView tv_money;
        ImageView iv_image;
        TextView tv_name;
        com.android.volley.toolbox.ImageLoader.ImageContainer con;
    }
}
