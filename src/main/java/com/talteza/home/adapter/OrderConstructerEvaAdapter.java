/*
 * Binds a list of order comment records to rows. Each row shows the commenter's name and avatar,
 * the comment text and date, the order number and date, a star rating, and an optional square grid
 * of comment photos. Views are looked up once per inflated row and kept in a Holder tagged on it,
 * so recycled rows only rebind data. A tap on a photo in a row's grid goes to the registered
 * OnImageItemClickListener with the row position and the tapped grid item's id.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.OrderCommenListBean;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderConstructerEvaAdapter extends BaseAdapter {
	private List<OrderCommenListBean> data;
	private Context mContext;
	private int grid_width;
	private int gap;
	private OnImageItemClickListener onImageItemClickListener;

	public OrderConstructerEvaAdapter(Context context,
			List<OrderCommenListBean> data) {
		mContext = context;
		this.data = data;
		// Grid side length in pixels is three quarters of the screen width plus four 5dp gaps. On
		// a 1080px screen at density 3, dip2px gives 15, so the side is 810 + 60 = 870px. The same
		// value is used for width and height.
		grid_width = Utils.SCREEN_WIDTH(mContext) * 3 / 4 + dip2px(mContext, 5)
				* 4;
		gap = dip2px(mContext, 5);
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

	class Holder {
		TextView tv_content;
		TextView tv_date;
		TextView tv_orderdate;
		TextView tv_name;
		TextView tv_ordersn;
		ImageView iv_image;
		RatingBar rb_score;
		ImageLoader.ImageContainer con;
		GridView gv_comment;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lv_constructer_eva_order_item, null);
			mHolder = new Holder();
			mHolder.tv_content = (TextView) convertView
					.findViewById(R.id.constr_coment_content_tv);
			mHolder.tv_date = (TextView) convertView
					.findViewById(R.id.constr_coment_date_tv);
			mHolder.tv_ordersn = (TextView) convertView
					.findViewById(R.id.constr_coment_ordersn_tv);
			mHolder.tv_name = (TextView) convertView
					.findViewById(R.id.constr_coment_name_tv);
			mHolder.iv_image = (ImageView) convertView
					.findViewById(R.id.constr_coment_image_iv);
			mHolder.rb_score = (RatingBar) convertView
					.findViewById(R.id.worker_level_rb);
			mHolder.tv_orderdate = (TextView) convertView
					.findViewById(R.id.constr_coment_orderdate_tv);
			mHolder.gv_comment = (GridView) convertView
					.findViewById(R.id.gv_comment_pic);
			mHolder.gv_comment.setLayoutParams(new LinearLayout.LayoutParams(grid_width,
					grid_width));
			// Left and top padding use the converted 5dp gap, while right and bottom are raw pixel
			// values.
			mHolder.gv_comment.setPadding(gap, gap, 10, 15);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		OrderCommenListBean bean = data.get(position);
		mHolder.tv_content.setText(bean.getComment_content());
		mHolder.tv_date.setText(bean.getComment_date());
		mHolder.tv_name.setText(bean.getUser_name());
		mHolder.tv_ordersn.setText("NO." + bean.getOrder_sn());
		mHolder.tv_orderdate.setText(bean.getOrder_sch_date());
		// The score string must parse as an integer, so "4" becomes a rating of 4.0. A null or
		// non-numeric score makes parseInt throw NumberFormatException.
		mHolder.rb_score.setRating(Integer.parseInt(bean.getScore()));
		// A recycled row may still have an avatar request in flight for its previous item.
		// Cancelling it keeps that image from being drawn into this row.
		if (mHolder.con != null) {
			mHolder.con.cancelRequest();
		}
		mHolder.con = RequestManager.loadImage(bean.getUser_img(),
				ImageLoader.getImageListener(mHolder.iv_image,
						R.drawable.img_load_160x160,
						R.drawable.img_load_160x160));

		// Rows without photos hide the grid. Otherwise the grid gets a fresh click listener and a
		// new HomeBuyGridAdapter fed a copy of the photo list.
		if (bean.getImg() == null || bean.getImg().size() == 0) {
			mHolder.gv_comment.setVisibility(View.GONE);
		} else {
			mHolder.gv_comment.setVisibility(View.VISIBLE);
			mHolder.gv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					// A listener must be registered before a photo is tapped. position is the row
					// index captured when the row was bound.
					onImageItemClickListener.onImageClick(position, (int) id);
				}
			});
			ArrayList<String> images = new ArrayList<String>();
			for (String img : bean.getImg()) {
				images.add(img);
			}

			HomeBuyGridAdapter adapter = new HomeBuyGridAdapter(mContext);
			mHolder.gv_comment.setAdapter(adapter);
			adapter.setFindBeans(images);
		}
		return convertView;
	}

	/**
	 * Converts density-independent pixels to pixels, adding 0.5 before the int cast to round to
	 * nearest. For example, 5dp at density 1.5 gives 7.5 + 0.5 = 8.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public OnImageItemClickListener getOnImageItemClickListener() {
		return onImageItemClickListener;
	}

	public void setOnImageItemClickListener(
			OnImageItemClickListener onImageItemClickListener) {
		this.onImageItemClickListener = onImageItemClickListener;
	}

	/**
	 * Callback for photo taps: position is the comment row, and index is the id the photo grid
	 * reports for the tapped item.
	 */
	public interface OnImageItemClickListener {
		public void onImageClick(int position, int index);
	}
}
