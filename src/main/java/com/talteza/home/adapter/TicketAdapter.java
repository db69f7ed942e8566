/*
 * Turns a list of Tickets into coupon rows of a ListView, reusing each inflated row through a
 * Holder kept in the view's tag. getView fills the text fields and loads the face image through
 * RequestManager, first cancelling any request the recycled row still owns. It then styles the row
 * from status_coupon: values 1 to 4 pick the button text, colours, backgrounds and status badge,
 * and any other value leaves the recycled styling in place. The wait flag switches each row
 * between its countdown panel and its top panel. formatTime turns a remaining time in milliseconds
 * into the day, hour, minute and second array that the TimeView countdown takes.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.Tickets;
import com.talteza.home.net.RequestManager;
import com.talteza.home.view.TimeView;

import java.util.ArrayList;

public class TicketAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<Tickets> tickets;
	private boolean wait = false;
	/**
	 * Points at the Holder of the row most recently bound; getView reassigns it on every call, so
	 * it only means something during a single getView.
	 */
	Holder mHolder = null;
	private ListView lv;

	/**
	 * Filled once in the constructor with each ticket's lesstime in list order; setTickets does
	 * not refill it.
	 */
	private ArrayList<Long> times = new ArrayList<Long>();
	
	/**
	 * shopDetails must be non-null because its size is read here; the adapter keeps the caller's
	 * list reference rather than building its own list.
	 */
	public TicketAdapter(Context mContext,ArrayList<Tickets> shopDetails,boolean wait,ListView lv) {
		super();
		this.mContext = mContext;
		this.tickets = shopDetails;
		this.wait = wait;
		this.lv = lv;
		for(int i = 0;i<tickets.size();i++){
			times.add(tickets.get(i).getLesstime());
		}
	}
	/**
	 * Swaps in a new list and asks the ListView to rebind its rows; a null list would make
	 * getCount throw.
	 */
	public void setTickets(ArrayList<Tickets> tickets){
		this.tickets = tickets;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Does not notify the adapter, so rows already on screen keep their panel until they are bound
	 * again.
	 */
	public void setWait(boolean wait) {
		this.wait = wait;
	}

	@Override
	public int getCount() {
		
		return tickets.size();
	}

	@Override
	public Object getItem(int position) {
		
		return tickets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conView, ViewGroup arg2) {
		
		// A fresh row is inflated and its child views are looked up once; the Holder stored as the
		// tag lets recycled rows skip findViewById.
		if(conView == null){
			conView = LayoutInflater.from(mContext).inflate(R.layout.lv_ticket_item, null);
			mHolder = new Holder();
			mHolder.tv_ticket_name = (TextView) conView.findViewById(R.id.tv_ticket_name);
			mHolder.tv_percent = (TextView) conView.findViewById(R.id.tv_percent);
			mHolder.tv_price = (TextView) conView.findViewById(R.id.tv_price);
			mHolder.tv_tiaojian = (TextView) conView.findViewById(R.id.tv_tiaojian);
			mHolder.tv_shop_name = (TextView) conView.findViewById(R.id.tv_shop_name);
			mHolder.tv_time = (TextView) conView.findViewById(R.id.tv_time);
			mHolder.tv_right = (TextView) conView.findViewById(R.id.tv_right);
			mHolder.tv_rmb = (TextView) conView.findViewById(R.id.tv_rmb);
			
			mHolder.iv_icon = (ImageView) conView.findViewById(R.id.iv_icon);
			mHolder.iv_status = (ImageView) conView.findViewById(R.id.iv_status);
			mHolder.iv_toright = (ImageView) conView.findViewById(R.id.iv_toright);
			mHolder.rl_ticket = (RelativeLayout)conView.findViewById(R.id.rl_ticket);
			mHolder.ll_time = (LinearLayout) conView.findViewById(R.id.ll_time);
			mHolder.ll_top = (RelativeLayout) conView.findViewById(R.id.ll_top);
			mHolder.pg_percent = (ProgressBar) conView.findViewById(R.id.pg_percent);
			mHolder.dc_countdown = (TimeView) conView.findViewById(R.id.dc_countdown);
			conView.setTag(mHolder);
		}else
			mHolder = (Holder) conView.getTag();
		
		final Tickets ticket = tickets.get(position);
		mHolder.tv_ticket_name.setText(ticket.getCoupon_name());
		mHolder.tv_percent.setText("已领取"+ticket.getPercent()+"%");
		mHolder.tv_price.setText(ticket.getGift_coupon());
		mHolder.tv_tiaojian.setText("满"+ticket.getCoupon_money()+"可用");
		mHolder.tv_shop_name.setText(ticket.getUser_name());
		mHolder.tv_time.setText(ticket.getStarttime()+"—"+ticket.getEndtime());
		
		// A recycled row may still have an image request for the ticket it showed before;
		// cancelling it stops that late response from landing on this ticket's icon. The listener
		// shows img_load_120x120 both while loading and on error.
		if(mHolder.con!=null){
			mHolder.con.cancelRequest();
		}
		mHolder.con = RequestManager.loadImage(ticket.getFaceimage(), ImageLoader.getImageListener(mHolder.iv_icon, R.drawable.img_load_120x120, R.drawable.img_load_120x120));
		
		// Each case sets only its own subset of views, so anything a case does not touch keeps the
		// state left by the row's previous ticket.
		switch (ticket.getStatus_coupon()) {
		case 1:
			// A goods_store_id of "0" clears the button text and hides the arrow; the other branch
			// only sets text, leaving the arrow as the reused row had it.
			if("0".equals(ticket.getGoods_store_id())){
				mHolder.tv_right.setText("");
				mHolder.iv_toright.setVisibility(View.GONE);
			}else
				mHolder.tv_right.setText("先逛逛");
			
			mHolder.iv_status.setVisibility(View.GONE);
			mHolder.rl_ticket.setBackgroundResource(R.drawable.icon_ticket_bg_normal);
			mHolder.tv_rmb.setTextColor(mContext.getResources().getColor(R.color.text_main_pre_text));
			mHolder.tv_price.setTextColor(mContext.getResources().getColor(R.color.text_main_pre_text));
			mHolder.iv_status.setBackgroundResource(R.drawable.icon_ticket_had);
			mHolder.tv_tiaojian.setTextColor(mContext.getResources().getColor(R.color.black));
			mHolder.tv_tiaojian.setBackgroundResource(R.drawable.icon_ticket_tv_no_bg);
			mHolder.tv_right.setVisibility(View.VISIBLE);
			// The countdown starts only when the TimeView is not already running, so a recycled
			// row whose countdown is running keeps its current count instead of this ticket's
			// lesstime.
			if(!mHolder.dc_countdown.isRun()){
				mHolder.dc_countdown.setTimes(formatTime(ticket.getLesstime()));
				mHolder.dc_countdown.run();
			}

			break;
		case 2:
			mHolder.tv_right.setText("立即领取");
			mHolder.iv_status.setVisibility(View.GONE);
			mHolder.rl_ticket.setBackgroundResource(R.drawable.icon_ticket_bg_normal);
			mHolder.tv_rmb.setTextColor(mContext.getResources().getColor(R.color.text_main_pre_text));
			mHolder.tv_price.setTextColor(mContext.getResources().getColor(R.color.text_main_pre_text));
			mHolder.iv_status.setBackgroundResource(R.drawable.icon_ticket_had);
			mHolder.tv_tiaojian.setTextColor(mContext.getResources().getColor(R.color.black));
			mHolder.tv_tiaojian.setBackgroundResource(R.drawable.icon_ticket_tv_no_bg);
			mHolder.iv_toright.setVisibility(View.VISIBLE);
			mHolder.tv_right.setVisibility(View.VISIBLE);
			break;
		case 3:
			if("0".equals(ticket.getGoods_store_id())){
				mHolder.tv_right.setText("");
				mHolder.iv_toright.setVisibility(View.GONE);
			}else
				mHolder.tv_right.setText("立即使用");
			// Status 3 is the only normal-coloured state that shows the badge, using the
			// icon_ticket_had image.
			mHolder.iv_status.setVisibility(View.VISIBLE);
			mHolder.rl_ticket.setBackgroundResource(R.drawable.icon_ticket_bg_normal);
			mHolder.tv_rmb.setTextColor(mContext.getResources().getColor(R.color.text_main_pre_text));
			mHolder.tv_price.setTextColor(mContext.getResources().getColor(R.color.text_main_pre_text));
			mHolder.iv_status.setBackgroundResource(R.drawable.icon_ticket_had);
			mHolder.tv_tiaojian.setTextColor(mContext.getResources().getColor(R.color.black));
			mHolder.tv_tiaojian.setBackgroundResource(R.drawable.icon_ticket_tv_no_bg);
			mHolder.tv_right.setVisibility(View.VISIBLE);
			break;
		case 4:
			// Status 4 grays the price, swaps in the gray background and the icon_ticket_no badge,
			// and hides both the button text and the arrow.
			mHolder.tv_rmb.setTextColor(mContext.getResources().getColor(R.color.gray_pressed));
			mHolder.tv_price.setTextColor(mContext.getResources().getColor(R.color.gray_pressed));
			mHolder.rl_ticket.setBackgroundResource(R.drawable.icon_ticket_bg_gray);
			mHolder.iv_status.setBackgroundResource(R.drawable.icon_ticket_no);
			mHolder.iv_status.setVisibility(View.VISIBLE);
			mHolder.tv_tiaojian.setTextColor(mContext.getResources().getColor(R.color.white));
			mHolder.tv_tiaojian.setBackgroundResource(R.drawable.icon_ticket_tv_had_bg);
			mHolder.iv_toright.setVisibility(View.GONE);
			mHolder.tv_right.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		mHolder.pg_percent.setProgress(ticket.getPercent());
		// When wait is true, ll_time is shown and ll_top is hidden; otherwise the reverse, so
		// exactly one of the two panels is visible in each row.
		if(wait){
			mHolder.ll_time.setVisibility(View.VISIBLE);
			mHolder.ll_top.setVisibility(View.GONE);
		}else{
			mHolder.ll_time.setVisibility(View.GONE);
			mHolder.ll_top.setVisibility(View.VISIBLE);
		}
		
		return conView;
	}
	
	 /**
	  * Integer division truncates, so leftover milliseconds are dropped and a negative ms gives
	  * negative fields. Example: 90061000 ms gives l = 90061, day = 1, hour = 3661 / 3600 = 1,
	  * minute = 61 / 60 = 1, second = 1, so the result is {1, 1, 1, 1}.
	  */
	 public static int[] formatTime(long ms) { 
		 	long l = ms/1000;
		 	int day = (int) (l / 86400);
		 	int hour = (int) (l % 86400 / 3600);
		 	int minute = (int) (l % 3600 / 60);
		 	int second = (int) (l % 60);
		 	int[] reyurn = {day,hour,minute,second};
		 	return reyurn;
	    } 

	class Holder{
		/**
		 * The image request this row last started, kept so that the next binding of the row can
		 * cancel it.
		 */
		private ImageLoader.ImageContainer con;
		private TextView tv_ticket_name,tv_percent,tv_price,tv_tiaojian,tv_shop_name,tv_time,tv_right,tv_rmb;
		private ImageView iv_icon,iv_status,iv_toright;
		private RelativeLayout rl_ticket,ll_top;
		private LinearLayout ll_time;
		private ProgressBar pg_percent;
		private TimeView dc_countdown;
		
	}

	
}
