/*
 * Runs one form screen in four modes chosen by the "identity" extra: 1 and 2 apply as a
 * construction leader or as a designer, and 3 and 4 edit those records after review. In the edit
 * modes the form is prefilled from a WorkLeader extra. InitViews fills the fields and then starts
 * getStyle, which loads style categories that the popup from initPopuptWindowStyle lists. Saving
 * validates one work-experience entry and appends it to the data list, which MyCompanyAdapter
 * shows and can delete from. The next-step button checks the form in a fixed order and passes
 * everything to StylistAndConstruActivity_Submit as intent extras.
 */
package com.talteza.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.StringWheelDialog.MyDialogClick;
import com.talteza.home.adapter.StyandConStyleAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.StyandconStylenBean;
import com.talteza.home.entity.WorkLeader;
import com.talteza.home.entity.expList;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.utils.DateTimePickDialogUtil;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.view.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each user action is split by the type code, and the four branches differ mainly in which extras
 * and fields are used. Edits to one branch usually need the same edit in the matching sibling
 * branch.
 */
public class StylistAndConstruActivity extends BaseActivity {

	private TextView tv_style;
	private RelativeLayout rl_style;
	private LinearLayout ll_designerposition;// 选择设计师的职称
	private TextView tv_designerposition;// 设计师的职称
	private EditText et_contactphone;// 联系人电话
	private EditText et_contactname;// 联系人姓名
	private EditText et_contactid;// 联系人身份证
	private EditText et_companyName;// 公司名称
	private EditText et_companyPosition;// 职位
	private EditText et_companysubCom;// 下属人数
	private RelativeLayout rl_work_date;// 工作年限
	private RelativeLayout rl_endtime;// 结束时间
	private RelativeLayout rl_starttime;// 开始时间
	private EditText et_endtime;// 结束时间文本
	private EditText et_startime;// 开始时间文本
	private TextView tv_workdate;// 工作年限选择
	private MyListView lv_mycompany;// 工作经历
	private MyCompanyAdapter adapter;// 中间工作经历适配器
	private StyandConStyleAdapter styleAdapter;
	/**
	 * Set either by the work-years wheel or from workdetails in the edit modes. The next-step
	 * button refuses to continue while it is empty.
	 */
	private String workdateStr;// 工作年限
	/**
	 * Loaded from the same resource the wheel shows (R.array.work_date), so the index the wheel
	 * reports can be used directly on this array.
	 */
	private String[] arr_work_date;
	/**
	 * Loaded from R.array.designer_position, which is also the array the wheel shows for the title
	 * picker. This keeps the wheel positions and the indexes into this array in step.
	 */
	private String[] arr_designer_position;

	/**
	 * A single dialog instance reused by every picker. Each opening sets its array and a new click
	 * callback, which replaces the previous one.
	 */
	private StringWheelDialog wheelDialog;// 选择框

	private Button btn_next;// 下一步按钮
	private String style;
	/**
	 * The same list object is handed to MyCompanyAdapter, so adds here and deletes there act on
	 * one list. InitViews may replace it with the server list in the edit modes, and it is never
	 * null once InitViews returns.
	 */
	private List<expList> data = new ArrayList<expList>();// 保存工作经历的集合
	/**
	 * One of 1 to 4 (the constants below). It defaults to 1 when the extra is absent.
	 */
	private int type;// 接收的类型
	/**
	 * Only changes behaviour for modes 1 and 2. Modes 3 and 4 prefill from workdetails whatever
	 * this flag says.
	 */
	private boolean isEdit = false;// 判断是否编辑
	private PopupWindow popWindow;// 选择风格
	private View popupWindow;// 弹框填充的布局
	/**
	 * Null until a style request succeeds. Each successful response replaces it with a newly
	 * parsed list.
	 */
	private List<StyandconStylenBean> list;// 保存风格的集合
	private ListView lv_style;// 风格的列表
	/**
	 * Set by prefill or by tapping a popup item. Passed on as the "goods_class_id" extra in every
	 * next-step path except the status "2" paths.
	 */
	private String goods_class_id;// 风格的ID
	/**
	 * Read by InitViews in the edit branches and by modes 3 and 4. It must be present in those
	 * cases, because InitViews calls its getters without a null check.
	 */
	private WorkLeader workdetails;// 接收的全部信息
	/**
	 * Holds either the server title code read in edit mode ("10" to "40") or the label text chosen
	 * on the wheel. Designer modes require it to be non-empty before moving on.
	 */
	private String DepositionStr;
	/**
	 * Values of the "identity" extra. They select the title, the visible fields, the style request
	 * parameter and the extras sent to the next screen.
	 */
	private static final int CONSTRUCTER = 1;// 施工长
	private static final int DESIGNER = 2;// 设计师
	private static final int DONE_CONSTRUCTER = 3;// 审核后编辑施工长信息
	private static final int DONE_DESINGER = 4;// 审核后编辑设计师信息
	/**
	 * Compared only with "2". In edit modes 1 and 2, that value picks the next-step branch that
	 * adds a "status" extra and leaves out goods_class_id.
	 */
	private String status;// 编辑传过来的工长状态

