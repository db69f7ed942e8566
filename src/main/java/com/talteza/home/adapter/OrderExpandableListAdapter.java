/*
 * Shows an order-confirmation list grouped by store. Each group row is a Cart with its store name
 * and freight, and each child row is one CartItem with image, price, quantity and delivery speed.
 * Only the last child of a group shows the store's totals and its chosen delivery and payment
 * methods. Tapping either method opens a single-choice dialog built once and reused for every
 * group. A choice made there is held by the dialog's adapter and only written back to the cart,
 * followed by a refresh, when confirm is pressed.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.Cart;
import com.talteza.home.entity.CartItem;
import com.talteza.home.entity.DispatchModel;
import com.talteza.home.entity.PayWayModel;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.MyDialog;

import java.util.List;

public class OrderExpandableListAdapter extends BaseExpandableListAdapter
		implements ExpandableListAdapter {
	private List<Cart> data;
	public List<Cart> getData() {
		return data;
	}
	/**
	 * Replacing the list refreshes every group and child row.
	 */
	public void setData(List<Cart> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	private Context context;
	private LayoutInflater inflater;

	/**
	 * 配送方式
	 */
	private MyDialog dialog_dispatch;
	private View view_dispatch;
	private ListView lv_dispatch;
	/**
	 * Shared by all groups: it is created from the first tapped cart's dispatch list and
	 * re-pointed at later carts through setOptions.
	 */
	private OptionListAdapter<DispatchModel> adapter_dipatch;

	/**
	 * 支付方式
	 */
	private MyDialog dialog_payway;
	private View view_payway;
	private ListView lv_payway;
	/**
	 * Shared by all groups in the same way as the dispatch adapter, holding the payment options of
	 * whichever cart opened the dialog last.
	 */
	private OptionListAdapter<PayWayModel> adapter_payway;

	public OrderExpandableListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public OrderExpandableListAdapter(Context context, List<Cart> data) {
		this(context);
		this.data = data;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data.get(groupPosition).getGoods_list().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain child positions, so they repeat across groups and change when data
		// changes; hasStableIds reports false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Holder_goods holder_g = null;
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.order_commit_goods_item_layout, null);
			holder_g = new Holder_goods();
			holder_g.tv_fast_speed = (TextView) convertView
					.findViewById(R.id.tv_fast_speed);
			holder_g.tv_speed_msg = (TextView) convertView
					.findViewById(R.id.tv_speed_msg);
			holder_g.tv_price = (TextView) convertView
					.findViewById(R.id.tv_order_price);
			holder_g.iv_goods_img = (ImageView) convertView
					.findViewById(R.id.iv_order_goods);
			holder_g.tv_goods_name = (TextView) convertView
					.findViewById(R.id.tv_order_name);
			holder_g.tv_goods_weight = (TextView) convertView
					.findViewById(R.id.tv_order_weight);
			holder_g.tv_goods_color = (TextView) convertView
					.findViewById(R.id.tv_order_color);
			holder_g.tv_goods_amount = (TextView) convertView
					.findViewById(R.id.tv_order_goods_amount);
			holder_g.ll_detail = (LinearLayout) convertView
					.findViewById(R.id.ll_order_detail);
			holder_g.rl_delivery_type = (RelativeLayout) convertView
					.findViewById(R.id.rl_order_delivery_type);
			holder_g.tv_delivery_type = (TextView) convertView
					.findViewById(R.id.tv_order_delivery_type);
			holder_g.rl_pay_type = (RelativeLayout) convertView
					.findViewById(R.id.rl_order_pay_type);
			holder_g.tv_pay_type = (TextView) convertView
					.findViewById(R.id.tv_order_pay_type);
			holder_g.tv_total_amount = (TextView) convertView
					.findViewById(R.id.tv_order_total_amount);
			holder_g.tv_total_price = (TextView) convertView
					.findViewById(R.id.tv_order_total_price);

			convertView.setTag(holder_g);
		} else {
			holder_g = (Holder_goods) convertView.getTag();
		}

		// Group-level values (totals, delivery, payment) are bound on every child, but only the
		// last child's detail block is visible.
		final Cart cart = data.get(groupPosition);
		CartItem item = (CartItem) cart.getGoods_list().get(childPosition);
		holder_g.tv_goods_name.setText(item.getGoodsname() + "  "
				+ item.getRule_detail_1() + "  " + item.getRule_detail_2());
		holder_g.tv_price.setText("￥" + item.getGoods_real_price());
		holder_g.tv_goods_amount.setText(String.valueOf(item.getAmount()));
		holder_g.tv_total_amount.setText("共" + cart.getStore_number() + "件");
		holder_g.tv_total_price.setText("￥" + cart.getStore_price());

		if (holder_g.con != null) {
			holder_g.con.cancelRequest();
		}
		holder_g.con = RequestManager.loadImage(
				item.getMainImage(),
				ImageLoader.getImageListener(holder_g.iv_goods_img,
						R.drawable.img_load_186x186,
						R.drawable.img_load_186x186));

		// Showing the detail block only under the last child makes each store's totals and choices
		// appear once, below its goods.
		if (isLastChild) {
			holder_g.ll_detail.setVisibility(View.VISIBLE);
		} else {
			holder_g.ll_detail.setVisibility(View.GONE);
		}
		// The stored index must lie inside the list; for example, index 1 shows the second
		// option's type. A null or empty list leaves the label unchanged.
		if (cart.getDipatch_list() != null && cart.getDipatch_list().size() > 0) {
			holder_g.tv_delivery_type.setText(cart.getDipatch_list()
					.get(cart.getDispatchIndex()).getDipatch_type());
		}
		if (cart.getPayway_list() != null && cart.getPayway_list().size() > 0) {
			holder_g.tv_pay_type.setText(cart.getPayway_list()
					.get(cart.getPaywayIndex()).getPayway_type());
		}
		// New listeners are attached on every bind so a recycled row opens the dialog for its
		// current group. Flag 1 means dispatch and flag 2 means payment.
		holder_g.rl_delivery_type.setOnClickListener(new MyOnClickListener(1,
				groupPosition));
		holder_g.rl_pay_type.setOnClickListener(new MyOnClickListener(2,
				groupPosition));

		// Visibility is reset first because a recycled row may have hidden it. Delivery time 1
		// shows the fast tag with a 30-minute message, 2 a two-hour message, and 3 next-day. Any
		// other value hides the message.
		holder_g.tv_speed_msg.setVisibility(View.VISIBLE);
		if (item.getDelivery_time() == 1) {
			holder_g.tv_fast_speed.setVisibility(View.VISIBLE);
			holder_g.tv_speed_msg.setText("30分钟送达");
		} else {
			holder_g.tv_fast_speed.setVisibility(View.GONE);
			if (item.getDelivery_time() == 2) {
				holder_g.tv_speed_msg.setText("2小时送达");

			} else if (item.getDelivery_time() == 3) {
				holder_g.tv_speed_msg.setText("次日送达");
			} else {
				holder_g.tv_speed_msg.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int result = 0;
		// Returns 0 when there is no data or the cart has no goods list.
		if (data != null) {
			Cart bean = data.get(groupPosition);
			if (bean.getGoods_list() != null) {
				result = bean.getGoods_list().size();
			}
		}
		return result;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Holder_shop holder_s = null;
		if (null == convertView) {
			holder_s = new Holder_shop();
			convertView = inflater.inflate(
					R.layout.order_commit_group_item_layout, null);
			holder_s.tv_store_name = (TextView) convertView
					.findViewById(R.id.tv_order_shop_name);
			holder_s.tv_store_freight = (TextView) convertView
					.findViewById(R.id.tv_order_shop_freight);

			convertView.setTag(holder_s);
		} else {
			holder_s = (Holder_shop) convertView.getTag();
		}
		Cart bean = data.get(groupPosition);
		holder_s.tv_store_name.setText(bean.getStorename());
		// Transport is compared as a string. Exactly "0" shows free shipping; any other value,
		// such as "8", shows a freight of 8 yuan.
		if ("0".equals(bean.getTransport())) {
			holder_s.tv_store_freight.setText("包邮");
		} else {

			holder_s.tv_store_freight.setText("运费"
					+ bean.getTransport() + "元");
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class Holder_shop {
		TextView tv_store_name;
		TextView tv_store_freight;
	}

	/**
	 * Views of a goods child row, looked up once per inflated row. con keeps the pending image
	 * request so a rebind can cancel it.
	 */
	class Holder_goods {
		ImageView iv_goods_img;
		TextView tv_goods_name;
		TextView tv_goods_weight;
		TextView tv_goods_color;
		TextView tv_price;
		TextView tv_goods_amount;
		TextView tv_fast_speed;
		TextView tv_speed_msg;
		LinearLayout ll_detail;
		RelativeLayout rl_delivery_type;
		TextView tv_delivery_type;
		RelativeLayout rl_pay_type;
		TextView tv_pay_type;
		TextView tv_total_amount;
		TextView tv_total_price;
		ImageLoader.ImageContainer con;
		Button btn_details;
	}

	/**
	 * Builds the dispatch dialog on first use. Every call then rebinds the confirm button and item
	 * listener to this group and loads the cart's options and current index into the shared
	 * adapter before showing the dialog.
	 */
	private void getDispatchDialog(int position) {
		 Cart cart = data.get(position);
		if (dialog_dispatch == null) {
			dialog_dispatch = new MyDialog(context);
			view_dispatch = inflater.inflate(
					R.layout.dialog_option_list_layout, null);
			dialog_dispatch.addContentView(view_dispatch).setDialogSize(-2, -2);
			lv_dispatch = (ListView) view_dispatch.findViewById(R.id.lv_screen);
			((TextView) view_dispatch.findViewById(R.id.tv_title)).setText("请选择配送方式");
		}
		// Re-set on each call because the reused dialog may now serve a different group.
		view_dispatch.findViewById(R.id.bt_confirm).setOnClickListener(
				new ConfirmClickListener(1, position));
		lv_dispatch.setOnItemClickListener(new MyOnItemClickListener(1));
		if (adapter_dipatch == null) {
			adapter_dipatch = new OptionListAdapter<DispatchModel>(context,
					cart.getDipatch_list(), cart.getDispatchIndex());
			lv_dispatch.setAdapter(adapter_dipatch);
		} else {
			adapter_dipatch.setOptions(cart.getDipatch_list(), cart.getDispatchIndex());
		}
		dialog_dispatch.show();
	}

	/**
	 * Same flow as getDispatchDialog, but using the cart's payment options and payment index.
	 */
	private void getPaywayDialog(int position) {
		Cart cart = data.get(position);
		if (dialog_payway == null) {
			dialog_payway = new MyDialog(context);
			view_payway = inflater.inflate(
					R.layout.dialog_option_list_layout, null);
			dialog_payway.addContentView(view_payway).setDialogSize(-2, -2);
			lv_payway = (ListView) view_payway.findViewById(R.id.lv_screen);
			((TextView) view_payway.findViewById(R.id.tv_title)).setText("请选择支付方式");
		}
		view_payway.findViewById(R.id.bt_confirm).setOnClickListener(
				new ConfirmClickListener(2, position));
		lv_payway.setOnItemClickListener(new MyOnItemClickListener(2));
		if (adapter_payway == null) {
			adapter_payway = new OptionListAdapter<PayWayModel>(context, cart.getPayway_list(), cart.getPaywayIndex());
			lv_payway.setAdapter(adapter_payway);
		} else {
			adapter_payway.setOptions(cart.getPayway_list(), cart.getPaywayIndex());
		}
		dialog_payway.show();
	}

	/**
	 * Commits the pending choice. Flag 1 copies the dispatch adapter's selected index into the
	 * cart at position, and flag 2 copies the payment one. The refresh updates the shown labels
	 * before the dialog closes.
	 */
	class ConfirmClickListener implements View.OnClickListener {
		private int flag;
		private int position;

		public ConfirmClickListener(int flag, int position) {
			this.flag = flag;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (flag) {
			case 1:
				 data.get(position).setDispatchIndex(adapter_dipatch.getSelectedIndex());
				 notifyDataSetChanged();
				dialog_dispatch.dismiss();
				break;
			case 2:
				 data.get(position).setPaywayIndex(adapter_payway.getSelectedIndex());
				 notifyDataSetChanged();
				dialog_payway.dismiss();
				break;
			}
		}
	}

	/**
	 * Records a tap only as the adapter's pending selection, using the row id rather than the
	 * position argument; the cart is untouched until confirm.
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		private int flag;

		public MyOnItemClickListener(int flag) {
			this.flag = flag;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (flag == 1) {
				adapter_dipatch.setSelectedIndex((int) id);
			} else if (flag == 2) {
				adapter_payway.setSelectedIndex((int) id);
			}
		}

	}

	/**
	 * Opens a dialog for group position_g: flag 1 opens the dispatch dialog and flag 2 the payment
	 * dialog.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private int flag;
		private int position_g;

		public MyOnClickListener(int flag, int postion_g) {
			this.flag = flag;
			this.position_g = postion_g;
		}

		@Override
		public void onClick(View view) {
			if (flag == 1) {
				getDispatchDialog(position_g);
			} else if (flag == 2) {
				getPaywayDialog(position_g);
			}
		}
	}
}
