/*
 * Draws an order's progress as a vertical timeline, one row per OrderScheduleModel. Each row's
 * connector lines, circle icon and title color depend on where it sits in the list. The first row
 * is highlighted and has no line above it, the last has no lines below it, and a lone row has no
 * lines at all. The title comes from a fixed table of progress-type codes and the time from the
 * model's operation time. Data arrives through the constructor or setData, which redraws.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.OrderScheduleModel;

import java.util.List;

/**
 * @category 订单进度表单适配器
 *
 */
public class OrderScheduleAdapter extends BaseAdapter {

	private List<OrderScheduleModel> data;
	private LayoutInflater inflater;
	private Context context;

	public OrderScheduleAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public OrderScheduleAdapter(Context context,
			List<OrderScheduleModel> data) {
		this(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is bound.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.order_schedule_item_layout, null);
			holder.line_left_top = convertView.findViewById(R.id.line_left_top);
			holder.line_left_bottom = convertView
					.findViewById(R.id.line_left_bottom);
			holder.line_right_bottom = convertView
					.findViewById(R.id.line_right_bottom);
			holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_order_schedule_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_order_schedule_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every branch below sets all three lines, the icon and the title color, because a
		// recycled row keeps whatever the row it last showed left behind.
		OrderScheduleModel model = data.get(position);
		// The single-row case is checked first since that row is both first and last. It takes the
		// first-row color and icon but hides every line.
		if (data.size() == 1) {
			holder.line_left_top.setVisibility(View.INVISIBLE);
			holder.line_left_bottom.setVisibility(View.INVISIBLE);
			holder.line_right_bottom.setVisibility(View.INVISIBLE);
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.text_main_pre_text));
			holder.iv_state.setImageResource(R.drawable.bnt_mine_logistics_round02);
		} else {
			// With three rows, row 0 hides only the top line and uses round02 with the highlight
			// color. Row 2 shows only the top line, and row 1 shows all three lines; rows 1 and 2
			// use round01 and black.
			if (position == 0) {
				holder.tv_title.setTextColor(context.getResources().getColor(R.color.text_main_pre_text));
				holder.line_left_top.setVisibility(View.INVISIBLE);
				holder.line_left_bottom.setVisibility(View.VISIBLE);
				holder.line_right_bottom.setVisibility(View.VISIBLE);
				holder.iv_state.setImageResource(R.drawable.bnt_mine_logistics_round02);
			} else if (position == data.size() - 1) {
				holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
				holder.line_left_top.setVisibility(View.VISIBLE);
				holder.line_left_bottom.setVisibility(View.INVISIBLE);
				holder.line_right_bottom.setVisibility(View.INVISIBLE);
				holder.iv_state.setImageResource(R.drawable.bnt_mine_logistics_round01);
			} else {
				holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
				holder.line_left_top.setVisibility(View.VISIBLE);
				holder.line_left_bottom.setVisibility(View.VISIBLE);
				holder.line_right_bottom.setVisibility(View.VISIBLE);
				holder.iv_state.setImageResource(R.drawable.bnt_mine_logistics_round01);
			}
		}
		// Codes 1 to 19 each set one fixed status title; any other code sets no text, so the title
		// keeps whatever it held before.
		switch (model.getProgress_type()) {
		case 1:
			holder.tv_title.setText("提交订单");
			break;
		case 2:
			holder.tv_title.setText("付款成功");
			break;
		case 3:
			holder.tv_title.setText("系统已受理");
			break;
		case 4:
			holder.tv_title.setText("正在安排发货");
			break;
		case 5:
			holder.tv_title.setText("已发货");
			break;
		case 6:
			holder.tv_title.setText("确认收货");
			break;
		case 7:
			holder.tv_title.setText("订单完成");
			break;
		case 8:
			holder.tv_title.setText("申请退货");
			break;
		case 9:
			holder.tv_title.setText("退货同意");
			break;
		case 10:
			holder.tv_title.setText("退货拒绝");
			break;
		case 11:
			holder.tv_title.setText("申请换货");
			break;
		case 12:
			holder.tv_title.setText("换货同意");
			break;
		case 13:
			holder.tv_title.setText("换货拒绝");
			break;
		case 14:
			holder.tv_title.setText("买家退换货已发货");
			break;
		case 15:
			holder.tv_title.setText("商家退换货已收货");
			break;
		case 16:
			holder.tv_title.setText("商家换货已发货");
			break;
		case 17:
			holder.tv_title.setText("退货完成");
			break;
		case 18:
			holder.tv_title.setText("取消退换货");
			break;
		case 19:
			holder.tv_title.setText("取消订单");
			break;
		}
		holder.tv_time.setText(model.getOpt_time());
		return convertView;
	}

	public List<OrderScheduleModel> getData() {
		return data;
	}

	/**
	 * Replaces the list reference and asks the list to rebind every visible row.
	 */
	public void setData(List<OrderScheduleModel> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	class ViewHolder {
		private View line_left_top;// 顶部竖线
		private View line_left_bottom;// 底部竖线
		private View line_right_bottom;// 横线
		private ImageView iv_state;// 圆圈
		private TextView tv_title;// 状态
		private TextView tv_time;// 具体操作时间
	}
}
