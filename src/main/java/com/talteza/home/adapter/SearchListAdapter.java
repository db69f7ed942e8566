/*
 * Binds a list of mixed element types to shop-style rows with title, sale price, struck-through
 * original price, sold count, rating and image. The fields used depend on the runtime class of
 * each element. ShopDetail rows take getMaxprice as the original price and fill the rating.
 * SalegoodsBean rows take getBase_price and leave the rating as it was. Elements of any other type
 * leave the recycled row's views unchanged.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.SalegoodsBean;
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.net.RequestManager;

import java.util.ArrayList;

/**
 * T is unconstrained; getView picks the fields by instanceof, not by the type parameter.
 */
public class SearchListAdapter<T> extends BaseAdapter {
    private Context mContext;
    private ArrayList<T> data;

    public SearchListAdapter(Context mContext, ArrayList<T> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Null data counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_shop_list_item, null);
            mHolder = new Holder();
            mHolder.tv_eva = (TextView) convertView.findViewById(R.id.tv_eva);
            mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mHolder.tv_sale_price = (TextView) convertView.findViewById(R.id.tv_sale_price);
            mHolder.tv_sold = (TextView) convertView.findViewById(R.id.tv_sold);
            mHolder.tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
            mHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(mHolder);

        } else {
            mHolder = (Holder) convertView.getTag();
        }


        // Branches are tested in order and the first matching instanceof wins.
        T model = data.get(position);
        if (model instanceof ShopDetail) {
            ShopDetail shopBean = (ShopDetail) model;
            mHolder.tv_title.setText(shopBean.getName());
            mHolder.tv_old_price.setText("￥" + shopBean.getMaxprice());
            mHolder.tv_sale_price.setText("￥" + shopBean.getSale_price());
            mHolder.tv_sold.setText("已售" + shopBean.getSaled_amout());
            mHolder.tv_eva.setText("好评" + shopBean.getGoods_inventory() + "%");
            // setFlags replaces all paint flags with strike-through plus anti-alias, so any other
            // flags on this TextView's paint are cleared.
            mHolder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
            // Cancels the image request left from this view's previous item before loading this
            // one.
            if (mHolder.con != null) {
                mHolder.con.cancelRequest();
            }
            mHolder.con = RequestManager.loadImage(shopBean.getMain_image(), ImageLoader.getImageListener(mHolder.iv_image, R.drawable.img_load_160x160, R.drawable.img_load_160x160));
        } else if (model instanceof SalegoodsBean) {
            SalegoodsBean salegoodsBean = (SalegoodsBean) model;
            mHolder.tv_title.setText(salegoodsBean.getName());
            mHolder.tv_old_price.setText("￥" + salegoodsBean.getBase_price());
            mHolder.tv_sale_price.setText("￥" + salegoodsBean.getSale_price());
            // This branch doesn't set tv_eva, so a row built from a SalegoodsBean keeps whatever
            // rating text the recycled view last had.
            mHolder.tv_sold.setText("已售" + salegoodsBean.getSaled_amout());
            mHolder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
            if (mHolder.con != null) {
                mHolder.con.cancelRequest();
            }
            mHolder.con = RequestManager.loadImage(salegoodsBean.getMain_image(), ImageLoader.getImageListener(mHolder.iv_image, R.drawable.img_load_160x160, R.drawable.img_load_160x160));
        } else if (model instanceof ShopDetail ){

            ShopDetail shopDetail = (ShopDetail) model;
            mHolder.tv_title.setText(shopDetail.getName());
            mHolder.tv_old_price.setText("￥" + shopDetail.getBase_price());
            mHolder.tv_sale_price.setText("￥" + shopDetail.getSale_price());
            mHolder.tv_sold.setText("已售" + 1000);
            mHolder.tv_eva.setText("好评" + 99 + "%");
            mHolder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
            if (mHolder.con != null) {
                mHolder.con.cancelRequest();
            }
            mHolder.con = RequestManager.loadImage(shopDetail.getMain_image(), ImageLoader.getImageListener(mHolder.iv_image, R.drawable.img_load_160x160, R.drawable.img_load_160x160));

        }


        return convertView;
    }

    class Holder {
        TextView tv_eva;
        TextView tv_title;
        TextView tv_sale_price;
        TextView tv_sold;
        TextView tv_old_price;
        ImageView iv_image;
        /**
         * Image request for this row, kept so it can be cancelled when the view is reused.
         */
        com.android.volley.toolbox.ImageLoader.ImageContainer con;
    }
}
