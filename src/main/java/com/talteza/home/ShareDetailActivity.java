/*
 * Hosts ShareDetailFragment under a plain title bar reading "详情", with the right button hidden and
 * the back button closing the activity. The fragment is added only on a fresh start, and the "id"
 * extra is read into idStr, with a "暂无数据" toast if reading it throws.
 */
package com.talteza.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talteza.home.fragment.master.ShareDetailFragment;
import com.talteza.home.utils.PromptUtil;

public class ShareDetailActivity extends FragmentActivity implements
		View.OnClickListener {
	private Button btn_back;
	private ImageView btn_right;
	private TextView tv_title;
	private String idStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share_detail);
		initView();
		// A non-null state means the fragment manager has already restored the fragment, and
		// adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.share_content, new ShareDetailFragment()).commit();
		}
		try {
			idStr = getIntent().getStringExtra("id");
		} catch (Exception e) {
			PromptUtil.showToast(this, "暂无数据");
		}
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_right = (ImageView) findViewById(R.id.btn_right);

		btn_back.setOnClickListener(this);
		btn_right.setVisibility(View.GONE);

		tv_title = (TextView) findViewById(R.id.tv_title);

		tv_title.setText("详情");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}

	}
}
