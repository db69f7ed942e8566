/*
 * Binds a list of DiscountPackage orders to list rows, choosing each row's status icon, state
 * text, price block and action buttons from the order's status code and flags, then loading its
 * product image. Every clickable view in a row gets a MyOnClickListenr carrying the row position,
 * which maps the clicked view's id onto the registered OnItemButtonClickListener, either as an
 * OrderButtonType code or through a dedicated callback. The order list has to be supplied
 * (constructor or setOrders) before the list view asks for the count, and the listener before the
 * first click. Holder caches a row's child views and its pending image request so recycled rows
 * skip lookups and drop stale loads.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.DiscountPackage;
import com.talteza.home.net.RequestManager;

import java.util.ArrayList;

public class DiscountPackageOrderAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list by reference, so getView always reads whatever list was last passed
	 * in through the constructor or setOrders.
	 */
	private ArrayList<DiscountPackage> orders;
	private Context mContext;
	/**
	 * Receives every row click forwarded by MyOnClickListenr; it is dereferenced without a check,
	 * so it must be set before rows can be tapped.
	 */
	private OnItemButtonClickListener onItemButtonClickListener;

	public DiscountPackageOrderAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Delegates to the context-only constructor, then stores the list reference.
	 */
	public DiscountPackageOrderAdapter(Context mContext, ArrayList<DiscountPackage> orders) {
		this(mContext);
		this.orders = orders;
	}

	@Override
	public int getCount() {
		// Requires orders to be non-null, since the list view calls this before any row is drawn.
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DiscountPackage discountpackage = orders.get(position);

		String status = discountpackage.getOrder_status();
		Holder holder;
		// A new row is inflated and its children looked up once, with the Holder kept as the
		// view's tag; a recycled row gets the Holder back from the tag instead.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			holder = new Holder();
			convertView = inflater.inflate(R.layout.lv_discount_package_order_item, null);
			holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
			holder.tv_order_schedule = (TextView) convertView.findViewById(R.id.tv_order_schedule);
			holder.btn_order_del = (ImageView) convertView.findViewById(R.id.btn_order_del);
			holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
			holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.ll_price = (LinearLayout) convertView.findViewById(R.id.ll_order_price);
			holder.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
			holder.btn_raise = (Button) convertView.findViewById(R.id.btn_raise);
			holder.btn_appraise = (Button) convertView.findViewById(R.id.btn_appraise);
			holder.btn_check = (Button) convertView.findViewById(R.id.btn_check);
			holder.btn_return = (Button) convertView.findViewById(R.id.btn_return);
			holder.btn_return_result = (Button) convertView.findViewById(R.id.btn_return_result);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.btn_cofirm = (Button) convertView.findViewById(R.id.btn_confirm);
			holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
			holder.btn_green = (Button) convertView.findViewById(R.id.btn_green);
			holder.tv_order_pay = (TextView) convertView.findViewById(R.id.tv_order_pay);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Refers to the same element as discountpackage; it is final so the branches below can
		// read it as well.
		final DiscountPackage order = orders.get(position);
		holder.tv_goods_name.setText(discountpackage.getGoods_name());
		holder.tv_order_no.setText("NO." + discountpackage.getOrder_sn());
		// A missing store name falls back to a placeholder label, and a missing price shows as ￥0
		// rather than "￥null".
		holder.tv_shop_name.setText(order.getStore_name() == null ? "未知店铺" : order.getStore_name());
		holder.tv_order_pay.setText("￥" + (order.getReal_price() == null ? "0" : order.getReal_price()));
		// Listeners are rebuilt on every bind because a recycled row now stands for a different
		// position. For example, a row reused at position 5 gets listeners holding 5, so tapping
		// its pay button calls onOrderButtonClick(3, 5).
		holder.tv_order_schedule.setOnClickListener(new MyOnClickListenr(position));
		holder.btn_order_del.setOnClickListener(new MyOnClickListenr(position));
		holder.btn_appraise.setOnClickListener(new MyOnClickListenr(position));
		holder.btn_cancel.setOnClickListener(new MyOnClickListenr(position));
		holder.btn_check.setOnClickListener(new MyOnClickListenr(position));
		holder.btn_cofirm.setOnClickListener(new MyOnClickListenr(position));
		holder.btn_order_del.setOnClickListener(new MyOnClickListenr(position));
		holder.btn_pay.setOnClickListener(new MyOnClickListenr(position));
		holder.btn_raise.setOnClickListener(new MyOnClickListenr(position));

		holder.btn_return.setOnClickListener(new MyOnClickListenr(position));
		holder.btn_return_result.setOnClickListener(new MyOnClickListenr(position));
		holder.btn_green.setOnClickListener(new MyOnClickListenr(position));
		convertView.setTag(holder);

		holder.tv_shop_name.setOnClickListener(new MyOnClickListenr(position));
		holder.tv_order_no.setOnClickListener(new MyOnClickListenr(position));
		// 60：已取消
		if ("60".equals(status)) {
			holder.iv_state.setImageResource(R.drawable.icon_order_done_cancel);
			holder.iv_state.setVisibility(View.VISIBLE);
			holder.btn_order_del.setVisibility(View.VISIBLE);
			holder.ll_price.setVisibility(View.GONE);
			holder.tv_state.setVisibility(View.GONE);
			holder.btn_pay.setVisibility(View.GONE);
			holder.btn_cancel.setVisibility(View.GONE);
			holder.btn_return.setVisibility(View.GONE);
			holder.btn_return_result.setVisibility(View.GONE);
			holder.btn_green.setVisibility(View.GONE);
			holder.btn_raise.setVisibility(View.GONE);
			holder.btn_cofirm.setVisibility(View.GONE);
			holder.btn_appraise.setVisibility(View.GONE);
			holder.btn_check.setVisibility(View.GONE);
		} else {
			// Baseline for all non-cancelled orders. Each branch below must set every view it
			// relies on, because a recycled row keeps the visibility left over from the order it
			// showed before.
			holder.ll_price.setVisibility(View.VISIBLE);
			holder.btn_return_result.setVisibility(View.GONE);
			holder.tv_state.setVisibility(View.GONE);
			holder.btn_order_del.setVisibility(View.GONE);
			holder.iv_state.setVisibility(View.VISIBLE);
			holder.btn_raise.setVisibility(View.GONE);
			// When returns are allowed, return_type picks the label: 1 gives "退/换货", 2 gives "换货",
			// and any other value hides the button.
			if (order.getIfReturn() == 2) {// 不支持退货
				holder.btn_return.setVisibility(View.GONE);
			} else {
				if (order.getReturn_type() == 1) {
					holder.btn_return.setText("退/换货");
					holder.btn_return.setVisibility(View.VISIBLE);
				} else if (order.getReturn_type() == 2) {
					holder.btn_return.setText("换货");
					holder.btn_return.setVisibility(View.VISIBLE);
				} else {
					holder.btn_return.setVisibility(View.GONE);
				}
			}
			// This is only a default; the off-shelf case of status 10 hides the button again, and
			// the unlisted-status branch forces it visible.
			if (order.getCloseTunnel() == 1) {
				holder.btn_green.setVisibility(View.GONE);
			} else {
				holder.btn_green.setVisibility(View.VISIBLE);
			}

			// Status 10 with goods_status 2 shows the to-pay icon. Then is_foundraise 1 gives pay
			// plus cancel, and any other value swaps pay for the raise button. Other goods_status
			// values show the invalid icon, the "该商品已下架" text and the delete control.
			if ("10".equals(status)) {
				if (order.getGoods_status() == 2) {// 正常状态
					holder.iv_state.setImageResource(R.drawable.icon_order_topay);
					holder.btn_pay.setVisibility(View.VISIBLE);
					if (order.getIs_foundraise() == 1) {
						holder.btn_raise.setVisibility(View.GONE);
						holder.btn_cancel.setVisibility(View.VISIBLE);
					} else {
						holder.btn_pay.setVisibility(View.GONE);
						holder.btn_raise.setVisibility(View.VISIBLE);
						holder.btn_cancel.setVisibility(View.GONE);
					}
				} else {
					// 商品下架状态
					holder.btn_order_del.setVisibility(View.VISIBLE);
					holder.iv_state.setImageResource(R.drawable.icon_order_invalid);
					holder.tv_state.setVisibility(View.VISIBLE);
					holder.tv_state.setText("该商品已下架");
					holder.btn_pay.setVisibility(View.GONE);
					holder.btn_cancel.setVisibility(View.GONE);
					holder.btn_green.setVisibility(View.GONE);
				}
				holder.btn_cofirm.setVisibility(View.GONE);
				holder.btn_appraise.setVisibility(View.GONE);
				holder.btn_check.setVisibility(View.GONE);
			} else if ("20".equals(status) || "30".equals(status) || "22".equals(status)) {
				holder.iv_state.setImageResource(R.drawable.icon_order_paied);
				holder.btn_cofirm.setVisibility(View.VISIBLE);
				holder.btn_cancel.setVisibility(View.GONE);
				holder.btn_pay.setVisibility(View.GONE);
				holder.btn_appraise.setVisibility(View.GONE);
				holder.btn_check.setVisibility(View.GONE);
			} else if ("40".equals(status)) {
				holder.iv_state.setImageResource(R.drawable.icon_order_finish);
				holder.btn_pay.setVisibility(View.GONE);
				holder.btn_appraise.setVisibility(View.VISIBLE);
				holder.btn_check.setVisibility(View.GONE);
				holder.btn_cancel.setVisibility(View.GONE);
				holder.btn_cofirm.setVisibility(View.GONE);// 确认收货
			} else if ("50".equals(status)) {
				holder.iv_state.setImageResource(R.drawable.icon_order_finish);
				holder.btn_pay.setVisibility(View.GONE);
				holder.btn_appraise.setVisibility(View.GONE);
				if (order.getHadGoods() == 1) {
					holder.btn_check.setVisibility(View.VISIBLE);
				} else {
					holder.btn_check.setVisibility(View.GONE);
				}

				holder.btn_cancel.setVisibility(View.GONE);
				holder.btn_cofirm.setVisibility(View.GONE);// 确认收货
				holder.btn_order_del.setVisibility(View.VISIBLE);
			} else {
				holder.btn_pay.setVisibility(View.GONE);
				holder.btn_appraise.setVisibility(View.GONE);
				holder.btn_check.setVisibility(View.GONE);
				holder.btn_cancel.setVisibility(View.GONE);
				holder.btn_cofirm.setVisibility(View.GONE);
				holder.btn_green.setVisibility(View.VISIBLE);
				// For these six statuses the state icon and return button are hidden. The result
				// button is labelled from return_type (1 gives "退/换货处理结果", 2 gives "换货处理结果") and
				// hidden for other values.
				if ("72".equals(status) ||
						"62".equals(status) ||
						"74".equals(status) ||
						"63".equals(status) || "31".equals(status) || "21".equals(status)) {
					holder.iv_state.setVisibility(View.GONE);
					holder.btn_return.setVisibility(View.GONE);
					holder.tv_state.setVisibility(View.GONE);
					if (order.getReturn_type() == 1) {
						holder.btn_return_result.setVisibility(View.VISIBLE);
						holder.btn_return_result.setText("退/换货处理结果");
					} else if (order.getReturn_type() == 2) {
						holder.btn_return_result.setVisibility(View.VISIBLE);
						holder.btn_return_result.setText("换货处理结果");
					} else {
						holder.btn_return_result.setVisibility(View.GONE);
					}
				} else if ("71".equals(status) || "73".equals(status)) {
					holder.iv_state.setVisibility(View.GONE);
					if (order.getReturn_type() == 1) {
						holder.tv_state.setVisibility(View.VISIBLE);
						holder.tv_state.setText("退/换货处理中");
					} else if (order.getReturn_type() == 2) {
						holder.tv_state.setVisibility(View.VISIBLE);
						holder.tv_state.setText("换货处理中");
					} else {
						holder.tv_state.setVisibility(View.GONE);
					}
					holder.btn_return.setVisibility(View.GONE);
					holder.btn_return_result.setVisibility(View.GONE);
				} else {
					// Any other unrecognised status hides the price and shows the invalid icon,
					// which is still visible from the baseline above.
					holder.ll_price.setVisibility(View.GONE);
					holder.iv_state.setImageResource(R.drawable.icon_order_invalid);
				}
			}

		}

		// A recycled row may still have a load running for its previous order; cancelling it stops
		// a late response from painting the wrong image into this row's ImageView.
		if (holder.con != null) {
			holder.con.cancelRequest();
		}
		// The container is kept so the next bind of this row can cancel it. Volley's listener
		// shows the same placeholder drawable while loading and on error.
		holder.con = RequestManager.loadImage(discountpackage.getMain_image(),
				ImageLoader.getImageListener(holder.iv_goods, R.drawable.img_load_160x160, R.drawable.img_load_160x160));
		return convertView;
	}

	/**
	 * Per-row cache of child views plus the row's in-flight image request, stored as the row
	 * view's tag.
	 */
	class Holder {
		ImageView iv_goods;
		TextView tv_state, tv_goods_name, tv_order_no, tv_order_pay, tv_shop_name;
		ImageLoader.ImageContainer con;
		ImageView iv_state, btn_order_del;
		Button btn_pay, btn_appraise, btn_cofirm, btn_cancel, btn_check, btn_return, btn_return_result, btn_green,
				btn_raise;
		LinearLayout ll_price, ll_goods;
		TextView tv_order_schedule;

	}

	/**
	 * @return the onItemButtonClickListener
	 */
	public OnItemButtonClickListener getOnItemButtonClickListener() {
		return onItemButtonClickListener;
	}

	/**
	 * @param onItemButtonClickListener
	 *            the onItemButtonClickListener to set
	 */
	public void setOnItemButtonClickListener(OnItemButtonClickListener onItemButtonClickListener) {
		this.onItemButtonClickListener = onItemButtonClickListener;
	}

	/**
	 * One click handler class serves every clickable view in a row, branching on the clicked
	 * view's id. It carries the row position, plus a second index used only for goods-item clicks.
	 */
	class MyOnClickListenr implements android.view.View.OnClickListener {

		private int position;

		/**
		 * Stays 0 when the one-argument constructor is used, and is only passed on in the ll_goods
		 * case.
		 */
		private int position_c;

		public MyOnClickListenr(int position) {
			this.position = position;
		}

		public MyOnClickListenr(int position, int position_c) {
			this.position = position;
			this.position_c = position_c;
		}

		@Override
		public void onClick(View v) {
			// Ids with no case here are ignored. Most buttons send their OrderButtonType code,
			// while delete, progress and the store name have their own callbacks.
			switch (v.getId()) {
			case R.id.btn_pay:
				onItemButtonClickListener.onOrderButtonClick(OrderButtonType.ORDER_PAY.getCode(), position);
				break;
			case R.id.tv_order_no:
				onItemButtonClickListener.onOrderButtonClick(OrderButtonType.ORDER_DETAIL.getCode(), position);
				break;
			case R.id.btn_confirm:
				onItemButtonClickListener.onOrderButtonClick(OrderButtonType.ORDER_CONFIRM.getCode(), position);
				break;
			case R.id.btn_cancel:
				onItemButtonClickListener.onOrderButtonClick(OrderButtonType.ORDER_CANCEL.getCode(), position);
				break;
			case R.id.btn_return:
				onItemButtonClickListener.onOrderButtonClick(OrderButtonType.ORDER_RETURN.getCode(), position);
				break;
			case R.id.tv_shop_name:
				// Store clicks pass 0 as the secondary index because no goods item is involved.
				onItemButtonClickListener.onOrderItem(1, position, 0); // 1是店铺
				break;
			case R.id.tv_order_schedule:
				onItemButtonClickListener.onOrderProgressClick(position);
				break;
			case R.id.btn_order_del:
				onItemButtonClickListener.onOrderDelClick(position);
				break;
			case R.id.btn_return_result:
				onItemButtonClickListener.onOrderButtonClick(OrderButtonType.ORDER_RETURN_RESULT.getCode(), position);
				break;
			case R.id.btn_raise:
				onItemButtonClickListener.onOrderButtonClick(OrderButtonType.ORDER_RAISE.getCode(), position);
				break;
			case R.id.btn_appraise:
				onItemButtonClickListener.onOrderButtonClick(OrderButtonType.ORDER_APPRAISE.getCode(), position);
				break;
			case R.id.btn_check:
				onItemButtonClickListener.onOrderButtonClick(OrderButtonType.ORDER_CHECK.getCode(), position);
				break;
			case R.id.btn_green:
				onItemButtonClickListener.onOrderButtonClick(OrderButtonType.ORDER_GREEN.getCode(), position);
				break;
			case R.id.ll_goods:
				onItemButtonClickListener.onOrderItem(2, position, position_c);// 2是商品
				break;
			}
		}

	}

	/**
	 * @return the orders
	 */
	public ArrayList<DiscountPackage> getOrders() {
		return orders;
	}

	/**
	 * @param orders
	 *            the orders to set
	 */
	public void setOrders(ArrayList<DiscountPackage> orders) {
		this.orders = orders;
	}

	/**
	 * Listeners receive these as plain ints from getCode, so a receiver compares the int it gets
	 * against getCode values rather than against the constants themselves.
	 */
	public enum OrderButtonType {
		ORDER_RETURN(1), // 退货
		ORDER_CANCEL(2), // 取消订单
		ORDER_PAY(3), // 支付订单
		ORDER_APPRAISE(4), // 评价
		ORDER_CONFIRM(5), // 确认收货
		ORDER_CHECK(6), // 查看物流
		ORDER_ADDR(7), // 填写收货信息
		ORDER_GREEN(8), // 快速通道
		ORDER_RETURN_RESULT(9), // 退货处理结果
		ORDER_RAISE(10), // 凑单
		ORDER_DETAIL(11); // 详情
		private int code;

		OrderButtonType(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * Implemented by the hosting screen. Positions are indexes into the adapter's current orders
	 * list, and onOrderItem's type is 1 for the store or 2 for a goods item.
	 */
	public interface OnItemButtonClickListener {
		void onOrderItem(int type, int position, int position_c);

		void onOrderButtonClick(int code, int position);

		void onOrderProgressClick(int position);

		void onOrderDelClick(int position);
	}
}
