/*
 * Shows a grid of images from URL strings in square cells, each a quarter of the screen wide. Each
 * image loads through RequestManager, and any earlier load for a reused cell is cancelled first.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.Utils;

import java.util.List;

public class MerCommentPicAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> data;
	int width;
	public MerCommentPicAdapter(Context context,List<String> image){
		this.mContext=context;
		this.data=image;
		// The cell size is computed once, e.g. a 1080-pixel-wide screen gives 270-pixel cells, and
		// it is not recomputed if the width changes later.
		width=Utils.SCREEN_WIDTH(mContext)/4;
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
		// Every item reports an id of 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.myshare_image_item, null);
			holder=new Holder();
			holder.iv_myshare_image=(ImageView) convertView.findViewById(R.id.my_share_image_iv);
			// Layout params are set only when a view is inflated; recycled views keep the square
			// size they already have.
			AbsListView.LayoutParams lp=new AbsListView.LayoutParams(width, width);
			convertView.setLayoutParams(lp);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		String imge=data.get(position);
		// Cancelling the earlier load keeps an old image from being drawn into a reused cell.
		if(holder.con!=null){
			holder.con.cancelRequest();
		}
		holder.con=RequestManager.loadImage(imge, ImageLoader.getImageListener(holder.iv_myshare_image, R.drawable.img_load_186x186, R.drawable.img_load_186x186));
		
		return convertView;
	}
	class Holder {
		ImageView iv_myshare_image;
		ImageLoader.ImageContainer con;
	}

}
