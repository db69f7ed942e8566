/*
 * Shows decoration packages as rows with a picture, name, price, purchase count and a buy button.
 * The padding flag, fixed when the adapter is built, picks one of two row layouts and the matching
 * placeholder image size. Buy taps are passed to OnItemButtonClickListener as the row position, so
 * the listener must be set before the button can be pressed. A recycled row cancels any image load
 * still pending before loading its own.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.CaseShareBean;
import com.talteza.home.net.RequestManager;

import java.util.ArrayList;

public class DecorationPackageListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CaseShareBean> packageBean;
    private OnItemButtonClickListener onItemButtonClickListener;
    /**
     * Chooses the padded or unpadded row layout and the matching placeholder size; it has no
     * setter, so it is fixed for the adapter's lifetime and recycled rows always share one layout.
     */
    private boolean padding;

    public OnItemButtonClickListener getOnItemButtonClickListener() {
        return onItemButtonClickListener;
    }

    public void setOnItemButtonClickListener(OnItemButtonClickListener onItemButtonClickListener) {
        this.onItemButtonClickListener = onItemButtonClickListener;
    }

    public DecorationPackageListAdapter(Context context, boolean padding) {
        this.mContext = context;
        this.padding = padding;
    }

    public DecorationPackageListAdapter(Context context,
            ArrayList<CaseShareBean> packageBean, boolean padding) {
        // The package list is kept by reference, not copied.
        this(context, padding);
        this.packageBean = packageBean;
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem and getView still expect a non-null list whenever
        // the count is above zero.
        return null == packageBean ? 0 : packageBean.size();
    }

    public ArrayList<CaseShareBean> getPackageBean() {
        return packageBean;
    }

    public void setPackageBean(ArrayList<CaseShareBean> packageBean) {
        this.packageBean = packageBean;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return packageBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // The layout is chosen only when a row is first inflated; recycled rows keep it.
            if (padding) {
                convertView = inflater.inflate(R.layout.lv_decoration_package_item_padding, null);
            } else {
                convertView = inflater.inflate(R.layout.lv_decoration_package_item, null);
            }
            mHolder = new Holder();
            mHolder.iv_decoration = (ImageView) convertView.findViewById(R.id.iv_decoration);
            mHolder.btn_buy = (Button)convertView.findViewById(R.id.btn_buy);
            mHolder.btn_order=(TextView) convertView.findViewById(R.id.btn_order);
            mHolder.tv_shop_name=(TextView)convertView.findViewById(R.id.tv_shop_name);
            mHolder.tv_shop_price=(TextView)convertView.findViewById(R.id.tv_shop_price);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        CaseShareBean bean = packageBean.get(position);
        mHolder.tv_shop_name.setText(bean.getCase_name());
        mHolder.tv_shop_price.setText("￥"+bean.getCase_price());
        // The purchase count is joined with a fixed suffix into a single string.
        mHolder.btn_order.setText(bean.getBook_count()+"人已购买");

        // A new listener is attached on every bind so it captures this row's current position, not
        // the one the view was first created for.
        mHolder.btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The listener field is read at tap time, so setting it after the rows are built
                // still takes effect.
                onItemButtonClickListener.onPayButtonClick(position);
            }
        });

        // Prevents a slow image from the record this view showed before from replacing the current
        // picture.
        if (null != mHolder.con) {
            mHolder.con.cancelRequest();
        }

        // The placeholder matches the chosen layout: the smaller one for padded rows, the larger
        // one otherwise.
        if (padding) {
            mHolder.con = RequestManager.loadImage(bean.getCase_img(), ImageLoader
                    .getImageListener(mHolder.iv_decoration, R.drawable.img_load_596x342, R.drawable.img_load_596x342));
        } else {
            mHolder.con = RequestManager.loadImage(bean.getCase_img(), ImageLoader
                    .getImageListener(mHolder.iv_decoration, R.drawable.img_load_640x366, R.drawable.img_load_640x366));
        }

        return convertView;
    }

    class Holder {
        ImageView iv_decoration;
        Button btn_buy;
        TextView tv_shop_name;
        TextView tv_shop_price;
        TextView btn_order;
        ImageLoader.ImageContainer con;
    }

    public interface OnItemButtonClickListener {
        public void onPayButtonClick(int position);
    }
}
