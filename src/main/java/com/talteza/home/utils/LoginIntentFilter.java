/*
 * Lazily created singleton that returns an Intent for targetActivity when a member is logged in
 * and the target is non-null, and an Intent for LoginActivity otherwise, so a null target always
 * leads to login.
 */
package com.talteza.home.utils;

import android.content.Context;
import android.content.Intent;

import com.talteza.home.LoginActivity;

public class LoginIntentFilter {
	
	private static LoginIntentFilter filter;
	
	private LoginIntentFilter(){}
	
	public static LoginIntentFilter getIntentFilter(){
		if(filter == null){
			filter = new LoginIntentFilter();
		}
		return filter;
	}

	public Intent getIntent(Context context, Class<?> targetActivity) {
		Intent intent = null;
		if(CommonUtils.isLogin() && targetActivity != null){
			intent = new Intent(context, targetActivity);
		}else{
			intent = new Intent(context, LoginActivity.class);
		}
		return intent;
	}
}
