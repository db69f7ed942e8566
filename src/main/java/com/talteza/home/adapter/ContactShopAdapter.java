package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.Designer;
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.entity.WorkerInfoBean;
import com.talteza.home.net.RequestManager;

import java.util.List;

/**
 * Contact rows of shops (ShopDetail), workers (WorkerInfoBean) or designers (Designer), each with
 * its header letter set by the screen. The letter is shown above the first row of each run of
 * rows that have it. The A–Z side bars read the items through getItem.
 */
public class ContactShopAdapter<T> extends ArrayAdapter<T> {
	private int res;

	public ContactShopAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
		this.res = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(res, null);
			holder = new Holder();
			holder.header = (TextView) convertView.findViewById(R.id.header);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		T item = getItem(position);
		String header = getHeader(item);
		if (header != null && (position == 0 || !header.equals(getHeader(getItem(position - 1))))) {
			holder.header.setText(header);
			holder.header.setVisibility(View.VISIBLE);
		} else {
			holder.header.setVisibility(View.GONE);
		}
		holder.name.setText(getName(item));
		// A recycled row may still be loading the previous contact's picture.
		if (holder.con != null) {
			holder.con.cancelRequest();
		}
		holder.con = RequestManager.loadImage(getImage(item),
				ImageLoader.getImageListener(holder.avatar,
						R.drawable.default_portrait, R.drawable.default_portrait));
		return convertView;
	}

	private String getHeader(T item) {
		if (item instanceof ShopDetail) {
			return ((ShopDetail) item).getHeader();
		} else if (item instanceof WorkerInfoBean) {
			return ((WorkerInfoBean) item).getHeader();
		} else if (item instanceof Designer) {
			return ((Designer) item).getHeader();
		}
		return null;
	}

	private String getName(T item) {
		if (item instanceof ShopDetail) {
			return ((ShopDetail) item).getStore_name();
		} else if (item instanceof WorkerInfoBean) {
			return ((WorkerInfoBean) item).getWorker_name();
		} else if (item instanceof Designer) {
			return ((Designer) item).getDesigner_name();
		}
		return null;
	}

	private String getImage(T item) {
		if (item instanceof ShopDetail) {
			return ((ShopDetail) item).getStore_image();
		} else if (item instanceof WorkerInfoBean) {
			return ((WorkerInfoBean) item).getWorker_faceimage();
		} else if (item instanceof Designer) {
			return ((Designer) item).getDesigner_image();
		}
		return null;
	}

	class Holder {
		TextView header;
		ImageView avatar;
		TextView name;
		ImageLoader.ImageContainer con;
	}
}
