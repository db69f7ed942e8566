/*
 * Lists collected packages from CaseShareBean items, where each item view holds two layouts: an
 * in-stock one and a sold-out one, each with its own image, name, price and booking count. getView
 * first binds and shows the in-stock layout. When the inventory string equals "0", it hides that
 * layout and fills and shows the sold-out one instead. Tapping the row opens PackageDetailActivity
 * with the case id, and the instant booking button opens InputOrderActivity with the whole bean as
 * the "package" extra. A Holder in each view's tag caches the lookups and the current image load.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.InputOrderActivity;
import com.talteza.home.PackageDetailActivity;
import com.talteza.home.R;
import com.talteza.home.entity.CaseShareBean;
import com.talteza.home.net.RequestManager;

import java.util.List;

public class CollectPackageAdapter extends BaseAdapter {
    private Context mContext;
    private List<CaseShareBean> data;

    public CollectPackageAdapter(Context context, List<CaseShareBean> data) {
        this.mContext = context;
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

    public View getView(final int position, View conView, ViewGroup parent) {
        Holder mHolder;
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(R.layout.collect_package_item, null);
            mHolder = new Holder();
            mHolder.tv_caseprice = (TextView) conView.findViewById(R.id.collect_bag_caseprice_tv);//价格
            mHolder.tv_casename = (TextView) conView.findViewById(R.id.collect_bag_name);//套餐名称
            mHolder.tv_casebookcount = (TextView) conView.findViewById(R.id.collect_bag_bookcount_tv);//预定
            mHolder.iv_caseImage = (ImageView) conView.findViewById(R.id.collect_bag_iv);

            mHolder.tv_caseprice_1 = (TextView) conView.findViewById(R.id.collect_bag_caseprice_tv_1);//价格
            mHolder.tv_casename_1 = (TextView) conView.findViewById(R.id.collect_bag_name_1);//套餐名称
            mHolder.tv_casebookcount_1 = (TextView) conView.findViewById(R.id.collect_bag_bookcount_tv_1);//预定
            mHolder.iv_caseImage_1 = (ImageView) conView.findViewById(R.id.collect_bag_iv_1);

            mHolder.btn_instant = (Button) conView.findViewById(R.id.collect_bag_instant_btn); //即刻预定按钮
            mHolder.fl_empty = (FrameLayout) conView.findViewById(R.id.empty_bag_fl);
            mHolder.fl_full = (FrameLayout) conView.findViewById(R.id.full_bag_fl);
            mHolder.rl_full = (RelativeLayout) conView.findViewById(R.id.full_bag_rl);
            mHolder.tv_empty = (TextView) conView.findViewById(R.id.bag_empty_tv); //无货
            mHolder.v_full = conView.findViewById(R.id.full_view);
            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }
        CaseShareBean dataL = (CaseShareBean) getItem(position);
        // Cancels the load from the recycled row's earlier position; only one container is held,
        // so this covers whichever image was loaded last.
        if (mHolder.con != null) {
            mHolder.con.cancelRequest();
        }
        // Count and price are joined as text; for example a book count of 12 shows "12人已预定" and a
        // price of 3999 shows "¥3999".
        mHolder.tv_casebookcount.setText(dataL.getBook_count() + "人已预定");
        mHolder.tv_casename.setText(dataL.getCase_name());
        mHolder.tv_caseprice.setText("¥" + dataL.getCase_price());
        mHolder.con = RequestManager.loadImage(dataL.getCase_img(), ImageLoader.getImageListener(mHolder.iv_caseImage, R.drawable.img_load_640x360, R.drawable.img_load_640x360));
        // Every bind resets all four views to the in-stock state first, so a recycled row that was
        // sold out does not keep its sold-out look.
        mHolder.fl_empty.setVisibility(View.GONE);
        mHolder.fl_full.setVisibility(View.VISIBLE);
        mHolder.rl_full.setVisibility(View.VISIBLE);
        mHolder.v_full.setVisibility(View.VISIBLE);

        String inventoryStr = dataL.getCase_inventory();
        // Only the exact string "0" counts as sold out; null, "00" or any other text keeps the
        // in-stock layout.
        if ("0".equals(inventoryStr)) {
            mHolder.v_full.setVisibility(View.GONE);
            mHolder.fl_full.setVisibility(View.GONE);
            mHolder.rl_full.setVisibility(View.GONE);
            mHolder.fl_empty.setVisibility(View.VISIBLE);

            mHolder.tv_casebookcount_1.setText(dataL.getBook_count() + "人已预定");
            mHolder.tv_casename_1.setText(dataL.getCase_name());
            mHolder.tv_caseprice_1.setText("¥" + dataL.getCase_price());

            // The container field now points at this second load, so the next bind of this row
            // cancels this one.
            mHolder.con = RequestManager.loadImage(dataL.getCase_img(), ImageLoader.getImageListener(mHolder.iv_caseImage_1, R.drawable.img_load_640x360, R.drawable.img_load_640x360));
            mHolder.tv_empty.setText("无货");
        }

        // Both listeners fetch the bean again through getItem(position) when tapped, so they use
        // whatever the list holds at that position then.
        conView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaseShareBean dataL = (CaseShareBean) getItem(position);
                Intent intent = new Intent(mContext, PackageDetailActivity.class);
                intent.putExtra("case_id", dataL.getCase_id());
                mContext.startActivity(intent);
            }
        });
        // The whole bean goes to InputOrderActivity, while the row tap passes only the case id.
        mHolder.btn_instant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaseShareBean dataL = (CaseShareBean) getItem(position);
                Intent intent = new Intent(mContext, InputOrderActivity.class);
                intent.putExtra("package", dataL);
                mContext.startActivity(intent);
            }
        });
        return conView;
    }

    /**
     * The fields ending in _1 are filled only for sold-out rows, and the others only for in-stock
     * rows.
     */
    class Holder {
        ImageLoader.ImageContainer con;
        ImageView iv_caseImage;//封面
        ImageView iv_caseImage_1;//封面
        TextView tv_caseprice;//价格
        TextView tv_caseprice_1;//价格
        TextView tv_casename;//套餐名称
        TextView tv_casename_1;//套餐名称
        TextView tv_casebookcount;//预定
        TextView tv_casebookcount_1;//预定
        Button btn_instant;//即刻预定button 
        /**
         * fl_empty is shown only for sold-out rows, while fl_full, rl_full and v_full are shown
         * only for in-stock rows.
         */
        FrameLayout  fl_empty;
        FrameLayout  fl_full;
        RelativeLayout rl_full;
        TextView tv_empty;
        View v_full;
    }


}
