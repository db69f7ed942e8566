/*
 * Shows a handled-result screen. Its submit button opens a centered, full-width confirmation
 * dialog, and the back button closes the screen.
 */
package com.talteza.home;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.talteza.home.utils.MyDialog;

/**
 * @Description 经过处理结果后的样式，
 */
public class OrderHandleResultStated extends BaseActivity {

	private MyDialog dialog;
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_orderhandle_result_stated);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		setTitle("处理结果");
		setRightButtonGone();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		//删除处理结果
		case R.id.btn_submit:
			DeleteAlerDialog();
			break;
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 弹出删除处理结果的确认提示框
	 */
	private void DeleteAlerDialog() {
		View inflate = getLayoutInflater().inflate(
				R.layout.handle_result_alert_dialog, null, false);

		// The dialog is built once and reused, so only the view inflated on the first call is
		// shown; later inflations are discarded.
		if (dialog == null) {
			dialog = new MyDialog(this);
			dialog.addContentView(inflate).setDialogGravity(Gravity.CENTER)
					.setDialogSize(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		dialog.show();
	}
	
}
