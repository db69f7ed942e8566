/*
 * Binds CommentList entries into comment rows: nickname, content with emoji spans, a shortened
 * creation time, an avatar, and either a text theme or an image chosen by status. With the
 * one-argument constructor the list stays null until setData stores one and notifies the view.
 * Each ViewHolder keeps two image requests, one for the avatar and one for the shared image, so
 * each can be cancelled on its own when the row view is reused.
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

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.CommentList;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.SmileUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MyCommentAdapter extends BaseAdapter {

	private Context mContext;
	private List<CommentList> data;

	/**
	 * Leaves data null until setData is called; getCount returns 0 in the meantime, so no rows are
	 * asked for.
	 */
	public MyCommentAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public MyCommentAdapter(Context mContext, List<CommentList> data) {
		this(mContext);
		this.data = data;
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View conView, ViewGroup parent) {
		ViewHolder holder;
		if (conView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			holder = new ViewHolder();
			conView = inflater.inflate(R.layout.my_comment_item, null);

			holder.iv_avatar = (ImageView) conView.findViewById(R.id.comment_pic_iv);
			holder.tv_nickname = (TextView) conView.findViewById(R.id.comment_name_tv);
			holder.tv_shareinfo = (TextView) conView.findViewById(R.id.comment_des_tv);
			holder.tv_commenttime = (TextView) conView.findViewById(R.id.comment_time_tv);
			holder.tv_commentcontent = (TextView) conView.findViewById(R.id.comment_neirong_tv_1);
			holder.iv_shareinfoImage = (ImageView) conView.findViewById(R.id.comment_pciture_leirong_iv);

			conView.setTag(holder);
		} else {
			holder = (ViewHolder) conView.getTag();
		}

		CommentList comment = (CommentList) getItem(position);
		holder.tv_nickname.setText(comment.getMember_nickname());
		// Content longer than three characters goes through SmileUtils to get emoji spans; shorter
		// content is shown as plain text. Null content is shown as empty text.
		if (!TextUtils.isEmpty(comment.getContent()) && comment.getContent().length() > 3) {
			Spannable span = SmileUtils.getSmiledText(mContext, comment.getContent().trim());
			holder.tv_commentcontent.setText(span, TextView.BufferType.SPANNABLE);
		} else {
			holder.tv_commentcontent.setText(comment.getContent() == null ? "" : comment.getContent().trim());
		}

		// A new formatter is built on each bind, so no formatter instance is shared between calls.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar time = Calendar.getInstance();
		try {
			time.setTime(format.parse(comment.getCreatetime()));

			int year = time.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based
			int month = time.get(Calendar.MONTH) + 1;
			int day = time.get(Calendar.DAY_OF_MONTH);

			int hour = time.get(Calendar.HOUR_OF_DAY);
			int minute = time.get(Calendar.MINUTE);

			// The year keeps only its last two digits and every other field below 10 gets a
			// leading zero, so the text reads yy-MM-dd HH:mm.
			String y = String.valueOf(year);
			y = y.substring(y.length() - 2, y.length());
			holder.tv_commenttime.setText(new StringBuilder(y).append("-").append(month < 10 ? "0" + month : month).append("-")
					.append(day < 10 ? "0" + day : day).append(" ").append(hour < 10 ? "0" + hour : hour).append(":")
					.append(minute < 10 ? "0" + minute : minute)
					.toString());
		} catch (ParseException e) {
			// When createtime does not match yyyy-MM-dd HH:mm:ss, the raw string is shown
			// unchanged.
			holder.tv_commenttime.setText(comment.getCreatetime());
		}

		if (holder.con != null) {
			holder.con.cancelRequest();
		}
		holder.con = RequestManager.loadImage(comment.getHead_image(), ImageLoader.getImageListener(holder.iv_avatar, R.drawable.default_portrait, R.drawable.default_portrait));
		// Status 1 shows the main theme as text and hides the image view; status 2 hides the text
		// and loads found_image into the image view instead.
		if ("1".equals(comment.getStatus())) {
			holder.tv_shareinfo.setVisibility(View.VISIBLE);
			holder.iv_shareinfoImage.setVisibility(View.GONE);
			holder.tv_shareinfo.setText(comment.getMain_theme());
		} else if ("2".equals(comment.getStatus())) {
			holder.tv_shareinfo.setVisibility(View.GONE);
			holder.iv_shareinfoImage.setVisibility(View.VISIBLE);
			// foundCon is separate from con, so cancelling the old shared-image request does not
			// touch the avatar request that was just started.
			if (holder.foundCon != null) {
				holder.foundCon.cancelRequest();
			}
			holder.foundCon = RequestManager.loadImage(comment.getFound_image(), ImageLoader.getImageListener(holder.iv_shareinfoImage, R.drawable.img_load_186x186, R.drawable.img_load_186x186));
		}

		return conView;
	}

	/**
	 * Returns the list field itself, not a copy.
	 */
	public List<CommentList> getData() {
		return data;
	}

	public void setData(List<CommentList> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tv_nickname;
		TextView tv_commenttime;
		TextView tv_shareinfo;
		TextView tv_commentcontent;
		ImageView iv_avatar;
		ImageView iv_shareinfoImage;
		ImageLoader.ImageContainer con, foundCon;
	}
}
