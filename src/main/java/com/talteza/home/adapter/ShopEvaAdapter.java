/*
 * Lists shop evaluations: reviewer name or an anonymous label, purchase time, text, star rating
 * and, when present, a grid of review photos. Photo URLs are pulled out of the ImagesBean list
 * into strings and handed to a new HomeBuyGridAdapter on each bind. A tap on a photo goes to the
 * listener registered with setOnImageItenClickListener together with the review's row position, so
 * that listener has to be set before photos can be tapped.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.Evaluation;
import com.talteza.home.entity.ImagesBean;
import com.talteza.home.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShopEvaAdapter extends BaseAdapter {

	private Context mContext;
	private List<Evaluation> data;
	private int gap;
	private int grid_width;
	private OnImageItenClickListener onImageItenClickListener;

	public ShopEvaAdapter(Context mContext, List<Evaluation> data) {
		super();
		this.mContext = mContext;
		this.data = data;
		// With density 3 on a 1080-pixel screen: 1080 * 3 / 4 = 810, plus 4 * 15 = 60, gives a
		// square photo grid of 870 pixels.
		this.grid_width = Utils.SCREEN_WIDTH(mContext) * 3 / 4 + 4 * dip2px(mContext, 5);
		// Used as the grid's top and left padding; 30 pixels at density 3.
		this.gap = dip2px(mContext, 10);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; callers use the position against their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lv_shop_eva_item, null);
			holder = new Holder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_buy_time = (TextView) convertView
					.findViewById(R.id.tv_buy_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.rb_star = (RatingBar) convertView.findViewById(R.id.rb_star);
			holder.gv_comment = (GridView) convertView
					.findViewById(R.id.gv_comment);
			holder.gv_comment.setLayoutParams(new LinearLayout.LayoutParams(
					grid_width, grid_width));
			holder.gv_comment.setPadding(gap, gap, 0, 0);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Evaluation eva = data.get(position);

		// 判断是否是匿名评价（2：是）
		if ("2".equals(eva.getIs_anonymous())) {

			holder.tv_name.setText("匿名");
		} else {
			// Any is_anonymous value other than "2", null included, shows the member name.
			holder.tv_name.setText(eva.getMember_name());
		}

		holder.tv_buy_time.setText(eva.getBuy_time());
		holder.tv_content.setText(eva.getComment_content());
		// The score must be a decimal integer string; null or other text makes parseInt throw
		// NumberFormatException.
		holder.rb_star.setRating(Integer.parseInt(eva.getScore()));
		// A null or empty image list hides the grid, so a recycled row does not keep showing
		// another review's photos.
		if (eva.getImage() == null || eva.getImage().size() == 0) {
			holder.gv_comment.setVisibility(View.GONE);
		} else {
			holder.gv_comment.setVisibility(View.VISIBLE);
			ArrayList<String> images = new ArrayList<String>();
			for (ImagesBean img : eva.getImage()) {
				images.add(img.getImg());
			}
			// A new inner adapter and click listener are set on every bind, replacing those left
			// from the review the cell showed before.
			HomeBuyGridAdapter adapter = new HomeBuyGridAdapter(mContext);
			holder.gv_comment.setAdapter(adapter);
			holder.gv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int index, long id) {
					// position is the review row captured from getView; id is the item id reported
					// by the inner grid adapter, cast to int as the photo index.
					onImageItenClickListener.onImageClick(position, (int) id);
				}
			});
			// The URL list reaches the inner adapter through setFindBeans, after it is already
			// attached to the grid.
			adapter.setFindBeans(images);
		}
		return convertView;
	}

	class Holder {
		TextView tv_name, tv_buy_time, tv_content;
		RatingBar rb_star;
		GridView gv_comment;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 5 dp at density 2.625 is 13.125, plus
		// 0.5 gives 13.625, truncated to 13.
		return (int) (dpValue * scale + 0.5f);
	}

	public OnImageItenClickListener getOnImageItenClickListener() {
		return onImageItenClickListener;
	}

	public void setOnImageItenClickListener(
			OnImageItenClickListener onImageItenClickListener) {
		this.onImageItenClickListener = onImageItenClickListener;
	}

	public interface OnImageItenClickListener {
		void onImageClick(int position, int img_position);
	}
}
