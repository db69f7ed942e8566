/*
 * Shows the signed-in user's comments as a paged list with pull-to-refresh and load-more, and lets
 * the user delete one comment or all of them. initWidget builds the list and starts the first
 * load; getData fetches one page, appends it to data and hands data to the adapter. The shared
 * fields page and loadMode are set by onRefresh and onLoadMore before each getData call, and the
 * response handlers branch on loadMode. Deleting goes through a confirmation dialog, then
 * deleteComment, and changes data only after the server confirms.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.MyCommentAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.CommentList;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentListActivity extends BaseActivity implements SimpleXListView.IXListViewListener{

    private  MyCommentAdapter adapter;
    private SimpleXListView commentList;
	/**
	 * Backing list shared by the adapter, the click handlers and the delete callback; indexes into
	 * it come from the list's row ids.
	 */
	private List<CommentList> data = new ArrayList<CommentList>();
	private MyAlertDialog dialog;
	private LoadUtils loadUtils;
	/**
	 * Page counter sent in the limit parameter; incremented before a load-more request and
	 * decremented again if that request fails.
	 */
	private int page = 0;
	private int pageSize = 10;
	/**
	 * 0 for the first full-screen load, 1 for load-more, 2 for pull-to-refresh; the callbacks use
	 * it to pick which indicator to stop and whether to clear data. Nothing sets it back to 0
	 * after a refresh or load-more.
	 */
	private int loadMode = 0; 
	@Override
	public void initWidget() {
	    setContentView(R.layout.activity_my_comment);
	    findViewById(R.id.btn_back).setOnClickListener(this);
	    findViewById(R.id.btn_right_tv).setOnClickListener(this);
		setTitle("我的评论");
		setRightButtonGone();
		// The right text is configured and then hidden; it becomes visible only when getData
		// receives a successful page.
		setRightTextVisible();
		setRightText("清空");
		setRightTextGone();
		setRightTextSize(17);
		int orange = getResources().getColor(R.color.orange);
		setRightTextColor(orange);
		loadUtils = LoadUtils.getInstance(this);
		InitList();
		setGestureEnabled(false);
        // Without a connection the first load is not attempted; the network-error view's click
        // handler retries getData.
        if(CommonUtils.isNetWorkConnected(this)){
        	getData();
        }else{
        	loadUtils.netError(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getData();
				}
			});
        }
    }
	/**
	 * 初始化列表
	 */
    private void InitList(){
    	commentList = (SimpleXListView) findViewById(R.id.commemt_list_view);
    	commentList.setPullRefreshEnable(true);
    	commentList.setXListViewListener(this);
    	commentList.setPullLoadEnable(true);
        adapter = new MyCommentAdapter(this);
        commentList.setAdapter(adapter);
        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, not the position, is cast and used as the index into data.
				CommentList share = data.get((int)id);
				Intent intent = new Intent(MyCommentListActivity.this,MySharDetailsActivity.class);
				intent.putExtra("find_id", share.getFound_id());
				intent.putExtra("user_id", share.getUser_id());
				intent.putExtra("mycomment","comment");
				startActivity(intent);
			}
		});
        commentList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is passed on as the index of the comment to delete.
				getDeleteDialog((int)id);
				return true;
			}
		});
    }
    
    /**
     * Deletes one comment, or all of them when position is -1. In that case no comment_reply_id is
     * sent and only myself_id goes with the request. When the server reports status false, the
     * method returns before data is touched.
     */
    private void deleteComment(final int position){
    	PromptUtil.createDialog(this).show();
    	HashMap<String,String>param = new HashMap<String,String>();
    	if(position!=-1){
    		param.put("comment_reply_id", data.get(position).getComment_reply_id());
    	}
    	param.put("myself_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
    	NormalPostRequest request = new NormalPostRequest("http://php.service-host.example/index.php/mycomment_del", new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject obj) {
				LogUtil.i("shoplistactivtiy.list"+obj.toString());
				PromptUtil.closeProgressDialog();
				try {
					if(obj.getBoolean("status")){
						PromptUtil.showToast(MyCommentListActivity.this, "删除成功");
					}else{
						PromptUtil.showToast(MyCommentListActivity.this, "删除失败");
						return;
					}
					// Clear-all: the list is emptied, the clear action hidden and the empty-state
					// message shown.
					if(position==-1){
						data.clear();
						setRightTextGone();
						loadUtils.dataNull("sorry，您还没发表任何评论", null, null);
						adapter.setData(data);
					}else{
						// Single delete: if removing this entry empties the list, the same empty
						// state as a full clear is shown.
						data.remove(position);
						if(data.size()==0){
							setRightTextGone();
							loadUtils.dataNull("sorry，您还没发表任何评论", null, null);
						}
						adapter.setData(data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.closeProgressDialog();
				PromptUtil.showToast(MyCommentListActivity.this, R.string.networkerror);
			}
		}, param, 1);
    	MyApplication.getmQueue().add(request);
    }
    
    /**
     * Requests one page of the user's comments. The limit parameter is pageSize then page, e.g.
     * "10,2" after two load-more calls. Only the initial load (loadMode 0) shows the full-screen
     * loading view.
     */
    private void getData(){
    	if(loadMode == 0){
    		loadUtils.load("正在获取评论列表...");
    	}
    	HashMap<String,String>param = new HashMap<String,String>();
    	param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
    	param.put("act", "my_comment");
    	param.put("limit", pageSize+","+page);
    	JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,URL.getUrl("http://java.service-host.example/services/foundHandle", param), null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject obj) {
				LogUtil.i("shoplistactivtiy.list"+obj.toString());
				PromptUtil.closeProgressDialog();
				try {
					if(obj.getBoolean("status")&&obj.has("items")){
						setRightTextVisible();
						if(loadMode==0){
							loadUtils.success();
						}
						// A refresh clears the accumulated list before the new page is appended,
						// so the page replaces the old entries instead of extending them.
						if(loadMode==2){
							data.clear();
							commentList.stopRefresh(true);
						}
						commentList.stopLoadMore();
						Gson gson = new Gson();
						ArrayList<CommentList>temp = gson.fromJson(obj.optJSONArray("items").toString(), new TypeToken<ArrayList<CommentList>>(){}.getType());
						// An empty first page shows the empty state; an empty later page only
						// turns off paging below.
						if(temp.size()==0&&loadMode==0){
							setRightTextGone();
							loadUtils.dataNull("sorry，您还没发表任何评论", null, null);
						}
						// A short page means no more data. With pageSize 10, a page of 7 items
						// disables load-more and shows the "木有啦~" label, while a full page of 10
						// keeps it on.
						if(temp.size()<pageSize){
							commentList.setPullLoadEnableWithKey(false,"木有啦~");
						}else{
						commentList.setPullLoadEnable(true);
						}
						data.addAll(temp);
						adapter.setData(data);
					}else{
						if(loadMode==0){
							setRightTextGone();
							loadUtils.dataNull("sorry，您还没发表任何评论", null, null);
						}
						if(loadMode==2){
							
							commentList.stopRefresh(false);
						}
						if(loadMode==1){
							commentList.stopLoadMore();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed first load shows a retryable error. A failed load-more rolls page back
				// so a retry asks for the same page. A failed refresh just stops its indicator.
				if(loadMode==0){
					setRightTextGone();
					loadUtils.netError(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							getData();
						}
					});
				}
				if(loadMode==1){
					page--;
					commentList.stopLoadMore();
				}
				if(loadMode==2){
					commentList.stopRefresh(false);
				}
			}
		});
    	MyApplication.getmQueue().add(getRequest);
    }
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right_tv:
			// -1 selects clear-all both in the dialog message and in deleteComment.
			getDeleteDialog(-1);
			break;
		default:
			break;
		}
	}
	/**
	 * Deletion runs only after confirmation; the message depends on whether position is -1.
	 */
	private void getDeleteDialog(final int position){
	    dialog = new MyAlertDialog(MyCommentListActivity.this);
    	dialog.setOnConfirmListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				deleteComment(position);
			}
		}).setMessage(position==-1?"确定要清空所有评论吗？":"确定要删除这条评论吗？", 16, R.color.black, 17);
    	dialog.show();
	}
	@Override
	public void onRefresh() {
		// Page is reset to the first page here, but data is cleared only when the response
		// succeeds with items, so a failed refresh keeps the old list.
		loadMode = 2;
		page = 0;
		getData();
	}
	@Override
	public void onLoadMore() {
		loadMode = 1;
		page++;
		getData();
	}

}
