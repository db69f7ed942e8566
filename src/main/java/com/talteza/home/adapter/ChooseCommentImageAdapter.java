/*
 * Shows a grid of image URLs as square cells, each a third of the screen width minus 30dp, and
 * loads each image through RequestManager. Cells are reused through a Holder in the view tag. The
 * holder also keeps the running load so it can be cancelled when the cell is rebound. The delete
 * icon from the shared cell layout is hidden on every bind, so this grid only displays images.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.utils.Utils;

import java.util.List;

/**
 * 选择图片adapter
 *
 */
public class ChooseCommentImageAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> data;
    private int width;
    public ChooseCommentImageAdapter(Context context,List<String> effect_images) {
        this.mContext = context;
        data = effect_images;
        // Example: a 1080px-wide screen with 30dp at density 3 (90px) gives (1080-90)/3 = 330px
        // per cell; integer division drops any remainder.
        this.width = (Utils.SCREEN_WIDTH(mContext)-StrUtil.dp2px(mContext.getResources(), 30))/3;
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
    public View getView(final int position, View conView, ViewGroup parent) {
        Holder holder;
        if(conView==null){
            holder = new Holder();
            conView = LayoutInflater.from(mContext).inflate(R.layout.gv_addcase_image, null);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
            conView.setLayoutParams(lp);
            holder.iv_image = (ImageView) conView.findViewById(R.id.iv_image);
            holder.iv_del = (ImageView) conView.findViewById(R.id.iv_del);
            conView.setTag(holder);
        }else{
            holder = (Holder) conView.getTag();
        }
        holder.iv_del.setVisibility(View.GONE);
        // Cancel the previous position's request before starting the new one, so a slow old load
        // cannot overwrite this cell.
        if (holder.con != null) {
            holder.con.cancelRequest();
        }
        holder.con = RequestManager.loadImage(data.get(position), ImageLoader.getImageListener(holder.iv_image, R.drawable.img_load_186x186,R.drawable.img_load_186x186));

        return conView;
    }
    class Holder{
        ImageView iv_image;
        ImageView iv_del;
        ImageLoader.ImageContainer con;
    }
}
