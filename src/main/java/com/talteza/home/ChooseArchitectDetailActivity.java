/*
 * Shows a booking detail screen with a list of five Architect entries and a button that asks for
 * confirmation before booking. initWidget sets the layout and binds the header views. It then
 * fills data and attaches YuyueArchitectAdapter, so the list has its entries from its first draw.
 * The back button finishes the activity. Confirming the dialog closes it and shows a toast.
 */
package com.talteza.home;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talteza.home.adapter.YuyueArchitectAdapter;
import com.talteza.home.entity.Architect;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约设计师/施工长
 */
public class ChooseArchitectDetailActivity extends BaseActivity {
	private ListView yuyue_architectList;
	/**
	 * Filled by getData and then handed to the adapter in initList. Nothing in this class clears
	 * it.
	 */
	private List<Architect> data = new ArrayList<Architect>();
	private TextView architectCompany;
	private ImageView architectHeaderIv;
	private TextView architectName;
	private ImageView architectSexIv;
	private TextView architectPosition;
	private TextView architectEx;
	private TextView architectElder;
	private Button Bookdbtn;
	private MyAlertDialog BookedAlertDal;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_doingarchitect_detail);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("Cherish");
		setRightButtonGone();
		architectCompany = (TextView) findViewById(R.id.architect_detail_company_place_tv);
		architectElder = (TextView) findViewById(R.id.architect_detail_nianling_tv);
		architectEx = (TextView) findViewById(R.id.architect_detail_ex_tv);
		architectHeaderIv = (ImageView) findViewById(R.id.architect_detail_header_iv);
		architectName = (TextView) findViewById(R.id.architect_detail_name_tv);
		architectPosition = (TextView) findViewById(R.id.architect_detail_position_tv);
		architectSexIv = (ImageView) findViewById(R.id.architect_detail_sex_iv);
		Bookdbtn = (Button) findViewById(R.id.architect_detail_booked_btn);
		Bookdbtn.setOnClickListener(this);
		// getData must run before initList so the list is already filled when the adapter is
		// attached.
		getData();
		initList();
	}

	private void initList() {
		yuyue_architectList = (ListView) findViewById(R.id.yuyue_architect_list_view);
		yuyue_architectList.setAdapter(new YuyueArchitectAdapter(this, data));
	}

	/**
	 * Appends five entries that share the same booked and name values and differ only in state. A
	 * second call would add five more, since data is never cleared.
	 */
	private void getData() {
		Architect a = new Architect();
		a.setBooked("Server");
		a.setName("2015-12-90");
		a.setState("接受预约");
		data.add(a);

		Architect a1 = new Architect();
		a1.setBooked("Server");
		a1.setName("2015-12-90");
		a1.setState("拒绝预约");
		data.add(a1);

		Architect a2 = new Architect();
		a2.setBooked("Server");
		a2.setName("2015-12-90");
		a2.setState("eg5y");
		data.add(a2);

		Architect a3 = new Architect();
		a3.setBooked("Server");
		a3.setName("2015-12-90");
		a3.setState("er");
		data.add(a3);

		Architect a4 = new Architect();
		a4.setBooked("Server");
		a4.setName("2015-12-90");
		a4.setState("3546");
		data.add(a4);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.architect_detail_booked_btn: // 预约
			BookedAlertDialog();
			break;
		}
	}

	/**
	 * The dialog is created on the first call and kept in BookedAlertDal. Every later call resets
	 * the message, button text and confirm listener on that same object before showing it, so
	 * repeated taps reuse one dialog instance.
	 */
	private void BookedAlertDialog() {
		if (BookedAlertDal == null) {
			BookedAlertDal = new MyAlertDialog(this);
		}
		BookedAlertDal
				.setMessage("确认要预约此设计师或施工长吗？", 16, R.color.black,
						Gravity.CENTER)
				.setConfirmButtonText("确定")
				.setOnConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog is closed before the toast appears. The toast uses the
						// application context rather than the activity.
						BookedAlertDal.cancel();
						PromptUtil.showToast(getApplicationContext(), "预约成功");
					}
				}).show();
	}
}