	@Override
	public void initWidget() {
		// The layout must be set before any findViewById call here or in InitViews.
		setContentView(R.layout.stylist_and_constru_activity);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.stylist_baocun_btn).setOnClickListener(this);
		// Any failure while reading extras is swallowed. The fields then keep their defaults: type
		// 0 unless already read, isEdit false, and workdetails and status null.
		try {
			// A missing "identity" extra gives mode 1, an application as construction leader.
			type = getIntent().getIntExtra("identity", 1);
			isEdit = getIntent().getBooleanExtra("isEdit", false);
			workdetails = (WorkLeader) getIntent().getSerializableExtra(
					"worker_leader");
			status = getIntent().getStringExtra("status");
		} catch (Exception e) {
		}
		setRightButtonGone();
		// InitViews runs before the titles below and sets the edit-mode titles itself. These two
		// branches only cover the non-edit application modes.
		InitViews();
		if (type == CONSTRUCTER && !isEdit) {
			setTitle("申请施工长");
			ll_designerposition.setVisibility(View.GONE);
		} else if (type == DESIGNER && !isEdit) {
			setTitle("申请设计师");
			ll_designerposition.setVisibility(View.VISIBLE);
		}
		// Created after InitViews, which is fine because only click handlers use the dialog and
		// the arrays.
		wheelDialog = new StringWheelDialog(this);
		arr_work_date = this.getResources().getStringArray(R.array.work_date);
		arr_designer_position = this.getResources().getStringArray(
				R.array.designer_position);
	}

	/**
	 * Binds every view and registers the clicks. In an edit case it prefills the form from
	 * workdetails, then shows a progress dialog and starts the style request.
	 */
	private void InitViews() {
		tv_style = (TextView) findViewById(R.id.tv_styandcon_style);
		rl_style = (RelativeLayout) findViewById(R.id.styandcon_style_rl);
		ll_designerposition = (LinearLayout) findViewById(R.id.designer_position_ll);
		tv_designerposition = (TextView) findViewById(R.id.designer_position_tv);
		et_contactphone = (EditText) findViewById(R.id.identity_contact_phone_et);
		et_contactname = (EditText) findViewById(R.id.identity_contact_name_et);
		et_contactid = (EditText) findViewById(R.id.identity_id_et);
		et_companyName = (EditText) findViewById(R.id.company_name_et);
		et_companyPosition = (EditText) findViewById(R.id.company_position_name_et);
		et_companysubCom = (EditText) findViewById(R.id.company_sub_num_et);
		rl_work_date = (RelativeLayout) findViewById(R.id.work_date_rl);
		rl_endtime = (RelativeLayout) findViewById(R.id.end_time_rl);
		rl_starttime = (RelativeLayout) findViewById(R.id.start_time_rl);
		et_endtime = (EditText) findViewById(R.id.et_end_time);
		et_startime = (EditText) findViewById(R.id.et_start_time);
		tv_workdate = (TextView) findViewById(R.id.tv_work_date);
		btn_next = (Button) findViewById(R.id.btn_next_step);
		// All of these rows route their clicks through widgetClick, which dispatches by view id.
		btn_next.setOnClickListener(this);
		rl_endtime.setOnClickListener(this);
		rl_starttime.setOnClickListener(this);
		rl_work_date.setOnClickListener(this);
		ll_designerposition.setOnClickListener(this);
		rl_style.setOnClickListener(this);
		lv_mycompany = (MyListView) findViewById(R.id.lv_mycompany);
		// 编辑
		if ((type == CONSTRUCTER) && isEdit) {
			// 查找工作经历
			ll_designerposition.setVisibility(View.GONE);
			// Edit mode 1: the contact data, work years, style and its id come from workdetails,
			// and the first experience entry is copied into the input fields.
			setTitle("编辑施工长信息");
			et_contactname.setText(workdetails.getWorker_name());
			et_contactphone.setText(workdetails.getTel_phone());
			et_contactid.setText(workdetails.getPersonid());
			// Prefilling workdateStr lets the next-step check pass without reopening the
			// work-years picker.
			workdateStr = workdetails.getWorkyear();
			style = workdetails.getGoods_class_name();
			goods_class_id = workdetails.getGoods_class_id();
			tv_style.setText(style);
			tv_workdate.setText(workdateStr);
			// This replaces the activity's list with the server list. The adapter built below then
			// shares that same object.
			data = workdetails.getExpList();
			if (data != null && data.size() > 0) {
				// Server dates use "-" and the form shows "/". For example, "2015-03-01" becomes
				// "2015/03/01". Saving later strips "/" for the numeric comparison, and the
				// adapter turns "/" back into "-" for display.
				String starttime = data.get(0).getStart_time()
						.replace("-", "/");

				data.get(0).getStart_time();
				String endtime = data.get(0).getEnd_time().replace("-", "/");
				// Only entry 0 is copied into the inputs. The save handler's duplicate test also
				// compares against entry 0, so pressing save on this unchanged entry is the case
				// that test targets.
				et_companyName.setText(data.get(0).getCompany_name());
				et_companyPosition.setText(data.get(0).getTitle());
				et_companysubCom.setText(data.get(0).getPerson());
				et_startime.setText(starttime);
				et_endtime.setText(endtime);
				// InitViews runs once per creation, so adapter is still null here and a new
				// adapter is bound over data.
				if (adapter == null) {
					adapter = new MyCompanyAdapter(this, data);
					lv_mycompany.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				// With no entries the adapter stays null, so the next-step button asks for company
				// information until one entry is saved.
				PromptUtil.showToast(StylistAndConstruActivity.this, "亲~暂无工作经历");
			}
		} else if ((type == DESIGNER) && isEdit) {
			// Edit mode 2 fills the same fields as edit mode 1, plus the designer title and the
			// designer name getter.
			setTitle("编辑设计师信息");
			ll_designerposition.setVisibility(View.VISIBLE);
			ll_designerposition.setVisibility(View.VISIBLE);
			et_contactname.setText(workdetails.getDesigner_name());
			et_contactphone.setText(workdetails.getTel_phone());
			et_contactid.setText(workdetails.getPersonid());
			workdateStr = workdetails.getWorkyear();
			tv_workdate.setText(workdetails.getWorkyear());
			// Title codes "10", "20", "30" and "40" map to four label strings. Any other code
			// leaves the label blank, but DepositionStr still holds the code, so the title check
			// at next step passes.
			DepositionStr = workdetails.getPositional_title();
			if ("10".equals(DepositionStr)) {
				tv_designerposition.setText("初级设计师");
			} else if ("20".equals(DepositionStr)) {
				tv_designerposition.setText("中级设计师");
			} else if ("30".equals(DepositionStr)) {
				tv_designerposition.setText("高级设计师");
			} else if ("40".equals(DepositionStr)) {
				tv_designerposition.setText("顶级设计师");
			}
			style = workdetails.getGoods_class_name();
			goods_class_id = workdetails.getGoods_class_id();
			tv_style.setText(style);
			// 查找工作经历
			data = workdetails.getExpList();
			if (data != null && data.size() > 0) {
				String starttime = data.get(0).getStart_time()
						.replace("-", "/");

				data.get(0).getStart_time();
				String endtime = data.get(0).getEnd_time().replace("-", "/");
				et_companyName.setText(data.get(0).getCompany_name());
				et_companyPosition.setText(data.get(0).getTitle());
				et_companysubCom.setText(data.get(0).getPerson());
				et_startime.setText(starttime);
				et_endtime.setText(endtime);
				if (adapter == null) {
					adapter = new MyCompanyAdapter(this, data);
					lv_mycompany.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				PromptUtil.showToast(StylistAndConstruActivity.this, "亲~暂无工作经历");
			}
		}
		// A separate if from the isEdit chain above, so modes 3 and 4 always prefill from
		// workdetails.
		if (type == DONE_CONSTRUCTER) {
			ll_designerposition.setVisibility(View.GONE);
			setTitle("审核后编辑施工长信息");
			// After review the ID-card field is shown but cannot be edited. Its prefilled value is
			// still sent on.
			et_contactid.setEnabled(false);
			et_contactname.setText(workdetails.getWorker_name());
			et_contactphone.setText(workdetails.getTel_phone());
			et_contactid.setText(workdetails.getPersonid());
			style = workdetails.getGoods_class_name();
			goods_class_id = workdetails.getGoods_class_id();
			tv_style.setText(style);
			workdateStr = workdetails.getWorkyear();
			tv_workdate.setText(workdateStr);
			data = workdetails.getExpList();
			if (data != null && data.size() > 0) {
				String starttime = data.get(0).getStart_time()
						.replace("-", "/");

				data.get(0).getStart_time();
				String endtime = data.get(0).getEnd_time().replace("-", "/");
				et_companyName.setText(data.get(0).getCompany_name());
				et_companyPosition.setText(data.get(0).getTitle());
				et_companysubCom.setText(data.get(0).getPerson());
				et_startime.setText(starttime);
				et_endtime.setText(endtime);
				if (adapter == null) {
					adapter = new MyCompanyAdapter(this, data);
					lv_mycompany.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				PromptUtil.showToast(StylistAndConstruActivity.this, "亲~暂无工作经历");
			}
		} else if (type == DONE_DESINGER) {
			setTitle("审核后编辑设计师信息");
			// Mode 4 combines the designer prefill of edit mode 2 with the locked ID-card field of
			// mode 3.
			et_contactid.setEnabled(false);
			ll_designerposition.setVisibility(View.VISIBLE);
			ll_designerposition.setVisibility(View.VISIBLE);
			et_contactname.setText(workdetails.getDesigner_name());
			et_contactphone.setText(workdetails.getTel_phone());
			et_contactid.setText(workdetails.getPersonid());
			workdateStr = workdetails.getWorkyear();
			tv_workdate.setText(workdetails.getWorkyear());
			DepositionStr = workdetails.getPositional_title();
			if ("10".equals(DepositionStr)) {
				tv_designerposition.setText("初级设计师");
			} else if ("20".equals(DepositionStr)) {
				tv_designerposition.setText("中级设计师");
			} else if ("30".equals(DepositionStr)) {
				tv_designerposition.setText("高级设计师");
			} else if ("40".equals(DepositionStr)) {
				tv_designerposition.setText("顶级设计师");
			}
			style = workdetails.getGoods_class_name();
			goods_class_id = workdetails.getGoods_class_id();
			tv_style.setText(style);
			// 查找工作经历
			data = workdetails.getExpList();
			if (data != null && data.size() > 0) {
				String starttime = data.get(0).getStart_time()
						.replace("-", "/");

				data.get(0).getStart_time();
				String endtime = data.get(0).getEnd_time().replace("-", "/");
				et_companyName.setText(data.get(0).getCompany_name());
				et_companyPosition.setText(data.get(0).getTitle());
				et_companysubCom.setText(data.get(0).getPerson());
				et_startime.setText(starttime);
				et_endtime.setText(endtime);
				if (adapter == null) {
					adapter = new MyCompanyAdapter(this, data);
					lv_mycompany.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				PromptUtil.showToast(StylistAndConstruActivity.this, "亲~暂无工作经历");
			}
		}

		// Ensures the save handler always has a list to add to, including when the server gave no
		// experience list.
		if (data == null) {
			data = new ArrayList<expList>();
		}
		// Closed in the listeners of each request in getStyle.
		PromptUtil.createDialog(this).show();
		getStyle();
	}

	/**
	 * 获取装修风格
	 */
	private void getStyle() {
		// Issues a GET request for the style categories. Construction modes 1 and 3 send type "3"
		// and designer modes 2 and 4 send type "2". Only the types 1 to 4 queue a request. The
		// result lands asynchronously in list, which the style row later shows in the popup.
		switch (type) {
		case CONSTRUCTER:
			HashMap<String, String> param_construS = new HashMap<String, String>();
			param_construS.put("act", "goodsClass");
			// Besides "act", this "type" value is the only difference between the constructor and
			// designer requests.
			param_construS.put("type", "3");
			JsonUTF8Request getRequestConstruS = new JsonUTF8Request(Method.GET,
					com.talteza.home.net.URL.getUrl(
							"http://backend.example/services/function",
							param_construS), null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("MyCare.list" + obj.toString());
							// Closed before parsing, so the dialog goes away on every reply,
							// including malformed ones.
							PromptUtil.closeProgressDialog();
							try {
								// getInt throws JSONException if "status" is missing. That case is
								// only logged and leaves list unchanged. A status of 1 without
								// "list" also falls through to the no-data toast.
								if (obj.getInt("status") == 1
										&& obj.has("list")) {
									Gson gson = new Gson();
									// Gson parses the JSON array text into StyandconStylenBean
									// objects. The TypeToken supplies the generic ArrayList type
									// that a plain class literal cannot express.
									list = gson.fromJson(
											obj.optJSONArray("list").toString(),
											new TypeToken<ArrayList<StyandconStylenBean>>() {
											}.getType());
								} else {
									PromptUtil.showToast(
											StylistAndConstruActivity.this,
											"暂无数据");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network failure list stays as it was. A later tap on the style
							// row then fetches again, because the list is still null or empty.
							PromptUtil.closeProgressDialog();
							PromptUtil.showToast(getApplicationContext(),
									R.string.Network_error);
						}
					});
			// Volley delivers both listeners back on the main thread, so assigning list and
			// showing toasts here need no extra synchronisation.
			MyApplication.getmQueue().add(getRequestConstruS);
			break;
		case DESIGNER:
			HashMap<String, String> param_desinger= new HashMap<String, String>();
			param_desinger.put("act", "goodsClass");
			// Designer request: identical to the constructor branch apart from type "2".
			param_desinger.put("type", "2");
			JsonUTF8Request getRequestDesigner = new JsonUTF8Request(Method.GET,
					com.talteza.home.net.URL.getUrl(
							"http://backend.example/services/function",
							param_desinger), null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("MyCare.list" + obj.toString());
							PromptUtil.closeProgressDialog();
							try {
								if (obj.getInt("status") == 1
										&& obj.has("list")) {
									Gson gson = new Gson();
									list = gson.fromJson(
											obj.optJSONArray("list").toString(),
											new TypeToken<ArrayList<StyandconStylenBean>>() {
											}.getType());
								} else {
									PromptUtil.showToast(
											StylistAndConstruActivity.this,
											"暂无数据");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.closeProgressDialog();
							PromptUtil.showToast(getApplicationContext(),
									R.string.Network_error);
						}
					});
			MyApplication.getmQueue().add(getRequestDesigner);
			break;
		// Mode 3 sends the same request as mode 1.
		case DONE_CONSTRUCTER:
			HashMap<String, String> param_doneConstruS = new HashMap<String, String>();
			param_doneConstruS.put("act", "goodsClass");
			param_doneConstruS.put("type", "3");
			JsonUTF8Request getRequest_doneConstruS = new JsonUTF8Request(
					Method.GET, com.talteza.home.net.URL.getUrl(
							"http://backend.example/services/function",
							param_doneConstruS), null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("MyCare.list" + obj.toString());
							PromptUtil.closeProgressDialog();
							try {
								if (obj.getInt("status") == 1
										&& obj.has("list")) {
									Gson gson = new Gson();
									list = gson.fromJson(
											obj.optJSONArray("list").toString(),
											new TypeToken<ArrayList<StyandconStylenBean>>() {
											}.getType());
								} else {
									PromptUtil.showToast(
											StylistAndConstruActivity.this,
											"暂无数据");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.closeProgressDialog();
							PromptUtil.showToast(getApplicationContext(),
									R.string.Network_error);
						}
					});
			MyApplication.getmQueue().add(getRequest_doneConstruS);
			break;
		// Mode 4 sends the same request as mode 2.
		case DONE_DESINGER:
			HashMap<String, String> param_doneDesigner = new HashMap<String, String>();
			param_doneDesigner.put("act", "goodsClass");
			param_doneDesigner.put("type", "2");
			JsonUTF8Request getRequest_doneDesigner = new JsonUTF8Request(
					Method.GET, com.talteza.home.net.URL.getUrl(
							"http://backend.example/services/function",
							param_doneDesigner), null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("MyCare.list" + obj.toString());
							PromptUtil.closeProgressDialog();
							try {
								if (obj.getInt("status") == 1
										&& obj.has("list")) {
									Gson gson = new Gson();
									list = gson.fromJson(
											obj.optJSONArray("list").toString(),
											new TypeToken<ArrayList<StyandconStylenBean>>() {
											}.getType());
								} else {
									PromptUtil.showToast(
											StylistAndConstruActivity.this,
											"暂无数据");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.closeProgressDialog();
							PromptUtil.showToast(getApplicationContext(),
									R.string.Network_error);
						}
					});
			MyApplication.getmQueue().add(getRequest_doneDesigner);
			break;
		}

	}

	@Override
	public void widgetClick(View v) {
		// Dispatches by view id. Most cases then branch on type, even where every branch runs the
		// same code.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.designer_position_ll:
			// Only mode 2 opens the title picker. In mode 4 the row is visible, but tapping it
			// does nothing.
			if (type == DESIGNER) {
				wheelDialog.setArrayId(R.array.designer_position);
				wheelDialog.showWheelDialog();
				// The callback is attached after the dialog is shown. It replaces any callback
				// left over from an earlier picker that shares this dialog.
				wheelDialog.show();
				wheelDialog.setMyDialogClick(new MyDialogClick() {
					@Override
					public void chooseClick(int position) {
						// The chosen label text, not a numeric code, is stored and later sent on
						// as the "position" extra.
						DepositionStr = arr_designer_position[position];
						tv_designerposition.setText(DepositionStr);
					}
				});
			}
			break;
		case R.id.work_date_rl:
			// All four modes open the same work-years wheel and store the chosen label in
			// workdateStr.
			switch (type) {
			case CONSTRUCTER:
				wheelDialog.setArrayId(R.array.work_date);
				wheelDialog.showWheelDialog();
				wheelDialog.show();
				wheelDialog.setMyDialogClick(new MyDialogClick() {
					@Override
					public void chooseClick(int position) {
						workdateStr = arr_work_date[position];
						tv_workdate.setText(workdateStr);
					}
				});
				break;
			case DESIGNER:
				wheelDialog.setArrayId(R.array.work_date);
				wheelDialog.showWheelDialog();
				wheelDialog.show();
				wheelDialog.setMyDialogClick(new MyDialogClick() {
					@Override
					public void chooseClick(int position) {
						workdateStr = arr_work_date[position];
						tv_workdate.setText(workdateStr);
					}
				});
				break;
			case 3:
				wheelDialog.setArrayId(R.array.work_date);
				wheelDialog.showWheelDialog();
				wheelDialog.show();
				wheelDialog.setMyDialogClick(new MyDialogClick() {
					@Override
					public void chooseClick(int position) {
						workdateStr = arr_work_date[position];
						tv_workdate.setText(workdateStr);
					}
				});
				break;
			case 4:
				wheelDialog.setArrayId(R.array.work_date);
				wheelDialog.showWheelDialog();
				wheelDialog.show();
				wheelDialog.setMyDialogClick(new MyDialogClick() {
					@Override
					public void chooseClick(int position) {
						workdateStr = arr_work_date[position];
						tv_workdate.setText(workdateStr);
					}
				});
				break;
			}
			break;
		case R.id.styandcon_style_rl:// 选择风格
			// With categories loaded, the tap toggles the popup. Otherwise it only starts another
			// fetch, so the user must tap again once the list has arrived.
			if (list != null && list.size() > 0) {
				initPopuptWindowStyle();
			} else {
				// No progress dialog is created here, so the closeProgressDialog calls in the
				// listeners have nothing new to close.
				getStyle();
			}
			break;
		case R.id.start_time_rl:// 开始时间选择
			switch (type) {
			case CONSTRUCTER:
				// The picker is seeded with the field's current text and writes its result back
				// into et_startime.
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						StylistAndConstruActivity.this, et_startime.getText()
								.toString());
				dateTimePicKDialog.dateTimePicKDialog(et_startime);
				break;
			case DESIGNER:
				DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(
						StylistAndConstruActivity.this, et_startime.getText()
								.toString());
				dateTimePicKDialog1.dateTimePicKDialog(et_startime);
				break;
			case 3:
				DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(
						StylistAndConstruActivity.this, et_startime.getText()
								.toString());
				dateTimePicKDialog2.dateTimePicKDialog(et_startime);
				break;
			case 4:
				DateTimePickDialogUtil dateTimePicKDialog3 = new DateTimePickDialogUtil(
						StylistAndConstruActivity.this, et_startime.getText()
								.toString());
				dateTimePicKDialog3.dateTimePicKDialog(et_startime);
				break;
			}
			break;
		case R.id.end_time_rl:// 结束时间选择
			// The end-date picker works like the start-date picker, but targets et_endtime.
			switch (type) {
			case CONSTRUCTER:
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						StylistAndConstruActivity.this, et_endtime.getText()
								.toString());
				dateTimePicKDialog.dateTimePicKDialog(et_endtime);
				break;
			case DESIGNER:
				DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(
						StylistAndConstruActivity.this, et_endtime.getText()
								.toString());
				dateTimePicKDialog1.dateTimePicKDialog(et_endtime);
				break;
			case DONE_CONSTRUCTER:
				DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(
						StylistAndConstruActivity.this, et_endtime.getText()
								.toString());
				dateTimePicKDialog2.dateTimePicKDialog(et_endtime);
				break;
			case DONE_DESINGER:
				DateTimePickDialogUtil dateTimePicKDialog3 = new DateTimePickDialogUtil(
						StylistAndConstruActivity.this, et_endtime.getText()
								.toString());
				dateTimePicKDialog3.dateTimePicKDialog(et_endtime);
				break;
			}
			break;
		case R.id.stylist_baocun_btn:// 保存
			// Save appends one work-experience entry built from the five company fields. The same
			// code is repeated for each mode.
			switch (type) {
			case CONSTRUCTER:// 施工长
				// InPutOk shows a toast for the first empty field and stops the save.
				if (InPutOk()) {
					String starttime = et_startime.getText().toString();
					String endtime = et_endtime.getText().toString();
					// The dates are compared as integers after removing "/". For example,
					// "2015/03/01" and "2016/01/01" become 20150301 < 20160101, so the entry is
					// accepted. Any character other than a digit left after stripping makes
					// parseInt throw.
					String Starttime = starttime.replace("/", "");
					String Endtime = endtime.replace("/", "");
					int intstarttime = Integer.parseInt(Starttime.trim());
					int intendtime = Integer.parseInt(Endtime.trim());
					// The comparison is strict, so identical start and end dates are rejected with
					// the time-order toast.
					if (intstarttime < intendtime) {
						expList bean = new expList();
						bean.setStart_time(et_startime.getText().toString());
						bean.setEnd_time(et_endtime.getText().toString());
						bean.setCompany_name(et_companyName.getText().toString());
						bean.setTitle(et_companyPosition.getText().toString());
						bean.setPerson(et_companysubCom.getText().toString());
						// The entry is added before the duplicate test, and on a duplicate it is
						// removed again.
						data.add(bean);
						// The first saved entry creates the adapter over data and skips the
						// duplicate test.
						if (adapter == null) {
							adapter = new MyCompanyAdapter(this, data);
							lv_mycompany.setAdapter(adapter);
						} else {
							// The new input is compared field by field with entry 0 only. A repeat
							// of any later entry is accepted.
							String firstStart = data.get(0).getStart_time();
							String firstEnd = data.get(0).getEnd_time();
							String firstCompany = data.get(0).getCompany_name();
							String firstPosition = data.get(0).getTitle();
							String firstPeople = data.get(0).getPerson();
							// 不能添加相同的信息
							if (data.size() > 1 && firstStart.equals(et_startime.getText()
									.toString())
									&& firstEnd.equals(et_endtime.getText()
											.toString())
									&& firstCompany.equals(et_companyName
											.getText().toString())
									&& firstPosition
											.equals(et_companyPosition
													.getText().toString())
									&& firstPeople
											.equals(et_companysubCom.getText()
													.toString())) {
								PromptUtil.showToast(getApplicationContext(),
										"亲~不能重复填写同一条工作经历");
								// Removes the entry just appended (the last one). The break leaves
								// the type switch early, so the success toast is skipped.
								data.remove(data.size() - 1);
								break;
							}
							adapter.notifyDataSetChanged();
						}
						// Reached for every accepted entry. This includes the first one, which
						// creates the adapter.
						PromptUtil.showToast(getApplicationContext(), "保存成功");
					} else {
						PromptUtil.showToast(
								StylistAndConstruActivity.this, "亲~开始时间要小于结束时间");
					}
				}
				break;
			case DESIGNER:// 设计师
				if (InPutOk()) {
					String starttime = et_startime.getText().toString();
					String endtime = et_endtime.getText().toString();
					String Starttime = starttime.replace("/", "");
					String Endtime = endtime.replace("/", "");
					int intstarttime = Integer.parseInt(Starttime.trim());
					int intendtime = Integer.parseInt(Endtime.trim());
					if (intstarttime < intendtime) {
						expList bean = new expList();
						bean.setStart_time(et_startime.getText().toString());
						bean.setEnd_time(et_endtime.getText().toString());
						bean.setCompany_name(et_companyName.getText().toString());
						bean.setTitle(et_companyPosition.getText().toString());
						bean.setPerson(et_companysubCom.getText().toString());
						data.add(bean);
						if (adapter == null) {
							System.out.println("zhangsanfeng---efrg");
							adapter = new MyCompanyAdapter(this, data);
							lv_mycompany.setAdapter(adapter);
						} else {
							// The designer save uses the same duplicate test against entry 0 as
							// the constructor branch.
							String firstStart = data.get(0).getStart_time();
							String firstEnd = data.get(0).getEnd_time();
							String firstCompany = data.get(0).getCompany_name();
							String firstPosition = data.get(0).getTitle();
							String firstPeople = data.get(0).getPerson();
							// 不能添加相同的信息
							if (data.size() > 1 && firstStart.equals(et_startime.getText()
									.toString())
									&& firstEnd.equals(et_endtime.getText()
											.toString())
									&& firstCompany.equals(et_companyName
											.getText().toString())
									&& firstPosition
											.equals(et_companyPosition
													.getText().toString())
									&& firstPeople
											.equals(et_companysubCom.getText()
													.toString())) {
								PromptUtil.showToast(getApplicationContext(),
										"亲~不能重复填写同一条工作经历");
								data.remove(data.size() - 1);
								break;
							}
							adapter.notifyDataSetChanged();
						}
						PromptUtil.showToast(getApplicationContext(), "保存成功");
					} else {
						PromptUtil.showToast(
								StylistAndConstruActivity.this, "亲~开始时间要小于结束时间");
					}
				}

				break;
			case 3:// 施工长
				if (InPutOk()) {
					String starttime = et_startime.getText().toString();
					String endtime = et_endtime.getText().toString();
					String Starttime = starttime.replace("/", "");
					String Endtime = endtime.replace("/", "");
					int intstarttime = Integer.parseInt(Starttime.trim());
					int intendtime = Integer.parseInt(Endtime.trim());
					if (intstarttime < intendtime) {
						// Mode 3 builds and checks the entry the same way as mode 1.
						expList bean = new expList();
						bean.setStart_time(et_startime.getText().toString());
						bean.setEnd_time(et_endtime.getText().toString());
						bean.setCompany_name(et_companyName.getText().toString());
						bean.setTitle(et_companyPosition.getText().toString());
						bean.setPerson(et_companysubCom.getText().toString());
						data.add(bean);
						if (adapter == null) {
							adapter = new MyCompanyAdapter(this, data);
							lv_mycompany.setAdapter(adapter);
						} else {
							String firstStart = data.get(0).getStart_time();
							String firstEnd = data.get(0).getEnd_time();
							String firstCompany = data.get(0).getCompany_name();
							String firstPosition = data.get(0).getTitle();
							String firstPeople = data.get(0).getPerson();
							// 不能添加相同的信息
							if (data.size() > 1 && firstStart.equals(et_startime.getText()
									.toString())
									&& firstEnd.equals(et_endtime.getText()
											.toString())
									&& firstCompany.equals(et_companyName
											.getText().toString())
									&& firstPosition
											.equals(et_companyPosition
													.getText().toString())
									&& firstPeople
											.equals(et_companysubCom.getText()
													.toString())) {
								PromptUtil.showToast(getApplicationContext(),
										"亲~不能重复填写同一条工作经历");
								data.remove(data.size() - 1);
								break;
							}
							adapter.notifyDataSetChanged();
						}
						PromptUtil.showToast(getApplicationContext(), "保存成功");
					} else {
						PromptUtil.showToast(
								StylistAndConstruActivity.this, "亲~开始时间要小于结束时间");
					}
				}

				break;
			case 4:// 设计师
				if (InPutOk()) {
					String starttime = et_startime.getText().toString();
					String endtime = et_endtime.getText().toString();
					String Starttime = starttime.replace("/", "");
					String Endtime = endtime.replace("/", "");
					int intstarttime = Integer.parseInt(Starttime.trim());
					int intendtime = Integer.parseInt(Endtime.trim());
					if (intstarttime < intendtime) {
						// Mode 4 builds and checks the entry the same way as mode 2.
						expList bean = new expList();
						bean.setStart_time(et_startime.getText().toString());
						bean.setEnd_time(et_endtime.getText().toString());
						bean.setCompany_name(et_companyName.getText().toString());
						bean.setTitle(et_companyPosition.getText().toString());
						bean.setPerson(et_companysubCom.getText().toString());
						data.add(bean);
						if (adapter == null) {
							adapter = new MyCompanyAdapter(this, data);
							lv_mycompany.setAdapter(adapter);
						} else {
							String firstStart = data.get(0).getStart_time();
							String firstEnd = data.get(0).getEnd_time();
							String firstCompany = data.get(0).getCompany_name();
							String firstPosition = data.get(0).getTitle();
							String firstPeople = data.get(0).getPerson();
							// 不能添加相同的信息
							if (data.size() > 1 && firstStart.equals(et_startime.getText()
									.toString())
									&& firstEnd.equals(et_endtime.getText()
											.toString())
									&& firstCompany.equals(et_companyName
											.getText().toString())
									&& firstPosition
											.equals(et_companyPosition
													.getText().toString())
									&& firstPeople
											.equals(et_companysubCom.getText()
													.toString())) {
								PromptUtil.showToast(getApplicationContext(),
										"亲~不能重复填写同一条工作经历");
								data.remove(data.size() - 1);
								break;
							}
							adapter.notifyDataSetChanged();
						}
						PromptUtil.showToast(getApplicationContext(), "保存成功");
					} else {
						PromptUtil.showToast(
								StylistAndConstruActivity.this, "亲~开始时间要小于结束时间");
					}
				}

				break;
			}
			break;
		case R.id.btn_next_step://下一步
			// Validates in a fixed order and toasts the first failure: name, phone (non-empty and
			// checkMobile), ID card (non-empty and checkIdCard), work years, the title for
			// designers, and finally a non-null adapter.
			switch (type) {
			case CONSTRUCTER:// 施工长
				if (!TextUtils.isEmpty(et_contactname.getText().toString())) {
					if (!TextUtils.isEmpty(et_contactphone.getText().toString()) && PromptUtil.checkMobile(et_contactphone.getText().toString())) {
						if (!TextUtils.isEmpty(et_contactid.getText().toString()) && PromptUtil.checkIdCard(et_contactid.getText().toString())) {
							if (!TextUtils.isEmpty(workdateStr)) {
								// A non-null adapter stands in for at least one saved entry.
								// Deleting every row afterwards keeps the adapter, so the check
								// still passes with an empty list.
								if (adapter != null) {
									// New application: worker_leader is not sent, because no
									// record exists yet.
									if (type == CONSTRUCTER && !isEdit) {
										Intent i = new Intent(getApplicationContext(),StylistAndConstruActivity_Submit.class);
										i.putExtra("identity", CONSTRUCTER);
										i.putExtra("contact_name",et_contactname.getText().toString());
										i.putExtra("contact_phone",et_contactphone.getText().toString());
										i.putExtra("contact_id",et_contactid.getText().toString());
										i.putExtra("work_date", workdateStr);
										i.putExtra("goods_class_id",goods_class_id);
										// ArrayList is Serializable, so this cast succeeds for a
										// list this activity created. The target screen reads it
										// back under "MyCompanyBean".
										i.putExtra("MyCompanyBean",(Serializable) data);// 用于随后的传数据
										startActivity(i);
										overridePendingTransition(
												R.anim.move_push_in,
												R.anim.move_push_out);
									} else if (type == CONSTRUCTER && isEdit && !"2".equals(status)) {
										Intent i = new Intent(getApplicationContext(),StylistAndConstruActivity_Submit.class);
										i.putExtra("identity", CONSTRUCTER);
										i.putExtra("contact_name",et_contactname.getText().toString());
										i.putExtra("contact_phone",et_contactphone.getText().toString());
										i.putExtra("contact_id",et_contactid.getText().toString());
										i.putExtra("work_date", workdateStr);
										i.putExtra("goods_class_id",goods_class_id);
										i.putExtra("MyCompanyBean",(Serializable) data);// 用于随后的传数据
										i.putExtra("worker_leader",workdetails);
										i.putExtra("isEdit", true);
										startActivity(i);
										overridePendingTransition(
												R.anim.move_push_in,
												R.anim.move_push_out);
									}
									// A separate if, but status "2" and non-"2" exclude each
									// other, so at most one screen is started. This path adds
									// status "2" and sends no goods_class_id.
									if (type == CONSTRUCTER && isEdit && "2".equals(status)) {
										Intent i = new Intent(getApplicationContext(),StylistAndConstruActivity_Submit.class);
										i.putExtra("identity", CONSTRUCTER);
										i.putExtra("contact_name",et_contactname.getText().toString());
										i.putExtra("contact_phone",et_contactphone.getText().toString());
										i.putExtra("contact_id",et_contactid.getText().toString());
										i.putExtra("work_date", workdateStr);
										i.putExtra("MyCompanyBean",(Serializable) data);// 用于随后的传数据
										i.putExtra("worker_leader",workdetails);
										i.putExtra("isEdit", true);
										i.putExtra("status", "2");
										startActivity(i);
										overridePendingTransition(
												R.anim.move_push_in,
												R.anim.move_push_out);
									}
								} else {
									PromptUtil.showToast(
											StylistAndConstruActivity.this,
											"请选择公司信息");
									break;
								}
							} else {
								PromptUtil.showToast(
										StylistAndConstruActivity.this,
										"请选择工作年限");
								break;
							}
						} else {
							PromptUtil.showToast(
									StylistAndConstruActivity.this,
									"请输入身份证号");
							break;
						}
					} else {
						PromptUtil.showToast(
								StylistAndConstruActivity.this, "请输入联系人方式");
						break;
					}
				} else {
					PromptUtil.showToast(
							StylistAndConstruActivity.this, "请输入联系人姓名");
					break;
				}
				break;
			case DESIGNER:// 设计师
				if (!TextUtils.isEmpty(et_contactname.getText().toString())) {
					if (!TextUtils.isEmpty(et_contactphone.getText().toString())&& PromptUtil.checkMobile(et_contactphone.getText().toString())) {
						if (!TextUtils.isEmpty(et_contactid.getText().toString())&& PromptUtil.checkIdCard(et_contactid.getText().toString())) {
							if (!TextUtils.isEmpty(workdateStr)) {
								// Designers also need a title, either chosen on the wheel or
								// prefilled from the record's code.
								if (!TextUtils.isEmpty(DepositionStr)) {
									if (adapter != null) {
										if (type == DESIGNER && !isEdit) {
											Intent i = new Intent(
													getApplicationContext(),
													StylistAndConstruActivity_Submit.class);
											i.putExtra("identity", DESIGNER);
											i.putExtra("contact_name",et_contactname.getText().toString());
											i.putExtra("contact_phone",et_contactphone.getText().toString());
											i.putExtra("contact_id",et_contactid.getText().toString());
											i.putExtra("work_date", workdateStr);
											i.putExtra("goods_class_id",goods_class_id);
											i.putExtra("MyCompanyBean",(Serializable) data);// 用于随后的传数据
											// A new designer application still passes workdetails,
											// which is null unless the extra was supplied.
											i.putExtra("worker_leader",workdetails);
											i.putExtra("position",DepositionStr);
											startActivity(i);
											overridePendingTransition(R.anim.move_push_in,R.anim.move_push_out);
										} else if (type == DESIGNER && isEdit && !"2".equals(status)) {
											Intent i = new Intent(getApplicationContext(),StylistAndConstruActivity_Submit.class);
											i.putExtra("identity", DESIGNER);
											i.putExtra("contact_name",et_contactname.getText().toString());
											i.putExtra("contact_phone",et_contactphone.getText().toString());
											i.putExtra("contact_id",et_contactid.getText().toString());
											i.putExtra("work_date", workdateStr);
											i.putExtra("goods_class_id",goods_class_id);
											i.putExtra("MyCompanyBean",(Serializable) data);// 用于随后的传数据
											i.putExtra("position",DepositionStr);
											i.putExtra("worker_leader",workdetails);
											i.putExtra("isEdit", true);
											startActivity(i);
											overridePendingTransition(R.anim.move_push_in,R.anim.move_push_out);
										}
										// As for the constructor, status "2" adds the "status"
										// extra and leaves out goods_class_id.
										if (type == DESIGNER && "2".equals(status) && isEdit) {
											Intent i = new Intent(getApplicationContext(),StylistAndConstruActivity_Submit.class);
											i.putExtra("identity", DESIGNER);
											i.putExtra("contact_name",et_contactname.getText().toString());
											i.putExtra("contact_phone",et_contactphone.getText().toString());
											i.putExtra("contact_id",et_contactid.getText().toString());
											i.putExtra("work_date", workdateStr);
											i.putExtra("MyCompanyBean",(Serializable) data);// 用于随后的传数据
											i.putExtra("position",DepositionStr);
											i.putExtra("worker_leader",workdetails);
											i.putExtra("isEdit", true);
											i.putExtra("status", "2");
											startActivity(i);
											overridePendingTransition(R.anim.move_push_in,R.anim.move_push_out);
										}
									} else {
										PromptUtil.showToast(
												StylistAndConstruActivity.this,
												"请选择公司信息");
										break;
									}
								} else {
									PromptUtil.showToast(
											StylistAndConstruActivity.this,
											"请选择设计师的职称");
									break;
								}
							} else {
								PromptUtil.showToast(
										StylistAndConstruActivity.this,
										"请选择工作年限");
								break;
							}
						} else {
							PromptUtil.showToast(
									StylistAndConstruActivity.this,
									"请输入身份证号");
							break;
						}
					} else {
						PromptUtil.showToast(
								StylistAndConstruActivity.this, "请输入联系人方式");
						break;
					}
				} else {
					PromptUtil.showToast(
							StylistAndConstruActivity.this, "请输入联系人姓名");
					break;
				}
				break;
			case DONE_CONSTRUCTER:// 审核后施工长
				// Mode 3 runs the same checks as mode 1 and always starts the submit screen with
				// identity 3 and the record. It sends no isEdit or status extra.
				if (!TextUtils.isEmpty(et_contactname.getText().toString())) {
					if (!TextUtils.isEmpty(et_contactphone.getText()
							.toString())
							&& PromptUtil.checkMobile(et_contactphone.getText()
									.toString())) {
						if (!TextUtils.isEmpty(et_contactid.getText()
								.toString())
								&& PromptUtil.checkIdCard(et_contactid.getText()
										.toString())) {
							if (!TextUtils.isEmpty(workdateStr)) {
								if (adapter != null) {
									if (type == DONE_CONSTRUCTER) {
										Intent i = new Intent(
												getApplicationContext(),
												StylistAndConstruActivity_Submit.class);
										i.putExtra("identity", DONE_CONSTRUCTER);
										i.putExtra("contact_name",et_contactname.getText().toString());
										i.putExtra("contact_phone",et_contactphone.getText().toString());
										i.putExtra("contact_id",et_contactid.getText().toString());
										i.putExtra("work_date", workdateStr);
										i.putExtra("goods_class_id",goods_class_id);
										i.putExtra("MyCompanyBean",(Serializable) data);// 用于随后的传数据
										i.putExtra("worker_leader",workdetails);
										startActivity(i);
										overridePendingTransition(R.anim.move_push_in,R.anim.move_push_out);
									}

								} else {
									PromptUtil.showToast(
											StylistAndConstruActivity.this,
											"请选择公司信息");
									break;
								}
							} else {
								PromptUtil.showToast(
										StylistAndConstruActivity.this,
										"请选择工作年限");
								break;
							}
						} else {
							PromptUtil.showToast(
									StylistAndConstruActivity.this,
									"请输入身份证号");
							break;
						}
					} else {
						PromptUtil.showToast(
								StylistAndConstruActivity.this, "请输入联系人方式");
						break;
					}
				} else {
					PromptUtil.showToast(
							StylistAndConstruActivity.this, "请输入联系人姓名");
					break;
				}

				break;
			case DONE_DESINGER:// 审核后设计师
				// Mode 4 runs the designer checks, including the title, and starts the submit
				// screen with identity 4.
				if (!TextUtils.isEmpty(et_contactname.getText().toString())) {
					if (!TextUtils.isEmpty(et_contactphone.getText()
							.toString())
							&& PromptUtil.checkMobile(et_contactphone.getText()
									.toString())) {
						if (!TextUtils.isEmpty(et_contactid.getText()
								.toString())
								&& PromptUtil.checkIdCard(et_contactid.getText()
										.toString())) {
							if (!TextUtils.isEmpty(workdateStr)) {
								if (!TextUtils.isEmpty(DepositionStr)) {
									if (adapter != null) {
										if (type == DONE_DESINGER) {
											Intent i = new Intent(
													getApplicationContext(),
													StylistAndConstruActivity_Submit.class);
											i.putExtra("identity", DONE_DESINGER);
											i.putExtra("contact_name",et_contactname.getText().toString());
											i.putExtra("contact_phone",et_contactphone.getText().toString());
											i.putExtra("contact_id",et_contactid.getText().toString());
											i.putExtra("work_date", workdateStr);
											i.putExtra("goods_class_id",goods_class_id);
											i.putExtra("MyCompanyBean",(Serializable) data);// 用于随后的传数据
											i.putExtra("position",DepositionStr);
											i.putExtra("worker_leader",workdetails);
											startActivity(i);
											overridePendingTransition(R.anim.move_push_in,R.anim.move_push_out);
										}

									} else {
										PromptUtil.showToast(
												StylistAndConstruActivity.this,
												"请选择公司信息");
										break;
									}
								} else {
									PromptUtil.showToast(
											StylistAndConstruActivity.this,
											"请选择设计师的职称");
									break;
								}
							} else {
								PromptUtil.showToast(
										StylistAndConstruActivity.this,
										"请选择工作年限");
								break;
							}
						} else {
							PromptUtil.showToast(
									StylistAndConstruActivity.this,
									"请输入身份证号");
							break;
						}
					} else {
						PromptUtil.showToast(
								StylistAndConstruActivity.this, "请输入联系人方式");
						break;
					}
				} else {
					PromptUtil.showToast(
							StylistAndConstruActivity.this, "请输入联系人姓名");
					break;
				}

				break;
			}
			break;

		}
	}

	/**
	 * Builds the style popup lazily on first use and then toggles it on each call. Its list
	 * adapter binds to whatever list held at that first build.
	 */
	@SuppressLint("InlinedApi")
	/**
	 * 初始化选择风格窗口
	 */
	private void initPopuptWindowStyle() {
		// Inflation and listener setup run only the first time. Later calls skip straight to the
		// show/dismiss toggle below.
		if (popWindow == null) {
			popupWindow = getLayoutInflater().inflate(
					R.layout.styandcon_choose_style_pop, null, false);
			// The final true makes the popup focusable, so it takes touch and key events while
			// shown.
			popWindow = new PopupWindow(popupWindow,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			popWindow.setAnimationStyle(R.style.popupAnimation);
			// Any touch on the popup's root view closes it. Returning false lets the touch still
			// reach the child views.
			popupWindow.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popWindow != null && popWindow.isShowing()) {
						popWindow.dismiss(); // 关闭
					}
					return false;
				}

			});
			TextView tv_cancel = (TextView) popupWindow
					.findViewById(R.id.choose_construction_cancel_tv);// 取消
			TextView tv_submit = (TextView) popupWindow
					.findViewById(R.id.choose_construction_queding_tv);// 确认
			tv_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popWindow.dismiss();
				}
			});
			// Confirm only closes the popup, because the selection is applied as soon as an item
			// is tapped.
			tv_submit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popWindow.dismiss();
				}
			});
			lv_style = (ListView) popupWindow
					.findViewById(R.id.lv_choose_styandcon_style);// 风格
			lv_style.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					// Reads the tapped bean through the parent adapter and stores its name and id.
					// The id is what the next-step intents send as goods_class_id.
					StyandconStylenBean styleBean = (StyandconStylenBean) parent
							.getItemAtPosition(position);
					style = styleBean.getGoods_class_name();
					goods_class_id = styleBean.getGoods_class_id();
					popWindow.dismiss();
					tv_style.setText(StylistAndConstruActivity.this.style);
				}

			});
			// Created only once, with the list present on first open. Later fetches assign a new
			// list object to the field without passing it to this adapter.
			if (styleAdapter == null) {
				styleAdapter = new StyandConStyleAdapter(this, list);
				lv_style.setAdapter(styleAdapter);
			}
		}
		// A second call while the popup is showing hides it.
		if (popWindow.isShowing()) {
			popWindow.dismiss();
		} else {
			// Shown full width, anchored to the bottom of the window that holds tv_style.
			popWindow.showAtLocation(tv_style, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * Lists the saved work-experience entries. Tapping a row asks for confirmation and then
	 * removes that entry from the list it shares with the activity.
	 */
	public class MyCompanyAdapter extends BaseAdapter {
		private Context mContext;
		private List<expList> data;
		private MyAlertDialog dialog;

		public MyCompanyAdapter(Context context, List<expList> data) {
			mContext = context;
			// Keeps the caller's list reference, so the activity's adds and this adapter's
			// removals change one list. The caller must call notifyDataSetChanged after changing
			// it.
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they shift when an earlier entry is removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row reuses the Holder stored in its tag, which avoids repeated
			// findViewById calls.
			Holder mHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.my_company_item,null);
				mHolder = new Holder();
				mHolder.tv_company_name = (TextView) convertView.findViewById(R.id.company_name_tv);
				mHolder.tv_companypeople_num = (TextView) convertView.findViewById(R.id.company_sub_people_num_tv);
				mHolder.tv_companyposition = (TextView) convertView.findViewById(R.id.company_position_tv);
				mHolder.tv_endtime = (TextView) convertView.findViewById(R.id.end_time_tv);
				mHolder.tv_startime = (TextView) convertView.findViewById(R.id.start_time_tv);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			expList bean = (expList) getItem(position);

			// Dates are stored with "/", the form the pickers and prefill use, and shown with "-".
			// For example, "2015/03/01" is shown as "2015-03-01".
			String start = bean.getStart_time().replace("/", "-");
			String end = bean.getEnd_time().replace("/", "-");
			mHolder.tv_endtime.setText(end);
			// The start text gets a suffix meaning "to", so the row reads as a range before the
			// end date.
			mHolder.tv_startime.setText(start + "到");
			mHolder.tv_company_name.setText(bean.getCompany_name());
			// Appends a suffix meaning "people" to the headcount.
			mHolder.tv_companypeople_num.setText(bean.getPerson() + "人");
			mHolder.tv_companyposition.setText(bean.getTitle());
			// A new listener is set on every bind, so a recycled row always deletes the position
			// it currently shows.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getDeleteDialog(position);
				}

			});
			return convertView;
		}

		/**
		 * 删除条目的对话框
		 */
		private void getDeleteDialog(final int position) {
			// A fresh dialog is built each time and replaces the field, so only the latest dialog
			// is referenced.
			dialog = new MyAlertDialog(mContext);
			dialog.setOnConfirmListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Removing from the shared list changes what the activity sends at next step.
					// Refreshing here updates the visible rows.
					data.remove(position);
					MyCompanyAdapter.this.notifyDataSetChanged();
				}
			}).setMessage("确定要删除这条工作经历吗？", 16, R.color.black, Gravity.CENTER);
			dialog.show();
		}

		/**
		 * Caches the five row text views that getView fills for each entry.
		 */
		class Holder {
			TextView tv_startime;
			TextView tv_endtime;
			TextView tv_company_name;
			TextView tv_companypeople_num;
			TextView tv_companyposition;
		}
	}

	/**
	 * 保证职业经历填写完成
	 */
	private boolean InPutOk() {
		// Checks the five company fields in order: name, start date, end date, role and headcount.
		// It toasts the first empty one and returns false. The checks are the same in modes 1 to
		// 4.
		switch (type) {
		case 1:
			if (TextUtils.isEmpty(et_companyName.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请输入公司名称");
				return false;
			}
			if (TextUtils.isEmpty(et_startime.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请选择开始时间");
				return false;
			}
			if (TextUtils.isEmpty(et_endtime.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请选择结束时间");
				return false;
			}
			if (TextUtils.isEmpty(et_companyPosition.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请输入职能");
				return false;
			}
			if (TextUtils.isEmpty(et_companysubCom.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请输入人数");
				return false;
			}
			break;
		case 2:
			if (TextUtils.isEmpty(et_companyName.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请输入公司名称");
				return false;
			}
			if (TextUtils.isEmpty(et_startime.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请选择开始时间");
				return false;
			}
			if (TextUtils.isEmpty(et_endtime.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请选择结束时间");
				return false;
			}
			if (TextUtils.isEmpty(et_companyPosition.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请输入职能");
				return false;
			}
			if (TextUtils.isEmpty(et_companysubCom.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请输入人数");
				return false;
			}
			break;
		case 3:
			if (TextUtils.isEmpty(et_companyName.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请输入公司名称");
				return false;
			}
			if (TextUtils.isEmpty(et_startime.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请选择开始时间");
				return false;
			}
			if (TextUtils.isEmpty(et_endtime.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请选择结束时间");
				return false;
			}
			if (TextUtils.isEmpty(et_companyPosition.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请输入职能");
				return false;
			}
			if (TextUtils.isEmpty(et_companysubCom.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请输入人数");
				return false;
			}
			break;
		case 4:
			if (TextUtils.isEmpty(et_companyName.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请输入公司名称");
				return false;
			}
			if (TextUtils.isEmpty(et_startime.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请选择开始时间");
				return false;
			}
			if (TextUtils.isEmpty(et_endtime.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请选择结束时间");
				return false;
			}
			if (TextUtils.isEmpty(et_companyPosition.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请输入职能");
				return false;
			}
			if (TextUtils.isEmpty(et_companysubCom.getText().toString())) {
				PromptUtil.showToast(StylistAndConstruActivity.this, "请输入人数");
				return false;
			}
			break;

		}
		// Reached after all five fields are filled, and directly for any type outside 1 to 4.
		return true;
	}
}
