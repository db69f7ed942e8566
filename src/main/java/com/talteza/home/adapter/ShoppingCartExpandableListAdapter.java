/*
 * Renders a two-level shopping cart, with one group row per Cart (a shop) and one child row per
 * CartItem in that cart's goods_list. Child rows show the name, price, quantity, select button,
 * product image and delivery text. Whether the quantity appears as a stepper or as a fixed label,
 * and which buttons are enabled, depends on inventory, goods status and the isEdit flag. Every row
 * button gets a MyOnClickListener that picks its action by the clicked view's id. It changes the
 * shared Cart and CartItem objects in place, updates the row or redraws the list, then forwards
 * the event to the OnItemButtonClickListener. That listener must be set before any click, since it
 * is called without a null check.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.Cart;
import com.talteza.home.entity.CartItem;
import com.talteza.home.net.RequestManager;

import java.util.List;

public class ShoppingCartExpandableListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	/**
	 * Shops in display order; click handlers change these objects in place, and a null list yields
	 * zero groups and zero children.
	 */
	private List<Cart> data;
	private OnItemButtonClickListener onItemButtonClickListener;
	/**
	 * When true, out-of-stock items keep an enabled select button and count toward a shop's
	 * all-selected check; setEdit redraws so this takes effect.
	 */
	private boolean isEdit;

	public List<Cart> getData() {
		return data;
	}

	/**
	 * Replaces the list and redraws; the two-argument constructor assigns the list without
	 * notifying.
	 */
	public void setData(List<Cart> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ShoppingCartExpandableListAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
	}

	public ShoppingCartExpandableListAdapter(Context context, List<Cart> data) {
		this(context);
		this.data = data;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data.get(groupPosition).getGoods_list().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions and hasStableIds returns false, so an id does not follow an item
		// when the list changes.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// 在这里进行listview中的控件使用，别忘了使用convertView！
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shopping_cart_item, null);

			holder = new Holder();
			holder.tv_fast_speed = (TextView) convertView.findViewById(R.id.tv_fast_speed);
			holder.tv_speed_msg = (TextView) convertView.findViewById(R.id.tv_speed_msg);
			holder.ib_product = (ImageButton) convertView.findViewById(R.id.ib_shoppingcart_product);
			holder.tv_nogoods = (TextView) convertView.findViewById(R.id.tv_nogoods);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_shoppingcart_name);
			holder.tv_weight = (TextView) convertView.findViewById(R.id.tv_shoppingcart_weight);
			holder.tv_color = (TextView) convertView.findViewById(R.id.tv_shoppingcart_color);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_shoppingcart_price);
			holder.ll_amount = (LinearLayout) convertView.findViewById(R.id.ll_shoppingcart_amount);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_shoppingcart_amount);
			holder.tv_amount_edit = (TextView) convertView.findViewById(R.id.tv_shoppingcart_amount_edit);
			holder.ll_amount_edit = (LinearLayout) convertView.findViewById(R.id.ll_shoppingcart_edit);
			holder.iv_product = (ImageView) convertView.findViewById(R.id.iv_shoppingcart_product);
			holder.bt_decrease = (ImageButton) convertView.findViewById(R.id.bt_shoppingcart_decrease);
			holder.bt_increase = (ImageButton) convertView.findViewById(R.id.bt_shoppingcart_increase);

			// The holder rides on the view's tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		CartItem item = (CartItem) data.get(groupPosition).getGoods_list().get(childPosition);
		holder.tv_name.setText(item.getGoodsname() + "  " + item.getRule_detail_1() + "  " + item.getRule_detail_2());
		holder.tv_price.setText("￥" + item.getGoods_real_price());

		// The text is always set; only its visibility changes below, depending on stock and
		// status.
		holder.tv_nogoods.setText("已失效");

		int amount = item.getAmount(); //购买数量
		int goods_inventory = item.getGoodsInventory(); //库存
		// Any positive inventory shows the editable stepper; zero or negative inventory shows only
		// the "x n" label.
		if (item.getGoodsInventory() > 0) {
			
			//库存大于零，显示编辑框
			
			holder.ll_amount_edit.setVisibility(View.VISIBLE);
			holder.ll_amount.setVisibility(View.GONE);
		} else {
			
			//库存为 <=0，显示数量表框
			
			holder.ll_amount.setVisibility(View.VISIBLE);
			holder.ll_amount_edit.setVisibility(View.GONE);
		}

		// Shows the amount capped at inventory without changing the stored value: amount 5 with
		// inventory 3 shows "x3" and "3" and disables increase; with inventory 0 the amount 5 is
		// shown as is.
		if (amount > goods_inventory && goods_inventory > 0) {
			
			//购买数量大于库存，购买数量显示为库存数量，去编辑库存数量
			
			holder.tv_amount.setText("x" + goods_inventory);
			holder.tv_amount_edit.setText(goods_inventory + "");
			
			//禁止加按钮
			
			holder.bt_increase.setEnabled(false);
		} else {
			holder.tv_amount.setText("x" + item.getAmount());
			holder.tv_amount_edit.setText(amount + "");
			
			holder.bt_increase.setEnabled(true);
		}
		
		//禁止减一的减按钮
		
		if (item.getAmount() == 1) {
			holder.bt_decrease.setEnabled(false);
		}else{
			holder.bt_decrease.setEnabled(true);
		}

		//库存不为零且商品状态为"2"，有货
		if (item.getGoodsInventory() != 0 && "2".equals(item.getGoods_status())) {
			holder.ib_product.setVisibility(View.VISIBLE);
			holder.ib_product.setEnabled(true);
			holder.tv_nogoods.setVisibility(View.GONE);
		}
		//无货
		else {
			// In edit mode an unavailable item can still be toggled; otherwise its select button
			// is hidden and disabled.
			if (isEdit) {
				holder.ib_product.setVisibility(View.VISIBLE);
				holder.ib_product.setEnabled(true);
			} else {
				holder.ib_product.setVisibility(View.INVISIBLE);
				holder.ib_product.setEnabled(false);
			}
			// Overrides the enable states set above, so unavailable items never show an active
			// stepper.
			holder.bt_decrease.setEnabled(false);
			holder.bt_increase.setEnabled(false);
			holder.tv_nogoods.setVisibility(View.VISIBLE);
		}

		// New listeners are made on every bind so their positions match the row a recycled view
		// now shows; each stepper gets the opposite button as the one it may re-enable or disable.
		holder.bt_decrease.setOnClickListener(new MyOnClickListener(groupPosition, childPosition, holder.tv_amount_edit, holder.bt_increase));
		holder.bt_increase.setOnClickListener(new MyOnClickListener(groupPosition, childPosition, holder.tv_amount_edit, holder.bt_decrease));
		holder.ib_product.setOnClickListener(new MyOnClickListener(groupPosition, childPosition));
		if (item.isSelected()) {
			holder.ib_product.setImageResource(R.drawable.bnt_mine_settings_cart_pressed);
		} else {
			holder.ib_product.setImageResource(R.drawable.bnt_mine_settings_cart_normal);
		}

		// Cancels the previous image request for this recycled view so a late image cannot land on
		// the wrong row.
		if (holder.con != null) {
			holder.con.cancelRequest();
		}
		// The same placeholder drawable serves as the default and the error image.
		holder.con = RequestManager.loadImage(item.getMainImage(),
				ImageLoader.getImageListener(holder.iv_product, R.drawable.img_load_186x186, R.drawable.img_load_186x186));
		
		holder.tv_speed_msg.setVisibility(View.VISIBLE);
		// Delivery code 1 adds the fast badge with the 30-minute text, 2 and 3 show their own
		// texts, and any other value hides the message.
		if(item.getDelivery_time()==1){
			holder.tv_fast_speed.setVisibility(View.VISIBLE);
			holder.tv_speed_msg.setText("30分钟送达");
		}else{
			holder.tv_fast_speed.setVisibility(View.GONE);
			if(item.getDelivery_time()==2){
				holder.tv_speed_msg.setText("2小时送达");
			}else {
				if(item.getDelivery_time()==3){
					holder.tv_speed_msg.setText("次日送达");
				}else {
					holder.tv_speed_msg.setVisibility(View.GONE);
				}
			}
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int ret = 0;
		// A null list or a null goods_list both count as no children.
		if (data != null) {
			Cart cart = data.get(groupPosition);
			if (cart.getGoods_list() != null) {
				ret = cart.getGoods_list().size();
			}
		}
		return ret;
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
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// 在这里进行listview中的控件使用，别忘了使用convertView！

		Holder_shop holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shopping_cart_shop_item, null);
			holder = new Holder_shop();
			holder.ib_shop = (ImageButton) convertView.findViewById(R.id.ib_shoppingcart_shop);
			holder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shoppingcart_shop_name);
			holder.iv_shop = (ImageView) convertView.findViewById(R.id.iv_shoppingcart_shop);

			convertView.setTag(holder);
		} else {
			holder = (Holder_shop) convertView.getTag();
		}

		Cart item = data.get(groupPosition);
		holder.tv_shopname.setText(item.getStorename());
		// The shop icon mirrors Cart.isSelected, which product clicks recompute after each toggle.
		if (item.isSelected()) {
			holder.ib_shop.setImageResource(R.drawable.bnt_mine_settings_cart_pressed);
		} else {
			holder.ib_shop.setImageResource(R.drawable.bnt_mine_settings_cart_normal);
		}

		// Built with the shop-only constructor, so the child position stays 0 and the amount view
		// and paired button stay null.
		holder.ib_shop.setOnClickListener(new MyOnClickListener(groupPosition));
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

	public OnItemButtonClickListener getOnItemButtonClickListener() {
		return onItemButtonClickListener;
	}

	public void setOnItemButtonClickListener(OnItemButtonClickListener onItemButtonClickListener) {
		this.onItemButtonClickListener = onItemButtonClickListener;
	}

	class Holder_shop {
		ImageButton ib_shop;
		ImageView iv_shop;
		TextView tv_shopname;
	}

	class Holder {
		ImageButton ib_product, bt_decrease, bt_increase;
		ImageView iv_product;
		TextView tv_name, tv_weight, tv_color;
		TextView tv_price, tv_amount, tv_amount_edit;
		TextView tv_nogoods;
		TextView tv_fast_speed;
		TextView tv_speed_msg;
		LinearLayout ll_amount;
		LinearLayout ll_amount_edit;
		ImageLoader.ImageContainer con;
	}

	/**
	 * Holds the positions and neighbouring widgets captured at bind time; the shorter constructors
	 * leave the unused fields at 0 or null for buttons whose case never reads them.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private int position_child;
		private int position_group;
		private TextView tv_amount;
		private ImageButton bt_modify;

		public MyOnClickListener(int position_group) {
			this.position_group = position_group;
		}

		public MyOnClickListener(int position_group, int position_child) {
			this(position_group);
			this.position_child = position_child;
		}

		public MyOnClickListener(int position_group, int position_child, TextView tv_amount) {
			this(position_group, position_child);
			this.tv_amount = tv_amount;
		}

		public MyOnClickListener(int position_group, int position_child, TextView tv_amount, ImageButton bt_modify) {
			this(position_group, position_child, tv_amount);
			this.bt_modify = bt_modify;
		}

		@Override
		public void onClick(View v) {
			int amount;
			switch (v.getId()) {
			case R.id.ib_shoppingcart_shop:
				Cart shop = data.get(position_group);
				// Toggling a shop sets every item in it to the same state, out-of-stock ones
				// included, before redrawing and reporting.
				boolean is_shop_selected = !shop.isSelected();
				shop.setSelected(is_shop_selected);
				for (int i = 0, size = shop.getGoods_list().size(); i < size; i++) {
					CartItem good = shop.getGoods_list().get(i);
					good.setSelected(is_shop_selected);
				}

				notifyDataSetChanged();
				onItemButtonClickListener.onCheckShopButtonClick(position_group, is_shop_selected);
				break;
			case R.id.ib_shoppingcart_product:
				
				//选中
				
				final Cart cart = data.get(position_group);
				CartItem item = cart.getGoods_list().get(position_child);
				boolean is_selected = !item.isSelected();
				item.setSelected(is_selected);
				
				// An unselected item clears the all-selected flag only if it counts (edit mode or
				// inventory > 0): with A selected and B unselected at inventory 0 outside edit
				// mode, the shop still ends up selected.
				boolean is_select_all=true;
				
				for(CartItem i:cart.getGoods_list()){
					if(!i.isSelected()&&(isEdit||i.getGoodsInventory()>0)){
						is_select_all=false;
						break;
					}
				}
				
				cart.setSelected(is_select_all);
				
				notifyDataSetChanged();
				onItemButtonClickListener.onCheckProButtonClick(position_group, position_child, is_selected);
				break;

			case R.id.bt_shoppingcart_decrease:
				
				//减少
				
				item = data.get(position_group).getGoods_list().get(position_child);
				amount = item.getAmount();
				// At amount 1 nothing changes locally, but the listener below is still told of the
				// click.
				if (amount > 1) {
					// Going from 2 to 1 disables decrease, matching the rule applied when a row is
					// drawn.
					if(amount==2){
						
						//禁止减一的减按钮
						
						v.setEnabled(false);
					}
					// Only the row's text is updated here; the list is not redrawn. The stored
					// amount follows the server's -1, and the shown number stays capped at the
					// inventory, as when the row is drawn.
					item.setAmount(--amount);
					boolean capped = item.getGoodsInventory() > 0 && amount >= item.getGoodsInventory();
					tv_amount.setText(String.valueOf(capped ? item.getGoodsInventory() : amount));
					bt_modify.setEnabled(!capped);
				}

				onItemButtonClickListener.onDecreaseButtonClick(v, position_group, position_child);
				
				break;
			case R.id.bt_shoppingcart_increase:
				//增加
				item = data.get(position_group).getGoods_list().get(position_child);
				amount = item.getAmount();
				// Leaving 1 re-enables the decrease button, which is bt_modify for the increase
				// listener.
				if(amount==1){
					bt_modify.setEnabled(true);
				}
				amount++;
				// Inventory 3 with amount 2 becomes 3 and disables increase; the test is equality
				// only, with no upper cap applied here.
				if (amount == item.getGoodsInventory()) {
					
					//禁止加按钮
					
					v.setEnabled(false);
				}
				item.setAmount(amount);
				// Unlike the decrease case, the raw new amount is shown without capping at
				// inventory.
				tv_amount.setText(String.valueOf(amount));
				onItemButtonClickListener.onIncreaseButtonClick(v, position_group, position_child);
				break;
			default:
				break;
			}

		}

	}

	public boolean isEdit() {
		return isEdit;
	}

	/**
	 * Redraws so select buttons and the all-selected rules reflect the new mode.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	/**
	 * Each callback runs after the adapter has already updated its own data and views; the button
	 * argument is the stepper that was clicked.
	 */
	public interface OnItemButtonClickListener {

		public void onCheckProButtonClick(int position_group, int position_child, boolean checked);

		public void onCheckShopButtonClick(int shop_position, boolean checked);

		public void onDecreaseButtonClick(View button, int position_group, int position_child);

		public void onIncreaseButtonClick(View button, int position_group, int position_child);

	}

}
