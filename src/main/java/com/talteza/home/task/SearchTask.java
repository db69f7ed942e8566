/*
 * Static helpers that open the search result screens, each packing the query and its scope into
 * Intent extras and starting the activity with the shared slide animation.
 */
package com.talteza.home.task;

import android.app.Activity;
import android.content.Intent;

import com.talteza.home.R;
import com.talteza.home.SearchContactUser;
import com.talteza.home.SearchShopInnerResult;
import com.talteza.home.SearchShopResult;

public class SearchTask {
		public static void Search(String key, Activity activity,
				int pcatid, String class_id) {
		Intent i = new Intent(activity, SearchShopResult.class);
		// class_id is only added when non-empty, so the result screen sees it as absent rather
		// than blank.
		if (class_id != null && !"".equals(class_id)) {
			i.putExtra("class_id", class_id);
		}
		i.putExtra("key", key);
		i.putExtra("pcatid", pcatid);
		activity.startActivity(i);
		// overridePendingTransition has to follow startActivity directly to apply to this launch.
		activity.overridePendingTransition(R.anim.move_push_in,
				R.anim.move_push_out);
	}
		/**
		 * 店铺内商品搜索
		 */
		public static void Search_Store_Inner_Mer(String key, Activity activity,String goods_store_id) {
		Intent i = new Intent(activity, SearchShopInnerResult.class);
		i.putExtra("goods_store_id", goods_store_id);
		i.putExtra("key", key);
		activity.startActivity(i);
		activity.overridePendingTransition(R.anim.move_push_in,
				R.anim.move_push_out);
	}
	/**
	 * 联系人用户搜索
	 */
	public static void SearchContactUsser(String key,Activity activity,String user_id,String name,int identity){
		Intent intent=new Intent(activity,SearchContactUser.class);
		intent.putExtra("user_id", user_id);
		intent.putExtra("key", key);
		intent.putExtra("name", name);
		// identity goes in as an int extra, so the receiver must read it with getIntExtra.
		intent.putExtra("identity", identity);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.move_push_in,
				R.anim.move_push_out);
	}
}
