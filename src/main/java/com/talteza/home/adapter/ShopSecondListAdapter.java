/*
 * Binds a list of product records into rows of a shop list layout, each showing a name, a
 * struck-through original price, a sale price, a sold count and a remote image. getView reuses
 * recycled rows through a Holder kept in the view's tag, then picks a branch by the runtime type
 * of the item: ShopBean, SalegoodsBean or ShopDetail. Prices arrive as strings, are parsed to
 * double and formatted to two decimals by formatDouble before the currency sign is prefixed. Each
 * Holder keeps its pending image request, so a recycled row cancels the old load before starting a
 * new one.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.SalegoodsBean;
import com.talteza.home.entity.ShopBean;
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.net.RequestManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShopSecondListAdapter<T> extends BaseAdapter {

	/**
	 * Rows to show. This may be null until setData or the two-argument constructor supplies it,
	 * and getCount then reports zero.
	 */
	private ArrayList<T> data;
	private Context mContext;
	private LayoutInflater inflater;
	
	private OnItemButtonClickListener onItemButtonClickListener;

	public ShopSecondListAdapter(Context context) {
		super();
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	
	public OnItemButtonClickListener getOnItemButtonClickListener() {
		return onItemButtonClickListener;
	}
	
	public void setOnItemButtonClickListener(
			OnItemButtonClickListener onItemButtonClickListener) {
		this.onItemButtonClickListener = onItemButtonClickListener;
	}
	
	/**
	 * Delegates to the one-argument constructor so the inflater is set, then stores the list as
	 * given; unlike setData it does not call notifyDataSetChanged.
	 */
	public ShopSecondListAdapter(Context context, ArrayList<T> datalist) {
		this(context);
		this.data = datalist;
	}

	public ArrayList<T> getData() {
		return data;
	}

	/**
	 * Replaces the whole list and calls notifyDataSetChanged, so the attached list view asks
	 * getCount and getView again.
	 */
	public void setData(ArrayList<T> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// Inflates and looks up the child views only for a new row; a recycled row gets its cached
		// Holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lv_shop_list_item, null);
			mHolder = new Holder();
			mHolder.tv_eva =  (TextView) convertView.findViewById(R.id.tv_eva);
			mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			mHolder.tv_sale_price = (TextView) convertView.findViewById(R.id.tv_sale_price);
			mHolder.tv_sold = (TextView) convertView.findViewById(R.id.tv_sold);
			mHolder.tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
			mHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		// data is non-null here, because getCount returns zero when it is null and no row is then
		// requested.
		T modelT = data.get(position);
		if (modelT instanceof ShopBean) {
			final ShopDetail shop = (ShopDetail) modelT;
			mHolder.tv_title.setText(shop.getName());
			// Double.parseDouble throws NumberFormatException on non-numeric text and
			// NullPointerException on null, so both prices must be numeric strings; for example
			// "12.5" is shown as ￥12.50.
			String oldPrice = formatDouble(Double.parseDouble(shop.getBase_price()));
			String salePrice = formatDouble(Double.parseDouble(shop.getSale_price()));
			mHolder.tv_old_price.setText("￥"+oldPrice);
			mHolder.tv_sale_price.setText("￥"+salePrice);
			mHolder.tv_sold.setText("已售"+shop.getSaled_amout());
			
			// setFlags replaces every paint flag, so anti-aliasing is passed again along with
			// strike-through to keep the text smooth.
			mHolder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			
			// A recycled row may still be loading the image of its previous item; cancelling that
			// load keeps the old picture from arriving late in this row.
			if (mHolder.con != null) {
				mHolder.con.cancelRequest();
				
			}
			// The listener shows the placeholder while loading and the same drawable on error. The
			// returned container is stored for the next cancel.
			mHolder.con = RequestManager.loadImage(
					shop.getMain_image(),
					ImageLoader.getImageListener(mHolder.iv_image,
							R.drawable.img_load_120x120,
							R.drawable.img_load_120x120));
			
		} else if (modelT instanceof SalegoodsBean) {
			final SalegoodsBean shop = (SalegoodsBean) modelT;
			
			mHolder.tv_title.setText(shop.getName());
			String oldPrice = formatDouble(Double.parseDouble(shop.getBase_price()));
			// SalegoodsBean gives its sale price through getPrice; the rest of this branch binds
			// the same fields as the others.
			String salePrice = formatDouble(Double.parseDouble(shop.getPrice()));
			mHolder.tv_old_price.setText("￥"+oldPrice);
			mHolder.tv_sale_price.setText("￥"+salePrice);
			mHolder.tv_sold.setText("已售"+shop.getSaled_amout());
			
			mHolder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			
			if (mHolder.con != null) {
				mHolder.con.cancelRequest();
				
			}
			mHolder.con = RequestManager.loadImage(
					shop.getMain_image(),
					ImageLoader.getImageListener(mHolder.iv_image,
							R.drawable.img_load_120x120,
							R.drawable.img_load_120x120));			
		} else if (modelT instanceof ShopDetail) {
			final ShopDetail shop = (ShopDetail) modelT;			
			mHolder.tv_title.setText(shop.getName());
			String oldPrice = formatDouble(Double.parseDouble(shop.getBase_price()));
			String salePrice = formatDouble(Double.parseDouble(shop.getSale_price()));
			mHolder.tv_old_price.setText("￥"+oldPrice);
			mHolder.tv_sale_price.setText("￥"+salePrice);
			mHolder.tv_sold.setText("已售"+shop.getSaled_amout());
			
			mHolder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			
			if (mHolder.con != null) {
				mHolder.con.cancelRequest();
				
			}
			mHolder.con = RequestManager.loadImage(
					shop.getMain_image(),
					ImageLoader.getImageListener(mHolder.iv_image,
							R.drawable.img_load_120x120,
							R.drawable.img_load_120x120));			
		}
		return convertView;
	}

	/*
	 * 将浮点数格式化为保留两位小数的字符串,例如：2.3 => 2.30
	 */
	public static String formatDouble(double s) {
		// The pattern keeps exactly two fraction digits and at least one integer digit, using the
		// default locale's symbols and half-even rounding. For example, 0.5 gives 0.50 and
		// 1234.567 gives 1234.57.
		DecimalFormat fmt = new DecimalFormat("#0.00"); 
		String str = fmt.format(s);
		return str;
	}

	/**
	 * Caches the row's child views and its in-flight image request, so getView avoids repeated
	 * findViewById calls and can cancel stale loads.
	 */
	class Holder {		
		ImageView iv_image;
		TextView tv_title;
		TextView tv_old_price;
		TextView tv_sale_price;
		TextView tv_eva;
		TextView tv_sold;
		ImageLoader.ImageContainer con;
	}	
	
	public interface OnItemButtonClickListener {
		public void onPayButtonClick(int position);
	}
}
