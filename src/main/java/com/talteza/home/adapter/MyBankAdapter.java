/*
 * Binds MyBankBean entries into bank card rows showing the bank name, the available limit, the
 * last four characters of the card id and a bank icon loaded through RequestManager. getView uses
 * a ViewHolder stored as the view tag. The holder also keeps the pending image request, so a
 * recycled row can cancel it before it starts the next one.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.MyBankBean;
import com.talteza.home.net.RequestManager;

import java.util.List;

public class MyBankAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyBankBean> data;

	public MyBankAdapter(Context context, List<MyBankBean> data) {
		this.mContext = context;
		this.data = data;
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
	public View getView(int position, View conView, ViewGroup parent) {
		ViewHolder holder;
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.mybank_item, null);

			holder = new ViewHolder();
			holder.tv_bankName = (TextView) conView.findViewById(R.id.mybank_card_name_tv);
			holder.tv_bankRmb = (TextView) conView
					.findViewById(R.id.mybank_use_rmb_tv);
			holder.iv_bankPic = (ImageView) conView
					.findViewById(R.id.mybank_pic_iv);
			holder.tv_cardid = (TextView) conView.findViewById(R.id.card_id_tv);
			conView.setTag(holder);
		} else {
			holder = (ViewHolder) conView.getTag();
		}

		holder.tv_bankName.setText(data.get(position).getBank());
		holder.tv_bankRmb.setText("可用额度："+data.get(position).getLimit());
		
		
		// Only the last four characters of getCard_id are kept, e.g. "1234567890" becomes
		// "尾号7890"; an id shorter than four characters makes substring throw
		// StringIndexOutOfBoundsException.
		holder.tv_cardid.setText("尾号"+data.get(position).getCard_id().substring(data.get(position).getCard_id().length()-4, data.get(position).getCard_id().length()));
		// Cancelling the old request stops an icon meant for the row this view showed before from
		// arriving late and replacing the current one.
		if (holder.con != null) {
			holder.con.cancelRequest();
		}
		holder.con = RequestManager.loadImage(data.get(position) .getBank_icon(),ImageLoader.getImageListener(holder.iv_bankPic, R.drawable.img_load_120x120, R.drawable.img_load_120x120));
		return conView;
	}

	private class ViewHolder {
		public TextView tv_bankName;
		public TextView tv_bankRmb;
		public TextView tv_cardid;
		public ImageView iv_bankPic;
		/**
		 * The request last started for this row view, kept so it can be cancelled when the view is
		 * reused.
		 */
		ImageLoader.ImageContainer con;
		
	}

}
