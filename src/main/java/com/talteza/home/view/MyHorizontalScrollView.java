/*
 * Builds a horizontally scrolling row of radio-button tabs with a sliding indicator bar under it.
 * setSomeParam must be called first: it inflates the tab container, sizes the indicator and
 * creates one button per title. Checking a tab moves the indicator by whole tab widths, scrolls
 * the row on a later queue pass and reports the tab index to the OnItemCheckListener.
 */
package com.talteza.home.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talteza.home.R;

import java.util.ArrayList;

/**
 * @ClassName: MyHorizontalScrollView
 * @Description: 自定义 HorizontalScrollView
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	private OnItemCheckListener onItemCheckListener;
	private Activity mContext;
	private RadioButton rb;

	private ImageView iv_nav_indicator;
	private RadioGroup rg_nav_content;
	private View view;

	private LayoutInflater mInflater;

	private int windowWitdh = 0;
	private int indicatorWidth;

	private int currentIndicatorLeft = 0;
	private int scrollX;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public OnItemCheckListener getOnItemCheckListener() {
		return onItemCheckListener;
	}

	public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
		this.onItemCheckListener = onItemCheckListener;
	}
	

	/**
	 * 初始化所有参数
	 * 
	 * @param tabTitle
	 *            标签标题
	 * @param context
	 *            Activity
	 * @param num
	 *            标签读个数，用以判断是否滚动
	 */
	public void setSomeParam(ArrayList<String> tabTitle, Activity context, int num) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		view = mInflater.inflate(R.layout.hlv_list_item, null);
		// A HorizontalScrollView accepts one direct child, so setSomeParam can only be called once
		// per view.
		addView(view);
		rg_nav_content = (RadioGroup) view.findViewById(R.id.rg_nav_content);
		setListener();
		iv_nav_indicator = (ImageView) view
				.findViewById(R.id.iv_nav_indicator);
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowWitdh = dm.widthPixels;
		// Tab width: with num set it is screen width / num. Otherwise up to six titles share the
		// screen, and more titles use one sixth each, so the row scrolls. E.g. 1080 px and 8
		// titles gives 180 px. No num and no titles leaves everything unsized.
		if (num > 0) {
			indicatorWidth = windowWitdh / num;
			init(tabTitle);
		} else if (tabTitle.size() > 0) {
			if (tabTitle.size() < 7) {
				indicatorWidth = windowWitdh / tabTitle.size();
			} else {
				indicatorWidth = windowWitdh / 6;
			}
			init(tabTitle);
		}
	}

	private void init(ArrayList<String> tabTitle) {
		initIndicatorWidth();
		initNavigationHSV(tabTitle);
	}

	private void initIndicatorWidth() {
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);
	}

	private void initNavigationHSV(ArrayList<String> tabTitle) {
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.size(); i++) {
			rb = (RadioButton) mInflater
					.inflate(R.layout.hlv_list_rb_item, null);
			// Each button's id is its index, so checkedId doubles as the child index and the
			// reported position.
			rb.setId(i);
			rb.setText(tabTitle.get(i));
			rb.setLayoutParams(new LayoutParams(indicatorWidth,
					LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}

		 // 加入最后一项为空，用以铺满整个屏幕。

		 RadioButton rb2 = (RadioButton) mInflater.inflate(R.layout.hlv_list_rb_item, null); rg_nav_content.addView(rb2);

	}

	private void setListener() {
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Ignores check ids that match no child index.
						if (rg_nav_content.getChildAt(checkedId) != null) {
							moveAnimation(checkedId);
							
							if (onItemCheckListener != null){
								onItemCheckListener.onChecked(checkedId);
							}
						}
					}
				});
	}

	private void moveAnimation(int checkedId) {
		iv_nav_indicator.setTranslationX(indicatorWidth * checkedId);
		currentIndicatorLeft = indicatorWidth * checkedId;
		// 滚动使选中项左侧保留两个标签的宽度
		scrollX = (checkedId > 1 ? currentIndicatorLeft : 0) - indicatorWidth * 2;
		// Posting runs the scroll from the UI message queue after the current check-change
		// callback returns.
		post(runnable);
	}
	
    /**
     * 设置RadioGroup索引checkedId默认选中
     * @param position  需要选中的位置
     */
    public void performLabelClick(int position){
    	// performClick checks the button, which fires the check-change listener, so the row moves,
    	// scrolls and notifies as a user tap would.
    	if(rg_nav_content!=null&&rg_nav_content.getChildCount()>position){
    		((RadioButton)rg_nav_content.getChildAt(position)).performClick();
    	}
    }
	
	public interface OnItemCheckListener {
		public void onChecked(int position);
	}
	
	public int getIndicatorWidth(){
		return indicatorWidth;
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			smoothScrollTo(scrollX, 0);
		}
	};
	
}
