package com.talteza.home;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.MineShareAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.application.User;
import com.talteza.home.application.UserController;
import com.talteza.home.entity.FindBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineShareActivity extends BaseActivity implements SimpleXListView.IXListViewListener{
	private SimpleXListView lv_mine_share;
	private MineShareAdapter adapter;
	private MyDialog dialog;
	private int page=0;
	private List<FindBean> data = new ArrayList<FindBean>();
	private int loadMode = 0; // 刷新模式 0：onresume 1：加载更多 2：下拉刷新
	private String user_id;
	private Button btn_back;
	private ImageView iv_bg,iv_mineShareheaderIv;
	private TextView tv_mineshareName,tv_mineshareSign;
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_mine_share);
		tv_title = (TextView) findViewById(R.id.tv_title);
		setTitle("分享");
		setLeftButtonText("返回");
		setRightButtonDrawable(R.drawable.btn_publish_selector);
		if (getIntent().getBooleanExtra("isOther", false)) {
			setRightButtonGone();
		}
		user_id = getIntent().getStringExtra("user_id");
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.chang_bg_iv_ll).setOnClickListener(this);
		InitView();
		dialog = new MyDialog(this);
	}

	private void InitView() {
		
		iv_bg = (ImageView) findViewById(R.id.iv_user_bg);
		iv_mineShareheaderIv = (ImageView) findViewById(R.id.mineshare_iv_avator);
		tv_mineshareName = (TextView) findViewById(R.id.mineshare_name_tv);
		tv_mineshareSign = (TextView) findViewById(R.id.mineshare_sign_tv);
		lv_mine_share = (SimpleXListView) findViewById(R.id.lv_mine_share);
		lv_mine_share.setPullRefreshEnable(true);
		lv_mine_share.setXListViewListener(this);
		lv_mine_share.setPullLoadEnable(true);

		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (dialog != null) {
			dialog.dismiss();
		} else {
			dialog = new MyDialog(this);
		}
		if (CommonUtils.isNetWorkConnected(this)) {
			
			getMyUserSetting();
			PromptUtil.createDialog(this).show();
			data.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			page = 0;
			getMyShareList();	//请求数据
		} else {
			PromptUtil.showToast(getApplicationContext(),
					R.string.network_isnot_available);
		}
	}
      
	private void initListClick() {
		adapter.setMyFindOnClickListener(new MineShareAdapter.MyFindOnClickListener() {

			@Override
			public void PicOnClick(int position, int index) {   //查看大图
				Intent i = new Intent(MineShareActivity.this,
						ViewPagerActivity.class);
				ArrayList<String> images = new ArrayList<String>();
				if (data.get(position).getImage() == null || data.get(position).getImage().size() == 0) {
				} else {
					for (int j = 0; j < data.get(position).getImage().size(); j++) {
						images.add(data.get(position).getPrimal_image().get(j));
					}
					i.putExtra("images_array", images);
					i.putExtra("type", 2);
					i.putExtra("currIndex", index);
					startActivity(i);
					overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
				}
			}
		});
	}
	
	
	private void getMyShareList(){
		HashMap<String, String> param = new HashMap<String, String>();
		 String self = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
		if (user_id.equals(self)) {
			param.put("myself_id", self);
		}else {
			param.put("myself_id", user_id);
		}
		System.out.println("sdfv--"+CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("limit", "10,"+page);
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://php.home-service.example/index.php/found_each", param), null,
				new Response.Listener<JSONObject>() {

					@SuppressWarnings("unchecked")
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("shoplistactivtiy.list" + obj.toString());
						PromptUtil.closeProgressDialog();
						try {
							if (obj.getBoolean("status")&& obj.has("items")) {
								if (loadMode == 2) {
									data.clear();     //刷新模式清除
									lv_mine_share.stopRefresh(true);    
								}
								
								lv_mine_share.stopLoadMore();
								
								if (obj.has("items")) {
									Gson gson = new Gson();
									ArrayList<FindBean> arrayList = gson.fromJson(obj.optJSONArray("items").toString(),
											new TypeToken<ArrayList<FindBean>>() {
											}.getType());	
									data.addAll(arrayList);
									if (adapter == null) {
										adapter = new MineShareAdapter(MineShareActivity.this, data);
										lv_mine_share.setAdapter(adapter);
										initListClick();
									} else {
										adapter.notifyDataSetChanged();
									}
								}
                                if (data.size() < 10) {
									lv_mine_share.setPullLoadEnableWithKey(false, "木有啦~");
								} else {
									lv_mine_share.setPullLoadEnable(true);
									adapter.setList(data);
								}
							} else {
								lv_mine_share.stopRefresh(false);
								lv_mine_share.stopLoadMore();
								lv_mine_share.setPullLoadEnableWithKey(false, "木有啦~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						if (loadMode == 1) {
							page--;
						}
						lv_mine_share.stopRefresh(false);
						lv_mine_share.stopLoadMore();
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
					}
				});
		MyApplication.getmQueue().add(getRequest);
	
	}

     /*
      * 加载用户资料（昵称、签名、头像、背景）
      * */
	
	private void getMyUserSetting(){

		HashMap<String, String> param = new HashMap<String, String>();
		String self = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
		if (user_id.equals(self)) {
			param.put("user_id", self);
		}else {
			param.put("user_id", user_id);
		}
		param.put("act", "user_setting");
		JsonUTF8Request getRequest1 = new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://java.home-service.example/services/userinfo", param), null,
				new Response.Listener<JSONObject>() {
				

					@Override
					public void onResponse(JSONObject obj) {

						LogUtil.i("usersetting.response", obj.toString());
						try {
							if (obj.getBoolean("status")) {
								Gson gson = new Gson();
								User user = gson.fromJson(obj.optJSONObject("items").toString(), User.class);
								UserController.getInstance().setData(user);
								String name = user.getNick_name();
								String sign = user.getSign_name();
								String image = user.getFace_image();

								if (name==null) {
									tv_mineshareName.setText("暂未设置名字");
								}else {
									tv_mineshareName.setText(name);
								}
								if (sign==null) {		
									tv_mineshareSign.setText("暂未设置签名");
								}else {
									tv_mineshareSign.setText(sign);
								}
								RequestManager.loadImage(image,
										ImageLoader.getImageListener(iv_mineShareheaderIv,R.drawable.default_portrait, R.drawable.default_portrait));
								String bgiv = user.getBackground();
								RequestManager.loadImage(bgiv,
										ImageLoader.getImageListener(iv_bg,R.drawable.mine_bg, R.drawable.mine_bg));
							} 
						} catch (Exception e1) {

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.d("Error.Response", "error");
					}
				});
		MyApplication.getmQueue().add(getRequest1);
	}

	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_right:
			Intent intent = new Intent(MineShareActivity.this,
					PublishShareActivity.class);
			startActivity(intent);
			break;
		case R.id.chang_bg_iv_ll:
			String self = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
			if (user_id.equals(self)) {
				MyAlertDailog();
			}else {
				PromptUtil.showToast(MineShareActivity.this, "亲~不能更换别人的背景图片");
			}
			
			break;
		
		default:
			break;
		}
	}
	
	

	private void MyAlertDailog() {

		View view = getLayoutInflater().inflate(R.layout.changebg_alert_dialog, null, false);
		dialog.addContentView(view)
		.setDialogGravity(Gravity.CENTER)
		.setDialogSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
		.show();
	
		
		RelativeLayout tv_title = (RelativeLayout) view.findViewById(R.id.bg_change_image_rl);
		tv_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MineShareActivity.this,
						MineChangeBgImageActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			}
		});

	}
	
	@Override
	public void onRefresh() {
		loadMode = 2;
		page = 0;
		getMyShareList();
	}

	@Override
	public void onLoadMore() {
		loadMode = 1;
		page++;
		getMyShareList();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
