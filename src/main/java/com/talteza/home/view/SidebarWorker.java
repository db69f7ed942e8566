package com.talteza.home.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talteza.home.entity.WorkerInfoBean;

/**
 * A-Z index bar over a list of workers (WorkerInfoBean items).
 */
public class SidebarWorker extends ListSideBar {

	public SidebarWorker(Context context) {
		super(context, null);
	}

	public SidebarWorker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	String headerOf(Object item) {
		return item instanceof WorkerInfoBean ? ((WorkerInfoBean) item).getHeader() : null;
	}
}
