/*
 * Lists collected cases from DemoBean items, each row showing the first case image and the case
 * name. Rows are reused through a Holder in the view tag, which also keeps the running image load.
 * Tapping a row opens MineCollectCaseDetailActivity with the whole bean as the "model" extra.
 * setList swaps in a new list and redraws.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.MineCollectCaseDetailActivity;
import com.talteza.home.R;
import com.talteza.home.entity.DemoBean;
import com.talteza.home.entity.ImagesBean;
import com.talteza.home.net.RequestManager;

import java.util.ArrayList;

public class CollectCaseAdapter extends BaseAdapter{

    private ArrayList<DemoBean> data;

    private Context mContext;

    public CollectCaseAdapter(Context context,ArrayList<DemoBean> data) {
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

    @Override
    public View getView(final int positon, View conView, ViewGroup parent) {
        Holder mHolder;
        if(conView==null){
            conView = LayoutInflater.from(mContext).inflate(R.layout.collect_share_case_item,null);
            mHolder = new Holder();
            mHolder.tv_case_ext_summary = (TextView) conView.findViewById(R.id.collect_case_ext_summary_tv);
            mHolder.iv_share_case_Img = (ImageView) conView.findViewById(R.id.collect_share_case_iv);
            conView.setTag(mHolder);
        }else{
            mHolder = (Holder) conView.getTag();
        }
        ArrayList<ImagesBean> images = data.get(positon).getCase_images();
        // Rows without images start no load and show the placeholder image.
        // Cancel the load left over from the recycled row's earlier position.
        if (mHolder.con != null) {
            mHolder.con.cancelRequest();
            // Cleared so a row left without images does not keep a container from an earlier
            // position.
            mHolder.con = null;
        }
        // Only the first image is shown, and a null or empty image list falls through to the
        // placeholder.
        if(images!=null&&!images.isEmpty()){
            mHolder.con = RequestManager.loadImage(images.get(0).getImg(),ImageLoader.getImageListener(mHolder.iv_share_case_Img, R.drawable.img_load_640x366,R.drawable.img_load_640x366));
        } else {
            mHolder.iv_share_case_Img.setImageResource(R.drawable.img_load_640x366);
        }
        mHolder.tv_case_ext_summary.setText(data.get(positon).getCase_ext_name());

        // The listener reads data when clicked, so after setList it uses the new list at the
        // captured position.
        conView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DemoBean d = data.get(positon);
                Intent i=new Intent(mContext,MineCollectCaseDetailActivity.class);
                i.putExtra("model", d);
                mContext.startActivity(i);
            }
        });
        return conView;
    }

    class Holder{
        ImageLoader.ImageContainer con;
        ImageView iv_share_case_Img;
        TextView tv_case_ext_summary;
    }



    /**
     * The new list is stored by reference, and later changes to it show after the next
     * notifyDataSetChanged.
     */
    public void setList(ArrayList<DemoBean> shareBeans) {
        this.data = shareBeans;
        notifyDataSetChanged();
    }
}
