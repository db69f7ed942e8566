/*
 * Binds each friend fundraising record to a list row showing the friend's avatar, name, memo,
 * total and remaining amounts, and a nested grid of goods. getView reuses rows through a Holder
 * kept in the view tag. It cancels any pending avatar request on a recycled row before starting a
 * new one. A posted MyRunnable collapses long memos after layout, and MOnClickListener toggles
 * them open and shut. Taps on the pay image go out through MyCrowdOnClickListener, which must be
 * set before any row is tapped.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.MyRaisonListBean;
import com.talteza.home.entity.goodsList;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友筹集款项
 */

public class ContactsFriendsRaisonAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyRaisonListBean> data_1;
    /**
     * Line limit for a collapsed memo, used by MyRunnable; MOnClickListener collapses with a
     * literal 2, so both must change together.
     */
    private int maxlines = 2;
    private int grid_width;
    /**
     * Goods list of whichever row was bound last; getView overwrites it on every call and passes
     * it straight to that row's grid adapter.
     */
    private ArrayList<goodsList> list;
    private int gap;
    private MyCrowdOnClickListener myCrowdOnClickListener;

    public ContactsFriendsRaisonAdapter(Context context, List<MyRaisonListBean> data) {
        mContext = context;
        data_1 = data;
        // Grid side length: three quarters of the screen width plus four 5dp gaps, e.g. 1080px
        // wide at density 3 gives 810 + 15*4 = 870px.
        grid_width = ((Utils.SCREEN_WIDTH(mContext)) * 3 / 4) + dip2px(mContext, 5) * 4;
        gap = dip2px(mContext, 10);
    }

    public MyCrowdOnClickListener getMyCrowdOnClickListener() {
        return myCrowdOnClickListener;
    }

    public void setMyCrowdOnClickListener(MyCrowdOnClickListener myCrowdOnClickListener) {
        this.myCrowdOnClickListener = myCrowdOnClickListener;
    }

    public List<MyRaisonListBean> getData_1() {
        return data_1;
    }

    public void setData_1(List<MyRaisonListBean> data_1) {
        this.data_1 = data_1;
        // Replaces the list reference without copying and redraws every row.
        notifyDataSetChanged();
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

    @Override
    public View getView(final int position, View conView, ViewGroup parent) {
        Holder mHolder;
        if (conView == null) {
            // Inflating with a null parent drops the layout's root params, which is why the grid's
            // size is set in code below.
            conView = LayoutInflater.from(mContext).inflate(R.layout.contacts_friends_rasion_item, null);
            mHolder = new Holder();
            mHolder.iv_faceimages = (ImageView) conView.findViewById(R.id.contacts_friendsrasion_avatar_iv);
            mHolder.tv_memo = (TextView) conView.findViewById(R.id.contacts_friendsrasion_memo_tv);
            mHolder.tv_contactname = (TextView) conView.findViewById(R.id.contacts_friendsrasion_name_tv);
            mHolder.tv_pay_fee = (TextView) conView.findViewById(R.id.contacts_friendsrasion_payed_money_tv);
            mHolder.tv_toltalfee = (TextView) conView.findViewById(R.id.contacts_friendsrasion_total_money_tv);
            mHolder.btn_dashang = (ImageView) conView.findViewById(R.id.contacts_friendsrasion_dashang_btn);
            mHolder.gv_raison = (GridView) conView.findViewById(R.id.gv_contacts_rasion);
            mHolder.tv_allcontent=(TextView)conView.findViewById(R.id.share_list_see_content_tv);
            mHolder.tv_donecrowed = (TextView) conView.findViewById(R.id.tv_crowed_done);
            mHolder.tv_remaingprice = (TextView) conView.findViewById(R.id.tv_remaining_price);
            // Forces the goods grid into a grid_width square with padding on the top and left
            // only; this is done once per inflated row, so it is kept when the row is recycled.
            mHolder.gv_raison.setLayoutParams(new LinearLayout.LayoutParams(grid_width, grid_width));
            mHolder.gv_raison.setPadding(gap, gap, 0, 10);
            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }


        MyRaisonListBean b = data_1.get(position);
        list = b.getGoodsList();
        String status=data_1.get(position).getStatus();
        // Statuses "1", "2" and "4" show the remaining amount and its label; any other status,
        // including null, shows the done label instead.
        if("1".equals(status)||"2".equals(status)||"4".equals(status)){
            mHolder.tv_pay_fee.setVisibility(View.VISIBLE);
            mHolder.tv_donecrowed.setVisibility(View.GONE);
            mHolder.tv_remaingprice.setVisibility(View.VISIBLE);
            mHolder.tv_pay_fee.setText("¥"+b.getRemaining_money());
        }else{
            mHolder.tv_pay_fee.setVisibility(View.GONE);
            mHolder.tv_donecrowed.setVisibility(View.VISIBLE);
            mHolder.tv_remaingprice.setVisibility(View.GONE);
        }

        mHolder.tv_memo.setText(b.getApply_memo());
        mHolder.tv_toltalfee.setText("¥"+b.getTotal_money());
        mHolder.tv_contactname.setText(b.getNick_name());
        // A recycled row may still be loading the previous record's avatar; cancelling it stops
        // that image from landing on this record.
        if (mHolder.con != null) {
            mHolder.con.cancelRequest();
        }
        mHolder.con = RequestManager.loadImage(b.getFace_image(), ImageLoader.getImageListener(mHolder.iv_faceimages, R.drawable.img_load_186x186, R.drawable.img_load_186x186));


        // The memo set above is replaced here, either by a placeholder when it is empty or by the
        // trimmed text.
        String memoStr = b.getApply_memo();
        if (null == memoStr || "".equals(memoStr)) {
            mHolder.tv_memo.setText("查看商品图片");
            mHolder.tv_allcontent.setVisibility(View.GONE);
        } else {
            mHolder.tv_memo.setText(memoStr.trim());
            // Removing the line limits lets the TextView lay out the full memo, so the posted
            // MyRunnable can read its real line count after layout.
            mHolder.tv_memo.setMinLines(0);
            mHolder.tv_memo.setMaxLines(Integer.MAX_VALUE);
            mHolder.tv_allcontent.post(new MyRunnable(mHolder.tv_memo,mHolder.tv_allcontent));
        }
        // A fresh listener is attached on every bind, so its expand/collapse state starts over at
        // "collapsed" whenever the row is rebound.
        mHolder.tv_allcontent.setOnClickListener(new MOnClickListener(mHolder.tv_memo,mHolder.tv_allcontent));

        mHolder.btn_dashang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//view是imageview

                // Passes the tapped view so the receiver can work with that row's image; the
                // listener field is dereferenced without a check.
                myCrowdOnClickListener.payClick(position, (ImageView)view);
                LogUtil.e("yx8ddddd..", "============ddsa=====" + position);
            }
        });

        // Each bind builds a new grid adapter over this record's goods list.
        MyContactsRaisonGridAdapter adapter = new MyContactsRaisonGridAdapter(mContext, list);
        mHolder.gv_raison.setAdapter(adapter);
        return conView;
    }

    /*
    * 准备并布局的子控件
    *
    * */

    class Holder {
        ImageView iv_faceimages;
        TextView tv_memo;
        TextView tv_contactname;
        TextView tv_pay_fee;
        TextView tv_donecrowed;
        TextView tv_remaingprice;
        TextView tv_toltalfee;
        ImageView btn_dashang;
        GridView gv_raison;
        ImageLoader.ImageContainer con;
        TextView tv_allcontent;
    }

    /**
     * Runs after the memo view has been laid out, when getLineCount reflects the real wrapped
     * text.
     */
    class MyRunnable implements Runnable {
        private TextView tv_sharecontentInfo;
        private TextView tv_see_content;

        public MyRunnable(TextView tv_content, TextView tv_all_content) {
            tv_sharecontentInfo = tv_content;
            tv_see_content = tv_all_content;
        }

        public void run() {
            int lineCount = tv_sharecontentInfo.getLineCount();
            // For example, a memo that wraps to 5 lines with maxlines 2 is cut to 2 lines and the
            // expand label is shown; 2 lines or fewer hide the label.
            if (lineCount > maxlines) {
                tv_see_content.setVisibility(View.VISIBLE);
                tv_sharecontentInfo.setLines(maxlines);
                tv_see_content.setText("全文");
            } else {
                tv_see_content.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles one memo between full and two-line display; sign is true while collapsed, so the
     * first tap expands.
     */
    class MOnClickListener implements View.OnClickListener {
        private TextView tv_sharecontentInfo;
        private TextView tv_see_content;
        private boolean sign = true;
        public MOnClickListener(TextView tv_content,TextView tv_all_content){
            this.tv_sharecontentInfo=tv_content;
            this.tv_see_content=tv_all_content;
        }

        public void onClick(View arg0) {
            if(sign){
                tv_see_content.setText("收起");
                tv_sharecontentInfo.setMaxLines(Integer.MAX_VALUE);
                // postInvalidate only schedules a redraw; the new line limit itself is applied by
                // setMaxLines.
                tv_sharecontentInfo.postInvalidate();
                sign=false;
            }else{
                tv_sharecontentInfo.setMaxLines(2);
                tv_see_content.setText("全文");
                sign=true;
            }

        }
    }


    /**
     * Converts dp to whole pixels, rounding to nearest: 5dp at density 1.5 gives 7.5 + 0.5 = 8px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same effect as setData_1.
     */
    public  void setList(List<MyRaisonListBean> data) {
        data_1 = data;
        notifyDataSetChanged();
    }
    /**
     * Receives pay taps as the row position plus the tapped image.
     */
    public interface MyCrowdOnClickListener {

        public void payClick(int position, ImageView view);
    }


}
