/*
 * Binds a feed of posts to an expandable list: each FindBean is a group row, and the CommentInfo
 * entries from its getCommentReply list are its child rows. getGroupType picks the regular post
 * layout or the crowdfunding layout from share_class, and getChildType picks the comment or reply
 * layout from status; each layout caches its views in a holder stored as the row's tag. Clicks on
 * delete, avatar, feed, share, crowdfunding record and grid images are all passed to one
 * MyFindOnClickListener together with the group position. Long post text is cut to maxlines by a
 * Runnable posted after layout, and an expand/collapse toggle flips it. The fields found_info,
 * image, comment, currentType and childCurrentType are overwritten on every bind, so they only
 * describe the row bound last.
 */
package com.talteza.home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.CommentInfo;
import com.talteza.home.entity.FindBean;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.SmileUtils;
import com.talteza.home.utils.Utils;
import com.talteza.home.view.RoundCornerImageView;

import java.util.ArrayList;

/** 发现朋友圈 **/
public class FindCommentReplyAdapter extends BaseExpandableListAdapter {
	/**
	 * Used for inflating layouts, reading display metrics, building smiley spans and creating the
	 * delete dialog.
	 */
	private Context mContext;
	/**
	 * Group data; the children of group i are findBeans.get(i).getCommentReply(), so both counts
	 * and child lookups read through this list.
	 */
	private ArrayList<FindBean> findBeans = new ArrayList<FindBean>();
	/**
	 * Scratch value holding the post text of the group being bound in getGroupView.
	 */
	private String found_info;
	/**
	 * Image URLs of the group last bound; written before the layout switch and read only by the
	 * regular-post branch.
	 */
	private ArrayList<String> image;
	/**
	 * Collapsed line limit shared by MyRunnable and MOnClickListener; post text over 2 lines is
	 * cut to 2 and gets the "全文" toggle.
	 */
	private int maxlines = 2;
	// 获取评论的小属性
	private ArrayList<CommentInfo> comment = new ArrayList<CommentInfo>();

	/**
	 * Receives every click routed by this adapter; set it before rows can be tapped, because the
	 * handlers call it directly.
	 */
	private MyFindOnClickListener myFindOnClickListener;

	/** 常规发表的一般朋友圈，item */
	private static final int TYPE_PUBLISH_SHARE = 0;
	/** 众筹发表成功朋友圈，item */
	private static final int TYPE_CROWDFUNDING_RECORD = 1;

	/**
	 * Type of the group last bound, recomputed at the start of every getGroupView call.
	 */
	private int currentType;
	private int childCurrentType;

	/**
	 * Side length in pixels of the square image grid, computed once in the constructor and applied
	 * to each newly inflated grid.
	 */
	private int grid_width;

	/**
	 * Created on the first delete tap and reused afterwards; only its confirm listener is replaced
	 * on later taps.
	 */
	private MyAlertDialog createDialog;

	/**
	 * Child view types; the values 0 and 1 must stay below getChildTypeCount (2) so the list can
	 * keep a separate recycle pool for each layout.
	 */
	private static final int FIND_COMMENT = 0;
	private static final int FIND_REPLY = 1;

	public MyFindOnClickListener getMyFindOnClickListener() {
		return myFindOnClickListener;
	}

	public void setMyFindOnClickListener(
			MyFindOnClickListener myFindOnClickListener) {
		this.myFindOnClickListener = myFindOnClickListener;
	}

	public ArrayList<FindBean> getFindBeans() {
		return findBeans;
	}

	/**
	 * Swaps in the new list reference itself and redraws, so later changes made to the same list
	 * by the caller show up only after another notifyDataSetChanged.
	 */
	public void setFindBeans(ArrayList<FindBean> findBeans) {
		this.findBeans = findBeans;
		notifyDataSetChanged();
	}

