/*
 * Shows HomeZeroBuy items as square, rounded-corner images, laid out to fit three across the
 * screen. The constructor computes the side length once, and getView builds a new image view sized
 * to that square on each call, then starts its image load. setList swaps the list and redraws, and
 * a null list shows nothing.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.HomeZeroBuy;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.utils.Utils;
import com.talteza.home.view.RoundCornerImageView;

import java.util.List;

public class HomeZeroBuyAdapter extends BaseAdapter {
	private Context mContext;
	private int width;
	private List<HomeZeroBuy> list;

	public HomeZeroBuyAdapter(Context context) {
		mContext = context;
		// 30dp is removed before dividing by three; e.g. a 1080 px screen at density 3 gives 30dp
		// = 90 px, so each side is (1080 - 90) / 3 = 330 px.
		width = (Utils.SCREEN_WIDTH(mContext) - StrUtil.dp2px(mContext
				.getResources(), 30))
				/ 3;
	}

	public HomeZeroBuyAdapter(Context context, List<HomeZeroBuy> list) {
		this(context);
		this.list = list;
	}

	public List<HomeZeroBuy> getList() {
		return list;
	}

	public void setList(List<HomeZeroBuy> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoundCornerImageView imageView = new RoundCornerImageView(mContext);
		// AbsListView.LayoutParams is used because the image view is returned directly as the
		// adapter's item view, and width by width makes it square.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
		imageView.setLayoutParams(lp);
		// FIT_XY stretches the picture to fill the square regardless of its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setAdjustViewBounds(true);
		imageView.setBackgroundResource(R.drawable.bg_image_ring);

		// The 186x186 placeholder shows both while the image loads and if it fails.
		RequestManager.loadImage(
				list.get(position).getMain_image(),
				ImageLoader.getImageListener(imageView,
						R.drawable.img_load_186x186,
						R.drawable.img_load_186x186));
		return imageView;
	}

	class Holder {
		ImageView iv_type;
		TextView tv_type;
		Button btn_type;
	}
}
