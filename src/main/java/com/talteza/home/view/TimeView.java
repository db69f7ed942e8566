/*
 * Counts down a day/hour/minute/second value once a second, writing each part into TextViews from
 * timedown_layout. setTimes loads the start values and setRun(true) enables ticking. Each tick
 * shows the current values, schedules the next tick and then decrements.
 */
package com.talteza.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talteza.home.R;

public class TimeView extends TextView implements Runnable {

	private TextView timedown_day;
	private TextView timedown_hour;
	private TextView timedown_min;
	private TextView timedown_second;
	
	private int[] times;
	private boolean run = false;

	private long mday;

	private long mhour;

	private long mmin;

	private long msecond;

	private int position;

	public TimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		// The first tick comes one second after construction. If run is still false then, no later
		// tick is scheduled, so setRun(true) must come before it.
		postDelayed(this, 1000);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	private void initView(Context context) {
		View root = View.inflate(context, R.layout.timedown_layout, null);
		timedown_day = (TextView) root.findViewById(R.id.timedown_day);
		timedown_hour = (TextView) root.findViewById(R.id.timedown_hour);
		timedown_min = (TextView) root.findViewById(R.id.timedown_min);
		timedown_second = (TextView) root.findViewById(R.id.timedown_second);
	}

	public TimeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimeView(Context context) {
		this(context, null);
	}

	public int[] getTimes() {
		return times;
	}

	/**
	 * Expects at least four entries in day, hour, minute, second order.
	 */
	public void setTimes(int[] times) {
		this.times = times;
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
	}
	
	private void ComputeTime() {
		if (mday == 0 && mhour == 0 && mmin == 0 && msecond == 0) {
			setRun(false);
		} else {
			// Borrows through the units, e.g. 1 0 0 0 becomes 0 23 59 59. At all zeros run turns
			// off and the next tick stops.
			msecond--;
			if (msecond < 0) {
				mmin--;
				msecond = 59;
				if (mmin < 0) {
					mmin = 59;
					mhour--;
					if (mhour < 0) {
						mhour = 23;
						mday--;
					}
				}
			}
		}
	}

	public boolean isRun() {
		return run;
	}

	public void setRun(boolean run) {
		this.run = run;
	}
	
	@Override
	public void run(){
		if(run){
			timedown_day.setText(""+mday);
			timedown_hour.setText(""+mhour);
			timedown_min.setText(""+mmin);
			timedown_second.setText(""+msecond);
			postDelayed(this, 1000);
			ComputeTime();
		}
		
	}

}