	/**
	 * grid_width is three quarters of the screen width plus 5dp on each side; for example a 1080px
	 * screen at density 3 gives 810 + 2 * 15 = 840px.
	 */
	public FindCommentReplyAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		grid_width = Utils.SCREEN_WIDTH(mContext) * 3 / 4
				+ FindCommentReplyAdapter.dip2px(mContext, 5) * 2;
	}

	public FindCommentReplyAdapter(Context context, Activity homeActivity,
			ArrayList<FindBean> findBeans) {
		// Delegates to the single-argument constructor so grid_width is computed, then uses the
		// given list as group data.
		this(context);
		this.findBeans = findBeans;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A child is the reply entry at childPosition in its group's comment-reply list.
		final ArrayList<CommentInfo> reply = findBeans
				.get(groupPosition).getCommentReply();
		return (Object) reply.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Ids are plain positions, matching hasStableIds returning false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Returns 0 when the list, the bean or its reply list is null, so a post with no replies
		// shows no child rows.
		int count = 0;
		if (findBeans != null) {
			FindBean f = findBeans.get(groupPosition);
			if (f != null && f.getCommentReply() != null) {
				count = f.getCommentReply().size();
			}
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (Object) findBeans.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null list is treated as an empty feed.
		return findBeans == null ? 0 : findBeans.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift when posts are added or removed, so they are not reported
		// as stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {

		final ArrayList<CommentInfo> comment = findBeans
				.get(groupPosition).getCommentReply();
		// Status "2" selects the reply layout; "1" and every other value, including null, fall
		// back to the comment layout.
		return "1".equals(comment.get(childPosition).getStatus()) ? FIND_COMMENT
				: "2".equals(comment.get(childPosition).getStatus()) ? FIND_REPLY
						: FIND_COMMENT;
	}

	@Override
	public int getChildTypeCount() {

		return 2;
	}

	@Override
	public int getGroupType(int groupPosition) {
		// share_class "2" selects the crowdfunding layout; "1", null and any other value use the
		// regular post layout.
		return "1".equals(findBeans.get(groupPosition).getShare_class()) ? TYPE_PUBLISH_SHARE
				: "2".equals(findBeans.get(groupPosition).getShare_class()) ? TYPE_CROWDFUNDING_RECORD
						: TYPE_PUBLISH_SHARE;
	}

	@Override
	public int getGroupTypeCount() {

		return 2;
	}


	@SuppressLint({ "NewApi", "CutPasteId" })
	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// The type is decided before touching convertView, because the list only recycles a view
		// of the same child type, which keeps the cast of the tag to CommentHolder or ReplyHolder
		// valid.
		childCurrentType = getChildType(groupPosition, childPosition);
		final ArrayList<CommentInfo> comment = findBeans.get(groupPosition).getCommentReply();

		switch (childCurrentType) {
		case FIND_COMMENT:
			CommentHolder commentHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_find_comment_list, null);
				commentHolder = new CommentHolder();
				commentHolder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
				commentHolder.tv_comment_name = (TextView) convertView.findViewById(R.id.tv_comment_name);
				commentHolder.view_divider = (View) convertView.findViewById(R.id.view_divider);

				convertView.setTag(commentHolder);
			} else {
				commentHolder = (CommentHolder) convertView.getTag();
			}
			/**
			 * 显示评论内容
			 */
			if (isLastChild){
				// Only the last reply of a post shows the bottom divider, which separates that
				// post's thread from the next post.
				commentHolder.view_divider.setVisibility(View.VISIBLE);
			}else{
				commentHolder.view_divider.setVisibility(View.GONE);
			}
			if (comment != null || comment.size() != 0) {
				String content = comment.get(childPosition).getContent();
				String member_nickname = comment.get(childPosition).getMember_nickname();
				// Text is written only for status "1"; it is the nickname in orange, a full-width
				// colon, then the content in grey, for example nickname "Ann" and content "hi"
				// render as "Ann：hi".
				if ("1".equals(comment.get(childPosition).getStatus())) {
					// Content longer than 3 characters goes through SmileUtils to get a
					// smiley-aware span; shorter content is set as plain HTML-styled text.
					if(!TextUtils.isEmpty(content) && content.length() > 3){
						Spanned span = Html.fromHtml("<font color=#ff6200>"+member_nickname+"："+"</font>"
								+"<font color=#747474>"+content+"</font>");
						Spannable smiledText = SmileUtils.getSmiledText(mContext,span);
						commentHolder.tv_comment_name.setText(smiledText, BufferType.SPANNABLE);

					}else{
						commentHolder.tv_comment_name.setText(Html.fromHtml("<font color=#ff6200>"+member_nickname+"："+"</font>"
								+"<font color=#747474>"+content+"</font>"));
					}
			
				}
			}
			break;
		case FIND_REPLY:
			ReplyHolder replyHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_find_reply_list, null);
				replyHolder = new ReplyHolder();
				replyHolder.ll_reply = (LinearLayout) convertView.findViewById(R.id.ll_reply);
				replyHolder.tv_reply_user_name = (TextView) convertView.findViewById(R.id.tv_reply_user_name);
				replyHolder.view_divider = (View) convertView.findViewById(R.id.view_divider);
				convertView.setTag(replyHolder);
			} else {
				replyHolder = (ReplyHolder) convertView.getTag();
			}

		
			/**
			 * 显示回复内容
			 */

			if (isLastChild){
				replyHolder.view_divider.setVisibility(View.VISIBLE);
			}else{
				replyHolder.view_divider.setVisibility(View.GONE);
			}
			if (comment != null || comment.size() != 0) {      	

				// A reply reads as "<nickname>回复<to_whom>：<content>", with both names in orange
				// and the content in grey.
				String reply_content = comment.get(childPosition).getContent();
				String reply_to_whom = comment.get(childPosition).getTo_whom();
				String reply_member_nickname = comment.get(childPosition).getMember_nickname();
				// Reply text is written only when status is "2", matching the case chosen by
				// getChildType.
				if ("2".equals(comment.get(childPosition).getStatus())) {
					if(!TextUtils.isEmpty(reply_content) && reply_content.length() > 3){
						Spanned span = Html.fromHtml("<font color=#ff6200>"+reply_member_nickname+"</font>"+"回复"
								+"<font color=#ff6200>"+reply_to_whom+"："+"</font>"
								+"<font color=#747474>"+reply_content+"</font>");
						Spannable smiledText = SmileUtils.getSmiledText(mContext,span);
						replyHolder.tv_reply_user_name.setText(smiledText, BufferType.SPANNABLE);
					}else{
						replyHolder.tv_reply_user_name.setText(Html.fromHtml("<font color=#ff6200>"+reply_member_nickname+"</font>"+"回复"
								+"<font color=#ff6200>"+reply_to_whom+"："+"</font>"
								+"<font color=#747474>"+reply_content+"</font>"));
					}
		
				}
			}
			break;
		}
		return convertView;
	}

	@SuppressLint("NewApi")
	@Override
	public View getGroupView(final int position, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Read before the switch; only the regular-post branch uses this field, while the
		// crowdfunding branch reads the images from the bean again.
		image = findBeans.get(position).getImage();
		final ArrayList<String> nameImage = findBeans.get(position).getNameImage();
		// A fresh grid adapter is created on every bind and attached only when the post has
		// images.
		final HomeBuyGridAdapter mAdapter = new HomeBuyGridAdapter(mContext);
		currentType = getGroupType(position);
		switch (currentType) {
		case TYPE_PUBLISH_SHARE: //常规发表朋友圈
			final Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.lv_find_item, null);
				holder = new Holder();
				holder.gridView = (GridView) convertView
						.findViewById(R.id.gridView1);
				// The grid is forced to a grid_width square once, when the row is first inflated.
				holder.gridView.setLayoutParams(new LinearLayout.LayoutParams(
						grid_width, grid_width));
				holder.iv_user_head_pic = (RoundCornerImageView) convertView
						.findViewById(R.id.iv_user_head_pic);
				holder.tv_user_name = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_all_content = (TextView) convertView
						.findViewById(R.id.tv_all_content);
				holder.tv_del = (TextView) convertView
						.findViewById(R.id.tv_del);
				holder.tv_share = (TextView) convertView
						.findViewById(R.id.tv_share);
				holder.tv_praise_names = (TextView) convertView
						.findViewById(R.id.tv_praise_names);
				holder.iv_share_heart = (ImageView) convertView
						.findViewById(R.id.iv_share_heart);
				holder.btn_show_feed = (ImageView) convertView
						.findViewById(R.id.btn_show_feed);
				holder.view_view_divider = (LinearLayout) convertView
						.findViewById(R.id.view_divider);
				holder.i_find_line= (ImageView) convertView
						.findViewById(R.id.i_find_line);
				convertView.setTag(holder);
				holder.ll_praisers = (LinearLayout) convertView
						.findViewById(R.id.ll_praisers);
				holder.ll_gv = (LinearLayout)convertView
						.findViewById(R.id.ll_gv);
				holder.tv_user_time = (TextView) convertView
						.findViewById(R.id.tv_user_time);
				convertView.setTag(holder);

			} else {
				holder = (Holder) convertView.getTag();
			}
            //gridview数据设置
			if (image==null||image.size() == 0){
				// With no images both the grid and its container are hidden, so no empty space is
				// left in the row.
				holder.gridView.setVisibility(View.GONE);
				holder.ll_gv.setVisibility(View.GONE);
			}else {
				holder.gridView.setVisibility(View.VISIBLE);
				holder.ll_gv.setVisibility(View.VISIBLE);
				mAdapter.setFindBeans(image);
				holder.gridView.setAdapter(mAdapter);
			}

			String praiser = findBeans.get(position).getPraiser();
			// The praiser string is split on the full-width comma; with more than five names only
			// the first five are shown, each led by a comma, then the total, e.g. "a，b，c，d，e，f"
			// becomes "，a，b，c，d，e等6人点赞"; five or fewer show the whole string.
			if (praiser != null && !"".equals(praiser.trim())) {
				holder.ll_praisers.setVisibility(View.VISIBLE);

				String[] praisers = praiser.split("，");
				if (praisers.length > 5) {
					String mPraiser = "";
					for (int i = 0; i < 5; i++) {
						mPraiser += ("，" + praisers[i]);
					}
					holder.tv_praise_names.setText(mPraiser + "等"
							+ praisers.length + "人点赞");
				} else {
					String substring = praiser.substring(0, praiser.length());
					holder.tv_praise_names.setText(substring);
				}
			} else {
				holder.ll_praisers.setVisibility(View.GONE);

			}
			//只允许删除自己的朋友圈
			if (!findBeans.get(position)
					.getUser_id()
					.equals(CommonUtils
							.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
				// The delete button is visible only when the post's user_id equals the member id
				// saved in shared preferences; user_id must not be null here, since equals is
				// called on it.
				holder.tv_del.setVisibility(View.GONE);

			} else {// 是当前登录用户的分享
				holder.tv_del.setVisibility(View.VISIBLE);
			}
			// The listener is attached even when the button is hidden; a hidden view receives no
			// taps.
			holder.tv_del.setOnClickListener(new MListener(position));
			holder.tv_user_name.setText(findBeans.get(position)
					.getMember_nickname());

			found_info = findBeans.get(position).getFound_info();
			if (found_info != null && !"".equals(found_info)) {
				// Text longer than 3 characters gets smiley spans; in both cases the text is
				// trimmed first.
				if(!TextUtils.isEmpty(found_info) && found_info.length() > 3){
					Spannable smiledText = SmileUtils.getSmiledText(mContext,found_info.trim());
					holder.tv_content.setText(smiledText, BufferType.SPANNABLE);

				}else{
					holder.tv_content.setText(found_info.trim());
				}
				// The line limit is reset to unlimited before measuring, so a recycled row that
				// was collapsed reports its full line count; the posted MyRunnable then runs after
				// layout and collapses the text if needed.
				holder.tv_content.setMaxLines(Integer.MAX_VALUE);
				holder.tv_content.post(new MyRunnable(holder.tv_content,
						holder.tv_all_content));
			} else {
				// A post with no text shows the fixed label "分享图片" and never shows the expand
				// toggle.
				holder.tv_content.setText("分享图片");
				holder.tv_all_content.setVisibility(View.GONE);
			}
			holder.tv_user_time.setText(findBeans.get(position).getCreatetime());

			holder.btn_show_feed.setOnClickListener(new MListener(position));
			// Posted so the button's hit rectangle is read after layout, when it has real bounds.
			holder.btn_show_feed.post(new MRunnable(holder.btn_show_feed));
			// 加载用户头像
			// 刷新时需要停止上次的请求，否则返回的图片将不是想要的
			if (holder.con != null) {
				holder.con.cancelRequest();
			}
			if (nameImage != null && nameImage.size() != 0) {
				// Only the first URL of nameImage is loaded; default_portrait is used both while
				// loading and on error, and the returned container is kept so the next bind of
				// this holder can cancel it.
				holder.con = RequestManager.loadImage(nameImage.get(0),
						ImageLoader.getImageListener(holder.iv_user_head_pic,
								R.drawable.default_portrait,
								R.drawable.default_portrait));

			} else {
				holder.iv_user_head_pic.setImageResource(R.drawable.default_portrait);
			}			
			// A new toggle listener is attached on every bind, so its expanded flag always starts
			// in the collapsed state for the new content.
			holder.tv_all_content.setOnClickListener(new MOnClickListener(holder.tv_content,
				holder.tv_all_content));
			holder.gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
				                        int itemPosition, long id) {
					// Passes the group position and the grid adapter's item id, cast to int, as
					// the picture index.
					myFindOnClickListener.PicOnClick(position, (int) id);
				}
			});
			holder.iv_user_head_pic.setOnClickListener(new MListener(position));
			// With no replies the post shows its full divider and hides the connector line; with
			// replies it does the reverse, since child rows follow directly below.
			comment = findBeans.get(position).getCommentReply();
			if (comment == null || comment.size() == 0) {
				holder.view_view_divider.setVisibility(View.VISIBLE);
				holder.i_find_line.setVisibility(View.GONE);
			}else{
				holder.view_view_divider.setVisibility(View.GONE);
				holder.i_find_line.setVisibility(View.VISIBLE);
			}
			holder.tv_share.setOnClickListener(new MListener(position));
			break;
		case TYPE_CROWDFUNDING_RECORD:
			final Holder1 holder1;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.lv_find_item3, null);

				holder1 = new Holder1();
				// The crowdfunding layout mirrors the regular one with "3"-suffixed views, and
				// adds funding totals, a finish label and a crowdfunding-record button.
				holder1.gridView3 = (GridView) convertView
						.findViewById(R.id.gridView3);
				holder1.gridView3.setLayoutParams(new LinearLayout.LayoutParams(
						grid_width, grid_width));
				holder1.iv_user_head_pic3 = (RoundCornerImageView) convertView
						.findViewById(R.id.iv_user_head_pic3);
				holder1.tv_user_name3 = (TextView) convertView
						.findViewById(R.id.tv_user_name3);
				holder1.tv_content3 = (TextView) convertView
						.findViewById(R.id.tv_content3);
				holder1.tv_all_content3 = (TextView) convertView
						.findViewById(R.id.tv_all_content3);
				holder1.tv_del3 = (TextView) convertView
						.findViewById(R.id.tv_del3);
				holder1.tv_share3 = (TextView) convertView
						.findViewById(R.id.tv_share3);
				holder1.tv_praise_names3 = (TextView) convertView
						.findViewById(R.id.tv_priase_names3);
				holder1.tv_total_money3 = (TextView) convertView
						.findViewById(R.id.tv_total_money3);
				holder1.tv_need_pay3 = (TextView) convertView
						.findViewById(R.id.tv_need_pay3);
				holder1.tv_crowdfunding_record3 = (TextView) convertView
						.findViewById(R.id.tv_crowdfunding_record3);
				holder1.btn_show_feed3 = (ImageView) convertView
						.findViewById(R.id.btn_show_feed3);
				holder1.view_view_divider3 = (LinearLayout) convertView
						.findViewById(R.id.view_divider3);
				holder1.i_find_line3= (ImageView) convertView
						.findViewById(R.id.i_find_line3);
				holder1.ll_praisers3 = (LinearLayout) convertView
						.findViewById(R.id.ll_praisers3);
				holder1.ll_total3 = (LinearLayout) convertView
						.findViewById(R.id.ll_total3);
				holder1.ll_need_money3 = (LinearLayout) convertView
						.findViewById(R.id.ll_need_money3);
				holder1.ll_gv3 = (LinearLayout)convertView
						.findViewById(R.id.ll_gv3);
				holder1.tv_user_time3 = (TextView) convertView
						.findViewById(R.id.tv_user_time3);
				holder1.tv_crowd_finish3 = (TextView) convertView
						.findViewById(R.id.tv_crowd_finish3);

				convertView.setTag(holder1);

			} else {
				holder1 = (Holder1) convertView.getTag();
			}
		
			//gridview数据设置
			if (findBeans.get(position).getImage()==null ||
					findBeans.get(position).getImage().size() == 0){
				holder1.gridView3.setVisibility(View.GONE);
				holder1.ll_gv3.setVisibility(View.GONE);
			}else{
				holder1.gridView3.setVisibility(View.VISIBLE);
				holder1.ll_gv3.setVisibility(View.VISIBLE);
				mAdapter.setFindBeans(findBeans.get(position).getImage());
				holder1.gridView3.setAdapter(mAdapter);
			}
			/**
			 * 显示分享内容
			 */
			found_info = findBeans.get(position).getFound_info();
			if (found_info != null && !"".equals(found_info)) {
				if(!TextUtils.isEmpty(found_info) && found_info.length() > 3){
					Spannable smiledText = SmileUtils.getSmiledText(mContext,found_info.trim());
					holder1.tv_content3.setText(smiledText,BufferType.SPANNABLE);
					
				}else{
					holder1.tv_content3.setText(found_info.trim());
				}
				holder1.tv_content3.setMaxLines(Integer.MAX_VALUE);
				holder1.tv_content3.post(new MyRunnable(holder1.tv_content3,
						holder1.tv_all_content3));
			} else {
				holder1.tv_content3.setText("分享图片");
				holder1.tv_all_content3.setVisibility(View.GONE);
			}

			holder1.tv_user_name3.setText(findBeans.get(position)
					.getMember_nickname());
			String praiser3 = findBeans.get(position).getPraiser();
			if (praiser3 != null && !"".equals(praiser3.trim())) {
				holder1.ll_praisers3.setVisibility(View.VISIBLE);

				String[] praisers = praiser3.split("，");
				if (praisers.length > 5) {
					String mPraiser = "";
					for (int i = 0; i < 5; i++) {
						mPraiser += ("，" + praisers[i]);
					}
					holder1.tv_praise_names3.setText(mPraiser + "等"
							+ praisers.length + "人点赞");
				} else {
					String substring = praiser3.substring(0, praiser3.length());
					holder1.tv_praise_names3.setText(substring);
				}
			} else {
				holder1.ll_praisers3.setVisibility(View.GONE);
			}
			//只允许删除自己的朋友圈
			if (!findBeans.get(position)
					.getUser_id()
					.equals(CommonUtils
							.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
				holder1.tv_del3.setVisibility(View.GONE);

			} else {// 是当前登录用户的分享
				holder1.tv_del3.setVisibility(View.VISIBLE);
			}
			holder1.tv_del3.setOnClickListener(new MListener(position));
			holder1.tv_share3.setOnClickListener(new MListener(position));
			holder1.btn_show_feed3.setOnClickListener(new MListener(position));
			holder1.btn_show_feed3.post(new MRunnable(holder1.btn_show_feed3));
			holder1.tv_crowdfunding_record3.setOnClickListener(new MListener(
					position));

			//众筹进度以及已经付款款项
			if (findBeans.get(position).getCrowdfunding() != null) {

				// Status "2" shows the total and lacking amounts; any other status hides them and
				// shows the finish label: "1" cancelled, "3" finished, "4" paused, while other
				// values leave the label text unchanged.
				String status = findBeans.get(position).getCrowdfunding().getStatus();
				if ("2".equals(status)) { // 开启

					holder1.ll_total3.setVisibility(View.VISIBLE);
					holder1.ll_need_money3.setVisibility(View.VISIBLE);
					holder1.tv_crowd_finish3.setVisibility(View.GONE);
					// The amounts are strings from the bean and are shown as they are, without
					// formatting.
					holder1.tv_total_money3.setText(findBeans.get(position).getCrowdfunding().getTotalMoney());
					holder1.tv_need_pay3.setText(findBeans.get(position).getCrowdfunding().getLackMoney());
				}else{
					holder1.ll_total3.setVisibility(View.GONE);
					holder1.ll_need_money3.setVisibility(View.GONE);
					holder1.tv_crowd_finish3.setVisibility(View.VISIBLE);
					if ("1".equals(status)) {
						holder1.tv_crowd_finish3.setText("众筹已取消");
					} else if ("3".equals(status)) {
						holder1.tv_crowd_finish3.setText("众筹已完成");
					} else if ("4".equals(status)) {
						holder1.tv_crowd_finish3.setText("众筹已暂停");
					}
				}
			}

			// Cancels the pending avatar request of this recycled holder so a late response cannot
			// draw the previous post's avatar.
			if (holder1.con3 != null) {
				holder1.con3.cancelRequest();
			}
			// 加载用户头像
			if (nameImage != null && nameImage.size() != 0) {
				if (holder1.con3 != null) {
					holder1.con3.cancelRequest();
				}
				holder1.con3 = RequestManager.loadImage(nameImage.get(0),
						ImageLoader.getImageListener(holder1.iv_user_head_pic3,
								R.drawable.default_portrait,
								R.drawable.default_portrait));

			} else {
				holder1.iv_user_head_pic3.setImageResource(R.drawable.default_portrait);
			}
		
			holder1.tv_user_time3.setText(findBeans.get(position).getCreatetime());

			holder1.tv_all_content3
					.setOnClickListener(new MOnClickListener(holder1.tv_content3,
							holder1.tv_all_content3));
			holder1.iv_user_head_pic3.setOnClickListener(new MListener(position));
			holder1.gridView3.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int itemPosition, long id) {
							myFindOnClickListener.PicOnClick(position, (int) id);
						}
					});
			comment = findBeans.get(position).getCommentReply();
			if (comment == null || comment.size() == 0) {
				holder1.view_view_divider3.setVisibility(View.VISIBLE);
				holder1.i_find_line3.setVisibility(View.GONE);
			}else{
				holder1.view_view_divider3.setVisibility(View.GONE);
				holder1.i_find_line3.setVisibility(View.VISIBLE);
			}
			break;
		}
		return convertView;
	}

	/**
	 * Captures the group position at bind time and routes a tap by the clicked view's id, so one
	 * class serves both group layouts.
	 */
	private class MListener implements OnClickListener {

		private int position;

		public MListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_del:
			case R.id.tv_del3:
				// The dialog body is inflated on every delete tap, but it is added to the dialog
				// only when the dialog is first created.
				View view = LayoutInflater.from(mContext).inflate(
                        R.layout.pop_delete_share, null);
				if(createDialog == null) {
                    createDialog = new MyAlertDialog(mContext);
                    createDialog.addContentView(view).setConfirmButtonText("确认");
                }
				// Replaced on every tap so confirming acts on the latest tapped position; the
				// callback runs first, then the dialog closes and the list redraws.
				createDialog.setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						myFindOnClickListener.DeleteOnClick(position, arg0);
						createDialog.dismiss();
						notifyDataSetChanged();
					}
				});
				createDialog.show();
				break;
			case R.id.iv_user_head_pic:
			case R.id.iv_user_head_pic3:
				// The cast is valid because this id is only ever set on the avatar image views.
				myFindOnClickListener.HeadOnClick(position, (ImageView) v);
				break;
			case R.id.btn_show_feed:
			case R.id.btn_show_feed3:
				myFindOnClickListener.FeedOnClick(position, (ImageView) v);
				break;
			case R.id.tv_share:
			case R.id.tv_share3:
				myFindOnClickListener.ShareOnClick(position, (TextView) v);
				break;
			case R.id.tv_crowdfunding_record3:
				// Only the crowdfunding layout has this button, so there is no regular-layout case
				// for it.
				myFindOnClickListener.Crowdfunding(position, (TextView) v);
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Converts dp to pixels by multiplying by the display density and adding 0.5 before
	 * truncating, which rounds; for example 5dp at density 2.75 gives 13.75 + 0.5 = 14.25, so
	 * 14px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * View cache for the regular post layout; con is the pending avatar request, kept so a rebind
	 * can cancel it.
	 */
	class Holder {
		GridView gridView;
		RoundCornerImageView iv_user_head_pic;
		TextView tv_user_name;
		TextView tv_content;
		TextView tv_all_content;
		RelativeLayout rl_share;
		TextView tv_del,tv_share;
		TextView tv_praise_names;
		ImageView iv_share_heart;
		ImageView btn_show_feed;
		LinearLayout view_view_divider,ll_gv,ll_praisers;
		TextView tv_user_time;
		ImageView i_find_line;

		ImageLoader.ImageContainer con;
	}

	/**
	 * View cache for the crowdfunding layout; con3 plays the same role as con in Holder.
	 */
	class Holder1 {
		GridView gridView3;
		RoundCornerImageView iv_user_head_pic3;
		TextView tv_user_name3;
		TextView tv_content3;
		TextView tv_all_content3;
		RelativeLayout rl_share3;
		TextView tv_del3,tv_share3;
		TextView tv_praise_names3;
		TextView tv_total_money3;
		TextView tv_need_pay3;
		TextView tv_crowd_finish3;
		TextView tv_crowdfunding_record3;
		ImageView iv_share_heart3;
		ImageView btn_show_feed3;
		LinearLayout view_view_divider3,ll_gv3,ll_need_money3,ll_praisers3;
		TextView tv_user_time3;
		ImageView i_find_line3;
		LinearLayout ll_total3;

		ImageLoader.ImageContainer con3;
	}


	/**
	 * getChildView fills ll_comment, tv_comment_name and view_divider; the whole comment line,
	 * nickname and content together, goes into tv_comment_name.
	 */
	class CommentHolder {
		// 评论的整一条
		LinearLayout ll_comment;
		// 评论人的姓名
		TextView tv_comment_name;
		// 评论的内容
		TextView tv_comment_content;
		//下分割线
		View view_divider;
	}

	/**
	 * getChildView fills ll_reply, tv_reply_user_name and view_divider; the whole reply line goes
	 * into tv_reply_user_name.
	 */
	class ReplyHolder {
		// 回复的整一条
		LinearLayout ll_reply;
		// 回复的人的姓名
		TextView tv_reply_name;
		// 回复的内容
		TextView tv_reply_content;
		// 最普通的回复格式
		TextView tv_reply_user_name, tv_reply;

		View view_divider;

	}

	/**
	 * Enlarges the tap area of the feed button by 100px on every side through a TouchDelegate set
	 * on its parent; for example a 48x48 button at (0,0) becomes the area (-100,-100) to
	 * (148,148).
	 */
	private class MRunnable implements Runnable {

		private ImageView btn_show_feed;

		public MRunnable(ImageView btn_show_feed) {
			this.btn_show_feed = btn_show_feed;
		}

		@Override
		public void run() {
			Rect delegateArea = new Rect();
			btn_show_feed.getHitRect(delegateArea);
			delegateArea.top -= 100;
			delegateArea.bottom += 100;
			delegateArea.left -= 100;
			delegateArea.right += 100;
			TouchDelegate expandedArea = new TouchDelegate(delegateArea,
					btn_show_feed);
			// The delegate can only be installed on a View parent; a parent holds a single
			// TouchDelegate, so a later call on another child of the same parent replaces this
			// one.
			if (View.class.isInstance(btn_show_feed.getParent())) {
				((View) btn_show_feed.getParent()).setTouchDelegate(expandedArea);
			}

		}

	}

	/**
	 * Callbacks for row actions; every method gets the group position, and the view arguments are
	 * the tapped views as cast in MListener.
	 */
	public interface MyFindOnClickListener {
		void DeleteOnClick(int position, View v);

		void HeadOnClick(int position, ImageView v);

		void FeedOnClick(int position, ImageView v);

		void Crowdfunding(int position, TextView v);

		void ShareOnClick(int position, TextView v);

		// 某一条，GridView中点击的图片
		void PicOnClick(int position, int picPosition);
	}

	/**
	 * The flag sign starts true, meaning collapsed: the first tap removes the line limit and shows
	 * "收起", and the next tap restores maxlines and shows "全文".
	 */
	class MOnClickListener implements OnClickListener {
		private boolean sign = true;
		private TextView tv_content;
		private TextView tv_all_content;

		public MOnClickListener(TextView tv_content, TextView tv_all_content) {
			this.tv_content = tv_content;
			this.tv_all_content = tv_all_content;
		}

		@Override
		public void onClick(View v) {
			if (sign) {
				tv_all_content.setText("收起");
				tv_content.setMaxLines(Integer.MAX_VALUE);
				// Redraws the text view so the removed line limit takes effect.
				tv_content.postInvalidate();
				sign = false;
			} else {
				tv_content.setMaxLines(maxlines);
				tv_all_content.setText("全文");
				sign = true;
			}
		}
	}

	/**
	 * Runs after layout, when getLineCount is valid: text over maxlines is cut to 2 lines with the
	 * "全文" toggle shown, for example 5 lines become 2; otherwise the toggle is hidden.
	 */
	class MyRunnable implements Runnable {
		private TextView tv_content;
		private TextView tv_all_content;

		public MyRunnable(TextView tv_content, TextView tv_all_content) {
			this.tv_content = tv_content;
			this.tv_all_content = tv_all_content;
		}

		@Override
		public void run() {
			int lineCount = tv_content.getLineCount();
			if (lineCount > maxlines) {
				tv_all_content.setVisibility(View.VISIBLE);
				tv_content.setMaxLines(maxlines);
				tv_all_content.setText("全文");
			} else {
				tv_all_content.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 全角转半角
	 *
	 * @param input String.
	 * @return 半角字符串
	 */
	public static String ToDBC(String input) {
		// Works on a char array copy of the input and builds a new String from it, so the input
		// itself is not changed.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The full-width ideographic space U+3000 (12288) becomes an ASCII space (32).
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Full-width forms 65281 to 65374 are shifted down by 65248 onto ASCII 33 to 126, for
			// example '！' (65281) becomes '!' (33); both bounds are exclusive, so 65280 and 65375
			// are left unchanged.
			if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}

		}
		return new String(c);

	}
}
