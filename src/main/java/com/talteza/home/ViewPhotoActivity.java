/*
 * Shows one fixed remote image in a zoomable PhotoView. onCreate inflates the layout and asks
 * RequestManager to load a fixed image address into the view, with one placeholder for loading and
 * failure.
 */
package com.talteza.home;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.net.RequestManager;
import uk.co.senab.photoview.PhotoView;

public class ViewPhotoActivity extends Activity {
	private PhotoView pv_image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_photo_activity);
		pv_image = (PhotoView) findViewById(R.id.pv_image);
		RequestManager.loadImage("http://img6.hfhouse.com/news/content/2014-05-12/0999851001399859790.jpg", ImageLoader.getImageListener(pv_image, R.drawable.img_load_120x120, R.drawable.img_load_120x120));
	}
}
