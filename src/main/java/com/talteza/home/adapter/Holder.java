/*
 * A package-level row holder that pairs an image view and a summary text with the row's pending
 * image request.
 */
package com.talteza.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

class Holder {
	ImageLoader.ImageContainer con;
	ImageView iv_share_case_Img;
	TextView tv_case_ext_summary;
}
