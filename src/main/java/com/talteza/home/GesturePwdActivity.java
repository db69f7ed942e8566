/*
 * A settings screen that switches the gesture password on or off and keeps the state in shared
 * preferences under GESTURE_SWITCH. initWidget loads that flag into the open field and the
 * checkbox, and shows the modify row only when it is on. Turning the switch on opens
 * SetPasswordActivity with tag "setting" under request code 1. Turning it off clears the stored
 * pattern at once. onActivityResult turns the switch back off when setup returns without
 * RESULT_OK, while modify (request code 0) reuses the same screen.
 */
package com.talteza.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.utils.CommonUtils;

public class GesturePwdActivity extends BaseActivity {

	private CheckBox cb_gesture;
	private LinearLayout ll_modify;
	
	private RelativeLayout rl_modify;

	/**
	 * Mirrors GESTURE_SWITCH. A click flips it before the setup screen returns a result.
	 */
	private boolean open;
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_gesture_pwd);
		setTitle("手势密码");
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);
		cb_gesture = (CheckBox) findViewById(R.id.cb_gesture);
		ll_modify = (LinearLayout) findViewById(R.id.ll_modify);
		rl_modify = (RelativeLayout) findViewById(R.id.rl_modify);
		cb_gesture.setOnClickListener(this);
		rl_modify.setOnClickListener(this);
		
		open = CommonUtils.getBooleanFromSP(SharedPreferenceConstant.GESTURE_SWITCH);
		cb_gesture.setChecked(open);
		if (open) {
			ll_modify.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.cb_gesture:
			// open still holds the state from before this click, so false here means the user is
			// turning the gesture password on.
			if (! open) {
				Intent intent = new Intent(GesturePwdActivity.this, SetPasswordActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "setting");
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			} else {
				ll_modify.setVisibility(View.INVISIBLE);
				// Turning off erases the stored pattern and resets GESTURE_NOT_DRAWABLE along with
				// the switch.
				CommonUtils.putString2SP(SharedPreferenceConstant.GESTURE_PWD, "");
				CommonUtils.putBoolean2SP(SharedPreferenceConstant.GESTURE_NOT_DRAWABLE, false);
			}
			// The new state is saved right away, even before setup finishes. onActivityResult for
			// request code 1 turns it back off if setup does not return RESULT_OK.
			open = !open;
			CommonUtils.putBoolean2SP(SharedPreferenceConstant.GESTURE_SWITCH, open);
			break;
		case R.id.rl_modify:
			// Re-reads the stored switch so that onActivityResult tests the current saved state
			// after a modify.
			open = CommonUtils.getBooleanFromSP(SharedPreferenceConstant.GESTURE_SWITCH);
			Intent intent = new Intent(GesturePwdActivity.this, SetPasswordActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "setting");
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			// After a cancelled modify, the stored pattern and switch are cleared only when the
			// switch is already off.
			if (resultCode != Activity.RESULT_OK && !open) {
				CommonUtils.putString2SP(SharedPreferenceConstant.GESTURE_PWD, "");
				CommonUtils.putBoolean2SP(SharedPreferenceConstant.GESTURE_SWITCH, false);
				cb_gesture.setChecked(false);
			}
		} else if (requestCode == 1) {
			// Successful first setup reveals the modify row. Any other result turns the switch off
			// in the field, the checkbox and preferences.
			if (resultCode == Activity.RESULT_OK) {
				ll_modify.setVisibility(View.VISIBLE);
			} else {
				open = false;
				cb_gesture.setChecked(open);
				CommonUtils.putBoolean2SP(SharedPreferenceConstant.GESTURE_SWITCH, open);
			}
		}
	}
	/**
	 * This is the checked-change alternative to the click handling. It saves the new state first,
	 * then opens SetPasswordActivity with tag "setting". The unchecked path also clears the
	 * pattern and adds flag 1.
	 */
	@SuppressLint("NewApi")
	CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
	        if(isChecked){
	        	CommonUtils.putBoolean2SP(SharedPreferenceConstant.GESTURE_SWITCH, isChecked);
	        	Intent intent = new Intent(GesturePwdActivity.this,SetPasswordActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("tag", "setting");
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
				startActivity(intent);
				overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
	        }else{
	        	CommonUtils.putBoolean2SP(SharedPreferenceConstant.GESTURE_SWITCH, isChecked);
	        	ll_modify.setVisibility(View.INVISIBLE);
	        	CommonUtils.putString2SP(SharedPreferenceConstant.GESTURE_PWD, "");
				CommonUtils.putBoolean2SP(SharedPreferenceConstant.GESTURE_NOT_DRAWABLE, false);
				Intent intent = new Intent(GesturePwdActivity.this,SetPasswordActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("tag", "setting"); 
				bundle.putInt("flag", 1); 
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
				startActivity(intent);
				overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
	        }
	    }
	};
	
}
