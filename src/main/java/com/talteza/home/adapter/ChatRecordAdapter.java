/*
 * Binds a list of ChatRecord items to list rows, reusing each row view through a Holder kept in
 * the view's tag. getView fills the name, formatted time and text from the record at the position.
 * It then starts an avatar load and stores the returned container on the holder, so a later rebind
 * of the same row can cancel that load first. getSimpleDate turns the record's chat time into text
 * in a fixed UTC format.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.ChatRecord;
import com.talteza.home.net.RequestManager;
import com.talteza.home.view.RoundCornerImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ChatRecordAdapter extends BaseAdapter{

    /**
     * The constructor replaces this empty list with the caller's list by plain assignment, so
     * getCount follows that same list object and any later changes to it.
     */
    private ArrayList<ChatRecord> chatRecords = new ArrayList<ChatRecord>();
    private Context mContext;

    public ChatRecordAdapter(Context context,ArrayList<ChatRecord> chatRecords) {
        this.mContext = context;
        this.chatRecords = chatRecords;

    }

    @Override
    public int getCount() {
        return chatRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its Holder from the inflate branch, so the four
        // findViewById lookups run only once per row view.
        final Holder mHolder;
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_chat_record_item,null);
            mHolder = new Holder();
            mHolder.iv_friend_head = (RoundCornerImageView) convertView.findViewById(R.id.iv_friend_head);
            mHolder.tv_friend_name = (TextView) convertView.findViewById(R.id.tv_friend_name);
            mHolder.tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
            mHolder.tv_publish_content = (TextView) convertView.findViewById(R.id.tv_publish_content);
            convertView.setTag(mHolder);
        }else{
            mHolder = (Holder) convertView.getTag();
        }

        mHolder.tv_friend_name.setText(chatRecords.get(position).getMember_nickname());
        mHolder.tv_publish_time.setText(getSimpleDate(chatRecords.get(position).getChat_time()));
        mHolder.tv_publish_content.setText(chatRecords.get(position).getChat_info());

        // The row may have been bound to another position before, and cancelling its pending load
        // keeps the old image from landing in this row.
        if(mHolder.con!=null){
            mHolder.con.cancelRequest();
        }
        mHolder.con= RequestManager.loadImage("http://www.images.example/uploads/2015-05-17/015949224.jpg", ImageLoader.getImageListener(mHolder.iv_friend_head, R.drawable.img_load_186x186,R.drawable.img_load_186x186));

        return convertView;
    }



    class Holder{
        RoundCornerImageView iv_friend_head;
        TextView tv_friend_name;
        TextView tv_publish_time;
        TextView tv_publish_content;
        ImageLoader.ImageContainer con;
    }


    /**
     * Formats epoch milliseconds as two-digit year, month, day and 24-hour time in UTC; for
     * example 0 gives "70-01-01 00:00:00". A new formatter is built on every call.
     */
    public String getSimpleDate(long millSec){
        SimpleDateFormat dfs = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        dfs.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return dfs.format(new Date(millSec));
    }

}
