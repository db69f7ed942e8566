/*
 * Shows a compact strip of order product thumbnails: at most three images from the CartItem list,
 * then a tile with the total item count once the list has four or more entries. getCount caps the
 * cell count, getItemViewType splits positions between the two layouts, and getView fills each
 * kind. Images load through RequestManager, and any earlier load held by a recycled holder is
 * cancelled first. setData swaps the list and triggers a redraw.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.talteza.home.R;
import com.talteza.home.entity.CartItem;
import com.talteza.home.net.RequestManager;

import java.util.List;

/**
 * @category 订单商品缩略图Adapter
 *
 */
public class OrderProImagesAdapter extends BaseAdapter {
	private static final int IMAGE = 0;
	private static final int OTHER = 1;//显示全部标签
	private List<CartItem> data;
	private LayoutInflater inflater;
	private Context mContext;
	public OrderProImagesAdapter(Context mContext){
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}
	public OrderProImagesAdapter(Context mContext,List<CartItem> data){
		this(mContext);
		this.mContext = mContext;
		this.data = data;
	}
	@Override
	public int getCount() {
		// Caps visible cells at four: 3 items give 3 cells, 4 give 4, and 7 give 4. With four or
		// more items the fourth cell is always the count tile.
		return data == null ? 0 : data.size()<5 ? data.size() : 4;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}
    
	
	public List<CartItem> getData() {
		return data;
	}
	public void setData(List<CartItem> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getViewTypeCount() {
		// Two view types let the list recycle image cells and the count tile separately, so
		// getView never receives a converted view of the other layout.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		if(position < 3)
			return IMAGE;//加载訂單图片
		else
			return OTHER;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case IMAGE:
			Holder mHolder;
			CartItem data_item = data.get(position);
			if(convertView == null){
				convertView = inflater.inflate(R.layout.order_more_image_layout, null);
				// Each cell is fixed at 70×70 dp converted to pixels, because a layout inflated
				// with a null parent takes no size from its XML root.
				LayoutParams lp = new AbsListView.LayoutParams(OrderProImagesAdapter.dip2px(mContext,70),OrderProImagesAdapter.dip2px(mContext,70));
				convertView.setLayoutParams(lp);
				mHolder = new Holder();
				mHolder.iv_product = (ImageView) convertView.findViewById(R.id.iv_order_pro_image);
				convertView.setTag(mHolder);
			}else{
				mHolder = (Holder) convertView.getTag();
			}
			//取消请求重用
			if(mHolder.con != null){
				mHolder.con.cancelRequest();
			}
			//图片请求
			mHolder.con = RequestManager.loadImage(data_item.getMainImage(),
					ImageLoader.getImageListener(mHolder.iv_product, R.drawable.img_load_186x186,R.drawable.img_load_186x186));
			break;
		case OTHER:
			Holder_other holder_other;
			if(convertView == null){
				holder_other = new Holder_other();
				convertView = inflater.inflate(R.layout.order_more_other_layout, null);
				LayoutParams lp = new AbsListView.LayoutParams(OrderProImagesAdapter.dip2px(mContext,70),OrderProImagesAdapter.dip2px(mContext,70));
				convertView.setLayoutParams(lp);
				holder_other.tv_amount = (TextView) convertView.findViewById(R.id.tv_order_pro_amount);
				convertView.setTag(holder_other);
			}else{
				holder_other = (Holder_other) convertView.getTag();
			}
			// The tile shows the full list size, not the capped count; seven items give "共7件".
			holder_other.tv_amount.setText("共"+data.size()+"件");
			break;
        }
		return convertView;
	}
	
	class Holder{
	  ImageView iv_product;
	  ImageContainer con;
	 }
	
	class Holder_other{
		TextView tv_amount;//商品共计
	}
	public static int dip2px(Context context,float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 before the int cast rounds to the nearest pixel: 70 dp at density 2.0 gives
        // 140.5, which casts to 140.
        return (int) (dpValue * scale + 0.5f);  
    }

}
