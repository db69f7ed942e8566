/*
 * Shows a list of Architect entries, each row with two text fields, a picture resource and a
 * booking button. Tapping the button opens a shared confirmation dialog whose confirm action
 * closes it and shows a toast. Tapping elsewhere on the row opens ChooseArchitectDetailActivity
 * with no extras. Row views are reused when given, but their child views are looked up again on
 * each bind.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talteza.home.ChooseArchitectDetailActivity;
import com.talteza.home.R;
import com.talteza.home.entity.Architect;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.PromptUtil;

import java.util.List;

public class ChooseArchitectListAdapter extends BaseAdapter{

    private List<Architect> data;
    private Context mContext;
    /**
     * Created on the first booking tap and reused afterwards; each tap sets its message, button
     * text and listener again before showing it.
     */
    private MyAlertDialog BookedAlertDal;
    public ChooseArchitectListAdapter(Context context,List<Architect> data){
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no view to reuse, and since no holder is kept, the lookups
        // below run on every call.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_architect_item, null);
        }
        TextView choose_architect_bookedtv = (TextView) convertView.findViewById(R.id.choose_architect_name_tv);
        TextView choose_architect_nametv = (TextView) convertView.findViewById(R.id.choose_architect_booked_tv);
        ImageView choosePic = (ImageView) convertView.findViewById(R.id.choose_architect_pic_iv);
        Button btnBooked = (Button) convertView.findViewById(R.id.choose_architect_yuyue_btn);
        // getItem returns the list element, so position must lie between 0 and getCount()-1.
        Architect a = (Architect) getItem(position);
        choose_architect_bookedtv.setText(a.getBooked());
        choose_architect_nametv.setText(a.getName());
        // getImage is used as a drawable resource id, not as an image URL.
        choosePic.setImageResource(a.getImage());
        // Both listeners are set again on every bind, and neither depends on the row's position.
        btnBooked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookedAlertDialog();
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext,ChooseArchitectDetailActivity.class);
                mContext.startActivity(i);
            }
        });
        return convertView;
    }

    /**
     * Shows the message at size 16, black and centered. The confirm listener only dismisses the
     * dialog and shows a toast.
     */
    private void BookedAlertDialog(){
        if (BookedAlertDal == null) {
            BookedAlertDal = new MyAlertDialog(mContext);
        }
        BookedAlertDal.setMessage("确认要预约此设计师或施工长吗？", 16, R.color.black, Gravity.CENTER)
                .setConfirmButtonText("确定").setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookedAlertDal.cancel();
                PromptUtil.showToast(mContext, "预约成功");
            }
        }).show();
    }


}
