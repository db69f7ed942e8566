/*
 * Shows one collected case passed in the intent: its name as the title, its description, and a
 * list of its images. CaseDetailsPicAdapter reads the images straight from the DemoBean and loads
 * each URL through RequestManager into a recycled row.
 */
package com.talteza.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.entity.DemoBean;
import com.talteza.home.entity.ImagesBean;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.view.MyListView;

import java.util.ArrayList;

public class MineCollectCaseDetailActivity extends BaseActivity {
	private CaseDetailsPicAdapter adapter;
	private ImageLoader.ImageContainer con;
	private MyListView lv_pic;
	private DemoBean detail;
	private TextView tv_ext_desc;
	/**
	 * Reassigned from the bean in each getView call.
	 */
	private ArrayList<ImagesBean> images;
	private ArrayList<String> images_1;
	
	@Override
	public void initWidget() {
		setContentView(R.layout.mine_collect_case_detail_activity);
		setRightButtonGone();
		try{
			// Reads the DemoBean passed under "model". A failed read shows "暂无数据"; without a bean the activity finishes.
			detail = (DemoBean) getIntent().getSerializableExtra("model");
		}catch(Exception e){
			PromptUtil.showToast(getApplicationContext(), "暂无数据");
		}
		// The activity finishes here because InitViews and the adapter both dereference detail.
		if (detail == null) {
			finish();
			return;
		}
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle(detail.getCase_ext_name());
		InitViews();
	}
	private void InitViews(){
		lv_pic = (MyListView) findViewById(R.id.lv_casepic);
		tv_ext_desc = (TextView) findViewById(R.id.case_ext_desc_tv);
		tv_ext_desc.setText(detail.getCase_ext_desc());
		adapter = new CaseDetailsPicAdapter(this, detail);
		lv_pic.setAdapter(adapter);
		
	}
	@Override
	public void widgetClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
	/**
	 * Row count and items come directly from detail.getCase_images(), so the list shows one row
	 * per image in that list.
	 */
	public class CaseDetailsPicAdapter extends BaseAdapter{
		
		private Context mContext;
		private DemoBean data;
		public CaseDetailsPicAdapter(Context context, DemoBean detail){
			mContext = context;
			data = detail;
		}
		
		@Override
		public int getCount() {
			return data.getCase_images().size();
		}

		@Override
		public Object getItem(int position) {
			return data.getCase_images().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View conView, ViewGroup parent) {
			Holder holder;
			// Rows are reused through the Holder tag, so a layout is inflated only when no row is
			// available to recycle.
			if (conView == null) {
				conView = LayoutInflater.from(mContext).inflate(R.layout.collectcase_detialpic_item, null);
				holder = new Holder();
				holder.iv_img = (ImageView) conView.findViewById(R.id.collect_detial_pic_iv);
				conView.setTag(holder);
			} else {
				holder = (Holder) conView.getTag();
			}
			images = data.getCase_images();
			// The same placeholder drawable is used while the image loads and when loading fails;
			// the returned container is kept in the holder.
			holder.con = RequestManager.loadImage(
					images.get(position).getImg(),
					ImageLoader.getImageListener(holder.iv_img, 
							R.drawable.img_load_160x160, R.drawable.img_load_160x160));
				
			conView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			return conView;
		}
		
	}
	/**
	 * View holder stored as the row's tag, keeping the image view and its pending load container.
	 */
	class Holder {
		ImageLoader.ImageContainer con;
		ImageView iv_img;
	}
}
