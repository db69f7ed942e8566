/*
 * Lists a user's shared posts, each with nickname, time, avatar, text that folds to two lines with
 * a full-text toggle, and a grid of shared pictures. getView inflates a row once, caches its views
 * in a Holder in the view tag, and rebinds them from the FindBean at that position. Folding takes
 * two steps: after the text is bound with no line limit, a MyRunnable posted to the text view
 * counts its lines once laid out and, past maxlines, clips it and shows the toggle; a fresh
 * MOnClickListener then flips between expanded and collapsed on each tap. Picture taps go to the
 * listener set through setMyFindOnClickListener, and avatar taps open MySharDetailsActivity.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.MySharDetailsActivity;
import com.talteza.home.R;
import com.talteza.home.entity.FindBean;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.Utils;

import java.util.List;

public class MineShareAdapter extends BaseAdapter {

    /**
     * Line limit MyRunnable uses to decide whether to clip the text and show the toggle.
     */
    private int maxlines = 2;// 默认最大显示行数
    private Context mContext;
    private List<FindBean> data_1;
    private int grid_width;
    private int gap;
    /**
     * Holds only the text of the row bound most recently; getView overwrites it on every call.
     */
    private String found_info;
    private MyFindOnClickListener myFindOnClickListener;
    public interface  MyFindOnClickListener{
        void PicOnClick(int position,int i);
    }
    public MineShareAdapter(Context mContext, List<FindBean> data) {
        super();
        this.mContext = mContext;
        this.data_1 = data;
        // Square grid side of 3/4 screen width plus four 5dp gaps, e.g. 720px at density 2 gives
        // 540 + 40 = 580px.
        grid_width = Utils.SCREEN_WIDTH(this.mContext) * 3 / 4 + dip2px(mContext, 5) * 4;
        gap = dip2px(mContext, 10);
    }

    @Override
    public int getCount() {
        return data_1.size();
    }

    @Override
    public Object getItem(int position) {
        return data_1.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public MyFindOnClickListener getMyFindOnClickListener() {
        return myFindOnClickListener;
    }

    public void setMyFindOnClickListener(MyFindOnClickListener myFindOnClickListener) {
        this.myFindOnClickListener = myFindOnClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.lv_mine_share1_item, null);
            mHolder = new Holder();
            mHolder.tv_see_content = (TextView) convertView
                    .findViewById(R.id.share_list_see_content_tv_1);
            mHolder.tv_sharecontentInfo = (TextView) convertView.findViewById(R.id.mineshare_info_tv);
            mHolder.tv_shareName = (TextView) convertView.findViewById(R.id.mineshare_nickname_tv);
            mHolder.iv_shareAvatar = (ImageView) convertView.findViewById(R.id.mineshare_avatar_iv);
            mHolder.tv_creattime = (TextView) convertView.findViewById(R.id.mineshare_time_tv);
            //网络图片
            mHolder.gv_mine_share = (GridView) convertView.findViewById(R.id.gv_mine_share);
            mHolder.gv_mine_share.setLayoutParams(new LinearLayout.LayoutParams(grid_width, grid_width));
            // The bottom padding is 15 raw pixels, not converted from dp like the other sides.
            mHolder.gv_mine_share.setPadding(gap,gap,0,15);
            convertView.setTag(mHolder);

        } else {
            mHolder = (Holder) convertView.getTag();
        }
        final FindBean contents = data_1.get(position);
        found_info = contents.getFound_info();
        if (null != found_info && !"".equals(found_info)) {
            mHolder.tv_sharecontentInfo.setText(found_info.trim());
            // Limits are cleared first so a recycled row that was clipped to two lines is measured
            // with its full text.
            mHolder.tv_sharecontentInfo.setMinLines(0);
            mHolder.tv_sharecontentInfo.setMaxLines(Integer.MAX_VALUE);
            // The line count is only known after layout, so the check is posted to the view's
            // message queue instead of being done here.
            mHolder.tv_sharecontentInfo.post(new MyRunnable(mHolder.tv_sharecontentInfo, mHolder.tv_see_content));
        } else {
            // Without text, a fixed placeholder caption is shown and the toggle is hidden.
            mHolder.tv_sharecontentInfo.setText("分享图片");
            mHolder.tv_see_content.setVisibility(View.GONE);
        }
        // A new listener per bind starts in the collapsed state, matching the clip MyRunnable
        // applies.
        mHolder.tv_see_content.setOnClickListener(new MOnClickListener(mHolder.tv_sharecontentInfo, mHolder.tv_see_content));
        mHolder.tv_shareName.setText(contents.getMember_nickname());
        mHolder.tv_creattime.setText(contents.getCreatetime());
        if (mHolder.con != null) {
            mHolder.con.cancelRequest();
        }
        // The avatar URL is taken as the first element of getNameImage.
        mHolder.con = RequestManager.loadImage((String) contents.getNameImage().get(0), ImageLoader.getImageListener(mHolder.iv_shareAvatar, R.drawable.default_portrait, R.drawable.default_portrait));
       // 网络图片
        MyShareGridAdapter mAdapter = new MyShareGridAdapter(
                mContext, data_1.get(position).getImage());
        mHolder.gv_mine_share.setAdapter(mAdapter);
        mHolder.gv_mine_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int i, long id) {
                // Passes the outer row position and the grid cell's id to the registered listener.
                myFindOnClickListener.PicOnClick(position, (int) id);
            }
        });
        // 头像
        mHolder.iv_shareAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 跳转到分享详情页面
                FindBean contents = data_1.get(position);
                Intent intent = new Intent(mContext,
                        MySharDetailsActivity.class);
                intent.putExtra("find_id", contents.getFound_id());
                intent.putExtra("user_id", contents.getUser_id());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    // 不同屏幕dp与像素转换
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // dp to px with rounding: 10dp at density 2 is 20 + 0.5, truncated to 20.
        return (int) (dpValue * scale + 0.5f);
    }


    // 更新数据并刷新
    public void setList(List<FindBean> data) {
        this.data_1 = data;
        notifyDataSetChanged();
    }


    class Holder {
        TextView tv_see_content;
        TextView tv_sharecontentInfo;
        TextView tv_shareName;
        ImageView iv_shareAvatar;
        TextView tv_creattime;
        GridView gv_mine_share;
        ImageLoader.ImageContainer con;
    }

    // 触发全文按钮点击事件
    class MOnClickListener implements View.OnClickListener {
        /**
         * True means the text is currently collapsed, so the next tap expands it.
         */
        private boolean sign = true;
        private TextView tv_sharecontentInfo;
        private TextView tv_see_content;

        public MOnClickListener(TextView tv_content, TextView tv_all_content) {
            tv_sharecontentInfo = tv_content;
            tv_see_content = tv_all_content;
        }

        @Override
        public void onClick(View arg0) {
            if (sign) {
                tv_see_content.setText("收起");
                tv_sharecontentInfo.setMaxLines(Integer.MAX_VALUE);
                tv_sharecontentInfo.postInvalidate();
                sign = false;
            } else {
                // Collapsing caps the text at two lines again and restores the full-text label.
                tv_sharecontentInfo.setMaxLines(2);
                tv_see_content.setText("全文");
                sign = true;
            }
        }
    }

    // 是否显示全文按钮
    class MyRunnable implements Runnable {
        private TextView tv_sharecontentInfo;
        private TextView tv_see_content;

        public MyRunnable(TextView tv_content, TextView tv_all_content) {
            tv_sharecontentInfo = tv_content;
            tv_see_content = tv_all_content;
        }

        @Override
        public void run() {
            // getLineCount gives 0 before the text has been laid out, which would leave the toggle
            // hidden.
            int lineCount = tv_sharecontentInfo.getLineCount();
            if (lineCount > maxlines) {
                // Longer than maxlines: the toggle shows 全文 and the text is fixed at maxlines
                // lines; e.g. a 5-line post shows 2.
                tv_see_content.setVisibility(View.VISIBLE);
                tv_sharecontentInfo.setLines(maxlines);
                tv_see_content.setText("全文");
            } else {
                tv_see_content.setVisibility(View.GONE);
            }
        }
    }
}
