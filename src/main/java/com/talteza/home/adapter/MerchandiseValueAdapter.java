/*
 * Binds a list of product evaluations to rows showing reviewer name, times, text, star score,
 * avatar and a grid of review pictures. getView inflates a row once and caches its views in a
 * Holder kept as the view tag, then on every call refills them from the Evaluation at that
 * position. The constructor fixes the picture grid's square size and padding from screen width and
 * density, so every inflated grid gets the same dimensions. Taps on a picture are forwarded with
 * the row position to the listener given to setOnImageItenClickListener, which needs to be set
 * before a review with pictures is tapped.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.Evaluation;
import com.talteza.home.entity.ImagesBean;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MerchandiseValueAdapter extends BaseAdapter {

    private Context mContext;
    private List<Evaluation> data;
    private int grid_width;
    private int gap;
    private OnImageItenClickListener onImageItenClickListener;

    public interface OnImageItenClickListener {
        void onImageClick(int position, int select);
    }

    public MerchandiseValueAdapter(Context mContext, List<Evaluation> data) {
        super();
        this.mContext = mContext;
        this.data = data;
        // Grid side is three quarters of the screen width plus four 5dp gaps; e.g. 1080px wide at
        // density 3 gives 810 + 4*15 = 870px.
        grid_width = Utils.SCREEN_WIDTH(this.mContext) * 3 / 4 + dip2px(mContext, 5) * 4;
        // 10dp of left and top padding, which is 30px at density 3.
        gap = dip2px(mContext, 10);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, so getView reads items straight from data rather than through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.merchandise_value_item, null);
            holder = new Holder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_pub_time = (TextView) convertView.findViewById(R.id.tv_pub_time);
            holder.tv_buy_time = (TextView) convertView.findViewById(R.id.tv_buy_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.iv_eva_avator = (ImageView) convertView.findViewById(R.id.iv_eva_avator);
            holder.rb_star = (RatingBar) convertView.findViewById(R.id.rb_star);
            holder.gv_comment = (GridView) convertView.findViewById(R.id.gv_comment_pic);
            // Size and padding are applied only when the row is first inflated; recycled rows keep
            // them.
            holder.gv_comment.setLayoutParams(new LinearLayout.LayoutParams(grid_width, grid_width));
            holder.gv_comment.setPadding(gap, gap, 0, 0);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Evaluation eva = data.get(position);
        // An is_anonymous value of "2" replaces the member name with the anonymous label.
        if ("2".equals(eva.getIs_anonymous())) {
            holder.tv_name.setText("匿名");
        } else {
            holder.tv_name.setText(eva.getMember_name());
        }
        holder.tv_pub_time.setText(eva.getComment_time());
        holder.tv_buy_time.setText(eva.getBuy_time());
        // Null or empty content hides the text view, and non-empty content shows it again, since a
        // recycled row may have hidden it.
        if (eva.getComment_content() == null || "".equals(eva.getComment_content())) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(eva.getComment_content());
        }
        // The score string is parsed as a whole number of stars.
        holder.rb_star.setRating(Integer.parseInt(eva.getScore()));
        // A recycled row may still have an avatar request from its previous position; cancelling
        // it keeps that late image from landing on this row.
        if (holder.con != null) {
            holder.con.cancelRequest();
        }
        // The default portrait shows while loading and when loading fails.
        holder.con = RequestManager.loadImage(eva.getMember_avatar(), ImageLoader.getImageListener(holder.iv_eva_avator,
                R.drawable.default_portrait, R.drawable.default_portrait));
        // No pictures hides the grid; otherwise image URLs are collected from each ImagesBean and
        // a fresh grid adapter is built for this row.
        if (eva.getImage() == null || eva.getImage().size() == 0) {
            holder.gv_comment.setVisibility(View.GONE);
        } else {
            holder.gv_comment.setVisibility(View.VISIBLE);
            ArrayList<String> images = new ArrayList<>();
            for (ImagesBean img : eva.getImage()) {
                images.add(img.getImg());
            }
            HomeBuyGridAdapter adapter = new HomeBuyGridAdapter(mContext);
            holder.gv_comment.setAdapter(adapter);
            holder.gv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent,
                                        View view, final int index, long id) {
                    // Reports the outer row position together with the id the grid gives for the
                    // tapped cell.
                    onImageItenClickListener.onImageClick(position, (int) id);
                }
            });
            // The image list is handed over after the adapter is attached to the grid.
            adapter.setFindBeans(images);
        }
        return convertView;
    }

    class Holder {
        TextView tv_name;
        TextView tv_pub_time;
        TextView tv_buy_time;
        TextView tv_content;
        ImageView iv_eva_avator;
        RatingBar rb_star;
        GridView gv_comment;
        ImageLoader.ImageContainer con;
    }

    /**
     * Converts dp to pixels, rounding to nearest: 5dp at density 1.5 is 7.5 + 0.5 = 8px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public OnImageItenClickListener getOnImageItenClickListener() {
        return onImageItenClickListener;
    }

    public void setOnImageItenClickListener(OnImageItenClickListener onImageItenClickListener) {
        this.onImageItenClickListener = onImageItenClickListener;
    }
}
