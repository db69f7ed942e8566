/*
 * Feeds a list of flash-sale rows of three kinds: null entries become section titles, beans with
 * promotion status 1 become running sales with a live countdown, and the rest become upcoming
 * sales with a start time and a reminder button. A Handler started in the constructor bumps count
 * once a second and calls notifyDataSetChanged. That makes getView recompute every countdown from
 * the end time, the now value given through setNow, and the seconds ticked since. The tick reposts
 * itself until stopTimer is called. Reminder taps go to the OnItemButtonClickListener the caller
 * sets, which must be set before any tap.
 */
package com.talteza.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.FlashBean;
import com.talteza.home.net.RequestManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FlashSaleListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<FlashBean> list;

	private static final int TITLE = 0;
	private static final int GOODS_ON = 1;
	private static final int GOODS_SOON = 2;

	/**
	 * Reference time in milliseconds since the epoch, supplied by setNow; countdowns and the
	 * same-day check measure from it rather than reading the clock at draw time.
	 */
	private long now;

	public ArrayList<FlashBean> geton() {
		return list;
	}

	/**
	 * Replaces the backing list and redraws; the tick counter is left as it is.
	 */
	public void setData(ArrayList<FlashBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Handler() binds to the calling thread's Looper, so this must run on a thread with one, and
	 * every tick then runs on that thread.
	 */
	public FlashSaleListAdapter(Context context) {
		this.mContext = context;
		handler = new Handler();
		handler.post(runnable);
	}

	/**
	 * The list is assigned after the first tick is posted; that tick only runs once control
	 * returns to the Looper.
	 */
	public FlashSaleListAdapter(Context context, ArrayList<FlashBean> list) {
		this(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must cover the three values getItemViewType returns, 0 to 2, so the ListView keeps a
	 * separate recycle pool for each layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * A null entry gives TITLE; otherwise status 1 gives GOODS_ON and any other status gives
	 * GOODS_SOON.
	 */
	@Override
	public int getItemViewType(int position) {
		return list.get(position) == null ? TITLE : list.get(position)
				.getPromotion_status() == 1 ? GOODS_ON : GOODS_SOON;
	}

	@SuppressLint({ "CutPasteId", "SimpleDateFormat" })
	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		Holder_on holder_on;
		Holder_soon holder_soon;
		Holder_title holder_title;
		FlashBean bean ;
		// Each branch inflates its layout only when no view is recycled; because recycling is per
		// view type, a recycled view's tag is always the matching holder.
		switch (getItemViewType(position)) {
		case TITLE:
			if (conView == null) {
				holder_title = new Holder_title();
				LayoutInflater mInflater = LayoutInflater.from(mContext);
				conView = mInflater.inflate(R.layout.lv_flash_sale_soon_title_item, null);
				conView.setTag(holder_title);

			} else {
				holder_title = (Holder_title) conView.getTag();
			}
			break;
		case GOODS_ON:
			if (conView == null) {
				LayoutInflater mInflater = LayoutInflater.from(mContext);
				conView = mInflater.inflate(R.layout.lv_flash_sale_on_item2, null);
				holder_on = new Holder_on();
				holder_on.iv_image = (ImageView) conView.findViewById(R.id.iv_image);
				holder_on.tv_saleamount = (TextView) conView.findViewById(R.id.tv_saleamount);
				holder_on.tv_name = (TextView) conView.findViewById(R.id.tv_title);
				holder_on.tv_old_price = (TextView) conView.findViewById(R.id.tv_old_price);
				holder_on.tv_sale_price = (TextView) conView.findViewById(R.id.tv_sale_price);
				holder_on.tv_sale_out = (TextView) conView.findViewById(R.id.tv_sale_out);
				holder_on.dc_countdown = (TextView) conView.findViewById(R.id.dc_countdown);

				conView.setTag(holder_on);
			} else {
				holder_on = (Holder_on) conView.getTag();
			}
			bean = list.get(position);
			// A failed parse leaves date null, and the countdown then falls back to showing the
			// raw end time text.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = null;
			try {
				date = sdf.parse(bean.getEndtime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder_on.tv_name.setText(bean.getGoods_name());
			holder_on.tv_old_price.setText("￥"+bean.getBase_price());
			holder_on.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
			
			holder_on.tv_saleamount.setText("已售" + (bean.getSale_count()==null?"0":bean.getSale_count()) + "件");
			holder_on.tv_sale_price.setText("￥"+bean.getSale_price());
			
			// Remaining seconds are (end - now) / 1000 - count. For example, an end 120 s after
			// now with count 30 gives 90, which dealTime shows as 00:01:30. Zero or less shows the
			// ended label.
			if (date == null) {
				holder_on.dc_countdown.setText(bean.getEndtime());
			} else if (((date.getTime() - this.now) / 1000) - count <= 0) {
				holder_on.dc_countdown.setText("已结束");
			} else {
				String dealTime = dealTime((((date.getTime() - this.now) / 1000) - count));
				holder_on.dc_countdown.setText(dealTime);
			}
			// Cancels the image request still pending for this recycled row, so a slow earlier
			// image cannot land on the new item.
			if(holder_on.con != null){
				holder_on.con.cancelRequest();
				}
			holder_on.con = RequestManager.loadImage(bean.getGoods_image(), ImageLoader
					.getImageListener(holder_on.iv_image, R.drawable.img_load_186x186, R.drawable.img_load_186x186));
			break;
		case GOODS_SOON:
			if (conView == null) {
				holder_soon = new Holder_soon();
				LayoutInflater mInflater = LayoutInflater.from(mContext);
				conView = mInflater.inflate(R.layout.lv_flash_sale_soon_item, null);
				holder_soon.iv_image = (ImageView) conView.findViewById(R.id.iv_image);
				holder_soon.tv_name = (TextView) conView.findViewById(R.id.tv_title);
				holder_soon.tv_old_price = (TextView) conView.findViewById(R.id.tv_old_price);
				holder_soon.tv_sale_price = (TextView) conView.findViewById(R.id.tv_sale_price);
				holder_soon.tv_time = (TextView) conView.findViewById(R.id.tv_time);
				holder_soon.bt_notice = (Button) conView.findViewById(R.id.bt_notice);
				conView.setTag(holder_soon);

			} else {
				holder_soon = (Holder_soon) conView.getTag();
			}
			bean = list.get(position);
			
			holder_soon.tv_name.setText(bean.getGoods_name());
			holder_soon.tv_old_price.setText("￥"+bean.getBase_price());
			holder_soon.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
			
			holder_soon.tv_sale_price.setText("￥"+bean.getSale_price());
			
			SimpleDateFormat sf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			try {
				Date startDate = sf.parse(bean.getStarttime());
				Calendar month_start = Calendar.getInstance();
				Calendar calendar = Calendar.getInstance();
				month_start.setTime(startDate);
				calendar.setTime(new Date(this.now));
				// The year is shifted by 1900 here and in the comparison below, so the shift
				// cancels out; the last branch adds it back for display.
				int year = month_start.get(Calendar.YEAR) - 1900;
				int month = month_start.get(Calendar.MONTH) + 1;
				int day = month_start.get(Calendar.DAY_OF_MONTH);
				int hour = month_start.get(Calendar.HOUR_OF_DAY);
				int minute = month_start.get(Calendar.MINUTE);
				String str_minute = "";
				// Minutes get a leading zero but hours do not, so 9 hours 5 minutes shows as 9:05.
				if (minute < 10) {
					str_minute = "0" + minute;
				} else {
					str_minute = String.valueOf(minute);
				}

				if (year == (calendar.get(Calendar.YEAR) - 1900)) {
					// same day: show only the start time
					if (month == calendar.get(Calendar.MONTH) + 1
							&& day == calendar.get(Calendar.DAY_OF_MONTH)) {
						holder_soon.tv_time.setText(hour + ":"
								+ str_minute + "准时开抢");
					} else {
						// Same year but a different day: month and day come before the time,
						// joined by a carriage return.
						holder_soon.tv_time.setText(month + "月"
								+ day + "日" + "\r" + hour + ":"
								+ str_minute + "准时开抢");
					}
				} else {
					holder_soon.tv_time.setText((year + 1900) + "年" + month + "月" + day + "日"
							+ "\r" + hour + ":" + str_minute + "准时开抢");
				}

			} catch (ParseException e) {
				// An unparseable start time is shown as is, followed by the starts-on-time suffix.
				holder_soon.tv_time.setText(bean.getStarttime()+ "准时开抢");
			}
			
			if (holder_soon.con != null) {
				holder_soon.con.cancelRequest();
			}
			holder_soon.con = RequestManager.loadImage(bean.getGoods_image(), ImageLoader
					.getImageListener(holder_soon.iv_image, R.drawable.img_load_186x186, R.drawable.img_load_186x186));
			// A new listener on each bind captures this row's current position, so a recycled
			// button reports the item it now shows.
			holder_soon.bt_notice.setOnClickListener(new MyOnClickListener(holder_soon.bt_notice, position));
			
			// Only 1 and 2 set the button; any other value leaves the enabled state and background
			// that the recycled view last had.
			if(bean.getIs_warn() == 1){
				holder_soon.bt_notice.setEnabled(true);
				holder_soon.bt_notice.setBackgroundResource(R.drawable.btn_notice_open);
			}else if(bean.getIs_warn() == 2){
				holder_soon.bt_notice.setEnabled(false);
				holder_soon.bt_notice.setBackgroundResource(R.drawable.btn_notice_opened);
			}
			break;
		}
		return conView;
	}

	/**
	 * Forwards a reminder tap with its button and row position; onClick calls the adapter's
	 * listener directly, so that listener must be set before rows are tapped.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private Button bt_notice;
		private int position;

		public MyOnClickListener(Button bt_notice, int position) {
			this.bt_notice = bt_notice;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			onItemButtonClickListener.onNoticeButtonClick(bt_notice, position);
		}
	}

	class Holder_on {
		TextView tv_name;
		TextView tv_old_price;
		TextView tv_sale_price;
		TextView tv_sale_out;
		TextView dc_countdown;
		TextView tv_saleamount;

		ImageView iv_image;
		/**
		 * The pending image request for this row, kept so the next bind can cancel it.
		 */
		ImageLoader.ImageContainer con;
	}

	class Holder_soon {
		TextView tv_name;
		TextView tv_old_price;
		TextView tv_sale_price;
		TextView tv_time;

		Button bt_notice;

		ImageView iv_image;
		ImageLoader.ImageContainer con;
	}

	class Holder_title {

	}

	private OnItemButtonClickListener onItemButtonClickListener;

	public OnItemButtonClickListener getOnItemButtonClickListener() {
		return onItemButtonClickListener;
	}

	public void setOnItemButtonClickListener(OnItemButtonClickListener onItemButtonClickListener) {
		this.onItemButtonClickListener = onItemButtonClickListener;
	}

	public interface OnItemButtonClickListener {
		public void onNoticeButtonClick(View v, int position);
	}

	public long getNow() {
		return now;
	}

	public void setNow(long now) {
		this.now = now;
	}

	private int count;

	private Handler handler;
	
	// ticks once per second to refresh the countdowns
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// count only ever grows, so it measures the seconds since construction, and the
			// countdown subtracts it from the gap between the end time and now.
			count++;
			notifyDataSetChanged();
			// Reposts itself every second until stopTimer removes it; without that call the ticks
			// and redraws go on.
			handler.postDelayed(runnable, 1000);
		}
	};
	
	/**
	 * Formats seconds as optional days plus zero-padded hh:mm:ss. For example, 90061 s is 1 day
	 * with 3661 s left, giving 1天01:01:01. 59 s gives 00:00:59, and exactly 0 returns the string
	 * 0.
	 */
	public static String dealTime(long time) {
		long day, hours, minutes, second;
		String returnString, hoursStr, minutesStr, secondStr;
		StringBuffer returnStr = new StringBuffer();
		day = time / (60 * 60 * 24);
		hours = time % (60 * 60 * 24) / (60 * 60);
		minutes = (time % (60 * 60 * 24)) % (60 * 60) / 60;
		second = (time % (60 * 60 * 24)) % (60 * 60) % 60;
		if (day == 0) {
			returnString = null;
		} else {
			returnString = String.valueOf(day);
		}

		hoursStr = timeStrFormat(String.valueOf(hours));
		minutesStr = timeStrFormat(String.valueOf(minutes));
		secondStr = timeStrFormat(String.valueOf(second));

		if (returnString != null) {
			returnStr.append(returnString + "天");
		}
		returnStr.append(hoursStr + ":" + minutesStr + ":" + secondStr);
		if (day == 0 && hours == 0 && minutes == 0 & second == 0) {
			return "0";
		} else {
			return returnStr.toString();
		}
	}

	/**
	 * Pads a one-character number to two digits; longer strings pass through unchanged.
	 */
	private static String timeStrFormat(String str) {
		switch (str.length()) {
		case 1:
			str = "0" + str;
			break;
		default:
			break;
		}
		return str;
	}
	
	/**
	 * Removes pending ticks so countdowns stop refreshing; nothing in this adapter posts the
	 * runnable again.
	 */
	public void stopTimer(){
		if(handler != null && runnable != null){
			handler.removeCallbacks(runnable);
		}
	}
}
