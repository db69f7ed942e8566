/*
 * Shows the comment list for one goods item under five tabs. It loads comments page by page from a
 * goods service over Volley, and at start it also fetches the per-tab comment counts in a separate
 * request. initWidget binds the views and then fires getData and getEvaNum. Tab clicks,
 * pull-to-refresh and load-more each set the shared fields currIndex, page and loadMode before
 * calling getData. Its response handler reads loadMode to decide whether to clear, append, or stop
 * the list's refresh and load-more indicators. evaList is the one list that backs the adapter,
 * which is created on the first successful response.
 */
package com.talteza.home;

import android.content.Intent;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.MerchandiseValueAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.Evaluation;
import com.talteza.home.entity.ImagesBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.WindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评价_查看商品评论列表
 */
public class MerchandiseValuelistActivity extends BaseActivity implements SimpleXListView.IXListViewListener {
	/**
	 * Read from the "goods_id" intent extra; it is null when the extra is absent, and is then sent
	 * as such in both requests.
	 */
	private String goodId; //商品ID
	private LinearLayout ll_eva1, ll_eva2, ll_eva3, ll_eva4, ll_eva5; //选项卡：所有 好 中 差 晒图
	private TextView textView1, textView2, textView3, textView4, textView5;
	private TextView tv_num1, tv_num2, tv_num3, tv_num4, tv_num5;//评价数量
	private ImageView imageView;
	/**
	 * Set on the first tab click to the window width divided by 5, so a 1080 px screen gives 216
	 * px and tab i's cursor offset is 216 * i.
	 */
	private int textViewW = 0; // 选项卡的宽度
	/**
	 * 0 sends no "type" parameter; 1 to 4 send type "1" to "4".
	 */
	private int currIndex = 0; //index 当前选项卡索引
	private SimpleXListView lv_eva; //评论列表控件
	private List<Evaluation> evaList = new ArrayList<Evaluation>();//评论列表
	private MerchandiseValueAdapter adapter;
	private int pageSize = 10;//加载10条数据
	/**
	 * Sent as the second part of "limit", so page 2 gives "10,2"; reset to 0 on tab change and
	 * refresh.
	 */
	private int page = 0;
	/**
	 * The response handler reads this asynchronously, so it must be set before getData is called.
	 */
	private int loadMode=0;//0-初始化加载   1-下拉刷新 2-上拉加载
	
