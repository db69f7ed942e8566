package com.talteza.home;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.utils.CommonUtils;

/**
 * 首次使用的引导页，离开时记下已不是首次使用并进入主界面
 */
public class GuideActivity extends BaseActivity {

	private static final int[] PAGES = { R.drawable.guide_page1,
			R.drawable.guide_page2, R.drawable.guide_page3 };

	private ViewPager vp_guide;
	private Button btn_start;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_guide);
		setGestureEnabled(false);
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_start.setOnClickListener(this);
		vp_guide.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(GuideActivity.this);
				page.setScaleType(ImageView.ScaleType.FIT_XY);
				page.setImageResource(PAGES[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start:
			CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
			startActivity(new Intent(this, MainActivity.class));
			finish(false);
			break;
		default:
			break;
		}
	}
}
