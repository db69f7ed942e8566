/*
 * Shows a list of strings as spinner rows and marks the row at index with a select icon.
 * initSearchHistory copies the current strings into mOriginalValues, and performFiltering always
 * searches that copy, replacing others with up to mMaxMatch matches and redrawing. The constructor
 * and the one-argument setOthers take the copy, but the two-argument setOthers does not, so
 * filtering after that call still searches the earlier strings.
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

import java.util.ArrayList;

public class WhereAdapter extends BaseAdapter {
	
	private ArrayList<String> others;
	private Context mContext;
	/**
	 * Defaults to 0, so the first row shows the select icon until setOthers sets another index; a
	 * value outside the list marks no row.
	 */
	private int index;
	
	public WhereAdapter(Context context,ArrayList<String> others){
		this.mContext = context;
		this.others = others;
		initSearchHistory();
	} 
	
	@Override
	public int getCount() {
		// A null list reads as empty here, but initSearchHistory reads others.size(), so the
		// constructor and the one-argument setOthers throw on null.
		return others == null ? 0 : others.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	public ArrayList<String> getOthers() {
		return others;
	}

	public void setOthers(ArrayList<String> others,int index) {
		this.others = others;
		this.index = index;
		notifyDataSetChanged();
	}
	public void setOthers(ArrayList<String> others) {

		this.others = others;
		notifyDataSetChanged();
	   	initSearchHistory();
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.address_spinner_list_item, null);
			holder = new Holder();
			holder.tv_address_text = (TextView) convertView.findViewById(R.id.tv_address_text);
			holder.iv_address_select = (ImageView) convertView.findViewById(R.id.iv_address_select);
			convertView.setTag(holder);
		}else
			holder = (Holder) convertView.getTag();
		if(position==index){
			holder.iv_address_select.setVisibility(View.VISIBLE);
		}else{
			holder.iv_address_select.setVisibility(View.GONE);
		}
		 holder.tv_address_text.setText(others.get(position));
		
		return convertView;
	}
	
	class Holder{
		ImageView iv_address_select;
		TextView tv_address_text;
	}
	
    /** 
     * @description 最大匹配去度 
     */  
    private int mMaxMatch=10;
    /**
     * Only the empty-prefix branch of performFiltering locks on this; the prefix branch and the
     * other methods read and write the lists without it.
     */
    private final Object mLock = new Object();
    private ArrayList<String> mOriginalValues;//原始数据  
    private ArrayList<String> mObjects;
	/** 
     * @description 初始化查询历史 
     */  
    public void initSearchHistory(){  
        mOriginalValues = new ArrayList<String>();  
        // The constructor takes the first snapshot, so performFiltering always has one.
        for (int i=0;i<others.size();i++){  
            mOriginalValues.add(others.get(i));  
        }  
    }  
  
    /** 
     * Filters the original values by prefix and shows the matches.
     * @param prefix 
     */  
   
    public void performFiltering(CharSequence prefix) {  
                //没有限制字符，显示完整匹配数据  
                if (prefix == null || prefix.length() == 0) {  
                    ArrayList<String> list;  
                    synchronized (mLock) {  
                        // With no prefix, others becomes the snapshot list itself, not a copy.
                        list = mOriginalValues;  
                        mObjects = list;
                    }  
                } else {  
                    // Matching ignores case, because both the prefix and each value are lowercased
                    // with the default locale.
                    String prefixString = prefix.toString().toLowerCase();  
                    ArrayList<String> values = mOriginalValues;  
                    final int count = values.size();  
                    final ArrayList<String> newValues = new ArrayList<String>(count);  
                    for (int i = 0; i < count; i++) {  
                        final String value = values.get(i);  
                        final String valueText = value.toLowerCase();  
                          
                        if(valueText.contains(prefixString)){
                        	
                        }
                        // A value matches when it starts with the prefix or when any
                        // space-separated word does; the break keeps a value from being added
                        // twice. Example: prefix "ro" against "Main Road" fails the first test,
                        // then the word "road" matches.
                        if (valueText.startsWith(prefixString)) {  
                            newValues.add(value);  
                        } else {  
                            final String[] words = valueText.split(" ");  
                            final int wordCount = words.length;  
                              
                            //用空格分隔  
                            for (int k = 0; k < wordCount; k++) {  
                                if (words[k].startsWith(prefixString)) {  
                                    newValues.add(value);  
                                    break;  
                                }  
                            }  
                        }  
                    //判断长度  
                    if(mMaxMatch>0){  
                        // Checked after every value, so with mMaxMatch at 10 the loop stops as
                        // soon as 10 matches are collected; a cap of zero or below means no limit.
                        if(newValues.size()>mMaxMatch-1){  
                            break;  
                        }  
                    }  
                    }  
                      
                    mObjects = newValues;  
                }   
                // others now refers to the result list while mOriginalValues stays untouched, so a
                // shorter prefix later can bring back values dropped here.
                others = mObjects; 
                notifyDataSetChanged();
       }   
  
	

}
