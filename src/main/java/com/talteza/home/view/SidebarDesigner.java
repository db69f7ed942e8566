package com.talteza.home.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talteza.home.entity.Designer;

/**
 * A-Z index bar over a list of designers (Designer items).
 */
public class SidebarDesigner extends ListSideBar {

	public SidebarDesigner(Context context) {
		super(context, null);
	}

	public SidebarDesigner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	String headerOf(Object item) {
		return item instanceof Designer ? ((Designer) item).getHeader() : null;
	}
}
