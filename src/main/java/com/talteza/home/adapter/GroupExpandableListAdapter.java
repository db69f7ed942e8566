/*
 * An expandable list adapter where each group is a store, shown with its name, type, address,
 * formatted distance and rating, and each child is one of its group-buy goods. A collapsed group
 * shows only its first two goods, and the second child carries a toggle row giving how many more
 * there are. An open group shows all goods, with the toggle on the last child. The open flag lives
 * on each GroupBean. Clicking the toggle flips it and calls notifyDataSetChanged, so
 * getChildrenCount and getChildView are asked again and return the new count and labels.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.GroupBean;
import com.talteza.home.entity.GroupGoodsBean;
import com.talteza.home.net.RequestManager;

import java.util.List;

/**
 * 折叠适配器
 */
public class GroupExpandableListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	/**
	 * Group state, including the open flag, lives here rather than in views, so it survives
	 * recycling; setData replaces it wholesale.
	 */
	private List<GroupBean> data;

	public List<GroupBean> getData() {
		return data;
	}

	public void setData(List<GroupBean> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public GroupExpandableListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public GroupExpandableListAdapter(Context context, List<GroupBean> data) {
		this(context);
		this.data = data;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the full goods list, ignoring whether the group is collapsed.
		return data.get(groupPosition).getGoods().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Holder_goods holder_g;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lv_fashion_list_item, null);
			holder_g = new Holder_goods();
			holder_g.iv_shop_img = (ImageView) convertView
					.findViewById(R.id.iv_shop_img);
			holder_g.tv_shop_old_price = (TextView) convertView
					.findViewById(R.id.tv_shop_old_price);
			holder_g.tv_shop_new_price = (TextView) convertView
					.findViewById(R.id.tv_shop_new_price);
			holder_g.tv_shop_sold = (TextView) convertView
					.findViewById(R.id.tv_shop_sold);
			holder_g.tv_shop_intro = (TextView) convertView
					.findViewById(R.id.tv_shop_intro);
			holder_g.ll_other = (LinearLayout) convertView
					.findViewById(R.id.ll_other);
			holder_g.iv_arrow = (ImageView) convertView
					.findViewById(R.id.iv_arrow);
			holder_g.tv_other_amount = (TextView) convertView
					.findViewById(R.id.tv_other_amount);
			holder_g.ll_divider = (LinearLayout) convertView
					.findViewById(R.id.ll_divider);
			convertView.setTag(holder_g);
		} else {
			holder_g = (Holder_goods) convertView.getTag();
		}
		// Each element of a group's goods list must be a GroupGoodsBean or this cast fails.
		final GroupGoodsBean bean = (GroupGoodsBean) data.get(groupPosition)
				.getGoods().get(childPosition);
		holder_g.tv_shop_intro.setText(bean.getName());
		holder_g.tv_shop_old_price.setText("￥" + bean.getBase_price());
		holder_g.tv_shop_new_price.setText("￥" + bean.getPrice());
		// A null sold amount is shown as 0.
		holder_g.tv_shop_sold.setText("已售"
				+ (bean.getSaled_amout() == null ? "0" : bean.getSaled_amout()));
		// The toggle label depends on the open flag. When closed, it counts the goods not yet
		// shown: with 5 goods, the two visible ones are subtracted, giving 3.
		if (data.get(groupPosition).isOpen()) {
			holder_g.tv_other_amount.setText("收起");
			holder_g.tv_other_amount.requestLayout();
			holder_g.iv_arrow.setImageResource(R.drawable.but_happyshopping_jt02_up);
		} else {
			holder_g.tv_other_amount.setText("其他"
					+ (data.get(groupPosition).getGoods().size() - 2) + "个团购");
			holder_g.iv_arrow.setImageResource(R.drawable.but_happyshopping_jt02);
		}
		
		// The toggle row appears on only one child and only when the group has more than two
		// goods. With 4 goods, a closed group shows it on child 1 and an open group shows it on
		// child 3; with 2 goods it never appears.
		if (!data.get(groupPosition).isOpen()) {
			if (childPosition == 1 && data.get(groupPosition).getGoods().size() > 2) {
				holder_g.ll_other.setVisibility(View.VISIBLE);
			} else {
				holder_g.ll_other.setVisibility(View.GONE);
			}
		} else {
			if (childPosition == data.get(groupPosition).getGoods().size() - 1 && data.get(groupPosition).getGoods().size() > 2) {
				holder_g.ll_other.setVisibility(View.VISIBLE);
			} else {
				holder_g.ll_other.setVisibility(View.GONE);
			}
		}

		// The previous request for this recycled child is cancelled before a new one starts.
		if (holder_g.con != null) {
			holder_g.con.cancelRequest();
		}
		
		// The divider is shown only under a group's last visible child, since the view may be
		// reused at any child position.
		if(isLastChild){
			holder_g.ll_divider.setVisibility(View.VISIBLE);
		}else{
			holder_g.ll_divider.setVisibility(View.GONE);
		}
		
		holder_g.con = RequestManager
				.loadImage(bean.getMain_image(), ImageLoader.getImageListener(
						holder_g.iv_shop_img, R.drawable.img_load_186x186,
						R.drawable.img_load_186x186));
		// Strike-through marks the original price as superseded by the new one.
		holder_g.tv_shop_old_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);

		// Toggling mutates the shared GroupBean. The refresh then makes getChildrenCount switch
		// between 2 and the full size.
		holder_g.ll_other.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (data.get(groupPosition).isOpen()) {
					data.get(groupPosition).setOpen(false);
				} else {
					data.get(groupPosition).setOpen(true);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null list yields no children; otherwise the group must exist at this index.
		if (data == null) {
			return 0;
		} else {
			GroupBean bean = data.get(groupPosition);
			// Groups with more than one good show 2 when closed and all when open, so 5 goods give
			// 2 or 5. A group with 0 or 1 goods shows exactly that many either way.
			if (bean.getGoods().size() > 1) {
				return bean.isOpen() ? bean.getGoods().size() : 2;
			} else {
				return bean.getGoods().size();
			}
		}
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
		Holder_shop holder_s;
		if (convertView == null) {
			holder_s = new Holder_shop();
			convertView = inflater.inflate(R.layout.lv_fashion_item, null);
			holder_s.tv_store_name = (TextView) convertView
					.findViewById(R.id.tv_store_name);
			holder_s.tv_store_address = (TextView) convertView
					.findViewById(R.id.tv_store_address);
			holder_s.tv_store_distance = (TextView) convertView
					.findViewById(R.id.tv_store_distance);
			holder_s.tv_shop_type = (TextView) convertView
					.findViewById(R.id.tv_shop_type);
			holder_s.rb_shop = (RatingBar) convertView
					.findViewById(R.id.ratingbar);
			convertView.setTag(holder_s);
		} else {
			holder_s = (Holder_shop) convertView.getTag();
		}
		GroupBean bean = data.get(groupPosition);
		holder_s.tv_store_name.setText(bean.getStore_name());
		holder_s.tv_shop_type.setText(bean.getStore_type());
		holder_s.tv_store_address.setText(bean.getStore_location());
		// The distance arrives as a string and must parse as a float. Above 1 it is rounded to a
		// whole number, so 3.6 gives 4. At 1 or below it is multiplied by 1000 and rounded, so 0.35
		// gives 350. The first case gets the "km" suffix, the second "m".
		float distance = Float.parseFloat(bean.getDistance());
		int distance_int;
		if (distance > 1) {
			distance_int = (int) Math.rint(distance);
		} else {
			distance_int = (int) Math.rint(distance * 1000);
		}
		holder_s.tv_store_distance.setText(distance_int + (distance > 1 ? "km" : "m"));
		// The store level is trimmed and must parse as a float; a null level shows as a rating of
		// 5.
		holder_s.rb_shop.setRating(Float
				.parseFloat((bean.getStore_level() == null ? "5" : bean
						.getStore_level().trim())));
		return convertView;
	}

	class Holder_goods {
		ImageView iv_shop_img;
		TextView tv_shop_old_price;// 原价
		TextView tv_shop_new_price;// 新价格
		TextView tv_shop_sold;// 已售
		TextView tv_shop_intro;
		ImageView iv_arrow;
		Button btn_details;
		TextView tv_other_amount;// 份数量
		LinearLayout ll_other;
		LinearLayout ll_divider;
		ImageLoader.ImageContainer con;
	}

	class Holder_shop {

		RatingBar rb_shop;
		TextView tv_store_distance;
		TextView tv_store_address;
		TextView tv_store_name;
		TextView tv_shop_type;
		ListView lv_fashion;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change whenever the data or open state changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