	private LoadUtils loadUtils; //数据加载控件

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_merchandisse_valuation);
		goodId = getIntent().getStringExtra("goods_id");
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("商品评价");
		setRightButtonGone();
		setGestureEnabled(false);
		// initControl must run before InitImageView, which uses the imageView it binds; loadUtils
		// must exist before getData, which calls loadUtils.success().
		initControl();
		InitTextView();
		InitImageView();
		loadUtils=LoadUtils.getInstance(this);
		getData();
		getEvaNum();//评价数量统计
	}
	//获取评价数量
	private void getEvaNum(){
		HashMap<String,String> param=new HashMap<String, String>();
		param.put("goods_id", goodId);
		param.put("act", "goods_comment_count");
		// Reads items[0] of the response, mapping count_all and count_1 to count_4 onto tv_num1 to
		// tv_num5 in order.
		JsonUTF8Request getRequest=new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://api.shop.example/services/goods", param), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject obj) {
				LogUtil.i("评价数量："+obj.toString());
				JSONObject objStr = null;
				JSONArray items = obj.optJSONArray("items");
				try {
					if (items != null) {
						// An empty items array makes get(0) throw, which is caught here; objStr
						// stays null and no count is set.
						objStr = (JSONObject) items.get(0);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Closes the dialog that getData opened at start, so whichever of the two requests
				// answers first dismisses it.
				PromptUtil.closeProgressDialog();
				try {
					// A missing "status" key makes getBoolean throw; the catch below leaves the
					// counts unchanged.
					if(obj.getBoolean("status") && objStr != null){
						tv_num1.setText( objStr.optString("count_all"));
						tv_num2.setText( objStr.optString("count_1"));
						tv_num3.setText( objStr.optString("count_2"));
						tv_num4.setText( objStr.optString("count_3"));
						tv_num5.setText( objStr.optString("count_4"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.closeProgressDialog();
				PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
			}
		});
		MyApplication.getmQueue().add(getRequest);
	}
	private void initControl(){
		imageView = (ImageView) findViewById(R.id.iv_cursor_mer);
		lv_eva=(SimpleXListView)findViewById(R.id.lv_eva);
		lv_eva.setPullRefreshEnable(true);//开启下拉刷新
		lv_eva.setXListViewListener(this);
		lv_eva.setPullLoadEnable(true);//开启上拉加载
	}
	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.merchadise_all_value_tv);
		textView2 = (TextView) findViewById(R.id.merchadise_good_value_tv);
		textView3 = (TextView) findViewById(R.id.merchadise_middle_value_tv);
		textView4 = (TextView) findViewById(R.id.merchadise_little_value_tv);
		textView5 = (TextView) findViewById(R.id.merchadise_picture_value_tv);
		tv_num1=(TextView)findViewById(R.id.tv_num1);
		tv_num2=(TextView)findViewById(R.id.tv_num2);
		tv_num3=(TextView)findViewById(R.id.tv_num3);
		tv_num4=(TextView)findViewById(R.id.tv_num4);
		tv_num5=(TextView)findViewById(R.id.tv_num5);
		ll_eva1=(LinearLayout)findViewById(R.id.ll_eva1);
		ll_eva2=(LinearLayout)findViewById(R.id.ll_eva2);
		ll_eva3=(LinearLayout)findViewById(R.id.ll_eva3);
		ll_eva4=(LinearLayout)findViewById(R.id.ll_eva4);
		ll_eva5=(LinearLayout)findViewById(R.id.ll_eva5);
		
		ll_eva1.setOnClickListener(new MyOnClickListener(0));
		ll_eva2.setOnClickListener(new MyOnClickListener(1));
		ll_eva3.setOnClickListener(new MyOnClickListener(2));
		ll_eva4.setOnClickListener(new MyOnClickListener(3));
		ll_eva5.setOnClickListener(new MyOnClickListener(4));
	}


	private void InitImageView() {
		Matrix matrix = new Matrix();
		// A zero translation leaves the cursor under the first tab, matching currIndex 0.
		matrix.postTranslate(0, 0);
		imageView.setImageMatrix(matrix);
	}
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			if (textViewW == 0) {
				textViewW = WindowUtil.getWindowWidth(MerchandiseValuelistActivity.this) / 5;
			}
			// Moves from the old tab's offset to the new one, e.g. tab 1 to tab 3 at 216 px is 216
			// to 648; fill-after keeps the cursor at the end position.
			Animation animation = new TranslateAnimation(textViewW * currIndex, textViewW * index, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
			setTextTitleSelectedColor(index); //设置当前的颜色
			// Treated as a fresh load, so a dialog is shown; clearing evaList and notifying
			// empties the list at once while the new tab's first page loads.
			loadMode=0;
			page=0;
			evaList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			getData();
		}
	}

	/**
	 * 加载评论列表
	 */
	private void getData() {
		// Only initial and tab loads show the blocking dialog; refresh and load-more rely on the
		// list's own indicators.
		if (loadMode == 0 ) {
			loadUtils.success();
			PromptUtil.createDialog(MerchandiseValuelistActivity.this).show(); 
		}
		HashMap<String,String> param=new HashMap<String, String>();
		param.put("limit", pageSize+","+page);
		switch (currIndex) {
		case 1:
			param.put("type", "1");
			break;
		case 2:
			param.put("type", "2");
			break;
		case 3:
			param.put("type", "3");
			break;
		case 4:
			param.put("type", "4");
			break;
		default:
			break;
		}
		param.put("act", "goods_comment");
		param.put("goods_id", goodId);
		JsonUTF8Request getRequest= new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://api.shop.example/services/goods", param), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject obj) {
				LogUtil.i("EVA_LIST评价列表" + obj.toString());
				PromptUtil.closeProgressDialog(); 
				loadUtils.success();
				if(loadMode==2){
					lv_eva.stopLoadMore();
				}
				try {
					// A false status or a missing items key goes to the no-data branch; a missing
					// status key throws and is caught below.
					if (obj.getBoolean("status") && obj.has("items")) {
						// The list is cleared only after a successful refresh, so old comments
						// stay visible if the refresh fails.
						if(loadMode == 1){
							evaList.clear();
							lv_eva.stopRefresh(true);
						}
						Gson gson = new Gson();
						List<Evaluation> data = gson.fromJson(obj.optJSONArray("items").toString(), new TypeToken<ArrayList<Evaluation>>() {}.getType());
						evaList.addAll(data);
						// The adapter keeps a reference to evaList, so later loads only mutate
						// that list and notify.
						if (null == adapter) {
							adapter = new MerchandiseValueAdapter(MerchandiseValuelistActivity.this, evaList);
							lv_eva.setAdapter(adapter);
							adapter.setOnImageItenClickListener(new MerchandiseValueAdapter.OnImageItenClickListener() {
								@Override
								public void onImageClick(int position, int index) {
									// Collects the big-image URL of each image on the tapped
									// comment and opens the pager at the tapped image index.
									int size = evaList.get(position).getImage().size();
									ArrayList<String> images = new ArrayList<String>();
									for (int i = 0; i < size; i++) {
										images.add(((ImagesBean) evaList.get(position).getImage().get(i)).getBig());
									}
									Intent intent = new Intent(MerchandiseValuelistActivity.this,ViewPagerActivity.class);
									intent.putExtra("currIndex", index);
									intent.putStringArrayListExtra("images_array", images);
									startActivity(intent);
								}
							});
						} else {
							adapter.notifyDataSetChanged();
						}
						//再加载 判断是否还有数据
		                if(data.size()<pageSize){
		                	lv_eva.setPullLoadEnableWithKey(false,"暂无更多");
		                }else{
		                	lv_eva.setPullLoadEnable(true);
		                }
					} else {
						//无数据
						if (loadMode == 1) {
							lv_eva.stopRefresh(true);
						}
						// For load-more with no data, only stopLoadMore above runs, and the
						// existing items stay shown.
						if (loadMode == 0) { //在第一次请求的时候没有数据显示
							loadUtils.dataNull("呜呜~当前没有评论",null,null);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Retry calls getData again with the current tab and loadMode; a load-more retry
				// advances the page again.
				if (loadMode == 1) {
					lv_eva.stopRefresh(false);
				} else if (loadMode == 2) {
					lv_eva.stopLoadMore();
					// Undoes the advance made in onLoadMore, so the failed page number is not
					// skipped.
					page = page - 1;
				}
				loadUtils.netError(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (loadMode == 2) {
							page = page + 1;
						}
						getData();
					}
				});
				PromptUtil.closeProgressDialog();
				PromptUtil.showToast(MerchandiseValuelistActivity.this, R.string.Network_error);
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
		}
	}

	/**
	 * Highlights the first argument and blacks out the rest; the tv_num argument order differs per
	 * case, but the selected tab's count is always passed first.
	 */
	private void setTextTitleSelectedColor(int arg0) {
		switch (arg0) {
		case 0:
			setTextColor(textView1, textView2, textView3, textView4, textView5);
			setTextColor(tv_num1, tv_num2, tv_num3, tv_num4, tv_num5);
			break;
		case 1:
			setTextColor(textView2, textView1, textView3, textView4, textView5);
			setTextColor(tv_num2, tv_num1, tv_num3, tv_num4, tv_num5);
			break;
		case 2:
			setTextColor(textView3, textView1, textView2, textView4, textView5);
			setTextColor(tv_num3, tv_num2, tv_num1, tv_num4, tv_num5);
			break;
		case 3:
			setTextColor(textView4, textView1, textView2, textView3, textView5);
			setTextColor(tv_num4, tv_num2, tv_num3, tv_num1, tv_num5);
			break;
		case 4:
			setTextColor(textView5, textView1, textView2, textView3, textView4);
			setTextColor(tv_num5, tv_num2, tv_num3, tv_num4, tv_num1);
			break;
		default:
			break;
		}
	}

	/**
	 * The parameters shadow the fields of the same names; only the first argument gets the
	 * highlight colour.
	 */
	private void setTextColor(TextView textView1, TextView textView2, TextView textView3, TextView textView4,TextView textView5) {
		textView1.setTextColor(getResources().getColor(R.color.text_main_pre_text));
		textView2.setTextColor(getResources().getColor(R.color.black));
		textView3.setTextColor(getResources().getColor(R.color.black));
		textView4.setTextColor(getResources().getColor(R.color.black));
		textView5.setTextColor(getResources().getColor(R.color.black));
	}
	//下拉刷新
	@Override
	public void onRefresh() {
		// Keeps the current tab and reloads from page 0; evaList is cleared in the response
		// handler, not here.
		loadMode=1;
		page=0;
		getData();
	}
	//上拉加载
	@Override
	public void onLoadMore() {
		loadMode=2;
		// The page advances before the request is sent and is stepped back if the request fails.
		page=page+1;
		getData();
	}
}
