/*
 * Shows a horizontally scrolling image banner in an AutoGallery inside a fixed-height container,
 * with a row of dot indicators. Image strings reach a HomeTopGalleryAdapter through setData or the
 * second constructor. getAdv pushes them into the adapter and gallery, rebuilds the dots and
 * installs a selection listener that highlights the current dot and reports the page index.
 * Playback is started and stopped through bannerStartPlay and bannerStopPlay.
 */
package com.talteza.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talteza.home.R;
import com.talteza.home.adapter.HomeTopGalleryAdapter;
import com.talteza.home.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends LinearLayout {
	private RelativeLayout layout;
	private ViewGroup group;
	private Context context;
	private AutoGallery gallery;
	private int pageCount;

	// 白色点
	private ImageView[] imageViews;
	private HomeTopGalleryAdapter galleryAdapter;
	// 轮播banner的数据
	private ArrayList<String> images = new ArrayList<String>();

	// 是否开启自动播放
	private boolean isScroll = false;
	
	private onBannerPageChangedListener onBannerPageChangedListener;

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater _LayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_LayoutInflater.inflate(R.layout.banner_view, this);
		// Keeps a 640:238 ratio against screen width. E.g. a 1080 px wide screen gives 1080 /
		// 640.0 * 238 = 401.6, truncated to 401 px.
		int height = (int) (Utils.SCREEN_WIDTH(context) / 640.0 * 238);
		initView(context, height);
	}

	public BannerView(Context context, ArrayList<String> images,	boolean isScroll, int height) {
		super(context);
		this.images = images;
		this.isScroll = isScroll;
		this.context = context;
		LayoutInflater _LayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_LayoutInflater.inflate(R.layout.banner_view, this);
		initView(context, height);

	}

	private void initView(Context context, int height) {
		layout = (RelativeLayout) findViewById(R.id.view_pager_content);
		gallery = (AutoGallery) findViewById(R.id.gallery);
		LinearLayout.LayoutParams params = (LayoutParams) layout
				.getLayoutParams();
		params.height = height;
		layout.setLayoutParams(params);
		group = (ViewGroup) findViewById(R.id.iv_image);
		galleryAdapter = new HomeTopGalleryAdapter(context,height);
		gallery.setAdapter(galleryAdapter);
		// The XML constructor starts with an empty list, so there the banner stays blank until
		// setData is called.
		if (images != null && images.size() > 0) {
			getAdv();
		}
	}

	public void setData(ArrayList<String> images) {
		this.images = images;
		getAdv();
	}

	/**
	 * Reads back from the adapter, which holds the list given to the last getAdv.
	 */
	public List<String> getData() {
		return galleryAdapter.getmLists();
	}

	public void bannerStartPlay() {
		if (gallery != null) {
			gallery.start();
		}
	}

	public void bannerStopPlay() {
		if (gallery != null) {
			gallery.stop();
		}
	}

	/**
	 * Clears only the dot row; adapter data and gallery stay as they are.
	 */
	public void removeAll() {
		if (group != null) {
			group.removeAllViews();
		}
	}
	

	private void getAdv() {
		galleryAdapter.setmLists(images);
		gallery.setLength(images.size());
		pageCount = images.size();
		// With one image no dot row is built.
		if (pageCount > 1) {
			imageViews = new ImageView[pageCount];
			if (group != null) {
				group.removeAllViews();
			}
			for (int i = 0; i < pageCount; i++) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Dots are added with wrap-content params and a 10 px left margin, and only the
				// first starts in the focused drawable.
				layoutParams.setMargins(10, 0, 0, 0);

				imageViews[i] = new ImageView(context);
				imageViews[i].setLayoutParams(new LayoutParams(15,
						15));
				if (i == 0) {
					imageViews[i]
							.setImageResource(R.drawable.page_indicator_focused);
				} else {
					imageViews[i]
							.setImageResource(R.drawable.page_indicator_unfocused);
				}

				group.addView(imageViews[i], layoutParams);
			}
		}
		// Each call installs a new listener, replacing the one from any earlier setData.
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Gallery positions can run past the list length, so they are wrapped onto a list
				// index. E.g. with 3 images, position 7 maps to 1.
				int selectItem = position % images.size();
				if (BannerView.this.onBannerPageChangedListener != null) {
					BannerView.this.onBannerPageChangedListener.onPageChanged(selectItem);
				}

				// Repaints every dot, focusing only the one at the wrapped index.
				if (pageCount > 1) {
					for (int i = 0; i < images.size(); i++) {
						if (selectItem == i) {
							imageViews[selectItem]
									.setImageResource(R.drawable.page_indicator_focused);
						} else {
							imageViews[i]
									.setImageResource(R.drawable.page_indicator_unfocused);
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	public interface onBannerPageChangedListener {
		void onPageChanged(int position);
	}

	public onBannerPageChangedListener getOnBannerPageChangedListener() {
		return onBannerPageChangedListener;
	}

	public AutoGallery getGallery() {
		return gallery;
	}

	public void setGallery(AutoGallery gallery) {
		this.gallery = gallery;
	}

	public void setOnBannerPageChangedListener(
			onBannerPageChangedListener onBannerPageChangedListener) {
		this.onBannerPageChangedListener = onBannerPageChangedListener;
	}

}
