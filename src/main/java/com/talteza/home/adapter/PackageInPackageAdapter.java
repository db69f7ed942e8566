/*
 * Shows DiscountPackage rows (name, price, image) with optional checkboxes and tracks which rows
 * are checked, allowing at most optionalSelect of them at once. getView binds each row and
 * attaches a MyClickListener that writes into the shared checked array. The same listener keeps
 * positions (the order rows were checked in) and count in step with that array. When a new check
 * would go past the limit, the listener unchecks the oldest selection. getSelectList reads the
 * checked array back, and because that array is sized from data in the constructor, data must not
 * grow afterwards.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.DiscountPackage;
import com.talteza.home.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class PackageInPackageAdapter extends BaseAdapter {
    /**
     * Number of checked rows as tracked by the click listener; compared against optionalSelect to
     * decide when the oldest selection must be dropped.
     */
    private int count;
    private Context mContext;
    private List<DiscountPackage> data;
    /**
     * One flag per data index and the only record of checkbox state; the same array object is
     * handed to every MyClickListener, so their writes land here.
     */
    private boolean[] checked;
    private boolean isChoose;
    private int optionalSelect;

    /**
     * Checked indexes in the order they were checked; index 0 is the oldest and is the one removed
     * when the limit is reached.
     */
    private ArrayList<Integer> positions = new ArrayList<>();

    public PackageInPackageAdapter(Context context, List<DiscountPackage> data, boolean isChoose, int optionalSelect) {
        mContext = context;
        this.data = data;
        this.isChoose = isChoose;
        this.optionalSelect = optionalSelect;
        SetChecked();
    }

    /**
     * Allocates one flag per current data item, all false, so nothing starts selected.
     */
    private void SetChecked() {
        checked = new boolean[data.size()];
        for (int i = 0; i < data.size(); i++) {
            checked[i] = false;
        }
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position1) {
        return data.get(position1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position1, View conView, ViewGroup parent) {
        Holder mHolder;
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(
                    R.layout.lv_package_commdity_item, null);
            mHolder = new Holder();
            mHolder.tv_price = (TextView) conView.findViewById(R.id.tv_price);
            mHolder.tv_name = (TextView) conView.findViewById(R.id.tv_name);
            mHolder.iv_image = (ImageView) conView.findViewById(R.id.iv_image);
            mHolder.cb_choose = (CheckBox) conView.findViewById(R.id.cb_choose);
            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }

        DiscountPackage b = data.get(position1);
        mHolder.tv_name.setText(b.getBox_name());
        mHolder.tv_price.setText("￥" + b.getSale_price());
        // A recycled row may still have an image request running for its previous item; cancelling
        // it stops that image from landing on this row.
        if (mHolder.con != null) {
            mHolder.con.cancelRequest();
        }
        mHolder.con = RequestManager.loadImage(b.getBox_image(), ImageLoader.getImageListener(mHolder.iv_image, R.drawable.img_load_120x120, R.drawable.img_load_120x120));

        // isChoose only hides or shows the checkbox; checked state is still kept either way.
        if (isChoose) {
            mHolder.cb_choose.setVisibility(View.VISIBLE);
        } else {
            mHolder.cb_choose.setVisibility(View.GONE);
        }

        // State is restored from checked on every bind, because a recycled checkbox may still show
        // the value from another position.
        mHolder.cb_choose.setChecked(checked[position1]);
        // A new listener per bind captures the current position, so a recycled row reports the
        // right index.
        mHolder.cb_choose.setOnClickListener(new MyClickListener(mHolder.cb_choose,checked,position1));

        return conView;
    }

    /**
     * Returns checked items in list order, not the order they were selected in; if nothing is
     * checked it returns an empty list.
     */
    public ArrayList<DiscountPackage> getSelectList(){
         ArrayList<DiscountPackage> returnSut  = new ArrayList<DiscountPackage>();
        for(int i = 0 ; i < data.size() ; i ++){
            if(checked[i]){
                returnSut.add(data.get(i));
            }
        }
        return returnSut;
    }

    class MyClickListener implements android.view.View.OnClickListener {
        private CheckBox cb_choose;
        private boolean[] checked;
        private int position;

        private MyClickListener(CheckBox cb_choose, boolean[] checked, int position) {
            this.cb_choose = cb_choose;
            this.checked = checked;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

           // The checkbox has already toggled when onClick runs, so isChecked gives the new state.
           checked[position] =  cb_choose.isChecked();
                    if(!cb_choose.isChecked()) {
                          for(int i = 0 ; i < positions.size() ; i++){
                             if(positions.get(i)==position){
                                 positions.remove(i);
                             }
                          }
                        count--;
                    }else {
                        // at the selection limit, drop the oldest selection
                        if(count==optionalSelect){
                            // Example: with optionalSelect 2 and rows 0 then 3 checked, checking
                            // row 5 clears checked[0], leaving positions [3, 5] and count 2.
                            checked[positions.get(0)] = false;
                            positions.remove(0);
                            count--;
                        }
                        positions.add(position);
                        count++;
                    }

            // Redraw so a row unchecked by the limit rule also shows as unchecked.
            PackageInPackageAdapter.this.notifyDataSetChanged();
        }
    }

    class Holder {
        CheckBox cb_choose;
        TextView tv_price;
        ImageView iv_image;
        TextView tv_name;
        /**
         * Image request bound to this row, kept so it can be cancelled when the view is reused.
         */
        ImageLoader.ImageContainer con;
    }
}
