/*
 * Displays MyRaisonListBean orders in two row layouts: one for an order with a single goods entry,
 * and one with a horizontal GridView for several. getItemViewType picks the layout from the goods
 * count. getView binds the status icon and totals, plus either the single item or a nested
 * MyRaisonGoodsAdapter. setGridView sizes the grid from the tile width worked out in the
 * constructor. Button and image clicks pass the row position to an OnItemPicClickListener, which
 * must be set before the user can tap.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.MyRaisonListBean;
import com.talteza.home.entity.goodsList;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.utils.Utils;

import java.util.ArrayList;

public class MyRaiseonAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<MyRaisonListBean> data;
	private LayoutInflater inflater;
	/**
	 * Pixel width of one goods tile, computed once in the constructor.
	 */
	private int width;
	private final static int SINGLE = 0;
	private final static int MULTI = 1;
	/**
	 * Shared across calls, it holds the first goods entry of whichever single-goods row was bound
	 * last.
	 */
	private goodsList g;
	private OnItemPicClickListener onItemPicClickListener;

	public MyRaiseonAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		// Integer division splits what is left of the screen width into four tiles. For example, a
		// screen width of 1080 and a dp2px result of 105 give (1080 - 105) / 4 = 243.
		width = (Utils.SCREEN_WIDTH(mContext) - StrUtil.dp2px(
				context.getResources(), 35)) / 4;
	}

	public MyRaiseonAdapter(Context context, ArrayList<MyRaisonListBean> data) {

		// Chains to the context-only constructor, so the inflater and width are set before the
		// data is stored.
		this(context);
		this.data = data;
	}

	public int getCount() {
		// The context-only constructor leaves data null, so a null list counts as empty until
		// setData is called.
		return data == null ? 0 : data.size();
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
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (SINGLE and MULTI). The
		// list view then hands back only a recycled row of the same type, so the tag casts below
		// match.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Two or more goods select MULTI, and one selects SINGLE. An empty goods list also maps to
		// SINGLE, where get(0) below would throw, so each order needs at least one goods entry.
		return data.get(position).getGoodsList().size() > 1 ? MULTI : SINGLE;
	}

	@Override
	public View getView(final int position, View conView, ViewGroup parent) {

		final MyRaisonListBean list = (MyRaisonListBean) getItem(position);
		ViewHolder_single mHolder_single = null;
		ViewHolder mHolder = null;
		
		int type = getItemViewType(position);
		switch (type) {
		case SINGLE:
			if (conView == null) {
				conView = inflater.inflate(R.layout.my_raison_single_item,
						null);
				mHolder_single = new ViewHolder_single();
				mHolder_single.tv_goods_name = (TextView) conView
						.findViewById(R.id.public_pay_goods_name_tv);
				mHolder_single.iv_goods_image = (ImageView) conView
						.findViewById(R.id.public_pay_goods_image_iv);
				mHolder_single.tv_goods_price = (TextView) conView
						.findViewById(R.id.public_pay_goods_price_tv);
				mHolder_single.tv_totalfee = (TextView) conView
						.findViewById(R.id.text_tv_1);
				mHolder_single.tv_payedfee = (TextView) conView
						.findViewById(R.id.text_tv_2);
				mHolder_single.iv_stateIv = (ImageView) conView
						.findViewById(R.id.public_pay_state_iv);
				mHolder_single.btn_shedule = (TextView) conView
						.findViewById(R.id.public_pay_shedule_btn);

				conView.setTag(mHolder_single);

			} else {
				mHolder_single = (ViewHolder_single) conView.getTag();
			}
			
			mHolder_single.tv_totalfee.setText(list.getPayed_money());

			if ("2".equals(list.getStatus())) {
				mHolder_single
						.iv_stateIv
						.setImageResource(R.drawable.bnt_mine_set_chips_icon01);
			} else if ("3".equals(list.getStatus())) {
				mHolder_single
						.iv_stateIv
						.setImageResource(R.drawable.bnt_mine_set_chips_icon02);
			} else if ("1".equals(list.getStatus())) {
				mHolder_single
						.iv_stateIv
						.setImageResource(R.drawable.bnt_mine_set_chips_icon03);
			}

			 // The single layout shows only the first goods entry; the view type ensures it is the
			 // only one.
			 g = (goodsList) list.getGoodsList().get(0);
			mHolder_single.tv_goods_name.setText(g.getName());
			mHolder_single.tv_goods_price.setText("\u00a5"
					+ g.getReal_price());
			mHolder_single.tv_totalfee.setText("\uffe5" + list.getTotal_money());
			mHolder_single.tv_payedfee.setText("\uffe5" + list.getPayed_money());

			// The listener targets this row's ImageView and shows the placeholder drawable until
			// the image arrives, and again if loading fails.
			RequestManager.loadImage(g.getImg(), ImageLoader.getImageListener(
					mHolder_single.iv_goods_image, R.drawable.img_load_120x120,
					R.drawable.img_load_120x120));

			mHolder_single.btn_shedule.setTag("" + position);
			mHolder_single.btn_shedule.setOnClickListener(new OnClickListener() {
				
				@Override 
				public void onClick(View v) {
					// The final parameter captures the position, so each click reports the row
					// this view was last bound to. onItemPicClickListener must be non-null by
					// then.
					onItemPicClickListener.onButtonClick(position);
					
				}
			});

			mHolder_single.iv_goods_image
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Reports image index 0 because the single layout shows one picture.
							onItemPicClickListener.onPicClick(position, 0);
						}
					});
			
			break;

		case MULTI:
			if (conView == null) {
				conView = inflater.inflate(R.layout.my_raison_item, null);
				mHolder = new ViewHolder();
				mHolder.tv_totalfee = (TextView) conView
						.findViewById(R.id.text_tv_1);
				mHolder.tv_payedfee = (TextView) conView
						.findViewById(R.id.text_tv_2);
				mHolder.iv_stateIv = (ImageView) conView
						.findViewById(R.id.public_pay_state_iv);
				mHolder.gv_goods = (GridView) conView
						.findViewById(R.id.gv_goods);
				mHolder.btn_shedule = (TextView) conView
						.findViewById(R.id.public_pay_shedule_btn);

				conView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) conView.getTag();
			}
			mHolder.tv_totalfee.setText(list.getPayed_money());
			//status  订单状态
			if ("2".equals(list.getStatus())) {
				mHolder
						.iv_stateIv
						.setImageResource(R.drawable.bnt_mine_set_chips_icon01);
			} else if ("3".equals(list.getStatus())) {
				mHolder
						.iv_stateIv
						.setImageResource(R.drawable.bnt_mine_set_chips_icon02);
			} else if ("1".equals(list.getStatus())) {
				mHolder
						.iv_stateIv
						.setImageResource(R.drawable.bnt_mine_set_chips_icon03);
			}

			mHolder.btn_shedule.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onItemPicClickListener.onButtonClick(position);
				}
			});

			// A new nested adapter is built on each bind, so a recycled grid always shows the
			// current order's goods.
			MyRaisonGoodsAdapter adapter = new MyRaisonGoodsAdapter(mContext,
					list.getGoodsList());
			mHolder.gv_goods.setAdapter(adapter);
			setGridView(position, mHolder.gv_goods);
			mHolder.tv_totalfee.setText("\uffe5" + list.getTotal_money());
			mHolder.tv_payedfee.setText("\uffe5" + list.getPayed_money());

			break;
		}

		return conView;
	}

	public ArrayList<MyRaisonListBean> getData() {
		return data;
	}

	public void setData(ArrayList<MyRaisonListBean> data) { 
		this.data = data;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tv_totalfee;
		TextView tv_payedfee;
		ImageView iv_stateIv;
		TextView btn_shedule;
		GridView gv_goods;
	}

	class ViewHolder_single {
		TextView tv_goods_name;
		ImageView iv_goods_image;
		TextView tv_goods_price;
		ImageView iv_stateIv;
		TextView btn_shedule;
		TextView tv_totalfee;
		TextView tv_payedfee;
	}

	// lays out all goods of the item in a single horizontal row
	private void setGridView(int index, GridView gridView) {

		// The goods count is read again for the given index, so index must be a valid position in
		// data.
		int size = data.get(index).getGoodsList().size();

		// Each tile takes width plus a 5 dp gap. For example, width 243, a gap of 15 and three
		// goods give (243 + 15) * 3 = 774 pixels.
		int allWidth = (width + StrUtil.dp2px(mContext.getResources(), 5))
				* size;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		gridView.setLayoutParams(params);
		gridView.setColumnWidth(width);
		gridView.setHorizontalSpacing(StrUtil.dp2px(mContext.getResources(), 5));
		gridView.setStretchMode(GridView.NO_STRETCH);
		// One column per goods entry together with NO_STRETCH keeps every column at width, so the
		// whole order sits on one row.
		gridView.setNumColumns(size);
	}

	public OnItemPicClickListener getOnItemPicClickListener() {
		return onItemPicClickListener;
	}

	public void setOnItemPicClickListener(
			OnItemPicClickListener onItemPicClickListener) {
		// Must be set before any row is clicked, because the click handlers call it without a null
		// check.
		this.onItemPicClickListener = onItemPicClickListener;
	}

	public interface OnItemPicClickListener {
		/**
		 * imageIndex is the picture's position within the order; this adapter only reports 0, from
		 * the single-goods layout.
		 */
		void onPicClick(int itemPosition, int imageIndex);

		void onButtonClick(int position);
	}
	 
}
