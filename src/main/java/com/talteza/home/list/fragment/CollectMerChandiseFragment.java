/*
 * Lists the user's saved goods favourites under four sort tabs, above a pull-to-refresh list that
 * loads ten items per request over Volley. Tapping a tab sets sort, recolours the tabs through
 * background, resets paging and fetches again. The fourth tab opens a popup whose check boxes set
 * the price, sale and count flags, and CollectData sends those flags only when sort is "4".
 * Pulling down and pulling up go through onRefresh and onLoadMore, which set page and loadMode
 * before running the same fetch. The response callback replaces or extends data, the list the
 * adapter shows, and closes the progress dialog that most fetches open.
 */
package com.talteza.home.list.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.R;
import com.talteza.home.adapter.MineCollectListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.CollectData;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 		商品   收藏
 */
public class CollectMerChandiseFragment extends Fragment implements View.OnClickListener, SimpleXListView.IXListViewListener
                                     {
	private TextView tv_default;
	private TextView tv_depreciate;
	private TextView tv_sales_promotion;
	private TextView tv_screen;
	private ImageView iv_line_h;
	private PopupWindow mPopupWindow;
	private SimpleXListView lv_mine_collect;
	private View view,popView;
	private MineCollectListAdapter adapter;
	private int page = 0;
	private List<CollectData> data = new ArrayList<CollectData>();
	/**
	 * An empty string means the default order; "2" and "3" come from the second and third tabs,
	 * and "4" from confirming the filter popup.
	 */
	private String sort="";
	/**
	 * Filter flags hold 1 when the matching popup box is checked and 2 otherwise. They start at 2
	 * and keep their values between openings of the popup.
	 */
	private int ispriceStr=2;
	private int issaleStr=2;
	private int iscountStr=2;
	/**
	 * 0 makes the next response replace data; 1 makes it append.
	 */
	private int loadMode = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_mine_collect, container, false);
		initViews(view);
		return view;
	}
	private void initViews(View view) {
		iv_line_h = (ImageView)view.findViewById(R.id.iv_line_h);
		tv_default = (TextView)view.findViewById(R.id.tv_default);
		tv_depreciate = (TextView) view.findViewById(R.id.tv_depreciate);
		tv_sales_promotion = (TextView) view.findViewById(R.id.tv_sales_promotion);
		tv_screen = (TextView) view.findViewById(R.id.tv_screen);
		tv_default.setOnClickListener(this);
		tv_depreciate.setOnClickListener(this);
		tv_sales_promotion.setOnClickListener(this);
		tv_screen.setOnClickListener(this);
		
		lv_mine_collect = (SimpleXListView)view.findViewById(R.id.lv_mine_collect);
		lv_mine_collect.setPullRefreshEnable(true);
		lv_mine_collect.setXListViewListener(this);
		lv_mine_collect.setPullLoadEnable(true);
		// The progress dialog opened here is closed by whichever CollectData callback runs.
		if (CommonUtils.isNetWorkConnected(getActivity())) {
			PromptUtil.createDialog(
					getActivity()).show();
			CollectData();
		}
		else{
			PromptUtil.showToast(getActivity(), R.string.network_isnot_available);
		}
		// Highlights the default tab to match the empty starting sort.
		background(1);
	}
	private void CollectData(){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("act", "user_favorite");
		param.put("type", "goods");
		// Sorts "2" and "3" send only the sort key, an empty sort sends none, and sort "4" also
		// sends all three flags. The flags only ever hold 1 or 2, so each flag branch under "4"
		// always adds its key.
		if ("2".equals(sort)) {
			param.put("sort", sort);
		}
		else if ("3".equals(sort)) {
			param.put("sort", sort);
		}
		else if ("4".equals(sort)) {
			param.put("sort", sort);
			if (ispriceStr == 1) {
				param.put("price", String.valueOf(ispriceStr));
			}
			else if (ispriceStr == 2) {
				param.put("price", String.valueOf(ispriceStr));
			}
			if (issaleStr == 1) {
				param.put("sale", String.valueOf(issaleStr));
			}
			else if (issaleStr == 2) {
				param.put("sale", String.valueOf(issaleStr));
			}
			if (iscountStr == 1) {
				param.put("count", String.valueOf(iscountStr));
			}
			else if(iscountStr == 2){
				param.put("count", String.valueOf(iscountStr));
			}
		}
		
		// Same format as the other favourite lists: "10," plus the page, so any tab tap sends
		// "10,0".
		param.put("limit", "10,"+page);
		JsonUTF8Request getRequest = new JsonUTF8Request(
				Request.Method.GET,
				URL.getUrl("http://java.home-service.example/services/userinfo", param),
				null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject obj) {
						LogUtil.i("collectMer", obj.toString());
						 // Called on every response, including those from refresh and load-more,
						 // which open no dialog.
						 PromptUtil.closeProgressDialog();
					     try {
					    	 if (obj.getBoolean("status")&&obj.has("items")) {
					    		 // Replace mode: earlier results are discarded, so a new sort or
					    		 // filter shows only its own rows.
					    		 if (loadMode==0) {
										data.clear();
										lv_mine_collect.stopRefresh(true);
									}
					    		 lv_mine_collect.stopLoadMore();
					    		 Gson gson=new Gson();
					    		 ArrayList<CollectData> dat=gson.fromJson(obj.optJSONArray("items").toString(), new TypeToken<ArrayList<CollectData>>(){}.getType());
					    		 data.addAll(dat);
					    		 if (adapter==null) {
					    			 adapter=new MineCollectListAdapter(getActivity(), data);
					    			 lv_mine_collect.setAdapter(adapter);
					    		 }
					    		 else {
									adapter.setList(data);
								}
					    		// Counts the accumulated rows: a total under 10 disables further
					    		// loading; otherwise load-more is enabled again and the adapter is
					    		// given the list once more.
					    		if (data.size()<10) {
				    				lv_mine_collect.setPullLoadEnableWithKey(false, "木有啦~");
				    			}
					    		else {
					    			lv_mine_collect.setPullLoadEnable(true);
					    			adapter.setList(data);
								}
							}
					    	 else{
					    		 // A false status, or a response with no items, stops both
					    		 // spinners and shows the end-of-list state.
					    		 lv_mine_collect.stopRefresh(false);
								lv_mine_collect.stopLoadMore();
								lv_mine_collect.setPullLoadEnableWithKey(false, "木有啦~");
					    	 }
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// page is not lowered here, so after a failed load-more the next pull-up
						// moves one page further on.
						PromptUtil.closeProgressDialog();
						lv_mine_collect.stopRefresh(false);
						lv_mine_collect.stopLoadMore();
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}
	
	/**
	 * Builds the filter popup only when mPopupWindow is null and keeps it for reuse. After that it
	 * toggles the popup, so tapping the filter tab while the popup is showing hides it.
	 */
	private void initPopupWindow() {
        if (mPopupWindow == null) {
            popView = getActivity().getLayoutInflater().inflate(R.layout.pop_content, null);
            mPopupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPopupWindow.setAnimationStyle(R.style.AnimationFade);
            
            popView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A touch that reaches the popup's root view dismisses it and drops the cached
					// window. The next opening then rebuilds it and reloads the boxes from the
					// flags.
					if (null != mPopupWindow && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                        mPopupWindow = null;
                    }
					return false;
				}
			});
            TextView tv_cancel = (TextView) popView.findViewById(R.id.cancel_shuai_choose_tv);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel only hides the popup; changes already made to the boxes stay in the
					// flags and are sent with the next sort-4 fetch.
					mPopupWindow.dismiss();
				}
			});
            TextView tv_queding = (TextView) popView.findViewById(R.id.queding_shuai_choose_tv);
            tv_queding.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Confirm switches to sort "4" and starts a fresh page-0 load in replace mode
					// that carries the current flags.
					background(4);
					sort="4";
					PromptUtil.createDialog(getActivity()).show();
					loadMode=0;
					page = 0;
					CollectData();
					mPopupWindow.dismiss();
				}
			});
            CheckBox cb_zuxiao = (CheckBox) popView.findViewById(R.id.checkBox1);
            // Each box starts from its flag, so a rebuilt popup shows the choices made earlier.
            cb_zuxiao.setChecked(ispriceStr == 1);
            cb_zuxiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						                             boolean isChecked) {
					// Checked maps to 1 and unchecked to 2, matching the values CollectData sends.
					if (isChecked) {
						ispriceStr=1;
					}
					else{
						ispriceStr=2;
					}
				}
			});
            CheckBox cb_jiangjia = (CheckBox) popView.findViewById(R.id.checkBox2);
            cb_jiangjia.setChecked(issaleStr == 1);
            cb_jiangjia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						                             boolean isChecked) {
					if (isChecked) {
						issaleStr=1;
					}
					else{
						issaleStr=2;
					}
				}
			});
            CheckBox cb_youhuo = (CheckBox) popView.findViewById(R.id.checkBox3);
            cb_youhuo.setChecked(iscountStr == 1);
            cb_youhuo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						                             boolean isChecked) {
					if (isChecked) {
						iscountStr=1;
					}
					else{
						iscountStr=2;
					}
				}
			});
        }

        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // Opens the popup anchored below the iv_line_h divider.
            mPopupWindow.showAsDropDown(iv_line_h);
        }
		
	}
	
	@Override
	public void onClick(View v) {
	  // Each of the three plain tabs highlights itself, sets sort, resets to page 0 in replace
	  // mode, shows the dialog and fetches. The filter tab only opens the popup and fetches when
	  // the user confirms.
	  int id = v.getId();
	    switch (id) {
	    case R.id.tv_default:
		background(1);
		sort="";
		loadMode=0;
		page = 0;
		PromptUtil.createDialog(getActivity()).show();
		CollectData();
		break;
	 
	    case R.id.tv_depreciate:
		background(2);
		sort="2";
		loadMode=0;
		page = 0;
		PromptUtil.createDialog(getActivity()).show();
		CollectData();
		break;
	    case R.id.tv_sales_promotion:
		background(3);
		sort="3";
		loadMode=0;
		page = 0;
		PromptUtil.createDialog(getActivity()).show();
		CollectData();
		break;
	    case R.id.tv_screen:
		initPopupWindow();
		
		break;

	}
   }
	
	/**
	 * Gives the tab chosen by state (1 tv_default, 2 tv_depreciate, 3 tv_sales_promotion, 4
	 * tv_screen) the highlight colour and the other three the plain colour; any other value
	 * changes nothing.
	 */
	private void background(int state){
		switch (state) {
		case 1:
			tv_default.setTextColor(getResources().getColor(R.color.text_main_pre_text));
			tv_depreciate.setTextColor(getResources().getColor(R.color.register_page_agreement_agree_666666));
			tv_sales_promotion.setTextColor(getResources().getColor(R.color.register_page_agreement_agree_666666));
			tv_screen.setTextColor(getResources().getColor(R.color.register_page_agreement_agree_666666));
			
			break;
		case 2:
			tv_depreciate.setTextColor(getResources().getColor(R.color.text_main_pre_text));
			tv_default.setTextColor(getResources().getColor(R.color.register_page_agreement_agree_666666));
			tv_sales_promotion.setTextColor(getResources().getColor(R.color.register_page_agreement_agree_666666));
			tv_screen.setTextColor(getResources().getColor(R.color.register_page_agreement_agree_666666));
			
			break;
		case 3:
			tv_sales_promotion.setTextColor(getResources().getColor(R.color.text_main_pre_text));
			tv_depreciate.setTextColor(getResources().getColor(R.color.register_page_agreement_agree_666666));
			tv_default.setTextColor(getResources().getColor(R.color.register_page_agreement_agree_666666));
			tv_screen.setTextColor(getResources().getColor(R.color.register_page_agreement_agree_666666));
			
			break;
		case 4:
			tv_screen.setTextColor(getResources().getColor(R.color.text_main_pre_text));
			tv_sales_promotion.setTextColor(getResources().getColor(R.color.register_page_agreement_agree_666666));
			tv_depreciate.setTextColor(getResources().getColor(R.color.register_page_agreement_agree_666666));
			tv_default.setTextColor(getResources().getColor(R.color.register_page_agreement_agree_666666));
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		// A refresh keeps the current sort and flags and reloads from page 0, without a dialog.
		loadMode=0;
		page = 0;
		CollectData();
		
	}
	@Override
	public void onLoadMore() {
		loadMode=1;
		// The page is raised before the fetch and is not lowered if the fetch fails.
		page++;
		CollectData();
	};
   
}
