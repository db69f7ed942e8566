/*
 * Binds Information feed entries to list rows that show a nickname, a creation time shortened to
 * two-digit-year form, an avatar, either a picture or a text body, and either a comment or an
 * empty-heart icon. Every image load goes through boundListener, which tags the target ImageView
 * with the URL it now expects and drops any response for another URL, so a recycled row never
 * shows an image from its previous item. A Holder in the row tag caches the child views, and
 * setData swaps the list and redraws.
 */
package com.talteza.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.Information;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.SmileUtils;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.view.RoundCornerImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class InformationAdapter extends BaseAdapter {

	private Context mContext;
	private List<Information> data;

	public InformationAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public InformationAdapter(Context mContext, List<Information> data) {
		this(mContext);
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list means zero rows, so the one-argument constructor can be used before setData.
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

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View conView, ViewGroup view) {
		final Holder holder;
		if (conView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			holder = new Holder();
			conView = inflater.inflate(R.layout.lv_news_list_item, null);
			holder.iv_content_head_pic = (RoundCornerImageView) conView
					.findViewById(R.id.iv_content_head_pic);
			holder.tv_content_user_name = (TextView) conView
					.findViewById(R.id.tv_content_user_name);
			holder.tv_content_user_time = (TextView) conView
					.findViewById(R.id.tv_content_user_time);
			holder.tv_content_comment = (TextView) conView
					.findViewById(R.id.tv_content_comment);
			holder.tv_content_script = (TextView) conView
					.findViewById(R.id.tv_content_script);
			holder.iv_praise_img = (ImageView) conView
					.findViewById(R.id.iv_praise_img);
			holder.iv_content_img = (ImageView) conView
					.findViewById(R.id.iv_content_img);

			conView.setTag(holder);
		} else {
			holder = (Holder) conView.getTag();
		}

		Information info = (Information) getItem(position);
		holder.tv_content_user_name.setText(info.getNick_name());
		// A new formatter is built on each bind; if the stored text cannot be parsed, the catch
		// branch below shows the raw string unchanged.
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format1.parse(info.getCreatetime()));
			int year = c.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DAY_OF_MONTH);
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			String y = String.valueOf(year);
			// Keeps only the last two digits of the year.
			y = y.substring(y.length() - 2, y.length());
			// Each field below 10 gets a leading zero; e.g. month 3, day 7, hour 9 and minute 5
			// give "-03-07 09:05" after the year.
			holder.tv_content_user_time.setText(new StringBuilder()
					.append(y).append("-")
					.append(month < 10 ? "0" + month : month).append("-")
					.append(day < 10 ? "0" + day : day).append(" ")
					.append(hour < 10 ? "0" + hour : hour).append(":")
					.append(minute < 10 ? "0" + minute : minute).toString());
		} catch (ParseException e) {
			holder.tv_content_user_time.setText(info.getCreatetime());
		}

		// The avatar loads through boundListener so that a late response for an earlier item
		// cannot replace it.
		RequestManager.loadImage(info.getFace_image(),
				boundListener(holder.iv_content_head_pic, info.getFace_image(),
						R.drawable.default_portrait));

		// Exactly one of the text body and the picture is visible: an empty picture URL shows the
		// text, and otherwise the picture is loaded.
		if (StrUtil.isEmpty(info.getFound_image())) {
			holder.tv_content_script.setVisibility(View.VISIBLE);
			holder.iv_content_img.setVisibility(View.GONE);
			holder.tv_content_script.setText(info.getFound_info());
		} else {
			holder.tv_content_script.setVisibility(View.GONE);
			holder.iv_content_img.setVisibility(View.VISIBLE);
			RequestManager.loadImage(info.getFound_image(),
					boundListener(holder.iv_content_img, info.getFound_image(),
							R.drawable.img_load_186x186));
		}

		// An empty comment shows the empty-heart icon in place of the comment text.
		if (StrUtil.isEmpty(info.getComment_content())) {
			holder.iv_praise_img.setVisibility(View.VISIBLE);
			holder.tv_content_comment.setVisibility(View.GONE);
			holder.iv_praise_img.setBackgroundResource(R.drawable.icon_love_empty);
		} else {
			holder.iv_praise_img.setVisibility(View.GONE);
			holder.tv_content_comment.setVisibility(View.VISIBLE);
			// Only comments longer than 3 characters (measured before trimming) go through
			// SmileUtils.getSmiledText and are set as spannable text; shorter ones are set as
			// plain trimmed text.
			if (!TextUtils.isEmpty(info.getComment_content())
					&& info.getComment_content().length() > 3) {
				Spannable span = SmileUtils.getSmiledText(mContext, info
						.getComment_content().trim());

				holder.tv_content_comment.setText(span,
						TextView.BufferType.SPANNABLE);
			} else {
				holder.tv_content_comment.setText(info.getComment_content()
						.trim());
			}
		}
		return conView;
	}

	public List<Information> getData() {
		return data;
	}

	/**
	 * Wraps Volley's standard listener so that it only updates the view if the view still expects
	 * the same URL when the response arrives.
	 */
	private ImageLoader.ImageListener boundListener(final ImageView view,
			final String url, int defaultRes) {
		// The tag key is the same for both image views, but each view holds its own tag, so the
		// two do not clash; rebinding a recycled view overwrites the URL stored here.
		view.setTag(R.id.iv_content_head_pic, url);
		// The standard listener does the actual work: it sets the bitmap, or the default resource
		// while loading and on error.
		final ImageLoader.ImageListener inner = ImageLoader.getImageListener(
				view, defaultRes, defaultRes);
		return new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response,
					boolean isImmediate) {
				// Forwards only if the view still expects this URL; e.g. if a row moved from URL A
				// to URL B, a late response for A is ignored.
				if (TextUtils.equals(url,
						(String) view.getTag(R.id.iv_content_head_pic))) {
					inner.onResponse(response, isImmediate);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// Errors are filtered the same way, so a late failure cannot put the placeholder
				// over a newer image.
				if (TextUtils.equals(url,
						(String) view.getTag(R.id.iv_content_head_pic))) {
					inner.onErrorResponse(error);
				}
			}
		};
	}

	/**
	 * Keeps the given list reference and notifies the view, which then rebinds the visible rows.
	 */
	public void setData(List<Information> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	class Holder {
		RoundCornerImageView iv_content_head_pic;
		TextView tv_content_user_name;
		TextView tv_content_user_time;
		TextView tv_content_script;
		TextView tv_content_comment;
		ImageView iv_praise_img;
		ImageView iv_content_img;
	}
}
