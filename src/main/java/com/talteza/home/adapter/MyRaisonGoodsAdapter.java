/*
 * Shows a list of goodsList entries as square image cells, each opening ShopDetailActivity with
 * that entry's goods id and name when tapped. The constructor works out one cell side from the
 * screen width. getView then inflates a cell or reuses one with its Holder, starts an image load
 * through RequestManager and rebinds the click listener to the current position.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.ShopDetailActivity;
import com.talteza.home.entity.goodsList;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.utils.Utils;

import java.util.ArrayList;

public class MyRaisonGoodsAdapter extends BaseAdapter {
	private ArrayList<goodsList> data;
	private Context mContext;
	private int width;
	public MyRaisonGoodsAdapter(Context con,ArrayList<goodsList> list){
		mContext = con;
		data = list;
		// Cell side in pixels is the screen width less 35 dp, split four ways; if the screen is
		// 1080 px and 35 dp comes to 105 px, (1080 - 105) / 4 gives 243, the fraction dropped by
		// integer division.
		width =(Utils.SCREEN_WIDTH(mContext)-StrUtil.dp2px(con.getResources(), 35))/4;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View conView, ViewGroup parent) {
		Holder holder;
		if (conView==null) {
			conView = LayoutInflater.from(mContext).inflate(R.layout.order_goods_item, null);
			// Square params are set only on a newly inflated cell; recycled cells keep theirs.
			conView.setLayoutParams(new AbsListView.LayoutParams(width,width));
			holder = new Holder();
			holder.iv_goods_image1 = (ImageView) conView.findViewById(R.id.order_goods_image_iv_1);
			conView.setTag(holder);
		}
		else {
			holder = (Holder) conView.getTag();
		}
		goodsList g = data.get(position);
		// The same drawable serves as the placeholder while loading and as the error image.
		RequestManager.loadImage(g.getImg(),ImageLoader.getImageListener(holder.iv_goods_image1,R.drawable.img_load_120x120,R.drawable.img_load_120x120));
		conView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list is read at click time, so the tap acts on whatever entry sits at this
				// index then.
				goodsList l = data.get(position);
				Intent i = new Intent(mContext, ShopDetailActivity.class);
				i.putExtra("good_id", l.getGoods_id());
				i.putExtra("good_name", l.getName());
				mContext.startActivity(i);
			}
		});
		
		return conView;
	}
	class Holder{
		ImageView iv_goods_image1;
	}

}
