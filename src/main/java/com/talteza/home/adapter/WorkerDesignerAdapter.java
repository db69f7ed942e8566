/*
 * Binds UserDetails to worker_designer_list_item rows, showing each person's face image, name and
 * company, and caches the child views in a Holder stored as the row tag. goods_class_type, fixed
 * at construction, decides whether the name comes from the designer field or the worker field. A
 * recycled row cancels its earlier image request before starting a new one.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.UserDetails;
import com.talteza.home.net.RequestManager;
import com.talteza.home.view.RoundCornerImageView;

import java.util.ArrayList;

public class WorkerDesignerAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * The empty initial list is replaced by the constructor argument, which may be null; getCount
	 * then reports zero rows.
	 */
	private ArrayList<UserDetails> userDetails = new ArrayList<UserDetails>();
	private String goods_class_type;
	
	public WorkerDesignerAdapter(Context mContext,ArrayList<UserDetails> userDetails,
			String goods_class_type) {
		super();
		this.mContext = mContext;
		this.userDetails = userDetails;
		this.goods_class_type = goods_class_type;
	}

	@Override
	public int getCount() {
		return userDetails == null ? 0: userDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_designer_list_item, null);
			holder = new Holder();
			holder.iv_worker_designer_pic = (RoundCornerImageView) convertView.findViewById(R.id.iv_worker_designer_pic);
			holder.tv_worker_designer_name = (TextView) convertView.findViewById(R.id.tv_worker_designer_name);
			holder.tv_worker_designer_company = (TextView) convertView.findViewById(R.id.tv_worker_designer_company);
			convertView.setTag(holder);
		}else
			holder = (Holder) convertView.getTag();
		
		// Cancels the image request the recycled row started for its previous person, so that late
		// result cannot overwrite this picture.
		if(holder.con!=null){
			holder.con.cancelRequest();
		}
		holder.con = RequestManager.loadImage(userDetails.get(position).getFaceimage(),
				ImageLoader.getImageListener(holder.iv_worker_designer_pic, R.drawable.img_load_120x120, R.drawable.img_load_120x120));
		// Only the exact string "2" selects the designer name; null or any other value uses the
		// worker name.
		if("2".equals(goods_class_type)){
			holder.tv_worker_designer_name.setText(userDetails.get(position).getDesigner_name());
		}else
			holder.tv_worker_designer_name.setText(userDetails.get(position).getWorker_name());
			
		holder.tv_worker_designer_company.setText(userDetails.get(position).getCompany_name());
		
		return convertView;
	}
	
	class Holder{
		private RoundCornerImageView iv_worker_designer_pic;
		private TextView tv_worker_designer_name,tv_worker_designer_company;
		private ImageLoader.ImageContainer con; 

	}

}
