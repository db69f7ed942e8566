package com.talteza.home.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talteza.home.entity.ShopDetail;

/**
 * A-Z index bar over a list of shops (ShopDetail items).
 */
public class SidebarShop extends ListSideBar {

	public SidebarShop(Context context) {
		super(context, null);
	}

	public SidebarShop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	String headerOf(Object item) {
		return item instanceof ShopDetail ? ((ShopDetail) item).getHeader() : null;
	}
}
