/*
 * Shake settings screen that mirrors the stored SHAKE_SING flag in a checkbox and writes every
 * change back to shared preferences. Row taps reach widgetClick, which closes the screen or opens
 * the shake history or chat-people screens, reusing the field i for the intent.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.utils.CommonUtils;

public class ShakeSetingActivity extends BaseActivity {
	private Intent i;
	private CheckBox cb_sing;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_shakeseting);
		setTitle("摇一摇设置");
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.shake_chage_image_rl).setOnClickListener(this);
		findViewById(R.id.shake_default_image_ll).setOnClickListener(this);
		findViewById(R.id.shake_history_rl).setOnClickListener(this);
		findViewById(R.id.shake_chatpeople_rl).setOnClickListener(this);
		cb_sing = (CheckBox) findViewById(R.id.shake_sing_cb);
		// The stored value is applied before the listener is attached, so this initial setChecked
		// does not write back to preferences.
		cb_sing.setChecked(CommonUtils
				.getBooleanFromSP(SharedPreferenceConstant.SHAKE_SING));
		cb_sing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The preference always ends up equal to the new checkbox state.
				if (isChecked) {
					CommonUtils.putBoolean2SP(
							SharedPreferenceConstant.SHAKE_SING, true);
				} else {
					CommonUtils.putBoolean2SP(
							SharedPreferenceConstant.SHAKE_SING, false);
				}

			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;

		case R.id.shake_history_rl:
			i = new Intent(ShakeSetingActivity.this, ShakeHistotyActivity.class);
			startActivity(i);
			break;

		case R.id.shake_chatpeople_rl:
			i = new Intent(ShakeSetingActivity.this,
					ShakeChatPeopleActivity.class);
			startActivity(i);
			break;

		}
	}

}
