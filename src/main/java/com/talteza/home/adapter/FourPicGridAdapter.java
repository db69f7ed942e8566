/*
 * Feeds a four-column grid of square picture cells, each with a delete badge, plus a trailing add
 * cell while fewer than nine pictures are held. Pictures are path strings taken from
 * ConstructorPicModel objects. Strings containing http load through RequestManager; others load
 * through NativeImageLoader, whose callback finds its target view by the path tag set on the
 * ImageView. Delete taps report the cell position to the listener the caller sets.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.ConstructorPicModel;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.NativeImageLoader;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FourPicGridAdapter extends BaseAdapter {

	private List<String> pics;

	private Context mContext;
	private GridView grid;
	private int width;

	public FourPicGridAdapter(Context mContext, GridView grid) {
		this.mContext = mContext;
		this.grid = grid;
		// Cell side in pixels is the screen width minus 25dp of spacing, split four ways, so four
		// cells fill a row.
		width = (Utils.SCREEN_WIDTH(mContext) - StrUtil.dp2px(mContext.getResources(), 25)) / 4;
	}

	public FourPicGridAdapter(Context mContext, GridView grid, List<ConstructorPicModel> list) {
		this(mContext, grid);
		if (list != null) {
			setList(list);
		}
	}

	/**
	 * 3 pictures give 4 cells and 8 give 9. With 9 or more, the count equals the number of
	 * pictures and there is no add cell. A null list gives 0, so getView is never reached without
	 * pics.
	 */
	@Override
	public int getCount() {
		// one extra cell for the "add picture" button while fewer than 9 pictures
		return pics != null ? pics.size() <= 8 && pics.size() >= 0 ? pics.size() + 1 : pics.size() : 0;
	}

	/**
	 * Builds a fresh list of image strings, so later changes to the model list do not show until
	 * setList runs again.
	 */
	public void setList(List<ConstructorPicModel> list) {
		pics = new ArrayList<String>();
		for (ConstructorPicModel c : list) {
			pics.add(c.getImg());
		}
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_addcase_image, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
			convertView.setLayoutParams(lp);

			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (holder.con != null) {
			holder.con.cancelRequest();
		}
		// The position one past the last picture is the add cell, and it exists only when getCount
		// added it.
		if (position == pics.size()) {
			holder.iv_del.setVisibility(View.GONE);
			holder.iv_image.setImageResource(R.drawable.bt_addpic);
		} else {
			holder.iv_del.setVisibility(View.VISIBLE);
			// Tags the view with its path before loading, so the async callback's findViewWithTag
			// reaches this view only if it still shows the same path after recycling.
			if (!pics.get(position).contains("http")) {
				holder.iv_image.setTag(pics.get(position));
				Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(pics.get(position),
						new Point(150, 150), new NativeImageLoader.NativeImageCallBack() {
							@Override
							public void onImageLoader(Bitmap bitmap, String path) {
								ImageView mImageView = (ImageView) grid.findViewWithTag(path);
								if (bitmap != null && mImageView != null) {
									mImageView.setImageBitmap(bitmap);
								}
							}
						});
				// A non-null return is an image already available and is shown at once; otherwise
				// a placeholder stays until the callback fires.
				if (bitmap != null) {
					holder.iv_image.setImageBitmap(bitmap);
				} else {
					holder.iv_image.setImageResource(R.drawable.img_load_186x186);
				}
			} else {
				holder.con = RequestManager.loadImage(pics.get(position), ImageLoader.getImageListener(holder.iv_image,
						R.drawable.img_load_186x186, R.drawable.img_load_186x186));
			}
			holder.iv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the position this cell was bound with; the listener must be set
					// before the tap.
					onItemButtonClickListener.onButtonClick(position);
				}
			});
		}

		return convertView;
	}

	class Holder {
		ImageView iv_image;
		ImageView iv_del;
		ImageLoader.ImageContainer con;
	}

	private onItemButtonClickListener onItemButtonClickListener;

	public onItemButtonClickListener getOnItemButtonClickListener() {
		return onItemButtonClickListener;
	}

	public void setOnItemButtonClickListener(onItemButtonClickListener onItemButtonClickListener) {
		this.onItemButtonClickListener = onItemButtonClickListener;
	}

	public interface onItemButtonClickListener {
		public void onButtonClick(int position);
	}

	public List<String> getPics() {
		return pics;
	}

	/**
	 * Replaces the list without redrawing, so the caller has to call notifyDataSetChanged.
	 */
	public void setPics(List<String> pics) {
		this.pics = pics;
	}
}
