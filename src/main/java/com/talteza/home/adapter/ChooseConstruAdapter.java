/*
 * Lists construction levels from ChooseConstruBean items, showing each level name and its premium
 * after a yuan sign. One row is marked as selected with a right-side icon. The marked row is the
 * index passed to setList, which also swaps in the data and redraws the list. Until setList runs,
 * index is 0, so the first row shows the mark.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.ChooseConstruBean;

import java.util.List;

/**
 * 选择施工方等级adapter
 *
 */
public class ChooseConstruAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChooseConstruBean> data;
    /**
     * Position of the marked row; any value outside 0 to getCount()-1 leaves every row unmarked.
     */
    private int index ;
    public ChooseConstruAdapter(Context context,List<ChooseConstruBean> data) {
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
            conView = LayoutInflater.from(mContext).inflate(
                    R.layout.choose_construction_level_item, null);
            mHolder = new Holder();
            mHolder.tv_name = (TextView) conView.findViewById(R.id.constr_name_tv_item);
            mHolder.tv_levelrmb = (TextView) conView.findViewById(R.id.constr_level_money_tv);
            mHolder.iv_right = (ImageView) conView.findViewById(R.id.iv_icon_right);

            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }
        // Both branches set the visibility, so a recycled row never keeps the mark from its
        // earlier position.
        if (position == index) {
            mHolder.iv_right.setVisibility(View.VISIBLE);
        } else {
            mHolder.iv_right.setVisibility(View.GONE);
        }
        ChooseConstruBean dataL = (ChooseConstruBean) getItem(position);
        mHolder.tv_levelrmb.setText("¥" +dataL.getPremium());
        mHolder.tv_name.setText(dataL.getLevels());
        return conView;
    }
    class Holder {
        ImageLoader.ImageContainer con;
        TextView tv_name;
        TextView tv_levelrmb;
        ImageView iv_right;
    }
    /**
     * type is used as the row position to mark; for example setList(list, 2) shows the icon only
     * on the third row.
     */
    public void setList(List<ChooseConstruBean> data,int type) {
        this.data = data;
        index = type;
        notifyDataSetChanged();
    }
}
