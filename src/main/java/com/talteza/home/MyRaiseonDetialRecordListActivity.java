/*
 * Shows the progress of one crowdfunding record that arrives as the "PublicPayList" intent extra:
 * its total and paid amounts, a banner of its goods images, a list of the people who contributed,
 * and a finish button whose state follows the record's status. initWidget reads the record before
 * InitView, because InitView reads it at once to fill every view. The finish button opens the
 * payment screen for the amount still owed. A PayEvent posted on EventBus closes this screen.
 * initWidget registers for those events and onDestroy unregisters.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talteza.home.adapter.SheduleCustomRecordAdapter;
import com.talteza.home.entity.MyRaisonListBean;
import com.talteza.home.entity.crowdDetail;
import com.talteza.home.entity.event.PayEvent;
import com.talteza.home.entity.goodsList;
import com.talteza.home.utils.ArithUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.Utils;
import com.talteza.home.view.BannerView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

public class MyRaiseonDetialRecordListActivity extends BaseActivity {

	private BannerView banner;
	private ArrayList<String> images = new ArrayList<String>();
	private LinearLayout banner_contener;
	private ArrayList<goodsList> image_list;
	private ListView shedulecustomlist;
	private TextView brandDetailtv;
	private TextView branddoneMoneytv;
	private TextView brandMoneytv;
	private Button brandFinishedBtn;
	private TextView tv_shopprice;
	private MyRaisonListBean details;
	private ScrollView scrollView;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_my_raise_shedule);
		try {
			// The bean must be read before InitView runs, because InitView dereferences details
			// for the amounts, the goods and the contributor list.
			details = (MyRaisonListBean) getIntent().getSerializableExtra("PublicPayList");
		} catch (Exception e) {
			PromptUtil.showToast(getApplicationContext(), "没有数据");
		}
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("众筹进度");
		setRightButtonGone();
		setGestureEnabled(false);
		InitView();

		// Registration lets onEventMainThread receive PayEvent; onDestroy removes it.
		EventBus.getDefault().register(this);

		// Status "1" disables the button with a cancel label, "2" or "4" enables it as
		// finish-and-buy, and "3" disables it with a finished label; any other value leaves the
		// button as the layout defines it.
		if ("1".equals(details.getStatus())) {
			brandFinishedBtn.setEnabled(false);
			brandFinishedBtn.setText("众筹取消");
		} else if ("4".equals(details.getStatus()) || "2".equals(details.getStatus())) {
			brandFinishedBtn.setEnabled(true);
			brandFinishedBtn.setText("结束并购买");
		} else if ("3".equals(details.getStatus())) {
			brandFinishedBtn.setEnabled(false);
			brandFinishedBtn.setText("众筹结束");
		}
	}

	private void InitView() {
		tv_shopprice = (TextView) findViewById(R.id.myshop_price_tv);
		brandDetailtv = (TextView) findViewById(R.id.myraison_shedule_brand_name_tv);
		branddoneMoneytv = (TextView) findViewById(R.id.myraison_shedule_doneraison_money_tv);
		brandFinishedBtn = (Button) findViewById(R.id.myraison_shedule_finished_btn);
		brandMoneytv = (TextView) findViewById(R.id.myraison_shedule_money_tv);
		banner_contener = (LinearLayout) findViewById(R.id.banner_contener_1);
		brandFinishedBtn.setOnClickListener(this);
		brandMoneytv.setText("￥" + details.getTotal_money());
		branddoneMoneytv.setText("￥" + details.getPayed_money());

		try {
			image_list = details.getGoodsList();
			// The first goods item supplies the name and price shown at first; an empty goods list
			// throws here, so the catch shows a toast and no banner is built.
			brandDetailtv.setText(image_list.get(0).getName());
			tv_shopprice.setText("￥" + image_list.get(0).getReal_price());

			if (image_list.size() > 0) {
				for (int i = 0; i < image_list.size(); i++) {
					images.add(image_list.get(i).getImg());
				}
				// The value from Utils.SCREEN_WIDTH is truncated to an int and passed as the
				// BannerView height argument.
				double h = Utils.SCREEN_WIDTH(MyRaiseonDetialRecordListActivity.this);
				int height = (int) h;
				banner = new BannerView(MyRaiseonDetialRecordListActivity.this, images, false, height);
				banner.getGallery().setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					/**
					 * The gallery position keeps growing, so it is mapped back onto the image list.
					 **/
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// For example, with 3 images a gallery position of 7 maps to index 1.
						int currIndex = position % images.size();
						Intent i = new Intent(MyRaiseonDetialRecordListActivity.this, ViewPagerActivity.class);
						// The viewer gets the whole image list plus the index to open at.
						i.putExtra("images_array", images);
						i.putExtra("type", 2);
						i.putExtra("currIndex", currIndex);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						startActivity(i);
					}
				});

				banner.setOnBannerPageChangedListener(new BannerView.onBannerPageChangedListener() {
					@Override
					public void onPageChanged(int position) {
						// The page position indexes image_list directly; this works because images
						// was filled with one entry per goods item, in the same order.
						brandDetailtv.setText(image_list.get(position).getName());
						tv_shopprice.setText(image_list.get(position).getReal_price());
					}
				});
				banner_contener.addView(banner);
			}
		} catch (Exception e) {
			PromptUtil.showToast(this, "暂无数据");
		}
		shedulecustomlist = (ListView) findViewById(R.id.shedule_custom_listview);
		shedulecustomlist.setAdapter(new SheduleCustomRecordAdapter(this, details.getCrowdDetail()));
		shedulecustomlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, cast to int, indexes the same contributor list that was given to the
				// adapter; the receiving user's id opens that user's profile.
				crowdDetail c = details.getCrowdDetail().get((int) id);
				Intent i = new Intent(MyRaiseonDetialRecordListActivity.this, UserDetailActivity.class);
				i.putExtra("friend_id", c.getReceive_user_id());
				startActivity(i);
			}
		});

		scrollView = (ScrollView) findViewById(R.id.scroll);
		// The scroll is posted so that it runs after the pending layout, once the banner and list
		// have been measured and could have pushed the ScrollView down.
		scrollView.post(new Runnable() {
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.myraison_shedule_finished_btn:
			Intent i = new Intent(this, PayWayActivity.class);
			i.putExtra("deposit", true);
			// The amount due is the total minus the paid amount, worked out by ArithUtil.sub and
			// turned into a string; for example, total 100 and paid 30 give 70.
			i.putExtra("total", ArithUtil.sub(details.getTotal_money(), details.getPayed_money())+"");
			i.putExtra("PaySN", details.getOrder_sn());
			i.putExtra("pcatid", "10");
			startActivity(i);
			break;
		}
	}

	/**
	 * Any PayEvent closes this screen through the BaseActivity finish(boolean) overload.
	 */
	public void onEventMainThread(PayEvent eventOne) {
		finish(false);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
