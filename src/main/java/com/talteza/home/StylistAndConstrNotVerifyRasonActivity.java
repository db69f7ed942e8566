/*
 * Shows why a construction leader's or designer's verification did not pass, taken from the
 * WorkLeader in the "worker_leader" extra. A submit button reopens StylistAndConstruActivity with
 * that same WorkLeader, isEdit true, and identity 1 or 2. The "identity" extra picks the title and
 * the identity passed on.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talteza.home.entity.WorkLeader;

public class StylistAndConstrNotVerifyRasonActivity extends BaseActivity {

	private static final int CONSTRUCTER = 0x001;
	private static final int DESIGNER = 0x002;

	private TextView tv_rason;
	private Intent i;
	private  int type;
	private WorkLeader workerleader;
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_stylistandconstr_notverify_rason);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		
		// Defaults to CONSTRUCTER. Only identity 1 or 2 loads workerleader and sets the reason
		// text in InitViews.
		type = getIntent().getIntExtra("identity", CONSTRUCTER);
		if(type==CONSTRUCTER){
			setTitle("施工长管理");
			workerleader = (WorkLeader) getIntent().getSerializableExtra("worker_leader");
			}else if(type==DESIGNER){
				setTitle("设计师管理");
				workerleader = (WorkLeader) getIntent().getSerializableExtra("worker_leader");
			}
		
		InitViews();
		setRightButtonGone();
	}

	private void InitViews() {
		tv_rason = (TextView) findViewById(R.id.lose_rason_tv);
		
		switch (type) {
		case CONSTRUCTER:
			tv_rason.setText(workerleader.getReason());
			break;
		case DESIGNER:
			tv_rason.setText(workerleader.getReason());
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			// Forwards identity 1 or 2, matching the CONSTRUCTER and DESIGNER values, along with
			// the same WorkLeader and isEdit true.
			switch (type) {
			case CONSTRUCTER:
				i = new Intent(this, StylistAndConstruActivity.class);
				i.putExtra("identity", 1);// 1 为施工长
				i.putExtra("isEdit", true);
				i.putExtra("worker_leader", workerleader);
				startActivity(i);
				break;
			case DESIGNER:
				i = new Intent(this, StylistAndConstruActivity.class);
				i.putExtra("identity", 2);// 2 为设计长
				i.putExtra("isEdit", true);
				i.putExtra("worker_leader", workerleader);
				startActivity(i);
				break;
		
			default:
				break;
			}
		default:
			break;
		}
		
	}
}
