/*
 * Binds a list of OrderList records to list rows, using one of two row layouts: one for an order
 * with a single goods entry, showing a thumbnail and name, and one for several entries, shown in a
 * one-row GridView fed by OrderGoodsAdapter. getView inflates a row or reuses one, caches its
 * child views in a holder kept as the view's tag, then sets the texts and shows or hides the
 * action buttons according to the order's status string and flags. Each clickable child gets a
 * MyOnClickListenr bound to the row position. On a click it turns the view id into a call on the
 * one OnItemButtonClickListener, passing an OrderButtonType code, or a tag for shop and goods
 * clicks. The orders list and the thumbnail width computed in the constructor are shared by
 * getView, setGridView and the listeners.
 */
package com.talteza.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.OrderGoods;
import com.talteza.home.entity.OrderList;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a reference to the caller's list rather than a copy, so changes to that list, or a new one
 * from setOrders, are what getCount and getView read on the next redraw.
 */
public class OrderListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Side length in pixels of each goods thumbnail and grid column, fixed at construction and
	 * reused by getView and setGridView.
	 */
	private int width;
	/**
	 * Row type ids returned by getItemViewType. They must stay within 0 to getViewTypeCount() - 1
	 * so the list can keep one recycle pool per type.
	 */
	private static final int SINGLE = 0;
	private static final int MULTI = 1;
	/**
	 * May be null, in which case getCount reports zero and no row is built.
	 */
	private ArrayList<OrderList> orders;

	public OrderListAdapter(Context context) {
		mContext = context;
		// A quarter of the Utils.SCREEN_WIDTH value after subtracting dp2px(35). For example, with
		// a 1080-pixel screen and dp2px returning 105, width is (1080 - 105) / 4 = 243 after
		// integer division.
		width = (Utils.SCREEN_WIDTH(mContext) - StrUtil.dp2px(
				context.getResources(), 35)) / 4;
	}

	public OrderListAdapter(Context context, ArrayList<OrderList> orders) {
		// Chains to the one-argument constructor so width is computed before the list is stored.
		this(context);
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		// No null or range check, so callers must pass a position below getCount().
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list is reordered or replaced.
		return position;
	}

	@Override
	public int getViewTypeCount() {

		// Two layouts, matching SINGLE and MULTI. Because the list pools recycled rows per type,
		// getView only receives a convertView built for the same layout.
		return 2;
	}

	/**
	 * 根据不同的值，返回不同，item layout
	 */
	@Override
	public int getItemViewType(int position) {
		// Exactly one goods entry gives SINGLE, more than one gives MULTI, and an empty list falls
		// back to SINGLE. For example, sizes 1, 3 and 0 map to 0, 1 and 0.
		return orders.get(position).getOrder_detail_list().size() == 1 ? SINGLE
				: orders.get(position).getOrder_detail_list().size() > 1 ? MULTI
						: SINGLE;
	}

	/**
	 * Silences Android lint's check for repeated findViewById ids, which both branches below use
	 * on their two different layouts.
	 */
	@SuppressLint("CutPasteId")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder_single holder_single = null;
		Holder_multi holder_multi = null;
		// The type decides which holder class a recycled convertView carries as its tag, so the
		// casts in each case match.
		int type = getItemViewType(position);
		switch (type) {
		case SINGLE: {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.lv_single_common_goods_order_item, null);
				holder_single = new Holder_single();
				holder_single.ll_price = (LinearLayout) convertView
						.findViewById(R.id.ll_order_price);
				holder_single.btn_addr = (Button) convertView
						.findViewById(R.id.btn_addr);
				holder_single.btn_pay = (Button) convertView
						.findViewById(R.id.btn_pay);
				holder_single.btn_raise = (Button) convertView
						.findViewById(R.id.btn_raise);
				holder_single.btn_appraise = (Button) convertView
						.findViewById(R.id.btn_appraise);
				holder_single.btn_check = (Button) convertView
						.findViewById(R.id.btn_check);
				holder_single.btn_return = (Button) convertView
						.findViewById(R.id.btn_return);
				holder_single.btn_return_result = (Button) convertView
				.findViewById(R.id.btn_return_result);
				holder_single.tv_state = (TextView) convertView
				.findViewById(R.id.tv_state);
				holder_single.btn_cofirm = (Button) convertView
						.findViewById(R.id.btn_confirm);
				holder_single.btn_cancel = (Button) convertView
						.findViewById(R.id.btn_cancel);
				holder_single.btn_green = (Button) convertView
						.findViewById(R.id.btn_green);
				holder_single.tv_shop_name = (TextView) convertView
						.findViewById(R.id.tv_shop_name);
				holder_single.tv_order_speed = (TextView) convertView
						.findViewById(R.id.tv_order_speed);
				holder_single.tv_order_schedule = (TextView) convertView
						.findViewById(R.id.tv_order_schedule);
				holder_single.btn_order_del = (ImageView) convertView
						.findViewById(R.id.btn_order_del);
				holder_single.iv_state = (ImageView) convertView
						.findViewById(R.id.iv_state);
				holder_single.ll_goods = (LinearLayout) convertView
						.findViewById(R.id.ll_goods);
				holder_single.iv_goods = (ImageView) convertView
						.findViewById(R.id.iv_goods);
				holder_single.tv_goods_name = (TextView) convertView
						.findViewById(R.id.tv_goods_name);
				holder_single.tv_order_pay = (TextView) convertView
						.findViewById(R.id.tv_order_pay);
			} else {
				// A recycled row of this type already carries its Holder_single, stored by the
				// setTag call below on an earlier bind.
				holder_single = (Holder_single) convertView.getTag();
			}
			// Listeners are recreated on every bind because a recycled row may now show another
			// position. Each one captures only the position and reads the order again when
			// clicked.
			holder_single.tv_order_schedule
					.setOnClickListener(new MyOnClickListenr(position));
			holder_single.btn_order_del.setOnClickListener(new MyOnClickListenr(
					position));
			holder_single.btn_addr
					.setOnClickListener(new MyOnClickListenr(position));
			holder_single.btn_appraise
					.setOnClickListener(new MyOnClickListenr(position));
			holder_single.btn_cancel
					.setOnClickListener(new MyOnClickListenr(position));
			holder_single.btn_check.setOnClickListener(new MyOnClickListenr(
					position));
			holder_single.btn_cofirm.setOnClickListener(new MyOnClickListenr(
					position));
			holder_single.btn_order_del.setOnClickListener(new MyOnClickListenr(
					position));
			holder_single.btn_pay.setOnClickListener(new MyOnClickListenr(
					position));
			holder_single.btn_raise.setOnClickListener(new MyOnClickListenr(
					position));
			holder_single.btn_return.setOnClickListener(new MyOnClickListenr(
					position));
			holder_single.btn_return_result.setOnClickListener(new MyOnClickListenr(
					position));
			holder_single.btn_green.setOnClickListener(new MyOnClickListenr(
					position));
			// This runs for new and reused rows alike. For a reused row it stores the same holder
			// again.
			convertView.setTag(holder_single);
			holder_single.tv_shop_name.setOnClickListener(new MyOnClickListenr(
					position));
			holder_single.ll_goods.setOnClickListener(new MyOnClickListenr(
					position));
			// 订单信息
			OrderList order = orders.get(position);
			List<OrderGoods> goods = order.getOrder_detail_list();
			// 商店名
			holder_single.tv_shop_name.setText(order.getStore_name() == null ? "未知店铺"
					: order.getStore_name());
			// Shows 0 after the currency sign when no real price is set.
			holder_single.tv_order_pay.setText("￥"
					+ (order.getStore_real_price() == null ? 0 : order
							.getStore_real_price()));
			if (goods != null && goods.size() > 0) {
				// The single layout shows only the first goods entry.
				OrderGoods tmp = goods.get(0);
				holder_single.tv_goods_name.setText(tmp.getGoods_name() == null ? "未知商品"
						: tmp.getGoods_name());
				// 图片
				if (holder_single.con != null) {
					// Cancels the request left on this holder by an earlier bind, so a late
					// response for another order cannot land in the reused ImageView.
					holder_single.con.cancelRequest();
				}
				// Keeps the new container on the holder so the next bind of this row can cancel
				// it. The listener shows the placeholder drawable while loading and on error.
				holder_single.con = RequestManager.loadImage(tmp.getMain_image(), ImageLoader
						.getImageListener(holder_single.iv_goods,
								R.drawable.img_load_186x186,
								R.drawable.img_load_186x186));
			}
			// Square thumbnail of width pixels, the same size as each grid column in the multi
			// layout.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
			holder_single.iv_goods.setLayoutParams(lp);
			// Status "60" is handled first and leaves the switch, so the order type checks at the
			// end of this case do not run for it.
			if ("60".equals(order.getOrder_status())) {
				holder_single.iv_state
						.setImageResource(R.drawable.icon_order_done_cancel);
				holder_single.btn_order_del.setVisibility(View.VISIBLE);
				// 订单已取消
				holder_single.ll_price.setVisibility(View.GONE);
				holder_single.iv_state.setVisibility(View.VISIBLE);
				holder_single.tv_state.setVisibility(View.GONE);
				holder_single.btn_pay.setVisibility(View.GONE);
				holder_single.btn_cancel.setVisibility(View.GONE);
				holder_single.btn_cofirm.setVisibility(View.GONE);
				holder_single.btn_return.setVisibility(View.GONE);
				holder_single.btn_return_result.setVisibility(View.GONE);
				holder_single.btn_raise.setVisibility(View.GONE);
				holder_single.btn_appraise.setVisibility(View.GONE);
				holder_single.btn_check.setVisibility(View.GONE);
				holder_single.btn_addr.setVisibility(View.GONE);
				holder_single.btn_green.setVisibility(View.GONE);
				// Cancelled orders (status 60) return here, before the resets below. For them the
				// icon, delete button and price row are shown or hidden, and the state text and
				// action buttons are hidden.
				break;
			}
			//确认收货按钮默认的文字
			holder_single.btn_cofirm.setText("确认收货");
			
			// Defaults for views that only some branches below touch. Without them, a recycled row
			// would keep the visibility it had for the order it showed before.
			holder_single.ll_price.setVisibility(View.VISIBLE);
			holder_single.btn_return_result.setVisibility(View.GONE);
			holder_single.tv_state.setVisibility(View.GONE);
			holder_single.btn_order_del.setVisibility(View.GONE);
			holder_single.iv_state.setVisibility(View.VISIBLE);
			holder_single.btn_raise.setVisibility(View.GONE);
			holder_single.btn_return.setVisibility(View.GONE);
			holder_single.btn_cancel.setVisibility(View.GONE);
			
			// is_foundraise 1 picks the first return label and any other value picks the second.
			// Whether the button shows is decided further down.
			if (order.getIs_foundraise() == 1) {
				//退货
				holder_single.btn_return.setText("退货");
			} else {
				//换货
				holder_single.btn_return.setText("换货");
			}
			//hide green button
			if (order.getIs_vip() == 1) {
				// VIP orders hide the green button. Later branches can override this choice.
				holder_single.btn_green.setVisibility(View.GONE);
			} else {
				holder_single.btn_green.setVisibility(View.VISIBLE);
			}		
			
			// Status "10" (to-pay icon): payment is offered only when no goods entry is marked
			// with goods_status 1.
			if ("10".equals(order.getOrder_status())) {
				// 代付款状态下，确认商品是否下架
				boolean enable = true;
				OrderGoods g;
				// Stops at the first goods entry whose goods_status is 1.
				for (int i = 0, size = order.getOrder_detail_list().size(); i < size; i++) {
					g = order.getOrder_detail_list().get(i);
					if (g.getGoods_status() == 1) {// 有商品下架则 不能付款
						enable = false;
						break;
					}
				}
				// Blocked payment: the invalid icon, the state text and the delete button replace
				// the pay, cancel and green buttons.
				if (!enable) {
					holder_single.iv_state
							.setImageResource(R.drawable.icon_order_invalid);
					holder_single.tv_state.setVisibility(View.VISIBLE);
					holder_single.tv_state.setText("该商品已下架");
					holder_single.btn_pay.setVisibility(View.GONE);
					holder_single.btn_cancel.setVisibility(View.GONE);
					holder_single.btn_green.setVisibility(View.GONE);
					holder_single.btn_order_del.setVisibility(View.VISIBLE);
				} else {
					holder_single.iv_state
							.setImageResource(R.drawable.icon_order_topay);
					holder_single.btn_pay.setVisibility(View.VISIBLE);
					// is_foundraise 1 offers pay and cancel. Any other value hides both and offers
					// the raise button instead. For example, is_foundraise 2 with ifHadReplace 0
					// leaves only raise, plus green for non-VIP orders.
					if (order.getIs_foundraise() == 1) {
						holder_single.btn_raise.setVisibility(View.GONE);
						holder_single.btn_cancel.setVisibility(View.VISIBLE);
					} else {
						holder_single.btn_pay.setVisibility(View.GONE);
						holder_single.btn_cancel.setVisibility(View.GONE);
						holder_single.btn_raise.setVisibility(View.VISIBLE);
					}
					// ifHadReplace 2 hides pay even if it was shown just above, and puts the
					// waiting text in the state label.
					if(order.getIfHadReplace() == 2){
						// 等待好友代付
						holder_single.btn_pay.setVisibility(View.GONE);
						holder_single.tv_state.setVisibility(View.VISIBLE);
						holder_single.tv_state.setText("等待好友买单");
						
					}else{
						holder_single.tv_state.setVisibility(View.GONE);
					}
				}
				// Confirm, appraise, check and address buttons never show while the order awaits
				// payment.
				holder_single.btn_cofirm.setVisibility(View.GONE);
				holder_single.btn_appraise.setVisibility(View.GONE);
				holder_single.btn_check.setVisibility(View.GONE);
				holder_single.btn_addr.setVisibility(View.GONE);
				

			} else if ("20".equals(order.getOrder_status())) {
				// 退款操作的时机
				holder_single.iv_state
						.setImageResource(R.drawable.icon_order_paied);
				holder_single.tv_state.setVisibility(View.GONE);
				// cancel_audit_status 0 shows the cancel button, which MyOnClickListenr sends as a
				// refund for status "20". Any other value hides it and shows the
				// refund-in-progress text instead.
				if (order.getCancel_audit_status() == 0) {
					holder_single.btn_cancel.setVisibility(View.VISIBLE);
				} else {
					holder_single.btn_cancel.setVisibility(View.GONE);
					holder_single.tv_state.setVisibility(View.VISIBLE);
					holder_single.tv_state.setText("退款处理中");
				}
				holder_single.btn_addr.setVisibility(View.GONE);
				holder_single.btn_cofirm.setVisibility(View.GONE);
				holder_single.btn_pay.setVisibility(View.GONE);
				holder_single.btn_appraise.setVisibility(View.GONE);
				holder_single.btn_check.setVisibility(View.GONE);
			} else {
				// The return button shows only when is_change is not 1 and the order type is not
				// "4".
				if (order.getIs_change() != 1 &&  !"4".equals(order.getOrder_type())) {
					holder_single.btn_return.setVisibility(View.VISIBLE);
				}else{
					holder_single.btn_return.setVisibility(View.GONE);
				}
				// Status "30" shows the to-receive icon and offers only confirm, plus return and
				// green as chosen above.
				if ("30".equals(order.getOrder_status())) {
					holder_single.iv_state
							.setImageResource(R.drawable.icon_order_toreceive);
					holder_single.btn_addr.setVisibility(View.GONE);
					holder_single.btn_cofirm.setVisibility(View.VISIBLE);
					holder_single.btn_pay.setVisibility(View.GONE);
					holder_single.btn_appraise.setVisibility(View.GONE);
					holder_single.btn_check.setVisibility(View.GONE);
				} else if ("40".equals(order.getOrder_status())) {
					holder_single.iv_state
							.setImageResource(R.drawable.icon_order_finish);
					holder_single.btn_pay.setVisibility(View.GONE);
					holder_single.btn_appraise.setVisibility(View.VISIBLE);
					holder_single.btn_check.setVisibility(View.GONE);
					holder_single.btn_addr.setVisibility(View.GONE);
					holder_single.btn_cofirm.setVisibility(View.GONE);
				} else if ("50".equals(order.getOrder_status())) {
					holder_single.iv_state
							.setImageResource(R.drawable.icon_order_finish);
					holder_single.btn_pay.setVisibility(View.GONE);
					holder_single.btn_appraise.setVisibility(View.GONE);
					holder_single.btn_check.setVisibility(View.VISIBLE);
					holder_single.btn_addr.setVisibility(View.GONE);
					holder_single.btn_cofirm.setVisibility(View.GONE);
					// For status "50", is_delete 2 decides whether the delete button shows.
					if (order.getIs_delete() == 2) {
						holder_single.btn_order_del.setVisibility(View.VISIBLE);
					} else {
						holder_single.btn_order_del.setVisibility(View.GONE);
					}
				} else {
					// 换/退货处理场景
					holder_single.btn_pay.setVisibility(View.GONE);
					holder_single.btn_appraise.setVisibility(View.GONE);
					holder_single.btn_check.setVisibility(View.GONE);
					holder_single.btn_addr.setVisibility(View.GONE);
					holder_single.btn_cofirm.setVisibility(View.GONE);
					// Forces the green button on for every status that reaches this branch,
					// replacing the is_vip choice made above.
					holder_single.btn_green.setVisibility(View.VISIBLE);
					// Statuses 72, 62, 74, 63, 31, 21 and 22 hide the return button, state icon
					// and state text. is_over then chooses between the confirm and result buttons.
					if (("72".equals(order.getOrder_status())
							|| "62".equals(order.getOrder_status())) || ("74".equals(order.getOrder_status())
							|| "63".equals(order.getOrder_status()))
							|| "31".equals(order.getOrder_status())
							|| "21".equals(order.getOrder_status())
							|| "22".equals(order.getOrder_status())) {
						holder_single.btn_return.setVisibility(View.GONE);
						// With is_over 2, confirm shows and a click sends ORDER_FINISH. The result
						// label follows is_foundraise, where 2 gives the first label. Statuses 62
						// and 63 show the result button with the default confirm label; 72 and 74
						// show it with the second label; 31, 21 and 22 hide it. For example, "72"
						// with is_over 2 shows both buttons, with confirm relabelled.
						if(order.getIs_over() == 2){
						holder_single.btn_cofirm.setVisibility(View.VISIBLE);
						if (order.getIs_foundraise() == 2) {
							holder_single.btn_return_result.setText("换货处理结果");
						} else {
							holder_single.btn_return_result.setText("退货处理结果");
							}
						if("62".equals(order.getOrder_status())||"63".equals(order.getOrder_status())){
							holder_single.btn_return_result.setVisibility(View.VISIBLE);
							holder_single.btn_cofirm.setText("确认收货");
						}else if("72".equals(order.getOrder_status())||"74".equals(order.getOrder_status())){
							holder_single.btn_return_result.setVisibility(View.VISIBLE);
							holder_single.btn_cofirm.setText("确认完成");
						}else{
							holder_single.btn_return_result.setVisibility(View.GONE);
							holder_single.btn_cofirm.setText("确认完成");
						}

						}else{
							// Any other is_over shows only the result button and puts back the
							// default confirm label.
							holder_single.btn_cofirm.setVisibility(View.GONE);
							holder_single.btn_return_result.setVisibility(View.VISIBLE);
							holder_single.btn_cofirm.setText("确认收货");
							
						}
						holder_single.iv_state.setVisibility(View.GONE);
						holder_single.tv_state.setVisibility(View.GONE);
						
						
					} else if(("71".equals(order.getOrder_status())
							|| "73".equals(order.getOrder_status()))){
						//换/退货处理中
						holder_single.iv_state.setVisibility(View.GONE);
						// Statuses 71 and 73 replace the icon with an in-progress text chosen by
						// is_foundraise, where 2 gives the first text, and hide both return
						// buttons.
						holder_single.tv_state.setVisibility(View.VISIBLE);
						if (order.getIs_foundraise() == 2) {
							holder_single.tv_state.setText("换货处理中");
						} else {
							holder_single.tv_state.setText("退货处理中");
							}
						holder_single.btn_return.setVisibility(View.GONE);
						holder_single.btn_return_result.setVisibility(View.GONE);
						
					}else {
						
						// Any status not matched above hides the price row and shows the invalid
						// icon.
						holder_single.ll_price.setVisibility(View.GONE);
						holder_single.iv_state
								.setImageResource(R.drawable.icon_order_invalid);
					}
				}
			}
			// Order type "4" is applied after the status branches, so it overrides them: the
			// address button shows, return hides, and for status "20" confirm hides.
			if("4".equals(order.getOrder_type())){
				holder_single.btn_addr.setVisibility(View.VISIBLE);
				holder_single.btn_return.setVisibility(View.GONE);
				if("20".equals(order.getOrder_status())){
					holder_single.btn_cofirm.setVisibility(View.GONE);
				}
				// A non-null, non-empty receiver address gives the view-address label. Null or
				// empty gives the other label.
				if(!((order.getReceiver_address()==null)||("".equals(order.getReceiver_address())))){
					holder_single.btn_addr.setText("查看地址");	
				}else{
					holder_single.btn_addr.setText("收货地址");
				}
			}
			// Only type "5" shows tv_order_speed. Other types reset it because rows are recycled.
			if("5".equals(order.getOrder_type())){
				holder_single.tv_order_speed.setVisibility(View.VISIBLE);
			}else{
				holder_single.tv_order_speed.setVisibility(View.GONE);
			}
			break;
		}
		case MULTI: {
			if (convertView == null) {
				holder_multi = new Holder_multi();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.lv_multi_common_goods_order_item, null);
				holder_multi = new Holder_multi();
				holder_multi.ll_price = (LinearLayout) convertView
						.findViewById(R.id.ll_order_price);
				holder_multi.btn_addr = (Button) convertView
						.findViewById(R.id.btn_addr);
				holder_multi.btn_pay = (Button) convertView
						.findViewById(R.id.btn_pay);
				holder_multi.btn_raise = (Button) convertView
						.findViewById(R.id.btn_raise);
				holder_multi.btn_appraise = (Button) convertView
						.findViewById(R.id.btn_appraise);
				holder_multi.btn_check = (Button) convertView
						.findViewById(R.id.btn_check);
				holder_multi.btn_return = (Button) convertView
						.findViewById(R.id.btn_return);
				holder_multi.btn_return_result = (Button) convertView
						.findViewById(R.id.btn_return_result);
				holder_multi.tv_state = (TextView) convertView
						.findViewById(R.id.tv_state);
				holder_multi.btn_cofirm = (Button) convertView
						.findViewById(R.id.btn_confirm);
				holder_multi.btn_cancel = (Button) convertView
						.findViewById(R.id.btn_cancel);
				holder_multi.btn_green = (Button) convertView
						.findViewById(R.id.btn_green);
				holder_multi.tv_shop_name = (TextView) convertView
						.findViewById(R.id.tv_shop_name);
				holder_multi.tv_order_speed = (TextView) convertView
						.findViewById(R.id.tv_order_speed);
				holder_multi.tv_order_schedule = (TextView) convertView
						.findViewById(R.id.tv_order_schedule);
				holder_multi.btn_order_del = (ImageView) convertView
						.findViewById(R.id.btn_order_del);
				holder_multi.iv_state = (ImageView) convertView
						.findViewById(R.id.iv_state);
				holder_multi.gv_goods = (GridView) convertView
						.findViewById(R.id.gv_goods);
				holder_multi.tv_order_pay = (TextView) convertView
						.findViewById(R.id.tv_order_pay);
				// Unlike the single branch, the tag is set only when the row is first built. A
				// reused row keeps the holder it got then.
				convertView.setTag(holder_multi);
			} else {
				holder_multi = (Holder_multi) convertView.getTag();
			}
			// The same per-bind listeners as the single layout, but without ll_goods. Goods clicks
			// come from the grid listener below.
			holder_multi.tv_order_schedule
					.setOnClickListener(new MyOnClickListenr(position));
			holder_multi.btn_order_del.setOnClickListener(new MyOnClickListenr(
					position));
			holder_multi.btn_addr
					.setOnClickListener(new MyOnClickListenr(position));
			holder_multi.btn_appraise
					.setOnClickListener(new MyOnClickListenr(position));
			holder_multi.btn_cancel
					.setOnClickListener(new MyOnClickListenr(position));
			holder_multi.btn_check.setOnClickListener(new MyOnClickListenr(
					position));
			holder_multi.btn_cofirm.setOnClickListener(new MyOnClickListenr(
					position));
			holder_multi.btn_order_del.setOnClickListener(new MyOnClickListenr(
					position));
			holder_multi.btn_pay.setOnClickListener(new MyOnClickListenr(
					position));
			holder_multi.btn_raise.setOnClickListener(new MyOnClickListenr(
					position));
			holder_multi.btn_return.setOnClickListener(new MyOnClickListenr(
					position));
			holder_multi.btn_return_result.setOnClickListener(new MyOnClickListenr(
					position));
			holder_multi.btn_green.setOnClickListener(new MyOnClickListenr(
					position));
			holder_multi.tv_shop_name.setOnClickListener(new MyOnClickListenr(
					position));

			OrderList order = orders.get(position);
			List<OrderGoods> goods = order.getOrder_detail_list();
			// No fallback name here, unlike the single layout.
			holder_multi.tv_shop_name.setText(order.getStore_name());
			holder_multi.tv_order_pay.setText("￥"
					+ (order.getStore_real_price() == null ? 0.0 : order
							.getStore_real_price()));
			// A new OrderGoodsAdapter for each bind, fed this order's goods list, replaces
			// whatever the recycled grid showed before.
			holder_multi.gv_goods.setAdapter(new OrderGoodsAdapter(mContext,
					goods));
			// Sizes the grid so every goods entry sits in one row.
			setGridView(position, holder_multi.gv_goods);
			// Reports a goods click as onOrderItem tag 2, with the order position captured at bind
			// time and the grid adapter's item id cast to int as the third argument.
			holder_multi.gv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int itemPosition, long id) {
					// 商品点击，回传订单位置和商品 id
					onItemButtonClickListener.onOrderItem(
							2, position,
							(int) id);
				}
			});
			// Cancelled orders are handled as in the single layout and skip the rest of this case,
			// including the tv_order_speed reset.
			if ("60".equals(order.getOrder_status())) {
				holder_multi.iv_state
						.setImageResource(R.drawable.icon_order_done_cancel);
				holder_multi.btn_order_del.setVisibility(View.VISIBLE);
				// 订单已取消
				holder_multi.ll_price.setVisibility(View.GONE);
				holder_multi.iv_state.setVisibility(View.VISIBLE);
				holder_multi.tv_state.setVisibility(View.GONE);
				holder_multi.btn_pay.setVisibility(View.GONE);
				holder_multi.btn_cancel.setVisibility(View.GONE);
				holder_multi.btn_cofirm.setVisibility(View.GONE);
				holder_multi.btn_return.setVisibility(View.GONE);
				holder_multi.btn_return_result.setVisibility(View.GONE);
				holder_multi.btn_raise.setVisibility(View.GONE);
				holder_multi.btn_appraise.setVisibility(View.GONE);
				holder_multi.btn_check.setVisibility(View.GONE);
				holder_multi.btn_addr.setVisibility(View.GONE);
				holder_multi.btn_green.setVisibility(View.GONE);
				break;
			}
			//确认收货按钮默认的文字
			holder_multi.btn_cofirm.setText("确认收货");
			// Per-bind defaults for a recycled row, as in the single layout.
			holder_multi.btn_return_result.setVisibility(View.GONE);
			holder_multi.btn_return.setVisibility(View.GONE);
			holder_multi.tv_state.setVisibility(View.GONE);
			holder_multi.iv_state.setVisibility(View.VISIBLE);
			holder_multi.ll_price.setVisibility(View.VISIBLE);
			holder_multi.btn_order_del.setVisibility(View.GONE);
			holder_multi.btn_raise.setVisibility(View.GONE);
			
			if (order.getIs_foundraise() == 1) {
				//退货
				holder_multi.btn_return.setText("退货");
			} else {
				//换货
				holder_multi.btn_return.setText("换货");
			}
			
			//hide green button
			if (order.getIs_vip() == 1) {
				holder_multi.btn_green.setVisibility(View.GONE);
			} else {
				holder_multi.btn_green.setVisibility(View.VISIBLE);
			}
		
			// The same payment check as the single layout. Only the blocked-state text differs,
			// because it refers to some of several goods.
			if ("10".equals(order.getOrder_status())) {

				// 代付款状态下，确认商品是否下架
				boolean enable = true;
				OrderGoods g;
				for (int i = 0, size = order.getOrder_detail_list().size(); i < size; i++) {
					g = order.getOrder_detail_list().get(i);
					if (g.getGoods_status() == 1) {// 有商品下架则 不能付款
						enable = false;
						break;
					}
				}
				if (!enable) {
					holder_multi.iv_state
							.setImageResource(R.drawable.icon_order_invalid);
					holder_multi.tv_state.setVisibility(View.VISIBLE);
					holder_multi.tv_state.setText("部分商品已下架");
					holder_multi.btn_pay.setVisibility(View.GONE);
					holder_multi.btn_cancel.setVisibility(View.GONE);
					holder_multi.btn_green.setVisibility(View.GONE);
					holder_multi.btn_order_del.setVisibility(View.VISIBLE);
				} else {
					holder_multi.iv_state
							.setImageResource(R.drawable.icon_order_topay);
					holder_multi.btn_pay.setVisibility(View.VISIBLE);
					if (order.getIs_foundraise() == 1) {
						holder_multi.btn_raise.setVisibility(View.GONE);
						holder_multi.btn_cancel.setVisibility(View.VISIBLE);
					} else {
						holder_multi.btn_pay.setVisibility(View.GONE);
						holder_multi.btn_raise.setVisibility(View.VISIBLE);
						holder_multi.btn_cancel.setVisibility(View.GONE);
					}
					if(order.getIfHadReplace() == 2){
						// 等待好友代付
						holder_multi.btn_pay.setVisibility(View.GONE);
						holder_multi.tv_state.setVisibility(View.VISIBLE);
						holder_multi.tv_state.setText("等待好友买单");
						
					}else{
						holder_multi.tv_state.setVisibility(View.GONE);
					}
				}
				holder_multi.btn_cofirm.setVisibility(View.GONE);
				holder_multi.btn_appraise.setVisibility(View.GONE);
				holder_multi.btn_check.setVisibility(View.GONE);
				holder_multi.btn_addr.setVisibility(View.GONE);
			} else if ("20".equals(order.getOrder_status())) {
				// 退款选项
				holder_multi.iv_state
						.setImageResource(R.drawable.icon_order_paied);
				holder_multi.tv_state.setVisibility(View.GONE);
				if (order.getCancel_audit_status() == 0) {
					holder_multi.btn_cancel.setVisibility(View.VISIBLE);
				} else {
					holder_multi.btn_cancel.setVisibility(View.GONE);
					holder_multi.tv_state.setVisibility(View.VISIBLE);
					holder_multi.tv_state.setText("退款处理中");
				}

				holder_multi.btn_pay.setVisibility(View.GONE);
				holder_multi.btn_appraise.setVisibility(View.GONE);
				holder_multi.btn_check.setVisibility(View.GONE);
				holder_multi.btn_addr.setVisibility(View.GONE);
				holder_multi.btn_cofirm.setVisibility(View.GONE);
			} else {
				// Unlike the single layout, the order type is not checked here. Only is_change 1
				// hides the return button.
				if (order.getIs_change() == 1) {
					holder_multi.btn_return.setVisibility(View.GONE);
				} else {
					holder_multi.btn_return.setVisibility(View.VISIBLE);
				}
				// Status "30" uses the paid icon here, not the to-receive icon used by the single
				// layout, and it also hides cancel.
				if ("30".equals(order.getOrder_status())) {
					holder_multi.iv_state
							.setImageResource(R.drawable.icon_order_paied);
					holder_multi.btn_pay.setVisibility(View.GONE);
					holder_multi.btn_appraise.setVisibility(View.GONE);
					holder_multi.btn_check.setVisibility(View.GONE);
					holder_multi.btn_addr.setVisibility(View.GONE);
					holder_multi.btn_cancel.setVisibility(View.GONE);
					holder_multi.btn_cofirm.setVisibility(View.VISIBLE);
				} else if ("40".equals(order.getOrder_status())) {
					holder_multi.iv_state
							.setImageResource(R.drawable.icon_order_finish);
					holder_multi.btn_pay.setVisibility(View.GONE);
					holder_multi.btn_appraise.setVisibility(View.VISIBLE);
					holder_multi.btn_check.setVisibility(View.GONE);
					holder_multi.btn_addr.setVisibility(View.GONE);
					holder_multi.btn_cancel.setVisibility(View.GONE);
					holder_multi.btn_cofirm.setVisibility(View.GONE);
				} else if ("50".equals(order.getOrder_status())) {
					// Status "50" always shows the delete button here, whatever is_delete holds.
					holder_multi.iv_state
							.setImageResource(R.drawable.icon_order_finish);
					holder_multi.btn_pay.setVisibility(View.GONE);
					holder_multi.btn_appraise.setVisibility(View.GONE);
					holder_multi.btn_check.setVisibility(View.VISIBLE);
					holder_multi.btn_addr.setVisibility(View.GONE);
					holder_multi.btn_cancel.setVisibility(View.GONE);
					holder_multi.btn_cofirm.setVisibility(View.GONE);
					holder_multi.btn_order_del.setVisibility(View.VISIBLE);
				} else {
					
					holder_multi.btn_pay.setVisibility(View.GONE);
					holder_multi.btn_appraise.setVisibility(View.GONE);
					holder_multi.btn_check.setVisibility(View.GONE);
					holder_multi.btn_addr.setVisibility(View.GONE);
					holder_multi.btn_cancel.setVisibility(View.GONE);
					holder_multi.btn_cofirm.setVisibility(View.GONE);
					if (("72".equals(order.getOrder_status())
							|| "62".equals(order.getOrder_status())) || ("74".equals(order.getOrder_status())
							|| "63".equals(order.getOrder_status()))
							|| "31".equals(order.getOrder_status())
							|| "21".equals(order.getOrder_status())
							|| "22".equals(order.getOrder_status())) {
						holder_multi.btn_return.setVisibility(View.GONE);
						// The same is_over rules as the single layout, except that confirm is made
						// visible after the labels are chosen.
						if(order.getIs_over() == 2){
						if (order.getIs_foundraise() == 2) {
							holder_multi.btn_return_result.setText("换货处理结果");
						} else {
							holder_multi.btn_return_result.setText("退货处理结果");
							}
						if("62".equals(order.getOrder_status())||"63".equals(order.getOrder_status())){
							holder_multi.btn_return_result.setVisibility(View.VISIBLE);
							holder_multi.btn_cofirm.setText("确认收货");
						}else if("72".equals(order.getOrder_status())||"74".equals(order.getOrder_status())){
							holder_multi.btn_return_result.setVisibility(View.VISIBLE);
							holder_multi.btn_cofirm.setText("确认完成");
						}else{
							holder_multi.btn_return_result.setVisibility(View.GONE);
							holder_multi.btn_cofirm.setText("确认完成");
						}
						holder_multi.btn_cofirm.setVisibility(View.VISIBLE);
						}else{
							holder_multi.btn_cofirm.setVisibility(View.GONE);
							holder_multi.btn_return_result.setVisibility(View.VISIBLE);
							holder_multi.btn_cofirm.setText("确认收货");
						}
						holder_multi.iv_state.setVisibility(View.GONE);
						holder_multi.tv_state.setVisibility(View.GONE);
					} else  if(("71".equals(order.getOrder_status())
							|| "73".equals(order.getOrder_status()))){
						//换/退货处理中状态
						holder_multi.iv_state.setVisibility(View.GONE);
						holder_multi.tv_state.setVisibility(View.VISIBLE);
						if (order.getIs_foundraise() == 2) {
							holder_multi.tv_state.setText("换货处理中");
							
						} else {
							holder_multi.tv_state.setText("退货处理中");
							}
						holder_multi.btn_return.setVisibility(View.GONE);
						holder_multi.btn_return_result.setVisibility(View.GONE);
						
					}else{
						// Statuses that match no branch also hide the green button here. In the
						// single layout it stays forced on.
						holder_multi.btn_green.setVisibility(View.GONE);
						holder_multi.ll_price.setVisibility(View.GONE);
						holder_multi.iv_state
								.setImageResource(R.drawable.icon_order_invalid);
					}
				}

			}
			// Only type "5" shows tv_order_speed, and it is reset for the others.
			if("5".equals(order.getOrder_type())){
				holder_multi.tv_order_speed.setVisibility(View.VISIBLE);
			}else{
				holder_multi.tv_order_speed.setVisibility(View.GONE);
			}
			break;
		}
		}
		// convertView is now either the newly inflated row or the reused one, bound to this
		// position.
		return convertView;
	}

	/**
	 * 设置grildView宽高
	 */
	private void setGridView(int position, GridView v) {
		// 计算grildview宽高
		int grildviewWidth = 0;
		// The goods list must be non-null. Its size sets both the column count and the grid width.
		// With 3 goods, width 243 and 15 px spacing, the grid is 3 × (243 + 15) = 774 px wide.
		int size = orders.get(position).getOrder_detail_list().size();
		int horizontalSpacing = StrUtil.dp2px(mContext.getResources(), 5);
		for (int i = 0; i < size; i++) {
			grildviewWidth += width + horizontalSpacing;
		}
		// -2 is LinearLayout.LayoutParams.WRAP_CONTENT, so the height follows the single row of
		// thumbnails.
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				grildviewWidth, -2);
		v.setLayoutParams(params);
		v.setColumnWidth(width);
		v.setHorizontalSpacing(horizontalSpacing);
		// NO_STRETCH keeps each column at exactly width pixels, and setting the column count to
		// size puts every goods entry on one row.
		v.setStretchMode(GridView.NO_STRETCH);
		v.setNumColumns(size);
	}

	/**
	 * Maps the clicked view's id to a call on onItemButtonClickListener. One class serves both
	 * layouts because they share their ids.
	 */
	class MyOnClickListenr implements View.OnClickListener {

		/**
		 * Passed as the third argument of onOrderItem for ll_goods. Every listener built in this
		 * adapter uses the one-argument constructor, so it stays 0.
		 */
		private int position_c;
		private int position;

		public MyOnClickListenr(int position) {
			this.position = position;
		}

		public MyOnClickListenr(int position, int position_c) {
			this.position = position;
			this.position_c = position_c;
		}

		@Override
		public void onClick(View v) {

			// Reads onItemButtonClickListener at click time without a null check, so it has to be
			// set before any row is clicked.
			switch (v.getId()) {
			case R.id.btn_pay:
				onItemButtonClickListener.onOrderButtonClick(
						OrderButtonType.ORDER_PAY.getCode(), position);
				break;
			case R.id.tv_order_no:
				onItemButtonClickListener.onOrderButtonClick(
						OrderButtonType.ORDER_DETAIL.getCode(), position);
				break;
			case R.id.btn_confirm:
				// Reads the order again at click time, so is_over comes from the list's current
				// entry at this position.
				if (orders.get(position).getIs_over() == 2) {
					onItemButtonClickListener.onOrderButtonClick(
							OrderButtonType.ORDER_FINISH.getCode(), position);
				} else {
					onItemButtonClickListener.onOrderButtonClick(
							OrderButtonType.ORDER_CONFIRM.getCode(), position);
				}
				break;
			case R.id.btn_cancel:
				// The same cancel button sends ORDER_REFUND for status "20" and ORDER_CANCEL for
				// any other status, such as "10".
				if ("20".equals(orders.get(position).getOrder_status())) {
					// 退款操作
					onItemButtonClickListener.onOrderButtonClick(
							OrderButtonType.ORDER_REFUND.getCode(), position);
				} else {
					// 取消订单操作
					onItemButtonClickListener.onOrderButtonClick(
							OrderButtonType.ORDER_CANCEL.getCode(), position);
				}
				break;
			case R.id.btn_return:
				onItemButtonClickListener.onOrderButtonClick(
						OrderButtonType.ORDER_RETURN.getCode(), position);
				break;
			// Shop name clicks use onOrderItem tag 1 with a third argument of 0.
			case R.id.tv_shop_name:
				onItemButtonClickListener.onOrderItem(
						1, position, 0);
				break;
			case R.id.tv_order_schedule:
				onItemButtonClickListener.onOrderProgressClick(position);
				break;
			case R.id.btn_order_del:
				onItemButtonClickListener.onOrderDelClick(position);
				break;
			case R.id.btn_return_result:
				onItemButtonClickListener.onOrderButtonClick(
						OrderButtonType.ORDER_RETURN_RESULT.getCode(), position);
				break;
			case R.id.btn_raise:
				onItemButtonClickListener.onOrderButtonClick(
						OrderButtonType.ORDER_RAISE.getCode(), position);
				break;
			case R.id.btn_appraise:
				onItemButtonClickListener.onOrderButtonClick(
						OrderButtonType.ORDER_APPRAISE.getCode(), position);
				break;
			case R.id.btn_check:
				onItemButtonClickListener.onOrderButtonClick(
						OrderButtonType.ORDER_CHECK.getCode(), position);
				break;
			case R.id.btn_green:
				onItemButtonClickListener.onOrderButtonClick(
						OrderButtonType.ORDER_GREEN.getCode(), position);
				break;
			case R.id.btn_addr:
				onItemButtonClickListener.onOrderButtonClick(
						OrderButtonType.ORDER_ADDR.getCode(), position);
				break;
			// ll_goods exists only in the single layout. Tag 2 matches the grid's goods clicks in
			// the multi layout, with position_c as the third argument.
			case R.id.ll_goods:
				onItemButtonClickListener.onOrderItem(
						2, position,
						position_c);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Caches the single layout's child views so a recycled row skips the findViewById lookups. It
	 * also keeps the pending thumbnail request.
	 */
	class Holder_single {
		ImageView iv_goods;
		TextView tv_goods_name;
		TextView tv_order_pay;
		TextView tv_shop_name;
		Button btn_pay;
		Button btn_addr;
		Button btn_raise;
		Button btn_cofirm;
		Button btn_check;
		Button btn_cancel;

		Button btn_appraise;
		Button btn_return;
		Button btn_return_result;

		TextView tv_state;

		Button btn_green;
		TextView tv_order_schedule;
		TextView tv_order_speed;
		/**
		 * 删除订单按钮
		 */
		ImageView btn_order_del;

		/**
		 * 订单状态
		 */
		ImageView iv_state;

		LinearLayout ll_price;
		LinearLayout ll_goods;
		/**
		 * Volley container for this row's last thumbnail request, cancelled before the next bind
		 * starts a new one.
		 */
		ImageLoader.ImageContainer con;
	}

	/**
	 * The same cache for the multi layout, with the goods grid in place of the thumbnail, name and
	 * ll_goods.
	 */
	class Holder_multi {
		GridView gv_goods;
		TextView tv_shop_name;

		TextView tv_order_pay;
		Button btn_green;
		TextView tv_order_schedule;
		TextView tv_order_speed;

		Button btn_pay;
		Button btn_addr;
		Button btn_raise;

		Button btn_appraise;
		Button btn_return;
		Button btn_return_result;

		TextView tv_state;
		Button btn_cofirm;
		Button btn_check;
		Button btn_cancel;

		/**
		 * 删除订单按钮
		 */
		ImageView btn_order_del;
		/**
		 * 订单状态
		 */
		ImageView iv_state;
		LinearLayout ll_price;
		ImageLoader.ImageContainer con;
	}

	/**
	 * Receives every click from both layouts. It is null until setOnItemButtonClickListener is
	 * called.
	 */
	private OnItemButtonClickListener onItemButtonClickListener;

	public OnItemButtonClickListener getOnItemButtonClickListener() {
		return onItemButtonClickListener;
	}

	public void setOnItemButtonClickListener(
			OnItemButtonClickListener onItemButtonClickListener) {
		this.onItemButtonClickListener = onItemButtonClickListener;
	}

	/**
	 * Each callback gets the row position, which indexes the orders list this adapter reads.
	 */
	public static interface OnItemButtonClickListener {
		/**
		 * 查看订单进程
		 * 
		 * @param position
		 */
		public void onOrderProgressClick(int position);

		/**
		 * 订单删除
		 */
		public void onOrderDelClick(int position);

		/**
		 * tag is one of the OrderButtonType codes.
		 */
		public void onOrderButtonClick(int tag, int position);

		/**
		 * tag is 1 for shop name clicks and 2 for goods clicks. position_c is 0 for the shop, and
		 * for goods it is the grid item id or the listener's position_c.
		 */
		public void onOrderItem(int tag, int position, int position_c);

	}

	/**
	 * 订单按钮类型
	 */
	public enum OrderButtonType {
		/**
		 * Codes 1 to 13 travel as plain ints through onOrderButtonClick, so the receiver sees only
		 * these numbers. Renumbering one changes what it receives.
		 */
		ORDER_RETURN(1),
		ORDER_CANCEL(2),
		ORDER_PAY(3),
		ORDER_APPRAISE(4),
		ORDER_CONFIRM(5),
		ORDER_CHECK(6),
		ORDER_ADDR(7),
		ORDER_GREEN(8),
		ORDER_RETURN_RESULT(9),
		ORDER_RAISE(10),
		ORDER_DETAIL(11),
		ORDER_FINISH(12),
		ORDER_REFUND(13);

		private int code;

		OrderButtonType(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * Returns the same list the adapter reads, so changes made to it show on the next redraw.
	 */
	public ArrayList<OrderList> getOrders() {
		return orders;
	}

	/**
	 * Swaps the backing list without calling notifyDataSetChanged. The caller does that to redraw.
	 */
	public void setOrders(ArrayList<OrderList> orders) {
		this.orders = orders;
	}

}
