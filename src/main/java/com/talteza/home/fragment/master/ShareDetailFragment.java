package com.talteza.home.fragment.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.CrowdfundingRecodActivity;
import com.talteza.home.FindInformationActivity;
import com.talteza.home.PublishShareActivity;
import com.talteza.home.R;
import com.talteza.home.UserDetailActivity;
import com.talteza.home.ViewPagerActivity;
import com.talteza.home.adapter.FindCommentReplyAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.ActionItem;
import com.talteza.home.entity.FindBean;
import com.talteza.home.entity.event.SharePublishEvent;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.view.MyPopupWindow;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 发现: the posts of the user and their friends, newest first, each with its praisers and
 * comments; praise and comment through the post's menu, delete one's own posts, publish a new one
 * and read the messages on one's posts. When the host's Intent names one post by "find_id" (or
 * "id"), only that post is shown (sent with the "user_id" it came with).
 */
public class ShareDetailFragment extends Fragment {
	private ExpandableListView elv_find;
	private TextView tv_find_msg;
	private LinearLayout ll_comment_bar;
	private EditText et_comment;
	private FindCommentReplyAdapter adapter;
	private ArrayList<FindBean> data = new ArrayList<FindBean>();
	private String found_id;
	private String author_id;
	/** The post being commented on, or -1. */
	private int commentPosition = -1;
	/** A failed request shows the network error while the fragment is still shown. */
	private final Response.ErrorListener networkError = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (getActivity() != null) {
				PromptUtil.showToast(getActivity(), R.string.Network_error);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.share_detail_fragment, container, false);
		found_id = getActivity().getIntent().getStringExtra("find_id");
		if (found_id == null) {
			found_id = getActivity().getIntent().getStringExtra("id");
		}
		author_id = getActivity().getIntent().getStringExtra("user_id");
		elv_find = (ExpandableListView) view.findViewById(R.id.elv_find);
		tv_find_msg = (TextView) view.findViewById(R.id.tv_find_msg);
		ll_comment_bar = (LinearLayout) view.findViewById(R.id.ll_comment_bar);
		et_comment = (EditText) view.findViewById(R.id.et_comment);
		Button btn_comment_send = (Button) view.findViewById(R.id.btn_comment_send);
		TextView tv_publish = (TextView) view.findViewById(R.id.tv_publish);
		// One post alone has no publish button and no message notice.
		tv_publish.setVisibility(found_id == null ? View.VISIBLE : View.GONE);
		tv_find_msg.setVisibility(View.GONE);
		elv_find.setGroupIndicator(null);
		adapter = new FindCommentReplyAdapter(getActivity(), getActivity(), data);
		adapter.setMyFindOnClickListener(new FindClick());
		elv_find.setAdapter(adapter);
		tv_publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), PublishShareActivity.class));
			}
		});
		tv_find_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), FindInformationActivity.class));
			}
		});
		btn_comment_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = et_comment.getText().toString().trim();
				if (content.length() == 0) {
					PromptUtil.showToast(getActivity(), "请输入评论内容");
				} else if (commentPosition >= 0 && commentPosition < data.size()) {
					operate(data.get(commentPosition), "2", content);
				}
			}
		});
		getShares();
		if (found_id == null) {
			getMessageCount();
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/** A post was published: the list shows it. */
	public void onEventMainThread(SharePublishEvent event) {
		getShares();
	}

	private String me() {
		return CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
	}

	private void getShares() {
		HashMap<String, String> param = new HashMap<String, String>();
		String url;
		if (found_id != null) {
			param.put("found_id", found_id);
			if (author_id != null) {
				param.put("user_id", author_id);
			}
			url = "http://php.home-service.example/index.php/found_detail";
		} else {
			param.put("act", "item_list");
			param.put("user_id", me());
			param.put("limit", "20,0");
			url = "http://java.home-service.example/services/foundHandle";
		}
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl(url, param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("find.list", obj.toString());
						// The answer may come after the screen was closed.
						if (getActivity() == null) {
							return;
						}
						// index.php answers status true, services/ status 1.
						if ((obj.optBoolean("status") || obj.optInt("status") == 1) && obj.has("items")) {
							ArrayList<FindBean> items = new Gson().fromJson(obj.optJSONArray("items").toString(),
									new TypeToken<ArrayList<FindBean>>() {
									}.getType());
							data.clear();
							data.addAll(items);
							adapter.notifyDataSetChanged();
							for (int i = 0; i < data.size(); i++) {
								elv_find.expandGroup(i);
							}
						}
						if (data.isEmpty()) {
							PromptUtil.showToast(getActivity(), "暂无数据");
						}
					}
				}, networkError);
		MyApplication.getmQueue().add(getRequest);
	}

	/** The number of comments and praises on my posts, shown above the list when there are any. */
	private void getMessageCount() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "foundmsg_list");
		param.put("user_id", me());
		param.put("limit", "1,0");
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://java.home-service.example/services/foundHandle", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						if (getActivity() == null || obj.optInt("status") != 1) {
							return;
						}
						JSONObject first = obj.optJSONArray("items") == null ? null
								: obj.optJSONArray("items").optJSONObject(0);
						if (first != null) {
							tv_find_msg.setText(first.optString("msg_num") + "条新消息");
							tv_find_msg.setVisibility(View.VISIBLE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	/**
	 * Praises (type "1", a second time takes the praise back) or comments on (type "2") a post.
	 */
	private void operate(FindBean share, final String type, String content) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("user_id", me());
		param.put("found_id", share.getFound_id());
		param.put("type", type);
		if (content != null) {
			param.put("content", content);
		}
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://php.home-service.example/index.php/Found_operate", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("find.operate", obj.toString());
						if (getActivity() == null) {
							return;
						}
						if (obj.optBoolean("status")) {
							if ("2".equals(type)) {
								et_comment.setText("");
								ll_comment_bar.setVisibility(View.GONE);
								commentPosition = -1;
							}
							getShares();
						} else {
							PromptUtil.showToast(getActivity(), obj.optString("error"));
						}
					}
				}, networkError);
		MyApplication.getmQueue().add(getRequest);
	}

	private void deleteShare(final FindBean share) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "del");
		param.put("user_id", me());
		param.put("found_id", share.getFound_id());
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://java.home-service.example/services/foundHandle", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						if (getActivity() == null) {
							return;
						}
						if (obj.optInt("status") == 1) {
							data.remove(share);
							adapter.notifyDataSetChanged();
						} else {
							PromptUtil.showToast(getActivity(), obj.optString("message"));
						}
					}
				}, networkError);
		MyApplication.getmQueue().add(getRequest);
	}

	private class FindClick implements FindCommentReplyAdapter.MyFindOnClickListener {

		@Override
		public void DeleteOnClick(int position, View v) {
			deleteShare(data.get(position));
		}

		@Override
		public void HeadOnClick(int position, ImageView v) {
			Intent i = new Intent(getActivity(), UserDetailActivity.class);
			i.putExtra("friend_id", data.get(position).getUser_id());
			startActivity(i);
		}

		@Override
		public void FeedOnClick(final int position, ImageView v) {
			MyPopupWindow popup = new MyPopupWindow(getActivity());
			popup.addAction(new ActionItem("1".equals(data.get(position).getPraised()) ? "取消" : "赞", 0));
			popup.addAction(new ActionItem("评论", 1));
			popup.setPosition(position);
			popup.setItemOnClickListener(new MyPopupWindow.OnItemOnClickListener() {
				@Override
				public void onItemClick(ActionItem item, int index, int pos) {
					if (index == 0) {
						operate(data.get(pos), "1", null);
					} else {
						commentPosition = pos;
						ll_comment_bar.setVisibility(View.VISIBLE);
						et_comment.requestFocus();
					}
				}
			});
			popup.show(v);
		}

		@Override
		public void Crowdfunding(int position, TextView v) {
			Intent i = new Intent(getActivity(), CrowdfundingRecodActivity.class);
			i.putExtra("found_id", data.get(position).getFound_id());
			startActivity(i);
		}

		@Override
		public void ShareOnClick(int position, TextView v) {
		}

		@Override
		public void PicOnClick(int position, int picPosition) {
			ArrayList<String> images = data.get(position).getPrimal_image();
			if (images == null || images.isEmpty()) {
				return;
			}
			Intent i = new Intent(getActivity(), ViewPagerActivity.class);
			i.putExtra("images_array", images);
			i.putExtra("type", 2);
			i.putExtra("currIndex", picPosition);
			startActivity(i);
		}
	}
}
