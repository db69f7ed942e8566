/*
 * A list adapter that shows one image per item. Each item may be an ImagesBean, a CaseClassBean or
 * a plain String URL, and the type picks both the URL source and the row layout. Each row caches
 * its ImageView in a ViewHolder stored as the view tag. Each load is wrapped by currentOnly, which
 * records the requested URL on that holder and drops any callback whose URL no longer matches, so
 * a slow response cannot paint a row that has since been rebound to another item.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.CaseClassBean;
import com.talteza.home.entity.ImagesBean;
import com.talteza.home.net.RequestManager;

import java.util.List;

public class GoodsDescImageAdapter<T> extends BaseAdapter {
	/**
	 * May be null until a list is supplied; getCount then reports 0, so getItem and getView are
	 * not reached.
	 */
	private List<T> images;
	private LayoutInflater inflater;

	public GoodsDescImageAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public GoodsDescImageAdapter(Context context, List<T> images) {
		this(context);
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
		T t = images.get(position);
		// The item's runtime type selects the URL getter, the layout and the placeholder; the
		// loading and error placeholders are the same drawable in each branch.
		if (t instanceof ImagesBean) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.goods_desc_image_item_layout, null);
				holder = new ViewHolder();
				holder.iv_img = (ImageView) convertView
						.findViewById(R.id.iv_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String image = ((ImagesBean) t).getImg();
			// currentOnly stores this URL on the holder before the request starts, so the holder
			// always reflects the latest bind.
			RequestManager.loadImage(image, currentOnly(holder, image, ImageLoader.getImageListener(
					holder.iv_img, R.drawable.img_load_640x366,
					R.drawable.img_load_640x366)));
		} else if (t instanceof CaseClassBean) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.package_other_image_item_layout, null);
				holder = new ViewHolder();
				holder.iv_img = (ImageView) convertView
						.findViewById(R.id.iv_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String image = ((CaseClassBean) t).getCase_class_img();
			RequestManager.loadImage(image, currentOnly(holder, image, ImageLoader.getImageListener(
					holder.iv_img, R.drawable.img_load_596x342,
					R.drawable.img_load_596x342)));
		} else if (t instanceof String) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.goods_desc_image_item_layout, null);
				holder = new ViewHolder();
				holder.iv_img = (ImageView) convertView
						.findViewById(R.id.iv_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String image = (String) t;
			RequestManager.loadImage(image, currentOnly(holder, image, ImageLoader.getImageListener(
					holder.iv_img, R.drawable.img_load_640x366,
					R.drawable.img_load_640x366)));
		}
		// For an item of any other type nothing is inflated or bound, and the incoming convertView
		// is returned as it came.
		return convertView;
	}

	public List<T> getImages() {
		return images;
	}

	public void setImages(List<T> images) {
		this.images = images;
		// The list is replaced by reference, then the attached view redraws.
		notifyDataSetChanged();
	}

	/**
	 * Wraps a Volley listener so it only fires while the holder still wants this URL. For example,
	 * a row bound to URL A and then recycled for URL B has holder.url set to B, so A's late
	 * response compares A with B and is dropped.
	 */
	private ImageLoader.ImageListener currentOnly(final ViewHolder holder, final String url,
			final ImageLoader.ImageListener listener) {
		holder.url = url;
		return new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// Null-safe comparison, so a null URL still matches a holder whose stored URL is
				// also null.
				if (url == null ? holder.url == null : url.equals(holder.url)) {
					listener.onResponse(response, isImmediate);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (url == null ? holder.url == null : url.equals(holder.url)) {
					listener.onErrorResponse(error);
				}
			}
		};
	}

	class ViewHolder {
		ImageView iv_img;
		/**
		 * The URL of the most recent load for this row, compared by the currentOnly wrapper.
		 */
		String url;
	}

}
