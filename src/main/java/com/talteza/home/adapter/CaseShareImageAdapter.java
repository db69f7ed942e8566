package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.ImagesBean;
import com.talteza.home.net.RequestManager;

import java.util.List;

/**
 * The pictures of a shared case, one per row.
 */
public class CaseShareImageAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImagesBean> images;

	public CaseShareImageAdapter(Context mContext, List<ImagesBean> images) {
		this.mContext = mContext;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_case_share_image_item, null);
			holder = new Holder();
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A recycled row may still be loading the previous picture.
		if (holder.con != null) {
			holder.con.cancelRequest();
		}
		holder.con = RequestManager.loadImage(images.get(position).getImg(),
				ImageLoader.getImageListener(holder.iv_image,
						R.drawable.img_load_640x240, R.drawable.img_load_640x240));
		return convertView;
	}

	class Holder {
		ImageView iv_image;
		ImageLoader.ImageContainer con;
	}
}
