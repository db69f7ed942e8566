/*
 * Chat settings screen for one chat partner, whose id arrives in the userId extra. From here the
 * user can open the remark editor with that id and name, or open the report screen. A third option
 * opens a dialog where the user types a reason and reports the partner. The report goes out as a
 * GET request carrying the stored member id, the partner id and the text. The dialog closes only
 * when the reply status is 1.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 聊天设置
 */
public class ChatDetailActivity extends BaseActivity{

	private CheckBox cb_black;
	private RelativeLayout rl_jubao;
	/**
	 * Created once and reused on later report taps. Each call to getDialog passes a newly inflated
	 * view to addContentView.
	 */
	private MyDialog dialog;
	private String userId;
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_chatdetail);
		userId=getIntent().getStringExtra("userId");
		setTitle("聊天设置");
		findViewById(R.id.btn_back).setOnClickListener(this);
		cb_black=(CheckBox) findViewById(R.id.cb_black);
		rl_jubao=(RelativeLayout) findViewById(R.id.rl_jubao);
		rl_jubao.setOnClickListener(this);
		findViewById(R.id.rl_remark).setOnClickListener(this);
		findViewById(R.id.rl_weiquan).setOnClickListener(this);
		cb_black.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			}
		});
	}
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_jubao:
			// State "3" selects the report layout in getDialog.
			getDialog("3");
			break;
		case R.id.rl_remark:
			Intent remark = new Intent(this, DataSetActivity.class);
			// Passes the partner id and the name received from the caller, so that the remark
			// screen knows whose remark it edits.
			remark.putExtra("freinds_id", userId);
			remark.putExtra("user_name", getIntent().getStringExtra("user_name"));
			startActivity(remark);
			break;
		case R.id.rl_weiquan:
			startActivity(new Intent(this, ReportActivity.class));
			break;
		default:
			break;
		}
	}
	/**
	 * Shows the reason dialog, then adjusts its views by state. "2" shows the title and hides the
	 * feedback label. "3" hides the title, shows a report label, renames the submit button and
	 * sets the hint. Any other value keeps the layout defaults, apart from the title text.
	 */
	private void getDialog(final String state) {
		if (dialog == null) {
			dialog = new MyDialog(this);
		}
		View view = getLayoutInflater().inflate(
				R.layout.sign_feedback_dialog, null, false);
		// The dialog is shown before its views are configured. The changes below still take effect
		// because they are made on the same view objects it displays.
		dialog.addContentView(view).setDialogGravity(Gravity.CENTER)
				.setDialogSize(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT).show();
		// Declared final so that the submit listener can read the typed reason at click time.
		final EditText nameEt = (EditText) view.findViewById(R.id.pop_signfeedback_et);
		TextView tv_title = (TextView) view
				.findViewById(R.id.tv_title_signfeedback);
		TextView tv_feedback = (TextView) view
				.findViewById(R.id.tv_title_signfeedback_1);
		ImageView iv_line = (ImageView) view.findViewById(R.id.line_iv);
		tv_title.setText("举报原因");
		Button canlcelBnt = (Button) view.findViewById(R.id.name_btn_cancle_1);
		Button submitBnt = (Button) view.findViewById(R.id.name_btn_addto_1);
		if ("2".equals(state)) {
			tv_feedback.setVisibility(View.GONE);
			tv_title.setVisibility(View.VISIBLE);
			iv_line.setVisibility(View.VISIBLE);
		}else if ("3".equals(state)) {
			submitBnt.setText("发送");
			tv_feedback.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.GONE);
			iv_line.setVisibility(View.VISIBLE);
			tv_feedback.setText("举报");
			nameEt.setHint("请输入举报原因!");
		}
		canlcelBnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		submitBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every submit tap sends a new request. The reason is read from the field at that
				// moment and may be empty.
				HashMap<String, String> param = new HashMap<>();
				param.put("act", "report");
				param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				param.put("inform_class", "aaa");
				param.put("inform_type", "1");
				param.put("info_added",nameEt.getText().toString());
				param.put("object_id", userId);
				JsonUTF8Request getRequest = new JsonUTF8Request(
						Method.GET, URL.getUrl("http://java.backend.example/services/foundHandle", param), null,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject obj) {
								LogUtil.i(obj.toString());
								// optInt returns 0 for a missing status, so an unexpected reply
								// leaves the dialog open with no message.
								if (obj.optInt("status") == 1) {
									dialog.dismiss();
									PromptUtil.showToast(ChatDetailActivity.this, "举报成功");
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// A failure shows a network error toast and leaves the report
								// dialog open, so the same text can be sent again.
								PromptUtil.showToast(
										ChatDetailActivity.this.getApplicationContext(), R.string.Network_error);
								PromptUtil.closeProgressDialog();
							}
						});
				MyApplication.getmQueue().add(getRequest);
			}
		});
	}
}
