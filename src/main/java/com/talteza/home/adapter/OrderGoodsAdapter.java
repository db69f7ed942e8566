/*
 * Shows order goods as square image cells. Each cell is sized once when inflated, and later binds
 * only swap its image request.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.OrderGoods;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.utils.Utils;

import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {

	private List<OrderGoods> data;
	private Context mContext;
	private int width;

	public OrderGoodsAdapter(Context context, List<OrderGoods> data) {
		mContext = context;
		this.data = data;
		// Cell side is a quarter of the screen width after removing 35dp. If 35dp converts to
		// 105px on a 1080px screen, (1080 - 105) / 4 = 243px, with integer division dropping the
		// remainder.
		width = (Utils.SCREEN_WIDTH(mContext) - StrUtil.dp2px(
				context.getResources(), 35)) / 4;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
		ImageView iv_goods_image;
		ImageLoader.ImageContainer con;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_goods_item, null);
			// Equal width and height make each cell square. This is set only at inflation, and
			// recycled cells keep it.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width,
					width);
			convertView.setLayoutParams(lp);
			holder = new Holder();
			holder.iv_goods_image = (ImageView) convertView
					.findViewById(R.id.order_goods_image_iv_1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		OrderGoods g = (OrderGoods) getItem(position);
		// Cancelling the previous request keeps an image for an earlier item from being drawn into
		// this recycled cell.
		if (holder.con != null) {
			holder.con.cancelRequest();
		}

		holder.con = RequestManager.loadImage(
				g.getMain_image(),
				ImageLoader.getImageListener(holder.iv_goods_image,
						R.drawable.img_load_186x186,
						R.drawable.img_load_186x186));
		return convertView;
	}

}
