/*
 * Shows an array of strings as a single-choice list where the row at index id is highlighted with
 * a different text colour and a visible marker image. setId moves the highlight and setText swaps
 * both the strings and the highlighted index; both redraw. An id outside 0 to length-1 highlights
 * no row.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talteza.home.R;

public class ScreenListAdapter extends BaseAdapter {
    private String[] text;
    private Context mContext;
    /**
     * Index of the highlighted row in text.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
        notifyDataSetChanged();
    }

    public String[] getText() {
        return text;
    }

    public void setText(String[] text,int id) {
        this.text = text;
        this.id = id;
        notifyDataSetChanged();
    }

    public ScreenListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ScreenListAdapter(Context mContext,String[] text,int id) {
        this.mContext = mContext;
        this.text = text;
        this.id = id;
    }

    @Override
    public int getCount() {
        // A null array shows as an empty list, for the constructor that takes only a Context.
        return text == null ? 0 : text.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; callers read the strings through getText.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder mHolder;

        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_screen_item,null);
            mHolder = new Holder();
            mHolder.tv_textv1 = (TextView) convertView.findViewById(R.id.tv_textv1);
            mHolder.iv_condition1 = (ImageView) convertView.findViewById(R.id.iv_condition1);
            convertView.setTag(mHolder);

        }else{
            mHolder = (Holder) convertView.getTag();
        }

        // Example: with three strings and id 1, only the second row gets the highlight colour and
        // marker.
        if(position==id){
            mHolder.tv_textv1.setTextColor(mContext.getResources().getColor(R.color.text_main_pre_text));
            mHolder.iv_condition1.setBackgroundResource(R.drawable.found_ic_right_nor);
            mHolder.iv_condition1.setVisibility(View.VISIBLE);
        }else{
            mHolder.tv_textv1.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            mHolder.iv_condition1.setVisibility(View.GONE);
        }
        mHolder.tv_textv1.setText(text[position]);


        return convertView;
    }


    class Holder{
        TextView tv_textv1;
        ImageView iv_condition1;
    }
}
