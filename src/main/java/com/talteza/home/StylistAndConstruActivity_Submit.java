/*
 * Collects certificate photos and submits either a worker-leader (施工长) or a designer application,
 * or an edit of one, to the server. The "identity" extra sets type (1 to 4) and the "isEdit" extra
 * sets isEdit; together they pick one of six modes. InitViews reads contact details and the
 * experience list from the intent; edit and post-review modes also preload images and the level
 * from the WorkLeader extra. Photos come from the camera or the gallery through
 * createAvatorDialog, widgetClick and onActivityResult, and are appended to images, which backs
 * the grid. On submit, types 1 and 2 upload images first through toUploadFile, which then calls
 * getData1 to post the JSON body; types 3 and 4 call getData1 directly.
 */
package com.talteza.home;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.ChooseConstruAdapter;
import com.talteza.home.adapter.ChooseImageThreeGridViewAdapter;
import com.talteza.home.application.AppManager;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.application.UserController;
import com.talteza.home.entity.ChooseConstruBean;
import com.talteza.home.entity.ImageUploadResModel;
import com.talteza.home.entity.WorkLeader;
import com.talteza.home.entity.expList;
import com.talteza.home.entity.requestJson;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.ImageUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.UploadUtil;
import com.talteza.home.utils.UploadUtil.OnUploadProcessListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StylistAndConstruActivity_Submit extends BaseActivity {
	private GridView gv_take_poto;// 选取照片的gridview

	private Button btn_cancle;// 弹出框的取消按钮
	private Button btn_take; // 拍照按钮
	private Button btn_choose;
	/**
	 * Contact fields are read from intent extras in InitViews and passed to requestJson in
	 * getData1; nothing on this screen changes them.
	 */
	private String contactNameStr;
	private String contactIdStr;
	private String contactPhoneStr;
	private String workDateStr;
	/**
	 * Category id taken from the "goods_class_id" extra and copied into every request body.
	 */
	private String goods_class_id;
	/**
	 * Position of the last level picked in the popup list; it starts at 0 and is passed to
	 * ChooseConstruAdapter.setList when that adapter is first built.
	 */
	private int index;
	private String status;
	/**
	 * Local image paths shown in the grid and uploaded on submit; in edit and post-review modes
	 * the list returned by workdetails.getCertImag() replaces it.
	 */
	private ArrayList<String> images = new ArrayList<String>();

	private ChooseImageThreeGridViewAdapter adapter;

	/**
	 * Experience entries from the "MyCompanyBean" extra, sent unchanged as expList in every
	 * request.
	 */
	private List<expList> data = new ArrayList<expList>();
	/**
	 * Level options built from the level-list response; addAll appends each response, so the list
	 * only grows.
	 */
	private List<ChooseConstruBean> data_1 = new ArrayList<ChooseConstruBean>();
	private CheckBox cb_ag;
	private TextView tv_agreement;
	private MyDialog dialog;
	private ChooseConstruAdapter mAdapter;
	private PopupWindow popWindow;
	private ListView lv_choosecon;
	private RelativeLayout rl_chooseConstr;
	private ImageView iv_imageline;
	/**
	 * WorkLeader from the "worker_leader" extra; edit modes and types 3/4 read its images and
	 * level, so it must be supplied for those modes.
	 */
	private WorkLeader workdetails;
	private TextView tv_level;
	/**
	 * Selected level text, set from workdetails or from a popup click; designer submits of type 2
	 * are refused while it is empty.
	 */
	private String levelStr;
	private WorkLeader worker;
	private TextView tv_commit;
	private String positionStr;// 职称类型

	/**
	 * Directory where camera captures are written; set once in initWidget before any take-photo
	 * click can use it.
	 */
	private File pic_dir;
	/**
	 * Mode code matching the CONSTRUCTER, DESIGNER, DONE_CONSTRUCTER and DONE_DESINGER constants;
	 * defaults to 1 when the extra is absent.
	 */
	private int type;
	/**
	 * Target file for the current camera capture, replaced on each take-photo click and read back
	 * when the camera returns.
	 */
	private File tempFile;
	/**
	 * Message codes the background rotation thread posts to mhandler; only CAMERA_SUCCESS has a
	 * case.
	 */
	private final int CAMERA_SUCCESS = 11;
	private final int CAMERA_ERROR = 10;
	/**
	 * Values of type: 1 and 2 are first applications or edits selected by isEdit, and 3 and 4 are
	 * edits after review, which ignore isEdit.
	 */
	private static final int CONSTRUCTER = 1;
	private static final int DESIGNER = 2;
	private static final int DONE_CONSTRUCTER = 3;
	private static final int DONE_DESINGER = 4;
	/**
	 * Only separates apply from edit for types 1 and 2; types 3 and 4 branch the same way whatever
	 * its value.
	 */
	private boolean isEdit = false;
	/**
	 * Runs on the thread that built the activity, so images and the grid adapter change only
	 * there, even though rotation runs on a worker thread.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CAMERA_SUCCESS:
				// Adds the rotated capture's path, then hands the list to the adapter so the new
				// picture and the shifted plus cell appear.
				images.add(tempFile.getAbsolutePath());
				adapter.setList(images);
				break;
			}
		}

	};
	private boolean sign = false;
	/**
	 * Result of the last upload; getData1 sends its images only when its status is "1", otherwise
	 * an empty cert_image list, which is what types 3 and 4 send since they never upload.
	 */
	private ImageUploadResModel imageUploadResModel;

	/**
	 * Steps run in a fixed order: type and isEdit are read before InitViews because every branch
	 * there depends on them, and pic_dir, the dialog and the grid adapter are created afterwards.
	 */
	@Override
	public void initWidget() {
		setContentView(R.layout.stylist_and_constru_activity_submit);
		workdetails = (WorkLeader) getIntent().getSerializableExtra(
				"worker_leader");
		findViewById(R.id.btn_back).setOnClickListener(this);
		tv_commit = (TextView) findViewById(R.id.btn_right_tv);
		tv_commit.setOnClickListener(this);
		// Missing extra falls back to 1, the worker-leader application mode.
		type = getIntent().getIntExtra("identity", 1);
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		gv_take_poto = (GridView) findViewById(R.id.gv_show_num1);
		// Submit text is configured and then hidden; it becomes visible only through the agreement
		// checkbox listener set in InitViews, so submitting needs the agreement checked.
		setRightButtonGone();
		setRightTextVisible();
		setRightText("提交");
		setRightTextSize(18);
		setRightTextGone();

		setRightTextColor(getResources().getColor(R.color.text_main_pre_text));
		InitViews();
		// In edit modes InitViews may have set images to whatever getCertImag returned; a null
		// there is replaced by an empty list so later adds and size checks work.
		if (images == null) {
			images = new ArrayList<String>();
		}

		// 初始化图片的文件目录
		pic_dir = ImageUtils.createImageFile(StylistAndConstruActivity_Submit.this);
		dialog = new MyDialog(StylistAndConstruActivity_Submit.this);

		// Built after InitViews, so it replaces any adapter InitViews set on the grid and binds to
		// the images list as it now stands.
		adapter = new ChooseImageThreeGridViewAdapter(
				StylistAndConstruActivity_Submit.this, images, gv_take_poto);
		gv_take_poto.setAdapter(adapter);

		// gridview的点击事件
		gv_take_poto.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the cell at position images.size() starts adding a photo, which is the cell
				// after the last image; with 2 images that is position 2. Other cells, and every
				// cell in types 3 and 4, do nothing.
				if (type == 1) { // 施工长
					if (images.size() == position) {
						// 加号图片
						createAvatorDialog();
					}
				} else if (type == 2) {
					if (images.size() == position) {
						// 加号图片
						createAvatorDialog();
					}
				} else if (type == 3) {
				}

			}
		});

	}

	// *******************************************************************************
	private void InitViews() {
		// Sets up the title, agreement text, checkbox listener and level row for the current mode;
		// the first chain covers types 1 and 2 split by isEdit, and a second chain covers types 3
		// and 4.
		iv_imageline = (ImageView) findViewById(R.id.iv_image_line);
		cb_ag = (CheckBox) findViewById(R.id.cb_agreement);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		rl_chooseConstr = (RelativeLayout) findViewById(R.id.choose_construction_level_rl);
		tv_level = (TextView) findViewById(R.id.choose_construction_level_tv);
		rl_chooseConstr.setOnClickListener(this);
		// First worker-leader application: level row hidden, so levelStr stays null and the
		// request sends no chosen level.
		if (type == CONSTRUCTER && !isEdit) {
			setTitle("申请施工长");
			contactNameStr = getIntent().getStringExtra("contact_name");
			contactIdStr = getIntent().getStringExtra("contact_id");
			contactPhoneStr = getIntent().getStringExtra("contact_phone");
			workDateStr = getIntent().getStringExtra("work_date");
			goods_class_id = getIntent().getStringExtra("goods_class_id");
			// Prints the received category id to standard output.
			System.out.println("goods_class_id--"+goods_class_id);
			data = (List<expList>) getIntent().getSerializableExtra(
					"MyCompanyBean");
			tv_agreement.setText("《示例申请施工长流程及服务说明》");
			tv_agreement.setOnClickListener(this);
			// Checking the agreement shows the submit text and unchecking hides it; each mode sets
			// an identical listener.
			cb_ag.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						setRightTextVisible();
					} else {
						setRightTextGone();
					}

				}
			});
			// Level row and its divider line are hidden for worker-leader modes, so the level
			// popup cannot be opened there.
			rl_chooseConstr.setVisibility(View.GONE);
			iv_imageline.setVisibility(View.GONE);
		} else if (type == DESIGNER && !isEdit) {
			setTitle("申请设计师");
			// Designer title string, mapped to a numeric positional title only in getData1.
			positionStr = getIntent().getStringExtra("position");
			contactNameStr = getIntent().getStringExtra("contact_name");
			contactIdStr = getIntent().getStringExtra("contact_id");
			contactPhoneStr = getIntent().getStringExtra("contact_phone");
			workDateStr = getIntent().getStringExtra("work_date");
			goods_class_id = getIntent().getStringExtra("goods_class_id");
			System.out.println("goods_class_id--"+goods_class_id);
			data = (List<expList>) getIntent().getSerializableExtra(
					"MyCompanyBean");
			tv_agreement.setText("《示例申请设计师流程及服务说明》");
			tv_agreement.setOnClickListener(this);
			cb_ag.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						setRightTextVisible();
					} else {
						setRightTextGone();
					}

				}
			});
			rl_chooseConstr.setVisibility(View.VISIBLE);
			iv_imageline.setVisibility(View.VISIBLE);
		} else if (type == CONSTRUCTER && isEdit) {
			setTitle("编辑施工长信息");
			contactNameStr = getIntent().getStringExtra("contact_name");
			contactIdStr = getIntent().getStringExtra("contact_id");
			contactPhoneStr = getIntent().getStringExtra("contact_phone");
			workDateStr = getIntent().getStringExtra("work_date");
			goods_class_id = getIntent().getStringExtra("goods_class_id");
			data = (List<expList>) getIntent().getSerializableExtra(
					"MyCompanyBean");

			// Existing certificate images replace the list; if non-empty an adapter is built here,
			// and initWidget replaces it with another on the same list.
			images = (ArrayList<String>) workdetails.getCertImag();
			if (images != null && images.size() > 0) {
				adapter = new ChooseImageThreeGridViewAdapter(this, images,
						gv_take_poto);
				gv_take_poto.setAdapter(adapter);
			}
			cb_ag.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						setRightTextVisible();
					} else {
						setRightTextGone();
					}

				}
			});
			tv_agreement.setText("《示例申请施工长流程及服务说明》");
			tv_agreement.setOnClickListener(this);
			rl_chooseConstr.setVisibility(View.GONE);
			iv_imageline.setVisibility(View.GONE);

		} else if (type == DESIGNER && isEdit) {
			setTitle("编辑设计师信息");
			positionStr = getIntent().getStringExtra("position");
			contactNameStr = getIntent().getStringExtra("contact_name");
			contactIdStr = getIntent().getStringExtra("contact_id");
			contactPhoneStr = getIntent().getStringExtra("contact_phone");
			workDateStr = getIntent().getStringExtra("work_date");
			goods_class_id = getIntent().getStringExtra("goods_class_id");
			data = (List<expList>) getIntent().getSerializableExtra(
					"MyCompanyBean");
			// Level label is set only for the seven recognised values; any other value leaves the
			// label as laid out, but levelStr still keeps the raw value and is sent as is.
			levelStr = workdetails.getLevels();
			if ("一级".equals(levelStr)) {
				tv_level.setText("一级");
			} else if ("二级".equals(levelStr)) {
				tv_level.setText("二级");
			} else if ("三级".equals(levelStr)) {
				tv_level.setText("三级");
			} else if ("四级".equals(levelStr)) {
				tv_level.setText("四级");
			} else if ("五级".equals(levelStr)) {
				tv_level.setText("五级");
			} else if ("六级".equals(levelStr)) {
				tv_level.setText("六级");
			} else if ("七级".equals(levelStr)) {
				tv_level.setText("七级");
			}
			images = (ArrayList<String>) workdetails.getCertImag();
			if (images != null && images.size() > 0) {
				adapter = new ChooseImageThreeGridViewAdapter(this, images,
						gv_take_poto);
				gv_take_poto.setAdapter(adapter);
			}
			cb_ag.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						setRightTextVisible();
					} else {
						setRightTextGone();
					}

				}
			});
			tv_agreement.setText("《示例申请设计师流程及服务说明》");
			tv_agreement.setOnClickListener(this);
			rl_chooseConstr.setVisibility(View.VISIBLE);
			iv_imageline.setVisibility(View.VISIBLE);
		}

		// Separate chain: types 3 and 4 are handled here whatever isEdit holds, and types 1 and 2
		// never match it.
		if (type == DONE_CONSTRUCTER) {
			setTitle("审核后编辑施工长信息");
			contactNameStr = getIntent().getStringExtra("contact_name");
			contactIdStr = getIntent().getStringExtra("contact_id");
			contactPhoneStr = getIntent().getStringExtra("contact_phone");
			workDateStr = getIntent().getStringExtra("work_date");
			goods_class_id = getIntent().getStringExtra("goods_class_id");
			data = (List<expList>) getIntent().getSerializableExtra(
					"MyCompanyBean");

			images = (ArrayList<String>) workdetails.getCertImag();
			if (images != null && images.size() > 0) {
				adapter = new ChooseImageThreeGridViewAdapter(this, images,
						gv_take_poto);
				gv_take_poto.setAdapter(adapter);
			}
			cb_ag.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						setRightTextVisible();
					} else {
						setRightTextGone();
					}

				}
			});
			tv_agreement.setText("《示例申请施工长流程及服务说明》");
			tv_agreement.setOnClickListener(this);
			rl_chooseConstr.setVisibility(View.GONE);
			iv_imageline.setVisibility(View.GONE);

		} else if (type == DONE_DESINGER) {
			setTitle("审核后编辑设计师信息");
			// Level row is visible but disabled in post-review designer mode, so its click
			// listener never fires and the stored level cannot change.
			rl_chooseConstr.setEnabled(false);
			positionStr = getIntent().getStringExtra("position");
			contactNameStr = getIntent().getStringExtra("contact_name");
			contactIdStr = getIntent().getStringExtra("contact_id");
			contactPhoneStr = getIntent().getStringExtra("contact_phone");
			workDateStr = getIntent().getStringExtra("work_date");
			goods_class_id = getIntent().getStringExtra("goods_class_id");
			data = (List<expList>) getIntent().getSerializableExtra(
					"MyCompanyBean");
			levelStr = workdetails.getLevels();
			if ("一级".equals(levelStr)) {
				tv_level.setText("一级");
			} else if ("二级".equals(levelStr)) {
				tv_level.setText("二级");
			} else if ("三级".equals(levelStr)) {
				tv_level.setText("三级");
			} else if ("四级".equals(levelStr)) {
				tv_level.setText("四级");
			} else if ("五级".equals(levelStr)) {
				tv_level.setText("五级");
			} else if ("六级".equals(levelStr)) {
				tv_level.setText("六级");
			} else if ("七级".equals(levelStr))
				tv_level.setText("七级");
			// Certificates are preloaded for display, but type 4 submits skip the upload, so they
			// are not resent.
			images = (ArrayList<String>) workdetails.getCertImag();
			if (images != null && images.size() > 0) {
				adapter = new ChooseImageThreeGridViewAdapter(this, images,
						gv_take_poto);
				gv_take_poto.setAdapter(adapter);
			}
			cb_ag.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						setRightTextVisible();
					} else {
						setRightTextGone();
					}

				}
			});

			tv_agreement.setText("《示例申请设计师流程及服务说明》");
			tv_agreement.setOnClickListener(this);
			rl_chooseConstr.setVisibility(View.VISIBLE);
			iv_imageline.setVisibility(View.VISIBLE);
		}
	}

	// 更换图片的弹出框
	public void createAvatorDialog() {
		// Each call inflates a new bottom-sheet view into the shared MyDialog and wires its three
		// buttons to this activity, so widgetClick handles take, choose and cancel.
		View view = getLayoutInflater().inflate(
				R.layout.popwindow_change_avator, null, false);
		dialog.addContentView(view)
				.setDialogGravity(Gravity.BOTTOM)
				.setDialogSize(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.WRAP_CONTENT)
				.setDialogAnimationStyle(R.style.popupAnimation).show();
		btn_take = (Button) view.findViewById(R.id.btn_take);
		btn_choose = (Button) view.findViewById(R.id.btn_choose);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle_1);

		btn_take.setOnClickListener(this);
		btn_choose.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
	}

	/**
	 * Shows a progress dialog, uploads every path in images, and on success chains into getData1
	 * while leaving the dialog open; the dialog closes on any failure or when getData1's listeners
	 * finish.
	 */
	private void toUploadFile() {
		PromptUtil.createDialog(this).show();
		UploadUtil uploadUtil = UploadUtil.getInstance(this);
		uploadUtil
				.setOnUploadProcessListener(new OnUploadProcessListener() {

					@Override
					public void onUpload(String filePath, int responseCode) {
						// Response code 2 is reported as a missing file and names the path; the
						// upload callbacks shown do not close the progress dialog for it.
						if (responseCode == 2) {
							PromptUtil.showToast(
									StylistAndConstruActivity_Submit.this,
									filePath + "文件不存在");
						}
					}

					@Override
					public void onUploadDone(String result, int responseCode) {
						// Response code 1 means the transfer completed; the body must also parse
						// with status "1" before the form request is sent, and any other outcome
						// closes the dialog with an upload-failure toast.
						if (responseCode == 1) {
							LogUtil.d("UserInfoActivity", result);
							Gson gson = new Gson();
							imageUploadResModel = gson.fromJson(result,
									ImageUploadResModel.class);
							if ("1".equals(imageUploadResModel.getStatus())) {
								PromptUtil.setProgress("请稍候...");
								getData1();
							} else {
								PromptUtil.closeProgressDialog();
								PromptUtil.showToast(
										StylistAndConstruActivity_Submit.this,
										"图片上传失败");
							}
						} else {
							PromptUtil.closeProgressDialog();
							PromptUtil.showToast(
									StylistAndConstruActivity_Submit.this,
									"图片上传失败");
						}
					}

					@Override
					public void onUploadProcess(String fileName, int progress) {
						// Logs each progress value and shows it on the progress dialog as a
						// percentage, e.g. 40 becomes "40%".
						LogUtil.d("UserInfoActivity", fileName + "的上传进度："
								+ progress + "%");
						PromptUtil
								.setProgress(new StringBuilder(String
										.valueOf(progress)).append("%")
										.toString());
					}

				});
		HashMap<String, String> params = new HashMap<String, String>();
		// Both application modes send the same file type; only types 1 and 2 call this method.
		switch (type) {
		case CONSTRUCTER:
			params.put("fileType",
					CommonUtils.FileType.t_designer_cert_image.name());
			break;
		case DESIGNER:
			params.put("fileType",
					CommonUtils.FileType.t_designer_cert_image.name());
			break;
		}

		// Member id comes from shared preferences; width and height are sent as "120".
		params.put("id",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("width", 120 + "");
		params.put("height", 120 + "");
		// Sends the whole images list on each submit, including paths preloaded in edit mode.
		uploadUtil.uploadFile("http://java.api.example/uploadimage", params, images);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_agreement:// 协议
			// Opens the arrangement screen with an identity equal to the current type, 1 to 4.
			switch (type) {
			case CONSTRUCTER:
				Intent intent1 = new Intent(this,
						DesignerAndWorkerArrActivity.class);
				intent1.putExtra("identity", 1);
				startActivity(intent1);
				break;
			case DESIGNER:
				Intent intent2 = new Intent(this,
						DesignerAndWorkerArrActivity.class);
				intent2.putExtra("identity", 2);
				startActivity(intent2);
				break;
			case DONE_CONSTRUCTER:
				Intent intent3 = new Intent(this,
						DesignerAndWorkerArrActivity.class);
				intent3.putExtra("identity", 3);
				startActivity(intent3);
				break;
			case DONE_DESINGER:
				Intent intent4 = new Intent(this,
						DesignerAndWorkerArrActivity.class);
				intent4.putExtra("identity", 4);
				startActivity(intent4);
				break;

			}

			break;
		case R.id.btn_take: // 拍摄照片
			// Names the capture with the current epoch milliseconds plus ".jpg" so each take gets
			// a new file in pic_dir.
			tempFile = new File(pic_dir, String.valueOf(Calendar.getInstance()
					.getTimeInMillis())
					+ ".jpg");

			Intent cameraintent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// Camera writes the full image into tempFile; request code 1 is matched in
			// onActivityResult.
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempFile));
			startActivityForResult(cameraintent, 1);

			dialog.dismiss();
			break;
		case R.id.btn_choose: // 选择照片
			// Gallery pick with request code 5; the returned content URI is turned into a file
			// path in onActivityResult.
			Intent chooseIntent = new Intent(Intent.ACTION_PICK);
			chooseIntent.setType("image/*");
			startActivityForResult(chooseIntent, 5);
			dialog.dismiss();
			break;
		case R.id.btn_cancle_1:
			dialog.dismiss();
			break;
		case R.id.choose_construction_level_rl:
			// Builds the popup on first use; later clicks find it already built, dismiss it, and
			// show it again here.
			getPop();
			popWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_right_tv:// 提交
			// Types 1 and 2 need at least one image; designer modes also need a level before
			// uploading. A refusal is shown as a toast and nothing is sent.
			if (type == CONSTRUCTER && !isEdit) {// 初次申请施工长
				if (images != null && images.size() > 0) {
					toUploadFile();
				} else {
					PromptUtil.showToast(this, "亲~请上传图片");
				}
			} else if (type == CONSTRUCTER && isEdit) {// 编辑施工长
				if (images != null && images.size() > 0) {
					toUploadFile();
				} else {
					PromptUtil.showToast(this, "亲~请上传图片");
				}
			} else if (type == DESIGNER && !isEdit) {// 初次申请设计师
				if (!TextUtils.isEmpty(levelStr)) {
					if (images != null && images.size() > 0) {
						toUploadFile();
					} else {
						PromptUtil.showToast(this, "亲~请上传图片");
					}
				} else {
					PromptUtil.showToast(this, "请选择相应级别");
				}
			} else if (type == DESIGNER && isEdit) {
				if (!TextUtils.isEmpty(levelStr)) {
					if (images != null && images.size() > 0) {
						toUploadFile();
					} else {
						PromptUtil.showToast(this, "亲~请上传图片");
					}
				} else {
					PromptUtil.showToast(this, "请选择相应级别");
				}
			} else if (type == DONE_CONSTRUCTER) {// 审核后修改施工长的
				getData1();
			} else if (type == DONE_DESINGER) {
				getData1();
			}

			break;
		}

	}

	// **********************************接口
	private void getData1() {
		// Builds a requestJson from the stored fields for the current mode, posts it as the
		// "requestJson" form field with an "act" value, and on status 1 finishes both
		// StylistAndConstruActivity and this screen.
		switch (type) {
		case CONSTRUCTER:
			if (type == CONSTRUCTER && !isEdit) {// 申请施工长
				HashMap<String, String> param = new HashMap<String, String>();
				requestJson json = new requestJson();
				// Uses the server-side image references from a successful upload, or an empty list
				// when no upload succeeded.
				if (imageUploadResModel != null
						&& "1".equals(imageUploadResModel.getStatus())) {
					json.setCert_image(imageUploadResModel.getImages());
				} else {
					json.setCert_image(new ArrayList<String>());
				}
				// Creator and user ids are both the logged-in member id from shared preferences.
				json.setCreateuser_id(CommonUtils
						.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				json.setUser_id(CommonUtils
						.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				json.setPersonid(contactIdStr);
				json.setLevels(levelStr);
				json.setGoods_class_id(goods_class_id);
				json.setTel_phone(contactPhoneStr);
				json.setWorker_name(contactNameStr);
				json.setWorkyears(workDateStr);
				json.setExpList(data);
				Gson gson = new Gson();
				// "apply" creates a new record; both network listeners re-enable the submit text
				// and close the progress dialog.
				param.put("act", "apply");
				param.put("requestJson", gson.toJson(json));
				LogUtil.i("json", gson.toJson(json));
				NormalPostRequest postRequest = new NormalPostRequest(
						"http://java.api.example/services/userWork",
						new Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								tv_commit.setEnabled(true);
								PromptUtil.closeProgressDialog();
								LogUtil.d("dev", "response：" + response);
								try {
									PromptUtil.closeProgressDialog();
									// Status 1 closes the parent screen through AppManager and
									// then this one; any other status shows the server's
									// "message".
									if (response.getInt("status") == 1) {
										PromptUtil
												.showToast(
														getApplicationContext(),
														"施工长添加成功");
										AppManager
												.getAppManager()
												.finishActivity(
														StylistAndConstruActivity.class);
										finish();
									} else {
										PromptUtil.showToast(
												StylistAndConstruActivity_Submit.this,
												response.getString("message"));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, new ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								tv_commit.setEnabled(true);
								PromptUtil.closeProgressDialog();

								PromptUtil.showToast(
										StylistAndConstruActivity_Submit.this,
										"网络出错");
							}
						}, param, 1);
				MyApplication.getmQueue().add(postRequest);
			} else if (type == CONSTRUCTER && isEdit) {// 编辑施工长
				HashMap<String, String> param = new HashMap<String, String>();
				requestJson json = new requestJson();
				if (imageUploadResModel != null
						&& "1".equals(imageUploadResModel.getStatus())) {
					json.setCert_image(imageUploadResModel.getImages());
				} else {
					json.setCert_image(new ArrayList<String>());
				}
				// Edits identify the record by the current user's id from UserController rather
				// than by the member id alone.
				json.setWorker_id(UserController.getInstance().getUser()
						.getId());

				json.setUser_id(CommonUtils
						.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				json.setPersonid(contactIdStr);
				json.setLevels(levelStr);
				json.setGoods_class_id(goods_class_id);
				json.setTel_phone(contactPhoneStr);
				json.setWorker_name(contactNameStr);
				json.setWorkyears(workDateStr);

				json.setExpList(data);
				Gson gson = new Gson();
				param.put("act", "editWorker");
				// Status "1" marks an edit before review; the post-review branches send "2" with
				// the same act.
				param.put("status", "1");
				param.put("requestJson", gson.toJson(json));

				LogUtil.i("json", gson.toJson(json));
				NormalPostRequest postRequest = new NormalPostRequest(
						"http://java.api.example/services/userWork",
						new Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								tv_commit.setEnabled(true);
								PromptUtil.closeProgressDialog();
								LogUtil.d("devshenhehou", "response：" + response);
								try {
									PromptUtil.closeProgressDialog();
									if (response.getInt("status") == 1) {
										PromptUtil.showToast(getApplicationContext(), "修改施工长成功");
										AppManager
										.getAppManager()
										.finishActivity(
												StylistAndConstruActivity.class);
										finish();
									} else {
										PromptUtil.showToast(
												StylistAndConstruActivity_Submit.this,
												response.getString("message"));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, new ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								tv_commit.setEnabled(true);
								PromptUtil.closeProgressDialog();
								
								PromptUtil.showToast(
										StylistAndConstruActivity_Submit.this,
										"网络出错");
							}
						}, param, 1);
				MyApplication.getmQueue().add(postRequest);
			}
			break;
		case DESIGNER:
			if (type == DESIGNER && !isEdit) {// 申请设计师
				HashMap<String, String> param = new HashMap<String, String>();
				requestJson json = new requestJson();
				if (imageUploadResModel != null
						&& "1".equals(imageUploadResModel.getStatus())) {
					json.setCert_image(imageUploadResModel.getImages());
				} else {
					json.setCert_image(new ArrayList<String>());
				}
				json.setCreateuser_id(CommonUtils
						.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				json.setUser_id(CommonUtils
						.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				json.setPersonid(contactIdStr);
				json.setLevels(levelStr);
				json.setGoods_class_id(goods_class_id);
				json.setTel_phone(contactPhoneStr);
				json.setDesigner_name(contactNameStr);
				// Maps the designer title to a code: 初级 gives 10, 中级 20, 高级 30, 顶级 40. Any other
				// text leaves the field at whatever requestJson holds by default.
				if ("初级设计师".equals(positionStr)) {
					json.setPositional_title(10);
				} else if ("中级设计师".equals(positionStr)) {
					json.setPositional_title(20);
				} else if ("高级设计师".equals(positionStr)) {
					json.setPositional_title(30);
				} else if ("顶级设计师".equals(positionStr)) {
					json.setPositional_title(40);

				}
				json.setWorkyears(workDateStr);

				json.setExpList(data);
				Gson gson = new Gson();
				param.put("act", "apply");
				param.put("requestJson", gson.toJson(json));

				LogUtil.i("json", gson.toJson(json));
				NormalPostRequest postRequest = new NormalPostRequest(
						"http://java.api.example/services/userDesigner",
						new Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								tv_commit.setEnabled(true);
								PromptUtil.closeProgressDialog();
								LogUtil.d("dev", "response：" + response);
								try {
									if (response.getInt("status") == 1) {
										PromptUtil
												.showToast(
														getApplicationContext(),
														"设计师添加成功");
										AppManager
												.getAppManager()
												.finishActivity(
														StylistAndConstruActivity.class);
										finish();
									} else {
										PromptUtil.showToast(
												StylistAndConstruActivity_Submit.this,
												response.getString("message"));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, new ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								tv_commit.setEnabled(true);
								PromptUtil.closeProgressDialog();
								
								PromptUtil.showToast(
										StylistAndConstruActivity_Submit.this,
										"网络出错");
							}
						}, param, 1);
				MyApplication.getmQueue().add(postRequest);
			} else if (type == DESIGNER && isEdit) {
				PromptUtil.showToast(StylistAndConstruActivity_Submit.this, " 审核未通过编辑设计师");
				HashMap<String, String> param = new HashMap<String, String>();
				requestJson json = new requestJson();
				if (imageUploadResModel != null
						&& "1".equals(imageUploadResModel.getStatus())) {
					json.setCert_image(imageUploadResModel.getImages());
				} else {
					json.setCert_image(new ArrayList<String>());
				}
				json.setDesigner_id(UserController.getInstance().getUser()
						.getId());
				json.setCreateuser_id(CommonUtils
						.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				json.setPersonid(contactIdStr);
				json.setLevels(levelStr);

				json.setTel_phone(contactPhoneStr);
				json.setGoods_class_id(goods_class_id);
				json.setDesigner_name(contactNameStr);
				if ("初级设计师".equals(positionStr)) {
					json.setPositional_title(10);
				} else if ("中级设计师".equals(positionStr)) {
					json.setPositional_title(20);
				} else if ("高级设计师".equals(positionStr)) {
					json.setPositional_title(30);
				} else if ("顶级设计师".equals(positionStr)) {
					json.setPositional_title(40);

				}
				json.setWorkyears(workDateStr);
				json.setExpList(data);
				Gson gson = new Gson();
				param.put("act", "editDesigner");
				param.put("status", "1");
				param.put("requestJson", gson.toJson(json));

				LogUtil.i("json", gson.toJson(json));
				NormalPostRequest postRequest = new NormalPostRequest(
						"http://java.api.example/services/userDesigner",
						new Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								tv_commit.setEnabled(true);
								PromptUtil.closeProgressDialog();
								LogUtil.d("dev", "response：" + response);
								try {
									if (response.getInt("status") == 1) {
										PromptUtil
										.showToast(
												getApplicationContext(),
												"修改设计师成功");
										AppManager
										.getAppManager()
										.finishActivity(
												StylistAndConstruActivity.class);
										finish();
									} else {
										PromptUtil.showToast(
												StylistAndConstruActivity_Submit.this,
												response.getString("message"));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, new ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								tv_commit.setEnabled(true);
								PromptUtil.closeProgressDialog();
								
								PromptUtil.showToast(
										StylistAndConstruActivity_Submit.this,
										"网络出错");
							}
						}, param, 1);
				MyApplication.getmQueue().add(postRequest);
			}
			break;

		// Case bodies share one switch scope, which is why the DONE_DESINGER branch uses param1,
		// json1 and gson1.
		case DONE_CONSTRUCTER:
			HashMap<String, String> param = new HashMap<String, String>();
			requestJson json = new requestJson();
			if (imageUploadResModel != null
					&& "1".equals(imageUploadResModel.getStatus())) {
				json.setCert_image(imageUploadResModel.getImages());
			} else {
				json.setCert_image(new ArrayList<String>());
			}
			json.setWorker_id(UserController.getInstance().getUser().getId());
			json.setUser_id(CommonUtils
					.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
			json.setPersonid(contactIdStr);
			json.setLevels(levelStr);

			json.setTel_phone(contactPhoneStr);
			json.setWorker_name(contactNameStr);
			json.setWorkyears(workDateStr);
			json.setGoods_class_id(goods_class_id);
			json.setExpList(data);
			Gson gson = new Gson();
			param.put("act", "editWorker");
			// Status "2" marks an edit made after review.
			param.put("status", "2");
			param.put("requestJson", gson.toJson(json));

			LogUtil.i("json", gson.toJson(json));
			NormalPostRequest postRequest = new NormalPostRequest(
					"http://java.api.example/services/userWork",
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							tv_commit.setEnabled(true);
							PromptUtil.closeProgressDialog();
							LogUtil.d("dev", "response：" + response);
							try {
								PromptUtil.closeProgressDialog();
								if (response.getInt("status") == 1) {
									PromptUtil.showToast(getApplicationContext(), "审核后修改施工长成功");
									AppManager
									.getAppManager()
									.finishActivity(
											StylistAndConstruActivity.class);
									finish();

								} else {
									PromptUtil.showToast(
											StylistAndConstruActivity_Submit.this,
											response.getString("message"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							tv_commit.setEnabled(true);
							PromptUtil.closeProgressDialog();
							
							PromptUtil
									.showToast(
											StylistAndConstruActivity_Submit.this,
											"网络出错");
						}
					}, param, 1);
			MyApplication.getmQueue().add(postRequest);
			break;
		case DONE_DESINGER:
			HashMap<String, String> param1 = new HashMap<String, String>();
			requestJson json1 = new requestJson();
			if (imageUploadResModel != null
					&& "1".equals(imageUploadResModel.getStatus())) {
				json1.setCert_image(imageUploadResModel.getImages());
			} else {
				json1.setCert_image(new ArrayList<String>());
			}
			// Designer edits send designer_id from UserController and no user_id.
			json1.setDesigner_id(UserController.getInstance().getUser().getId());
			json1.setCreateuser_id(CommonUtils
					.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
			json1.setPersonid(contactIdStr);
			json1.setLevels(levelStr);
			json1.setTel_phone(contactPhoneStr);
			json1.setDesigner_name(contactNameStr);
			if ("初级设计师".equals(positionStr)) {
				json1.setPositional_title(10);
			} else if ("中级设计师".equals(positionStr)) {
				json1.setPositional_title(20);
			} else if ("高级设计师".equals(positionStr)) {
				json1.setPositional_title(30);
			} else if ("顶级设计师".equals(positionStr)) {
				json1.setPositional_title(40);

			}
			json1.setGoods_class_id(goods_class_id);
			json1.setWorkyears(workDateStr);
			json1.setExpList(data);
			Gson gson1 = new Gson();
			param1.put("act", "editDesigner");
			param1.put("status", "2");
			param1.put("requestJson", gson1.toJson(json1));

			LogUtil.i("json", gson1.toJson(json1));
			NormalPostRequest postRequest1 = new NormalPostRequest(
					"http://java.api.example/services/userDesigner",
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							tv_commit.setEnabled(true);
							PromptUtil.closeProgressDialog();
							LogUtil.d("devshenhehou", "response：" + response);
							try {
								if (response.getInt("status") == 1) {
									PromptUtil.showToast(
											getApplicationContext(),
											"审核后修改设计师成功");
									AppManager
											.getAppManager()
											.finishActivity(
													StylistAndConstruActivity.class);
									finish();

								} else {
									PromptUtil.showToast(
											StylistAndConstruActivity_Submit.this,
											response.getString("message"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							tv_commit.setEnabled(true);
							PromptUtil.closeProgressDialog();
							
							PromptUtil
									.showToast(
											StylistAndConstruActivity_Submit.this,
											"网络出错");
						}
					}, param1, 1);
			MyApplication.getmQueue().add(postRequest1);

			break;

		}
	}

	// *******************************************************************************
	private void getPop() {
		// Builds the popup only once; when it already exists it is dismissed so the caller's
		// showAtLocation shows it again with the level list already loaded.
		if (popWindow != null) {
			popWindow.dismiss();
		} else {
			this.initPopuptWindow1();
		}
	}

	private void initPopuptWindow1() {
		// Shows a progress dialog, builds a focusable full-width popup, and fetches the level list
		// for the current mode; the response or error listener closes the dialog. Type 3 has no
		// case, but its level row is hidden, so this is never reached in that mode.
		PromptUtil.createDialog(this).show();// 显示dialog
		View popupWindow = getLayoutInflater().inflate(
				R.layout.choose_constrution_pop, null, false);

		popWindow = new PopupWindow(popupWindow, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popWindow.setAnimationStyle(R.style.popupAnimation);

		// Any touch on the popup content dismisses it; returning false still passes the event to
		// the list and buttons.
		popupWindow.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popWindow != null && popWindow.isShowing()) {
					popWindow.dismiss();
				}
				return false;
			}
		});

		TextView tv_cancel = (TextView) popupWindow
				.findViewById(R.id.choose_construction_cancel_tv);
		TextView tv_submit = (TextView) popupWindow
				.findViewById(R.id.choose_construction_queding_tv);
		// Cancel and confirm both only dismiss; the level is already stored by the list's item
		// click.
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				popWindow.dismiss();
			}
		});
		tv_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				popWindow.dismiss();
			}
		});

		lv_choosecon = (ListView) popupWindow
				.findViewById(R.id.lv_choose_constrution);

		switch (type) {
		case CONSTRUCTER:
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("act", "getWorkerLevel");
			// GET request to the worker service with act=getWorkerLevel, encoded into the query by
			// URL.getUrl.
			JsonUTF8Request getRequest = new JsonUTF8Request(
					Request.Method.GET, URL.getUrl("http://java.api.example/services/userWork", param), null,
					new Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("MyCare.list" + obj.toString());
							PromptUtil.closeProgressDialog();
							try {
								// Needs status 1 and a "levelList" array; status 0 shows "no
								// data", and other statuses do nothing beyond closing the dialog.
								if (obj.getInt("status") == 1 && obj.has("levelList")) {
									if (obj.has("levelList")) {
										Gson gson = new Gson();
										ArrayList<ChooseConstruBean> arrayList = gson
												.fromJson(
														obj.optJSONArray("levelList")
																.toString(),
														new TypeToken<ArrayList<ChooseConstruBean>>() {
														}.getType());
										data_1.addAll(arrayList);
									}
									// First response creates the adapter and passes the saved
									// index; later responses only refresh the existing adapter
									// over the grown data_1.
									if (mAdapter == null) {
										mAdapter = new ChooseConstruAdapter(
												StylistAndConstruActivity_Submit.this,
												data_1);
										lv_choosecon.setAdapter(mAdapter);
										mAdapter.setList(data_1, index);
									} else {
										mAdapter.notifyDataSetChanged();
									}
								} else if (obj.getInt("status") == 0) {
									PromptUtil.showToast(
											StylistAndConstruActivity_Submit.this,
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
			MyApplication.getmQueue().add(getRequest);
			break;
		case DESIGNER:
			HashMap<String, String> param1 = new HashMap<String, String>();
			// Designer modes fetch levels from the designer service with act=getDesignerLevel.
			param1.put("act", "getDesignerLevel");
			JsonUTF8Request getRequest1 = new JsonUTF8Request(
					Request.Method.GET, URL.getUrl("http://java.api.example/services/userDesigner", param1), null,
					new Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("MyCare.list" + obj.toString());
							PromptUtil.closeProgressDialog();
							try {
								if (obj.getInt("status") == 1 && obj.has("levelList")) {
									if (obj.has("levelList")) {
										Gson gson = new Gson();
										ArrayList<ChooseConstruBean> arrayList = gson
												.fromJson(
														obj.optJSONArray("levelList")
																.toString(),
														new TypeToken<ArrayList<ChooseConstruBean>>() {
														}.getType());
										data_1.addAll(arrayList);
									}
									if (mAdapter == null) {
										mAdapter = new ChooseConstruAdapter(
												StylistAndConstruActivity_Submit.this,
												data_1);
										lv_choosecon.setAdapter(mAdapter);
										mAdapter.setList(data_1, index);
									} else {
										mAdapter.notifyDataSetChanged();
									}
								} else if (obj.getInt("status") == 0) {
									PromptUtil.showToast(
											StylistAndConstruActivity_Submit.this,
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
			MyApplication.getmQueue().add(getRequest1);
			break;
		case DONE_DESINGER:
			HashMap<String, String> param2 = new HashMap<String, String>();
			// Post-review designer mode uses the same designer request, but its adapter is built
			// without setList, so no index is passed.
			param2.put("act", "getDesignerLevel");
			JsonUTF8Request getRequest2 = new JsonUTF8Request(
					Request.Method.GET, URL.getUrl("http://java.api.example/services/userDesigner", param2), null,
					new Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("MyCare.list" + obj.toString());
							PromptUtil.closeProgressDialog();
							try {
								if (obj.getInt("status") == 1 && obj.has("levelList")) {
									if (obj.has("levelList")) {
										Gson gson = new Gson();
										ArrayList<ChooseConstruBean> arrayList = gson
												.fromJson(
														obj.optJSONArray("levelList")
																.toString(),
														new TypeToken<ArrayList<ChooseConstruBean>>() {
														}.getType());
										data_1.addAll(arrayList);
									}
									if (mAdapter == null) {
										mAdapter = new ChooseConstruAdapter(
												StylistAndConstruActivity_Submit.this,
												data_1);
										lv_choosecon.setAdapter(mAdapter);
									} else {
										mAdapter.notifyDataSetChanged();
									}
								} else if (obj.getInt("status") == 0) {
									PromptUtil.showToast(
											StylistAndConstruActivity_Submit.this,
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
			MyApplication.getmQueue().add(getRequest2);
			break;
		}

		// Picking a row stores its position in index, takes levelStr from the bean, closes the
		// popup and shows the level in the row's label.
		lv_choosecon.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ChooseConstruBean b = (ChooseConstruBean) parent
						.getItemAtPosition(position);
				index = position;
				sign = true;
				levelStr = b.getLevels();
				popWindow.dismiss();
				tv_level.setText(levelStr);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == -1) {
				// Rotation runs off the main thread; the result is posted to mhandler, which adds
				// the path only on success.
				new Thread(new Runnable() {
					public void run() {
						if (tempFile != null && tempFile.exists()) {

							if (ImageUtils.rotateImage(tempFile)) {
								mhandler.sendEmptyMessage(CAMERA_SUCCESS);
							} else {
								mhandler.sendEmptyMessage(CAMERA_ERROR);
							}
						} else {
							mhandler.sendEmptyMessage(CAMERA_ERROR);
						}
					}
				}).start();

			} else { // 拍照出现异常，相片未生成
				// Cancelled or failed capture: removes any file the camera left at tempFile so
				// nothing half-written stays in pic_dir.
				if (tempFile != null && tempFile.exists()) {
					tempFile.delete();
				}
			}
			break;
		case 5:

			// Turns the picked content URI into a file path by querying its MediaStore DATA
			// column; a null intent or a non-OK result adds nothing.
			if (resultCode == -1 && null != data) {
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(originalUri, proj, null, null,
						null);
				// 获得用户选择的图片的索引值；no cursor or column gives no path, and nothing is added
				int column_index = cursor == null ? -1 : cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				// 将光标移至开头 ，这个很重要，不然会出错
				if (column_index == -1 || !cursor.moveToFirst() || cursor.getString(column_index) == null) {
					break;
				}
				// 最后根据索引值获取图片路径
				String path = cursor.getString(column_index);

				// Gallery paths are added directly, with no rotation step, unlike camera captures.
				images.add(path);

				adapter.setList(images);

			}

			break;

		}
	}

}
