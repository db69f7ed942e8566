/*
 * Lets a pager supply an icon resource for each page index.
 */
package com.talteza.home.adapter;

public interface IconPagerAdapter {  
    int getIconResId(int index);  
  
    int getCount();  
}
