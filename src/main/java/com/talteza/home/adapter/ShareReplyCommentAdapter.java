/*
 * Renders comment and reply rows, each with an avatar and one line of colored text built from a
 * CommentInfo. The status field picks the wording: "1" gives the nickname then the content, and
 * "2" gives the nickname, a reply marker, the addressee and then the content. Each bind cancels
 * the avatar request left on a recycled row before starting a new one through RequestManager.
 * setList_1 swaps in a new list and redraws.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.text.Html;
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
import com.talteza.home.entity.CommentInfo;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.SmileUtils;

import java.util.ArrayList;

public class ShareReplyCommentAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CommentInfo> data;

	public ShareReplyCommentAdapter(Context mContext,
			ArrayList<CommentInfo> commentReply) {
		super();
		this.mContext = mContext;
		this.data = commentReply;
	}

	/**
	 * Replaces the backing list by reference and redraws; getCount then reads the new list, so it
	 * must not be null.
	 */
	public void setList_1(ArrayList<CommentInfo> list) {
		this.data = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// data must be non-null here, as there is no null guard.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		Holder holder;
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.share_reply_comment_item, null);
			holder = new Holder();
			holder.tv_reply_content = (TextView) conView
					.findViewById(R.id.item_reply_content_tv);
			holder.iv_avatar = (ImageView) conView.findViewById(R.id.item_reply_avatar_iv);
			conView.setTag(holder);
		} else {
			holder = (Holder) conView.getTag();
		}
		String status = data.get(position).getStatus();
		// Cancelled before the status check, so a row of any status drops the request left over
		// from its previous use.
		if (holder.con != null) {
			holder.con.cancelRequest();
		}
		// Only statuses "1" and "2" set the text and avatar; for any other value this bind leaves
		// the recycled row's views as they were.
		if ("1".equals(status)) {
			String content = data.get(position).getContent();
			String member_nickname = data.get(position).getMember_nickname();
			String to_whom = data.get(position).getTo_whom();
			String image = data.get(position).getFace_image();
			holder.con = RequestManager.loadImage(image,ImageLoader.getImageListener(holder.iv_avatar,R.drawable.img_load_640x366,R.drawable.img_load_640x366));
			// Content longer than three characters goes through SmileUtils.getSmiledText and the
			// Spannable it returns is set with BufferType.SPANNABLE; shorter or empty content is
			// set as the HTML-styled text directly, so for example "ok" takes the plain branch.
			if (!TextUtils.isEmpty(content) && content.length() > 3) {
				Spannable span = SmileUtils.getSmiledText(mContext,
						(Html.fromHtml("<font color=#ff6200>"
								+ member_nickname + "：</font><font color=#747474>"
								+ content + "</font>")));
				holder.tv_reply_content.setText(span, TextView.BufferType.SPANNABLE);

			} else {
				holder.tv_reply_content.setText(Html.fromHtml("<font color=#ff6200>"
						+ member_nickname
						+ "：</font><font color=#747474>"
						+ content + "</font>"));
			}

		} else if ("2".equals(status)) {
			String content = data.get(position).getContent();
			String member_nickname = data.get(position).getMember_nickname();
			String towhom = data.get(position).getTo_whom();
			String image = data.get(position).getFace_image();
			holder.con = RequestManager.loadImage(image,ImageLoader.getImageListener(holder.iv_avatar,R.drawable.img_load_640x366,R.drawable.img_load_640x366));
			// Same length test as the status "1" branch; the styled text differs only by the reply
			// marker and the addressee name between two orange spans.
			if (!TextUtils.isEmpty(content) && content.length() > 3) {
				Spannable span = SmileUtils.getSmiledText(mContext,
						(Html.fromHtml("<font color=#ff6200>"
								+ member_nickname
								+ "</font>回复<font color=#ff6200>" + towhom
								+ "：</font><font color=#747474>" + content
								+ "</font>")));
				holder.tv_reply_content.setText(span, TextView.BufferType.SPANNABLE);
	
			} else {
				holder.tv_reply_content.setText(Html.fromHtml("<font color=#ff6200>"
						+ member_nickname
						+ "</font>回复<font color=#ff6200>"
						+ towhom
						+ "：</font><font color=#747474>"
						+ content + "</font>"));
			}

		}
		return conView;
	}

	class Holder {
		ImageView iv_avatar;
		ImageLoader.ImageContainer con;
		TextView tv_reply_content, tv_reply_commentcontent, tv_reply_name;
	}

}
