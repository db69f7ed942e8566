/*
 * Lists decoration packages, each with a network image, name, price, booked count and a buy
 * button. The buy button opens the order-entry activity with the whole package bean as an extra
 * and a slide transition. The padding flag fixed at construction picks one of two row layouts and
 * the matching image placeholder. Rows are recycled through a Holder that also keeps the pending
 * image request. The list can be given at construction or later through setPackageBean, which also
 * refreshes the view.
 */
package com.talteza.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.InputOrderActivity;
import com.talteza.home.R;
import com.talteza.home.entity.CaseShareBean;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.Utils;

import java.util.ArrayList;

/**
 * 店铺内
 */
public class DianPuDecorationPackageListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CaseShareBean> packageBean;
	/**
	 * Static, so every construction overwrites the single value shared by all instances.
	 */
	private static int SCREEN_WIDTH;
	/**
	 * Chosen once per adapter, so every recycled view handed back to the same adapter already has
	 * the matching layout.
	 */
	private boolean padding;
	private int size;

	public DianPuDecorationPackageListAdapter(Context mContext,
			boolean padding) {
		this.mContext = mContext;
		this.padding = padding;
		SCREEN_WIDTH = Utils.SCREEN_WIDTH(mContext);
	}

	public DianPuDecorationPackageListAdapter(Context mContext,
			ArrayList<CaseShareBean> packageBean, boolean padding) {
		// Delegates so the context, padding and screen width are set the same way in both
		// constructors.
		this(mContext, padding);
		this.packageBean = packageBean;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the first constructor can be used before any data
		// exists.
		return packageBean == null ? 0 : packageBean.size();
	}

	/**
	 * Returns the held list itself. Callers that change it need to call notifyDataSetChanged for
	 * the rows to update.
	 */
	public ArrayList<CaseShareBean> getPackageBean() {
		return packageBean;
	}

	public void setPackageBean(ArrayList<CaseShareBean> packageBean) {
		this.packageBean = packageBean;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return packageBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// Layout inflation happens only for new rows. The padding flag decides between the
			// padded layout and the plain one.
			if(this.padding){
				convertView = inflater.inflate(
						R.layout.lv_decoration_package_item_padding, null);
			} else {
				convertView = inflater.inflate(
						R.layout.lv_decoration_package_item, null);
			}
			
			mHolder = new Holder();
			mHolder.iv_decoration = (ImageView) convertView.findViewById(R.id.iv_decoration);
			mHolder.btn_buy = (Button) (convertView.findViewById(R.id.btn_buy));
			mHolder.btn_order = (TextView) (convertView.findViewById(R.id.btn_order));
			mHolder.tv_shop_name = (TextView) (convertView.findViewById(R.id.tv_shop_name));
			mHolder.tv_shop_price = (TextView) (convertView.findViewById(R.id.tv_shop_price));

			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		// Final so that the buy listener captures it. The listener is set again on every bind, so
		// a recycled row's button always acts on the bean currently shown.
		final CaseShareBean bean = packageBean.get(position);
		mHolder.tv_shop_name.setText(bean.getCase_name());
		mHolder.tv_shop_price.setText("￥" + bean.getCase_price());
		// A null book count is treated as "0". Any other non-numeric value makes parseInt throw
		// NumberFormatException. For example, "12" is parsed to 12 and then joined with the
		// suffix, giving "12" followed by the booked text.
		mHolder.btn_order.setText(Integer.parseInt(bean.getBook_count() == null ? "0" : bean.getBook_count())
				+ "人已预定");
		mHolder.btn_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, InputOrderActivity.class);
				// The whole bean travels in the intent, so the order screen receives this package
				// rather than only its id.
				intent.putExtra("package", bean);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.move_push_in, R.anim.move_push_out);
			}
		});

		// Cancels the image still pending for the row's previous item, so a late response cannot
		// overwrite this package's picture.
		if (mHolder.con != null) {
			mHolder.con.cancelRequest();
		}
		// The placeholder drawable is picked to match the layout variant chosen by the same
		// padding flag.
		if(this.padding) {
			mHolder.con = RequestManager.loadImage(bean.getCase_image(),ImageLoader.getImageListener(mHolder.iv_decoration, R.drawable.img_load_596x342,R.drawable.img_load_596x342));
		} else {
			mHolder.con = RequestManager.loadImage(bean.getCase_image(),ImageLoader.getImageListener(mHolder.iv_decoration, R.drawable.img_load_640x366,R.drawable.img_load_640x366));
		}
		return convertView;
	}

	class Holder {
		TextView tv_shop_name;
		TextView tv_shop_price;
		Button btn_buy;
		TextView btn_order;
		ImageView iv_decoration;
		/**
		 * The request for the image currently bound, kept so the next bind can cancel it.
		 */
		ImageLoader.ImageContainer con;
	}
}
