/*
 * Shows the member's favourites in a list that grows through load-more, plus a four-tab sort bar
 * with a sliding cursor whose last tab toggles a full-screen popup. onLoadMore raises page and
 * calls CollectData. CollectData sends a GET to member_favorite with limit "10,"+page, appends the
 * returned items to data, and either creates the adapter or refreshes it. A failed request lowers
 * page again. The tab listeners share textViewW and currIndex to animate the cursor from the last
 * tab to the clicked one.
 */
package com.talteza.home;

import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.MineCollectListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.UserController;
import com.talteza.home.entity.CollectData;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineCollectActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,SimpleXListView.IXListViewListener {

	private RadioGroup mCollectTypeRadioGroup;
	private RadioButton rb_mCollectCases,rb_mCollectMer,rb_mCollectPackage;
	private FragmentManager mFragmentManager;
	private Fragment mCurrFragment;
	private Fragment[] mFragments;
	private MineCollectListAdapter adapter;
	private SimpleXListView lv_mine_collect;
	/**
	 * Holds every page loaded so far; the adapter is built on this same list, so addAll followed
	 * by notifyDataSetChanged is enough to show new items.
	 */
	private List<CollectData> data = new ArrayList<CollectData>();
	/**
	 * Raised before each request and lowered again on a network error, so the next load-more asks
	 * for the same page.
	 */
	private int page =0;
	private Button btn_back;
	private PopupWindow mPopupWindow;
	private View popView;
	private TextView tv_default,tv_depreciate,tv_sales_promotion,tv_screen;
	private ImageView iv_line_h;
	/**
	 * textViewW is the tab width, measured on the first click; currIndex is the tab where the
	 * cursor now rests.
	 */
	private int textViewW=0,currIndex=0;
	private ImageView iv_cousor;
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_mine_collect);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		iv_line_h = (ImageView)findViewById(R.id.iv_line_h);
		iv_cousor = (ImageView)findViewById(R.id.iv_cousor);
		InitView();
		initTextView();
		InitAnimation();
		setTitle("我的收藏");
		setRightButtonGone();
		setLeftButtonText("返回");
	}
	private void InitView(){
		mCollectTypeRadioGroup  = (RadioGroup) findViewById(R.id.collect_type_radio_group);
		rb_mCollectCases = (RadioButton) findViewById(R.id.collect_caseshare_rb);
		rb_mCollectMer = (RadioButton)findViewById(R.id.collect_merchandise_rb);
		rb_mCollectPackage = (RadioButton)findViewById(R.id.collect_package_rb);
		mCollectTypeRadioGroup.setOnCheckedChangeListener(this);
		mFragments = new Fragment[3];
		lv_mine_collect = (SimpleXListView) findViewById(R.id.lv_mine_collect);
		// Only load-more is on; pull-to-refresh is off, and onRefresh does nothing.
		lv_mine_collect.setPullRefreshEnable(false);
		lv_mine_collect.setXListViewListener(this);
		lv_mine_collect.setPullLoadEnable(true);
		
	}
	private void CollectData(){
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("member_id",UserController.getInstance().getUser().getUser_id());
		param.put("sort_type", "");
		// The limit value joins the fixed count 10 and the page, for example "10,1" for page 1.
		param.put("limit", "10,"+page);
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl("http://php.api.example/index.php/member_favorite", param), null,
	              new Response.Listener<JSONObject>() {
	              @Override
	              public void onResponse(JSONObject obj) {
	                  LogUtil.i("userinfo.response" , obj.toString());
	                  PromptUtil.closeProgressDialog();
	                try {
						// The response needs a true status and an items array. Otherwise loading
						// stops and load-more is turned off with the label "木有啦~".
						if(obj.getBoolean("status") && obj.has("items")){
							Gson gson = new Gson();
							List<CollectData> arrayList = gson.fromJson(obj.optJSONArray("items").toString(), new TypeToken<ArrayList<CollectData>>() {}.getType());
							data.addAll(arrayList);
							lv_mine_collect.stopLoadMore();
							// The adapter is created on the first successful page and only
							// refreshed after that.
							if(adapter == null){
								adapter = new MineCollectListAdapter(MineCollectActivity.this, data);
								lv_mine_collect.setAdapter(adapter);
							}else{
								adapter.notifyDataSetChanged();
							}
							// data.size() counts all pages together, so load-more turns off only
							// while fewer than 10 items are held in total; a first page of 7 items
							// turns it off.
							if(data.size()<10){
								lv_mine_collect.setPullLoadEnable(false);
							}
						}else{
							lv_mine_collect.stopLoadMore();
							lv_mine_collect.setPullLoadEnableWithKey(false, "木有啦~");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
	              }
	          }, new Response.ErrorListener() {
	              @Override
	              public void onErrorResponse(VolleyError error) {
	                  PromptUtil.closeProgressDialog();
	                  LogUtil.d("Error.Response", "error");
	                  // Undoes the increment made in onLoadMore.
	                  page--;
	                  lv_mine_collect.stopLoadMore();
	              }
	          });
	          // 加入请求队列
	          MyApplication.getmQueue().add(getRequest);
	}
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}

	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}
	@Override
	public void onRefresh() {
	}
	private void InitAnimation() {

		// Puts the cursor image at offset 0, under the first tab.
		Matrix matrix = new Matrix();// 创建一个矩阵，用于平移
		matrix.postTranslate(0, 0);// 设置动画初始位置
		iv_cousor.setImageMatrix(matrix);// 将平移的位移坐标应用到图片上
	}
	public void initTextView() {
		
		tv_default = (TextView) findViewById(R.id.tv_default);
		tv_depreciate = (TextView) findViewById(R.id.tv_depreciate);
		tv_sales_promotion = (TextView) findViewById(R.id.tv_sales_promotion);
		tv_screen = (TextView) findViewById(R.id.tv_screen);
		
		//给文字也加监听器
		tv_default.setOnClickListener(new MyListener(0));
		tv_depreciate.setOnClickListener(new MyListener(1));
		tv_sales_promotion.setOnClickListener(new MyListener(2));
		tv_screen.setOnClickListener(new MyListener(3));
	}
	private class MyListener implements View.OnClickListener{
		private int position=0;
	
		public MyListener(int position) {
			this.position = position;
		}
	
		@Override
		public void onClick(View v) {
			if (textViewW == 0) {//因为onCreate()方法执行的时候，或得不到控件大小
				textViewW = tv_default.getWidth();
			}
	        //参数：fromXDeta表示内容动画的起始X坐标;   toXDelta表示动画结束的 *相对* X坐标  fromYDeta toYDeta表示Y轴方面的起,止坐标
			Animation animation = new TranslateAnimation(textViewW*currIndex, textViewW*position, 0, 0);
			// currIndex is updated only after the animation is built, because its start needs the
			// old index.
			currIndex = position;
			// setFillAfter keeps the cursor at the clicked tab, and the next animation starts from
			// that same offset.
			animation.setFillAfter(true);//ture:设置图片停在动画结束位置 / false:图片结束后会回到原位置
			animation.setDuration(500);
			iv_cousor.startAnimation(animation);
			setTextTitleSelectedColor(position);
			// The screen tab also toggles the popup and anchors it below iv_line_h.
			if(v.getId()==R.id.tv_screen){
				getpop();
				mPopupWindow.showAsDropDown(iv_line_h);
			}
		}
	}
	/**
	 * Toggles the popup: an open one is dismissed and dropped, and when none exists a new one is
	 * built.
	 */
	private void getpop(){
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		} else {
			initPopupWindow();
		}	
	}
	private void initPopupWindow() {
		popView = getLayoutInflater().inflate(R.layout.pop_content, null);
		//需要设置一下此参数，点击外边可消失  
		mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
		//设置 popupwindow 弹出窗体的动画效果
		mPopupWindow.setAnimationStyle(R.style.AnimationFade);
		// Any touch on the popup content dismisses it and clears the field; returning false lets
		// the touch carry on.
		popView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mPopupWindow != null && mPopupWindow.isShowing()){
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
				return false;
			}
		});
	}
	/**
	 * The chosen tab gets text_main_pre_text and the other three turn black; an index outside 0 to
	 * 3 leaves the colours as they are.
	 */
	private void setTextTitleSelectedColor(int position){
		
		switch (position) {
		case 0:
			tv_default.setTextColor(getResources().getColor(R.color.text_main_pre_text));
			tv_depreciate.setTextColor(getResources().getColor(R.color.black));
			tv_sales_promotion.setTextColor(getResources().getColor(R.color.black));
			tv_screen.setTextColor(getResources().getColor(R.color.black));
			break;
		case 1:
			tv_depreciate.setTextColor(getResources().getColor(R.color.text_main_pre_text));
			tv_default.setTextColor(getResources().getColor(R.color.black));
			tv_sales_promotion.setTextColor(getResources().getColor(R.color.black));
			tv_screen.setTextColor(getResources().getColor(R.color.black));
			break;
		case 2:
			tv_sales_promotion.setTextColor(getResources().getColor(R.color.text_main_pre_text));
			tv_default.setTextColor(getResources().getColor(R.color.black));
			tv_depreciate.setTextColor(getResources().getColor(R.color.black));
			tv_screen.setTextColor(getResources().getColor(R.color.black));
			break;
		case 3:
			tv_screen.setTextColor(getResources().getColor(R.color.text_main_pre_text));
			tv_default.setTextColor(getResources().getColor(R.color.black));
			tv_depreciate.setTextColor(getResources().getColor(R.color.black));
			tv_sales_promotion.setTextColor(getResources().getColor(R.color.black));
			break;
		default:
			break;
		}
	}
	@Override
	public void onLoadMore() {
		// The page is raised before the request so that CollectData builds its limit with the new
		// page.
		page = page +1;
		CollectData();
	}
}
