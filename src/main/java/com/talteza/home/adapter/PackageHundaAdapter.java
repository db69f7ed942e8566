/*
 * Shows either discount packages or single products from one generic list. Each row has a name, a
 * sale price with a currency sign, and an image loaded through RequestManager. getView checks each
 * element's runtime type and reads the matching getters, so DiscountPackage and ShopDetail
 * elements can share one list.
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
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.talteza.home.R;
import com.talteza.home.entity.DiscountPackage;
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.net.RequestManager;

import java.util.List;

public class PackageHundaAdapter<T> extends BaseAdapter{
    private Context mContext;
    private List<T> discountpackage;
    
	public PackageHundaAdapter(Context mContext,List<T> discountpackage){
		this.mContext = mContext;
		this.discountpackage = discountpackage;
	}
	
	@Override
	public int getCount() {
		return discountpackage == null ? 0 : discountpackage.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers cannot fetch an element through getItem and must read
		// the list they passed in.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_package_hunda_item, null);
			mHolder = new Holder();
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.tv_sale_price = (TextView) convertView.findViewById(R.id.tv_sale_price);
			mHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder) convertView.getTag();
		}
        T t = discountpackage.get(position);
        // An element of any other type leaves the row's texts and image as the recycled view last
        // had them, and no image load is started or cancelled.
        if(t instanceof  DiscountPackage){
        	DiscountPackage discountPackage = (DiscountPackage)t;
        	mHolder.tv_name.setText(discountPackage.getBox_name());
    		mHolder.tv_sale_price.setText("￥"+discountPackage.getSale_price());
    		//取消请求重用
    		if(mHolder.con != null){
    			// Cancelling before the new load stops a slow response for the row's previous
    			// element from replacing this element's image.
    			mHolder.con.cancelRequest();
    		}
    		//图片请求
    		mHolder.con = RequestManager.loadImage(discountPackage.getMain_image(),
                    ImageLoader.getImageListener(mHolder.iv_image, R.drawable.img_load_160x160,R.drawable.img_load_160x160));
        }else if(t instanceof ShopDetail){
        	ShopDetail shopDetail = (ShopDetail)t;
        	mHolder.tv_name.setText(shopDetail.getName());
        	mHolder.tv_sale_price.setText("￥"+shopDetail.getSale_price());
        	//取消请求重用
    		if(mHolder.con != null){
    			mHolder.con.cancelRequest();
    		}
    		//图片请求
    		mHolder.con = RequestManager.loadImage(shopDetail.getImage(),
                    ImageLoader.getImageListener(mHolder.iv_image, R.drawable.img_load_160x160,R.drawable.img_load_160x160));
        }
		return convertView;
	}
	
	class Holder{
		TextView tv_name;
		TextView tv_sale_price;
		ImageView iv_image;
		ImageContainer con;
	}

}
