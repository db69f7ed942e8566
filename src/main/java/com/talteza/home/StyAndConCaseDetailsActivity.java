/*
 * Shows the details of one case passed as a serialized StyandconcaseList under
 * "StyandconcaseList": a header with the description and the first image, over a list of every
 * image URL in the case. The "identity" extra, 1 by default, only changes the title, since both
 * branches read the same extra and the construction and designer loaders do the same work. A null
 * case, or one with no images, shows a "no data" toast and leaves the header empty. An identity
 * other than 1 or 2 leaves data null and shows nothing.
 */
package com.talteza.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.entity.StyandconcaseList;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.view.MyListView;

import java.util.ArrayList;

/**
 *
 *         类说明 施工长和设计师的设计案例详情
 */
public class StyAndConCaseDetailsActivity extends BaseActivity {
    private static final int CONSTRUCTION = 1;
    private static final int DESIGNER = 2;
    private View headView;
    private MyListView lv_case;
    private ImageView iv_stycon, iv_case_img;
    private TextView tv_des;
    /**
     * Stays true once the header is attached, so a second InitViews call cannot add the header
     * twice.
     */
    private boolean headViewFlag = false;
    private CaseDetailsPicAdapter adapter;
    private int type;
    private StyandconcaseList data;
    private String log_order_id;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_styandconcase_details);
        // Inflated with no parent; the views inside it are looked up before it is attached to the
        // list in InitViews.
        headView = getLayoutInflater().inflate(R.layout.case_head_playlist,
                null);
        findViewById(R.id.btn_back).setOnClickListener(this);
        type = this.getIntent().getIntExtra("identity", 1);
        if (type == 1) {
            setTitle("施工长设计案例");
            data = (StyandconcaseList) getIntent().getSerializableExtra(
                    "StyandconcaseList");
        } else if (type == 2) {
            setTitle("设计师设计案例");
            data = (StyandconcaseList) getIntent().getSerializableExtra(
                    "StyandconcaseList");
        }
        setRightButtonGone();
        InitViews();
    }

    private void InitViews() {

        tv_des = (TextView) headView.findViewById(R.id.styandcon_des_tv);
        iv_stycon = (ImageView) headView.findViewById(R.id.styandcon_image_iv);

        lv_case = (MyListView) findViewById(R.id.lv_styandcon_ceasedestial_list_1);
        // The header is attached before setAdapter runs in the data loaders, so it sits above the
        // image rows.
        if (!headViewFlag) {
            lv_case.addHeaderView(headView);
            headViewFlag = true;
        }
        // Types outside the two constants skip loading entirely, so no toast is shown either.
        switch (type) {
            case CONSTRUCTION:
                getConData(data);
                break;
            case DESIGNER:
                getDesignerData(data);
                break;
        }

    }

    private void getConData(StyandconcaseList data) {

        // The && short-circuits, so a null data never reaches getImgList; a case with a
        // description but no images still lands in the toast branch.
        if (data != null && data.getImgList().size() > 0) {
            tv_des.setText(data.getCase_ext_desc());
            // Volley's image listener shows the placeholder while loading and the same placeholder
            // on failure. The first image also reappears as the first list row, since the adapter
            // gets the whole list.
            RequestManager.loadImage(data.getImgList().get(0), ImageLoader
                    .getImageListener(iv_stycon,
                            R.drawable.img_load_596x342,
                            R.drawable.img_load_596x342));
            adapter = new CaseDetailsPicAdapter(this, data.getImgList());
            lv_case.setAdapter(adapter);
        } else {
            PromptUtil.showToast(this, "亲~暂无数据");
        }

    }

    /**
     * Same steps as getConData, reading the same fields from the same entity.
     */
    private void getDesignerData(StyandconcaseList data) {

        if (data != null && data.getImgList().size() > 0) {
            tv_des.setText(data.getCase_ext_desc());
            RequestManager.loadImage(data.getImgList().get(0), ImageLoader
                    .getImageListener(iv_stycon,
                            R.drawable.img_load_596x342,
                            R.drawable.img_load_596x342));
            adapter = new CaseDetailsPicAdapter(this, data.getImgList());
            lv_case.setAdapter(adapter);
        } else {
            PromptUtil.showToast(this, "亲~暂无数据");
        }

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
        }

    }

    /**
     * 设计案例适配器
     */
    public class CaseDetailsPicAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * Holds the caller's list itself, so later changes to it show up on the next refresh.
         */
        private ArrayList<String> data_1;

        public CaseDetailsPicAdapter(Context context, ArrayList<String> imgList) {
            mContext = context;
            data_1 = imgList;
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
            // Row ids are simply positions, so they do not stay stable if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View conView, ViewGroup parent) {
            // Holder pattern: a new row inflates the item layout once and stores its ImageView in
            // a Holder set as the tag. A recycled row reads the Holder back instead of searching
            // the layout again.
            Holder holder = null;
            if (conView == null) {
                conView = (View) LayoutInflater.from(mContext).inflate(
                        R.layout.collectcase_detialpic_item, null);
                holder = new Holder();
                holder.iv_img = (ImageView) conView
                        .findViewById(R.id.collect_detial_pic_iv);
                conView.setTag(holder);
            } else {
                holder = (Holder) conView.getTag();
            }
            final String image = data_1.get(position);
            // The ImageContainer returned for this request is kept in the holder next to the view
            // it fills.
            holder.con = RequestManager.loadImage(image, ImageLoader
                    .getImageListener(holder.iv_img,
                            R.drawable.img_load_596x342,
                            R.drawable.img_load_596x342));

            conView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return conView;
        }

    }

    /**
     * Per-row cache attached as the row's tag; con holds the row's latest image request.
     */
    class Holder {
        ImageLoader.ImageContainer con;
        ImageView iv_img;
    }

}
