/*
 * Lists Architect entries in a pull-to-refresh list and offers four filter popups: distance,
 * booking state, order count and sex. Each popup drops down below a divider image. A header click
 * passes an index from 0 to 3 to getMpop, which either builds the matching PopupWindow through
 * initMPopupWindow or just dismisses the existing one. widgetClick then shows that window anchored
 * at lineIv. The row fields are shared by all popups and rebound each time one is built, and
 * touching a popup's root view dismisses it and clears its field so it is rebuilt on the next
 * click.
 */
package com.talteza.home;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talteza.home.adapter.ChooseArchitectListAdapter;
import com.talteza.home.entity.Architect;
import com.talteza.home.pulltorefresh.SimpleXListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择设计师/施工长列表
 */
public class ChooseArchitectListActivity extends BaseActivity implements
		SimpleXListView.IXListViewListener {

	private SimpleXListView architectList;
	/**
	 * Filled by getData before initList passes it to the adapter. Nothing else in this class adds
	 * to it or clears it.
	 */
	private List<Architect> data = new ArrayList<Architect>();
	private LinearLayout distanceLL;// 距离
	private LinearLayout yuyueLL;// 是否预约
	private LinearLayout moreOrderLL;// 成单越多
	private LinearLayout sexChooseLL;// 性别
	/**
	 * Labels, row containers and check icons of the most recently built popup. bindPopupRows
	 * overwrites them each time, so after the booking popup is built they no longer point at the
	 * distance popup's views.
	 */
	private TextView tv_textv1, tv_textv2, tv_textv3, tv_textv4, tv_textv5;
	private RelativeLayout rl_relative1, rl_relative2, rl_relative3,
			rl_relative4, rl_relative5;
	private ImageView iv_condition1, iv_condition2, iv_condition3,
			iv_condition4, iv_condition5;
	private ImageView lineIv;
	/**
	 * Each window stays null until its filter is first clicked. Its touch listener sets it back to
	 * null when it dismisses the window.
	 */
	private PopupWindow yuyuePopupWindow;
	private PopupWindow distancePopupWindow;
	private PopupWindow moreOrderPopupWindow;
	private PopupWindow sexChoosePopupWindow;
	private View popMView, popView;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_choose_architect_list);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("施工长/设计师");
		setRightButtonGone();
		// getData runs first so the adapter created in initList receives a filled list.
		getData();
		initList();
	}

	private void initList() {
		distanceLL = (LinearLayout) findViewById(R.id.architect_distance_ll);
		yuyueLL = (LinearLayout) findViewById(R.id.architect_state_yu_yue_ll);
		moreOrderLL = (LinearLayout) findViewById(R.id.architect_get_order_ll);
		sexChooseLL = (LinearLayout) findViewById(R.id.architect_sex_choose_ll);
		lineIv=(ImageView)findViewById(R.id.architect_line_iv);
		distanceLL.setOnClickListener(this);
		yuyueLL.setOnClickListener(this);
		moreOrderLL.setOnClickListener(this);
		sexChooseLL.setOnClickListener(this);
		architectList = (SimpleXListView) findViewById(R.id.choose_architect_listview);
		architectList.setAdapter(new ChooseArchitectListAdapter(this, data));
	}

	/**
	 * Adds seven entries with identical booked and name values. The first three use three
	 * different images, and the last four reuse the third image.
	 */
	private void getData() {
		Architect a = new Architect();
		a.setBooked("cherish");
		a.setName("被预约");
		a.setImage(R.drawable.img_mine_list_tx01);
		data.add(a);

		Architect a1 = new Architect();
		a1.setBooked("cherish");
		a1.setName("被预约");
		a1.setImage(R.drawable.img_mine_list_tx02);
		data.add(a1);

		Architect a2 = new Architect();
		a2.setBooked("cherish");
		a2.setName("被预约");
		a2.setImage(R.drawable.img_mine_list_tx03);
		data.add(a2);

		Architect a3 = new Architect();
		a3.setBooked("cherish");
		a3.setName("被预约");
		a3.setImage(R.drawable.img_mine_list_tx03);
		data.add(a3);

		Architect a4 = new Architect();
		a4.setBooked("cherish");
		a4.setName("被预约");
		a4.setImage(R.drawable.img_mine_list_tx03);
		data.add(a4);

		Architect a5 = new Architect();
		a5.setBooked("cherish");
		a5.setName("被预约");
		a5.setImage(R.drawable.img_mine_list_tx03);
		data.add(a5);

		Architect a6 = new Architect();
		a6.setBooked("cherish");
		a6.setName("被预约");
		a6.setImage(R.drawable.img_mine_list_tx03);
		data.add(a6);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.architect_distance_ll: // 距离
			// getMpop(0) must run first so that distancePopupWindow is non-null for
			// showAsDropDown. If the window already existed, getMpop only dismisses it, and the
			// same instance is shown again here. If its touch listener had cleared the field, a
			// fresh window is built instead.
			getMpop(0);
			distancePopupWindow.showAsDropDown(lineIv);
			break;
		case R.id.architect_state_yu_yue_ll: // yuyue
			getMpop(1);
			yuyuePopupWindow.showAsDropDown(lineIv);
			break;
		case R.id.architect_get_order_ll:// moreOrder
			getMpop(2);
			moreOrderPopupWindow.showAsDropDown(lineIv);
			break;
		case R.id.architect_sex_choose_ll:// sex
			getMpop(3);
			sexChoosePopupWindow.showAsDropDown(lineIv);
			break;
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	/*
	 * 如果popWindow已创建，则先关闭；否则调用initMPopupWindow来初始化。
	 */
	private void getMpop(int position) {
		// Positions 0 to 3 select distance, booking, order count and sex. Any other value matches
		// no case and does nothing.
		switch (position) {
		case 0:
			if (distancePopupWindow != null) {
				distancePopupWindow.dismiss();
				// Returning skips the rebuild, so the existing window keeps its labels and hidden
				// rows. The caller still shows it right after this dismiss.
				return;
			} else {
				initMPopupWindow(position);
			}
			break;
		case 1:

			if (yuyuePopupWindow != null) {
				yuyuePopupWindow.dismiss();
				return;
			} else {
				initMPopupWindow(position);
			}
			break;
		case 2:
			if (moreOrderPopupWindow != null) {
				moreOrderPopupWindow.dismiss();
				return;
			} else {
				initMPopupWindow(position);
			}
			break;
		case 3:
			if (sexChoosePopupWindow != null) {
				sexChoosePopupWindow.dismiss();
				return;
			} else {
				initMPopupWindow(position);
			}
			break;
		}
	}

	/**
	 * Inflates the popup layout and binds its rows through bindPopupRows. It wraps the view in a
	 * focusable PopupWindow, sets the labels and hides the rows that are not needed. The setText
	 * calls must come after bindPopupRows, because until then the tv_ fields still point at the
	 * previous popup's views.
	 */
	private void initMPopupWindow(int position) {
		switch (position) {
		case 0:
			// Each popup inflates its own copy of pop_architect_screen, so hiding rows for one
			// filter does not affect the others. popMView only keeps the most recently inflated
			// view.
			popMView = getLayoutInflater().inflate(R.layout.pop_architect_screen,
					null);
			bindPopupRows();
			// The window matches its parent in both width and height. The final true makes it
			// focusable.
			distancePopupWindow = new PopupWindow(popMView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			distancePopupWindow
					.setAnimationStyle(R.style.cricleBottomAnimation);
			// A PopupWindow with a background drawable can also be dismissed by the framework, for
			// example by the back key. A dismissal that way leaves distancePopupWindow set, unlike
			// the touch listener below.
			distancePopupWindow.setBackgroundDrawable(new BitmapDrawable());
			popMView.setOnTouchListener(new View.OnTouchListener() {

				// A touch that reaches the root view dismisses the window and nulls the field, so
				// the next distance click rebuilds it through getMpop. Returning false leaves the
				// event unconsumed.
				public boolean onTouch(View v, MotionEvent event) {
					if (distancePopupWindow != null
							&& distancePopupWindow.isShowing()) {
						distancePopupWindow.dismiss();
						distancePopupWindow = null;
					}
					return false;
				}
			});
			// Distance uses all five rows, so none are hidden.
			tv_textv1.setText("≤500米");
			tv_textv2.setText("≤2公里");
			tv_textv3.setText("≤5公里");
			tv_textv4.setText("≤10公里");
			tv_textv5.setText("≤20公里");
			break;
		case 1:
			popMView = getLayoutInflater().inflate(R.layout.pop_architect_screen,
					null);
			bindPopupRows();
			yuyuePopupWindow = new PopupWindow(popMView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			yuyuePopupWindow.setAnimationStyle(R.style.cricleBottomAnimation);
			yuyuePopupWindow.setBackgroundDrawable(new BitmapDrawable());
			popMView.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					if (yuyuePopupWindow != null
							&& yuyuePopupWindow.isShowing()) {
						yuyuePopupWindow.dismiss();
						yuyuePopupWindow = null;
					}
					return false;
				}
			});
			tv_textv1.setText("当前预约");
			tv_textv2.setText("未预约");
			// Only rows one and two get labels here. Rows three to five are hidden.
			rl_relative3.setVisibility(View.GONE);
			rl_relative4.setVisibility(View.GONE);
			rl_relative5.setVisibility(View.GONE);
			break;
		case 2:
			popMView = getLayoutInflater().inflate(R.layout.pop_architect_screen,
					null);
			bindPopupRows();
			moreOrderPopupWindow = new PopupWindow(popMView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			moreOrderPopupWindow
					.setAnimationStyle(R.style.cricleBottomAnimation);
			moreOrderPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			popMView.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					if (moreOrderPopupWindow != null 
							&& moreOrderPopupWindow.isShowing()) {
						moreOrderPopupWindow.dismiss();
						moreOrderPopupWindow = null;
					}
					return false;
				}
			});
			
			// The order filter also has just two options, so rows three to five are hidden.
			tv_textv1.setText("成单最多");
			tv_textv2.setText("承担最少");
			rl_relative3.setVisibility(View.GONE);
			rl_relative4.setVisibility(View.GONE);
			rl_relative5.setVisibility(View.GONE);
			break;
		case 3:
			popMView = getLayoutInflater().inflate(R.layout.pop_architect_screen,
					null);
			bindPopupRows();
			sexChoosePopupWindow = new PopupWindow(popMView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			sexChoosePopupWindow
					.setAnimationStyle(R.style.cricleBottomAnimation);
			sexChoosePopupWindow.setBackgroundDrawable(new BitmapDrawable());
			popMView.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					if (sexChoosePopupWindow != null
							&& sexChoosePopupWindow.isShowing()) {
						sexChoosePopupWindow.dismiss();
						sexChoosePopupWindow = null;
					}
					return false;
				}
			});
		
			// Three options, so only rows four and five are hidden.
			tv_textv1.setText("全部");
			tv_textv2.setText("男");
			tv_textv3.setText("女");
			rl_relative4.setVisibility(View.GONE);
			rl_relative5.setVisibility(View.GONE);
			break;
		}
	}

	/** Binds the rows of the popup layout just inflated into popMView. */
	private void bindPopupRows() {
		// Every lookup is done on popMView rather than the activity layout. This method must
		// therefore run after popMView is set to the new inflation, or it would rebind the
		// previous popup's rows.
		tv_textv1 = (TextView) popMView.findViewById(R.id.tv_textv1);
		tv_textv2 = (TextView) popMView.findViewById(R.id.tv_textv2);
		tv_textv3 = (TextView) popMView.findViewById(R.id.tv_textv3);
		tv_textv4 = (TextView) popMView.findViewById(R.id.tv_textv4);
		tv_textv5 = (TextView) popMView.findViewById(R.id.tv_textv5);
		rl_relative3 = (RelativeLayout) popMView.findViewById(R.id.rl_relative3);
		rl_relative4 = (RelativeLayout) popMView.findViewById(R.id.rl_relative4);
		rl_relative5 = (RelativeLayout) popMView.findViewById(R.id.rl_relative5);
		iv_condition1 = (ImageView) popMView.findViewById(R.id.iv_condition1);
		iv_condition2 = (ImageView) popMView.findViewById(R.id.iv_condition2);
		iv_condition3 = (ImageView) popMView.findViewById(R.id.iv_condition3);
		iv_condition4 = (ImageView) popMView.findViewById(R.id.iv_condition4);
		iv_condition5 = (ImageView) popMView.findViewById(R.id.iv_condition5);
	}

	private void setViewState(int id) {
		switch (id) {
		case 0:
			tv_textv1.setTextColor(getResources().getColor(
					R.color.text_main_pre_text));
			tv_textv2.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			tv_textv3.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			tv_textv4.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			tv_textv5.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			iv_condition1.setVisibility(View.VISIBLE);
			iv_condition2.setVisibility(View.INVISIBLE);
			iv_condition3.setVisibility(View.INVISIBLE);
			iv_condition4.setVisibility(View.INVISIBLE);
			iv_condition5.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tv_textv2.setTextColor(getResources().getColor(
					R.color.text_main_pre_text));
			tv_textv1.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			tv_textv3.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			tv_textv4.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			tv_textv5.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			iv_condition2.setVisibility(View.VISIBLE);
			iv_condition1.setVisibility(View.INVISIBLE);
			iv_condition3.setVisibility(View.INVISIBLE);
			iv_condition4.setVisibility(View.INVISIBLE);
			iv_condition5.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tv_textv3.setTextColor(getResources().getColor(
					R.color.text_main_pre_text));
			tv_textv1.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			tv_textv2.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			tv_textv4.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			tv_textv5.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			iv_condition3.setVisibility(View.VISIBLE);
			iv_condition1.setVisibility(View.INVISIBLE);
			iv_condition2.setVisibility(View.INVISIBLE);
			iv_condition4.setVisibility(View.INVISIBLE);
			iv_condition5.setVisibility(View.INVISIBLE);
			break;
		case 3:
			tv_textv4.setTextColor(getResources().getColor(
					R.color.text_main_pre_text));
			tv_textv1.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			tv_textv2.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			tv_textv3.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			tv_textv5.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			iv_condition4.setVisibility(View.VISIBLE);
			iv_condition1.setVisibility(View.INVISIBLE);
			iv_condition2.setVisibility(View.INVISIBLE);
			iv_condition3.setVisibility(View.INVISIBLE);
			iv_condition5.setVisibility(View.INVISIBLE);
			break;
		case 4:
			tv_textv5.setTextColor(getResources().getColor(
					R.color.text_main_pre_text));
			tv_textv1.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			tv_textv2.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			tv_textv3.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			tv_textv4.setTextColor(getResources().getColor(
					R.color.text_gray_text));
			iv_condition5.setVisibility(View.VISIBLE);
			iv_condition1.setVisibility(View.INVISIBLE);
			iv_condition2.setVisibility(View.INVISIBLE);
			iv_condition3.setVisibility(View.INVISIBLE);
			iv_condition4.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
