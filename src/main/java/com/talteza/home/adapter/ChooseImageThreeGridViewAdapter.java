/*
 * Drives a grid for picking images, where each list entry is a local file path or a web URL shown
 * in a square cell. While the list holds at most 8 entries, an extra last cell offers an add-photo
 * button. Local paths are decoded through NativeImageLoader, which may return a cached bitmap at
 * once or call back later; the callback finds the target cell by its path tag in the grid. Web
 * URLs go through RequestManager, with the container kept on the holder for cancelling. The delete
 * icon removes the entry from the shared list and redraws.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.NativeImageLoader;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.utils.Utils;

import java.util.List;

/**
 * 选择图片Adapter
 *
 */
public class ChooseImageThreeGridViewAdapter extends BaseAdapter {
    private List<String> list;
    private Context mContext;
    /**
     * Kept so the later local-image callback can look up the cell by tag, since the cell may have
     * been recycled by then.
     */
    private GridView grid;
    private int width ;
    public ChooseImageThreeGridViewAdapter(Context mContext,GridView grid) {
        this.mContext = mContext;
        this.grid=grid;
        this.width = (Utils.SCREEN_WIDTH(mContext)-StrUtil.dp2px(mContext.getResources(), 30))/3;
    }
    /**
     * The list is kept by reference, so removals made by the delete icon change the caller's list,
     * and getList returns that same list.
     */
    public ChooseImageThreeGridViewAdapter(Context context, List<String> list, GridView grid) {
        this(context, grid);
        this.list = list;
    }

    public List<String> getList() {
        return list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            // Example: 8 entries give 9 cells with the add button last, while 9 entries give 9
            // cells and no add button.
            if (list.size() <= 8 && list.size() >= 0) {
                return list.size() + 1;
            } else {
                return list.size();
            }
        }
        return 0;
    }

    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Valid only for positions below list.size(); the add cell's position equals list.size() and
     * has no item.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_addcase_image, null);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
            convertView.setLayoutParams(lp);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Cancelling here also covers a cell switching from a web image to the add button or to a
        // local image.
        if (holder.con != null) {
            holder.con.cancelRequest();
        }
        // The add cell is the only position equal to the list size, and getCount adds it only when
        // the size is at most 8.
        if (position == list.size()) {
            holder.iv_del.setVisibility(View.GONE);
            holder.iv_image.setImageResource(R.drawable.btn_add_photo_selector);
        } else {
            holder.iv_del.setVisibility(View.VISIBLE);
            // Any string containing "http" is treated as a URL; everything else is decoded as a
            // local path.
            if (!list.get(position).contains("http")) {
                // The tag records which path this view now shows, so a late callback for an older
                // path finds no matching view and leaves the cell alone.
                holder.iv_image.setTag(list.get(position));
                // Requests a decode near 150x150. A non-null return means the bitmap was ready and
                // is set at once; otherwise the placeholder shows until the callback fires.
                Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(list.get(position), new Point(150, 150),
                        new NativeImageLoader.NativeImageCallBack() {
                    @Override
                    public void onImageLoader(Bitmap bitmap, String path) {
                        ImageView mImageView = (ImageView) grid.findViewWithTag(path);
                        if (bitmap != null && mImageView != null) {
                            mImageView.setImageBitmap(bitmap);
                        }
                    }
                });
                if (bitmap != null) {
                    holder.iv_image.setImageBitmap(bitmap);
                } else {
                    holder.iv_image.setImageResource(R.drawable.img_load_186x186);
                }
            } else {
                holder.con = RequestManager.loadImage(list.get(position),
                        ImageLoader.getImageListener(holder.iv_image, R.drawable.img_load_186x186, R.drawable.img_load_186x186));
            }
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, and notifyDataSetChanged rebinds every
                    // cell so each listener gets its new position after the removal.
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    class Holder {
        ImageView iv_image;
        ImageView iv_del;
        ImageLoader.ImageContainer con;
    }

}
