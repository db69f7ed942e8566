/*
 * Lists OrderGoods with name and image. Each row shows either a text marker (when isComment) or a
 * button, and button clicks go, by position, to the OnItemButtonClickListener the host has set.
 * The data list may be null, which shows as an empty list. setData replaces the list and redraws.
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
import com.talteza.home.entity.OrderGoods;
import com.talteza.home.net.RequestManager;

import java.util.ArrayList;

public class PublishFiltrateAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<OrderGoods> data;
    /**
     * Host callback for the per-row button; the click handler calls it with no null check, so it
     * must be set before any button is clicked.
     */
    private OnItemButtonClickListener onItemButtonClickListener;

    /**
     * With no data, getCount reports 0 until setData supplies a list.
     */
    public PublishFiltrateAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public PublishFiltrateAdapter(Context mContext, ArrayList<OrderGoods> data ) {
        this(mContext);
        this.data = data;
    }

    @Override
    public int getCount() {
        // Null data counts as zero rows, so the list can be attached before data arrives.
        return data == null ? 0 : data.size();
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
        Holder holder = null;

        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(R.layout.publish_filtrate_list_item, null);
            holder = new Holder();
            holder.tv_goodsName = (TextView) conView.findViewById(R.id.public_filtrate_goods_name_tv);
            holder.iv_goodsImage = (ImageView) conView.findViewById(R.id.public_filtrate_goods_image);
            holder.bn_filtrate = (Button) conView.findViewById(R.id.public_filtrate_btn);
            holder.tv_comment = (TextView) conView.findViewById(R.id.tv_filtrate);

            conView.setTag(holder);


        } else {
            holder = (Holder) conView.getTag();
        }
        // bound on every call so a recycled row reports its current position
        holder.bn_filtrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed back; the host can look up the item with
                // getData().get(position).
                onItemButtonClickListener.onClick(position);
            }
        });

        OrderGoods g = data.get(position);
        // Exactly one of the marker and the button is visible, with the other set to GONE, so a
        // recycled row never shows both.
        if(g.isComment()){
            holder.tv_comment.setVisibility(View.VISIBLE);
            holder.bn_filtrate.setVisibility(View.GONE);
        }else{
            holder.tv_comment.setVisibility(View.GONE);
            holder.bn_filtrate.setVisibility(View.VISIBLE);
        }
        holder.tv_goodsName.setText(g.getGoods_name());
        // Cancels the previous item's image request so a late response can't overwrite this row's
        // image.
        if (holder.con != null) {
            holder.con.cancelRequest();
        }
        holder.con = RequestManager.loadImage(g.getMain_image(), ImageLoader.getImageListener(holder.iv_goodsImage, R.drawable.img_load_186x186, R.drawable.img_load_186x186));

        return conView;
    }

    public OnItemButtonClickListener getOnItemButtonClickListener() {
        return onItemButtonClickListener;
    }

    public void setOnItemButtonClickListener(OnItemButtonClickListener onItemButtonClickListener) {
        this.onItemButtonClickListener = onItemButtonClickListener;
    }

    /**
     * Returns the live list rather than a copy, so the host indexes the same data the rows show.
     */
    public ArrayList<OrderGoods> getData() {
        return data;
    }

    public void setData(ArrayList<OrderGoods> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    class Holder {
        TextView tv_goodsName;
        ImageView iv_goodsImage;
        Button bn_filtrate;
        ImageLoader.ImageContainer con;
        TextView tv_comment;
    }

    /**
     * Callback receiving the row position of the clicked button.
     */
    public interface OnItemButtonClickListener {
        void onClick(int position);
    }
}
