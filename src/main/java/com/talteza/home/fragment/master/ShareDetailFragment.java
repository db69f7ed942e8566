package com.talteza.home.fragment.master;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.R;
import com.talteza.home.adapter.ShareDetailImageAdapter;
import com.talteza.home.adapter.ShareReplyCommentAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.CommentInfo;
import com.talteza.home.entity.FindBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.view.MyGridView;
import com.talteza.home.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * One share post (发现/分享): its author, time, text, pictures and comments. The post is the one
 * named in the host's Intent by "find_id" (or "id"); "user_id" there is its author.
 */
public class ShareDetailFragment extends Fragment {
	private ImageView iv_avatar;
	private TextView tv_name, tv_time, tv_content;
	private MyGridView gv_images;
	private MyListView lv_comments;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.share_detail_fragment, container, false);
		iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		gv_images = (MyGridView) view.findViewById(R.id.gv_images);
		lv_comments = (MyListView) view.findViewById(R.id.lv_comments);
		getShareDetail();
		return view;
	}

	private void getShareDetail() {
		String found_id = getActivity().getIntent().getStringExtra("find_id");
		if (found_id == null) {
			found_id = getActivity().getIntent().getStringExtra("id");
		}
		String user_id = getActivity().getIntent().getStringExtra("user_id");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("found_id", found_id == null ? "" : found_id);
		if (user_id != null) {
			param.put("user_id", user_id);
		}
		PromptUtil.createDialog(getActivity()).show();
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://php.home-service.example/index.php/found_detail", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("share.detail", obj.toString());
						PromptUtil.closeProgressDialog();
						// The answer may come after the screen was closed.
						if (getActivity() == null) {
							return;
						}
						ArrayList<FindBean> items = null;
						if (obj.optBoolean("status") && obj.has("items")) {
							items = new Gson().fromJson(obj.optJSONArray("items").toString(),
									new TypeToken<ArrayList<FindBean>>() {
									}.getType());
						}
						if (items == null || items.isEmpty()) {
							PromptUtil.showToast(getActivity(), "暂无数据");
						} else {
							showShare(items.get(0));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						if (getActivity() != null) {
							PromptUtil.showToast(getActivity(), R.string.Network_error);
						}
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	private void showShare(FindBean share) {
		tv_name.setText(share.getMember_nickname());
		tv_time.setText(share.getCreatetime());
		tv_content.setText(share.getFound_info());
		if (share.getNameImage() != null && !share.getNameImage().isEmpty()) {
			RequestManager.loadImage(share.getNameImage().get(0),
					ImageLoader.getImageListener(iv_avatar,
							R.drawable.default_portrait, R.drawable.default_portrait));
		}
		gv_images.setAdapter(new ShareDetailImageAdapter(getActivity(), share.getImage()));
		ArrayList<CommentInfo> comments = share.getCommentReply();
		lv_comments.setAdapter(new ShareReplyCommentAdapter(getActivity(),
				comments == null ? new ArrayList<CommentInfo>() : comments));
	}
}
