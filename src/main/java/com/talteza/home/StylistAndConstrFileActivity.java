/*
 * Shows the profile of the designer or construction lead assigned to an order, and lets the user
 * post a rated comment with optional photos or ask to replace that person. initWidget reads the
 * role and the order from the Intent, binds the views through initView, then getData fetches the
 * profile and decides from hadComment whether commenting is open. Photos taken with the camera or
 * picked from the gallery collect in effect_images, a list that the grid adapter, the uploader and
 * the submit step all read. Submitting with photos runs toUploadFile first, and its success
 * callback stores imageUploadResModel and then calls getConSubmit; without photos getConSubmit
 * runs at once.
 */
package com.talteza.home;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talteza.home.adapter.ChooseCommentImageAdapter;
import com.talteza.home.adapter.ChooseImageThreeGridViewAdapter;
import com.talteza.home.adapter.MyCompanyAdapter;
import com.talteza.home.application.AppManager;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.BagOrderList;
import com.talteza.home.entity.ImageUploadResModel;
import com.talteza.home.entity.PackageDesignerWorkerInfo;
import com.talteza.home.entity.requestJson;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.ImageUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.UploadUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

/**
 * 设计师档案和施工长档案(用于订单)
 */
public class StylistAndConstrFileActivity extends BaseActivity {

	/**
	 * DESIGNER and CONSTRUCTER are the two values of type; they choose the title, the id sent to
	 * the server, the comment endpoint and the upload fileType, and type is also sent as
	 * user_type.
	 */
	private static final int DESIGNER = 1; // 设计师表示
	private static final int CONSTRUCTER = 2;
	/**
	 * Set once in initWidget from the "identity" extra and never changed afterwards.
	 */
	private int type;
	private View avator_view;
	private Button btn_take;
	private Button btn_choose;
	private Button btn_cancle;
	private ListView lv_express;
	/**
	 * Paths of the photos chosen for a comment; the same list object is given to effect_adapter,
	 * so adding a path and calling setList refreshes the grid.
	 */
	private List<String> effect_images = new ArrayList<String>();
	private ChooseImageThreeGridViewAdapter effect_adapter;
	/**
	 * Camera output target, created fresh for each take in widgetClick and read later by the
	 * rotation thread and by mhandler.
	 */
	private File tempFile;
	private File pic_dir;
	private GridView gv_effect;
	/**
	 * Message codes that the rotation thread sends to mhandler after a camera shot.
	 */
	private final int CAMERA_SUCCESS = 11;
	private final int CAMERA_ERROR = 10;
	private final int POP_DELAY = 21;
	private TextView tv_name;
	private TextView tv_male;
	private TextView tv_phone;
	private TextView tv_work_year;
	private TextView tv_order_count;
	private TextView tv_total_money;
	private TextView tv_biaozhun;
	private PackageDesignerWorkerInfo packagedesignerworkerinfo;
	/**
	 * Order passed in the "order" extra; getData, getConSubmit and ChangeAlerDialog all read ids
	 * or messages from it, so the activity needs that extra to work.
	 */
	private BagOrderList bagorderlist;
	private LoadUtils loadUtils;
	private Intent i;
	private MyDialog changeDialog;
	private PopupWindow popupWindowComment;
	private String path;

	private LinearLayout ll_express;

	@Override
	public void initWidget() {
		setContentView(R.layout.stylist_and_constr_file_activity);
		loadUtils = LoadUtils.getInstance(StylistAndConstrFileActivity.this);
		this.findViewById(R.id.btn_back).setOnClickListener(this);
		this.findViewById(R.id.btn_right).setOnClickListener(this);
		this.findViewById(R.id.btn_right_tv).setOnClickListener(this);
		// A missing "identity" extra falls back to DESIGNER.
		type = getIntent().getIntExtra("identity", DESIGNER);
		if (type == CONSTRUCTER) {
			setTitle("施工长档案");
		} else if (type == DESIGNER) {
			setTitle("设计师档案");
		}
		// The right header button is replaced by a text action; its click arrives as btn_right_tv
		// and opens ChangeAlerDialog.
		setRightButtonGone();
		setRightTextVisible();
		setRightText("更换");
		setRightTextColor(getResources().getColor(R.color.text_main_pre_text));
		bagorderlist = (BagOrderList) getIntent().getSerializableExtra("order");
		// initView has to run before getData, because the response callback writes into the views
		// that initView binds.
		initView();
		getData();
		// Used as the parent directory for camera files in widgetClick.
		pic_dir = ImageUtils.createImageFile(StylistAndConstrFileActivity.this);
	}

	/**
	 * Builds a GET with act=manInfo, the role's person id taken from the order, user_type and
	 * order_detail_id; for a designer this sends user_type=1 and user_id set to the order's
	 * designer id.
	 */
	private void getData() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "manInfo");
		if (type == DESIGNER) {
			loadUtils.load("加载设计师数据...");
			param.put("user_id", bagorderlist.getDesigner_id());
		} else {
			loadUtils.load("加载施工长数据...");
			param.put("user_id", bagorderlist.getWorker_id());
		}
		param.put("user_type", type + "");
		param.put("order_detail_id", bagorderlist.getOrder_detail_id());
		String url = URL.getUrl(
				"http://api.homedecor.example/services/case", param);
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("家装包设计师施工长", obj.toString());
						// Only status 1 fills the page; any other status shows the role's
						// empty-data message instead.
						if (obj.optInt("status") == 1) {
							loadUtils.success();
							Gson gson = new Gson();
							// The whole response is parsed and kept in a field, because
							// getConSubmit later reads the designer or worker id from it, so a
							// comment can only be submitted after this load succeeded.
							packagedesignerworkerinfo = gson.fromJson(
									obj.toString(),
									PackageDesignerWorkerInfo.class);
							if (type == DESIGNER) {
								tv_name.setText(packagedesignerworkerinfo
										.getDesigner_name());
							} else {
								tv_name.setText(packagedesignerworkerinfo
										.getWorker_name());
							}

							// Sex "1" shows 男; any other value, null included, shows 女.
							tv_male.setText("1".equals(packagedesignerworkerinfo
									.getSex()) ? "男" : "女");
							tv_phone.setText(packagedesignerworkerinfo
									.getTel_phone());
							tv_work_year.setText(packagedesignerworkerinfo
									.getWorkyear());
							tv_total_money.setText("￥"
									+ packagedesignerworkerinfo
											.getTotalAmount());
							tv_order_count.setText(packagedesignerworkerinfo
									.getOrderCount() + "单");
							// With low_square 80 and fee_per_square 100 this reads
							// "不低于80平/每平米不低于100元".
							tv_biaozhun.setText("不低于"
									+ packagedesignerworkerinfo.getLow_square()
									+ "平/每平米不低于"
									+ packagedesignerworkerinfo
											.getFee_per_square() + "元");
							// The experience block is shown only for a non-empty list; null or
							// empty hides it.
							if (packagedesignerworkerinfo.getExpList() != null
									&& packagedesignerworkerinfo.getExpList()
											.size() > 0) {
								lv_express
										.setAdapter(new MyCompanyAdapter(
												StylistAndConstrFileActivity.this
														.getApplicationContext(),
												packagedesignerworkerinfo
														.getExpList()));
								ll_express.setVisibility(View.VISIBLE);
							} else {
								ll_express.setVisibility(View.GONE);
							}
							// hadComment 1 shows the saved comment read-only; 3 disables the
							// button with the label 待评论 but keeps the photo grid; any other value
							// leaves commenting enabled.
							int hadComment = packagedesignerworkerinfo
									.getHadComment();
							if (1 == hadComment) { // 已评论
								btn_comment.setEnabled(false);
								btn_comment.setText("已评论");
								tv_uploadimage.setVisibility(View.GONE);
								tv_content
										.setText(packagedesignerworkerinfo
												.getComment_content());
								gv_commentpic.setVisibility(View.VISIBLE);
								gv_effect.setVisibility(View.GONE);
								// Replaces the list reference with the server's comment images,
								// which may be null, hence the check below.
								effect_images = packagedesignerworkerinfo
										.getCommentImg();
								if (effect_images != null
										&& effect_images.size() > 0) {
									adapter = new ChooseCommentImageAdapter(
											StylistAndConstrFileActivity.this,
											effect_images);
									gv_commentpic.setAdapter(adapter);
									gv_commentpic.setEnabled(false);
								}
							} else { // 未评论
								if (3 == hadComment) {
									tv_uploadimage.setVisibility(View.VISIBLE);
									btn_comment.setEnabled(false);
									btn_comment.setText("待评论");
									gv_commentpic.setVisibility(View.GONE);
									gv_effect.setVisibility(View.VISIBLE);
								} else {
									gv_commentpic.setVisibility(View.GONE);
									gv_effect.setVisibility(View.VISIBLE);
									tv_uploadimage.setVisibility(View.VISIBLE);
									btn_comment.setEnabled(true);
								}
							}
							// Posted so the scroll to the top happens after the views filled above
							// have been laid out.
							sv_view.post(new Runnable() {
								@Override
								public void run() {
									sv_view.scrollTo(0, 0);
								}
							});
						} else {
							if (type == DESIGNER) {
								loadUtils.dataNull("暂无设计师数据", null, null);
							} else if (type == CONSTRUCTER) {
								loadUtils.dataNull("暂无施工长数据", null, null);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the retry control calls getData again, which rebuilds
						// and reissues the same request.
						loadUtils.netError(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								getData();
							}
						});
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	/**
	 * tv_uploadimage is shown while the user may still add photos; tv_content shows an existing
	 * comment's text.
	 */
	private TextView tv_uploadimage, tv_content;// 没有图片显示的上传，有图片显示，
	private Button btn_comment;

	private EditText et_content;
	private Button btn_submit;
	private Button btn_cancel;
	private RatingBar rb_score;
	private ChooseCommentImageAdapter adapter;
	private GridView gv_commentpic;
	private ScrollView sv_view;

	/**
	 * Binds the profile views and sets up the photo grid, whose taps either open the picker or
	 * open a viewer on the chosen photo.
	 */
	private void initView() {
		tv_uploadimage = (TextView) findViewById(R.id.upload_image_tv);
		gv_commentpic = (GridView) findViewById(R.id.gv_show_comment);
		tv_content = (TextView) findViewById(R.id.tv_comment_content);
		sv_view = (ScrollView) findViewById(R.id.scrollview_styandcon);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_male = (TextView) findViewById(R.id.tv_male);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_work_year = (TextView) findViewById(R.id.tv_work_year);
		tv_order_count = (TextView) findViewById(R.id.tv_order_count);
		tv_total_money = (TextView) findViewById(R.id.tv_total_money);
		tv_biaozhun = (TextView) findViewById(R.id.tv_biaozhun);
		lv_express = (ListView) findViewById(R.id.lv_express);
		ll_express = (LinearLayout) findViewById(R.id.ll_express);
		btn_comment = (Button) findViewById(R.id.stylist_comment_btn);
		btn_comment.setOnClickListener(this);
		gv_effect = (GridView) findViewById(R.id.gv_show_num1);
		effect_adapter = new ChooseImageThreeGridViewAdapter(this,
				effect_images, gv_effect);
		gv_effect.setAdapter(effect_adapter);
		gv_effect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The cell just past the last photo adds a new one; with 2 photos, position 2
				// opens the picker while positions 0 and 1 open the viewer.
				if (effect_images.size() == position) {
					createAvatorDialog();
				} else {
					Intent i = new Intent(StylistAndConstrFileActivity.this,
							ViewPagerActivity.class);
					// The viewer gets the whole list plus the tapped index, so it can page through
					// every chosen photo.
					i.putExtra("images_array", (Serializable) effect_images);
					i.putExtra("type", 1);
					i.putExtra("index", (int) id);
					startActivityForResult(i, 8);// 去看看
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			StylistAndConstrFileActivity.this.finish();
			break;
		case R.id.stylist_comment_btn:
			// Both roles open the same dialog; what differs by role is handled inside
			// initCommentDialog and getConSubmit.
			switch (type) {
			case DESIGNER:// 设计师评论

				initCommentDialog();
				break;
			case 2:// 施工长评论

				initCommentDialog();
				break;
			}

			break;
		case R.id.btn_take:
			// The file name comes from the current time in milliseconds, such as 123456789.jpg,
			// placed inside pic_dir.
			tempFile = new File(pic_dir, String.valueOf(Calendar.getInstance()
					.getTimeInMillis())
					+ ".jpg");
			Intent cameraintent = new Intent("android.media.action.IMAGE_CAPTURE");
			// EXTRA_OUTPUT makes the camera write the full image to tempFile; request code 1 is
			// matched in onActivityResult.
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempFile));
			startActivityForResult(cameraintent, 1);
			// dialog is the field shared with the comment sheet and at this point holds the picker
			// sheet.
			dialog.dismiss();
			break;
		case R.id.btn_choose:
			Intent chooseIntent = new Intent(Intent.ACTION_PICK);
			chooseIntent.setType("image/*");
			// Request code 5 is the gallery pick handled in onActivityResult.
			startActivityForResult(chooseIntent, 5);
			dialog.dismiss();
			break;
		case R.id.btn_cancle_1:
			dialog.dismiss();
			break;
		case R.id.btn_right_tv:
			ChangeAlerDialog();
			break;
		}
	}

	/**
	 * Creates the shared dialog on first use, inflates a new picker sheet on every call and shows
	 * it at the bottom at full width.
	 */
	public void createAvatorDialog() {
		if (dialog == null) {
			dialog = new MyDialog(StylistAndConstrFileActivity.this);
		}
		avator_view = (View) getLayoutInflater().inflate(
				R.layout.popwindow_change_avator, null, false);
		btn_take = (Button) avator_view.findViewById(R.id.btn_take);
		btn_choose = (Button) avator_view.findViewById(R.id.btn_choose);
		btn_cancle = (Button) avator_view.findViewById(R.id.btn_cancle_1);
		btn_take.setOnClickListener(this);
		btn_choose.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		dialog.addContentView(avator_view).setDialogGravity(Gravity.BOTTOM)
				.setDialogSize(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT)
				.setDialogAnimationStyle(R.style.popupAnimation).show();
	}

	/**
	 * Request code 1 handles the camera result and 5 the gallery result; any other code is
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// Rotation runs off the main thread because it works on the image file; the
				// outcome goes to mhandler so the list and adapter are changed on the main thread.
				new Thread(new Runnable() {
					@Override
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

			} else {
				// A cancelled or failed shot removes whatever file exists at the target path, so
				// unused files are not left in pic_dir.
				if (tempFile != null && tempFile.exists()) {
					tempFile.delete();
				}
			}
			break;
		case 5:
			if (resultCode == RESULT_OK && data != null) {
				Uri originalUri = data.getData(); // 获得图片的uri
				String[] proj = { MediaStore.Images.Media.DATA };
				// The picked content Uri is resolved to a file path through the MediaStore DATA
				// column, because the uploader takes file paths.
				Cursor cursor = managedQuery(originalUri, proj, null, null,
						null);
				// 获得图片路径所在列的索引；no cursor or column gives no path, and nothing is added
				int column_index = cursor == null ? -1 : cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				if (column_index == -1 || !cursor.moveToFirst() || cursor.getString(column_index) == null) {
					break;
				}
				// 最后根据索引值获取图片路径
				String path = cursor.getString(column_index);
				// The path joins the same list the grid and uploader use, and setList redraws the
				// grid.
				effect_images.add(path);
				effect_adapter.setList(effect_images);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CAMERA_SUCCESS:// 拍照完成

				// Adds the path of the rotated camera file that the background thread just
				// checked.
				effect_images.add(tempFile.getAbsolutePath());
				effect_adapter.setList(effect_images);
				break;
			case CAMERA_ERROR:// 拍照失败
				break;
			}
		};
	};
	/**
	 * Shared by the photo picker sheet and the comment sheet; each opener adds its own content
	 * view before showing it.
	 */
	private MyDialog dialog;
	private View view_comment;

	/**
	 * Inflates a new comment sheet on every call and wires cancel and submit for the current role.
	 */
	private void initCommentDialog() {
		if (dialog == null) {
			dialog = new MyDialog(StylistAndConstrFileActivity.this);
		}
		view_comment = getLayoutInflater().inflate(
				R.layout.popwindow_stylistandconstr_comment, null, false);
		rb_score = (RatingBar) view_comment
				.findViewById(R.id.comment_styandcon_rb);
		et_content = (EditText) view_comment
				.findViewById(R.id.comment_styandcon_content_tv);
		btn_cancel = (Button) view_comment
				.findViewById(R.id.comment_styandcon_cancel_btn);
		btn_submit = (Button) view_comment
				.findViewById(R.id.comment_styandcon_submit_btn);
		// 内容，评分，评拍照，提交，取消 同样设计师和施工长

		switch (type) {
		// The designer and construction-lead branches differ only in a log line; the endpoint
		// choice happens later in getConSubmit.
		case DESIGNER:
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			btn_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Empty text only shows a toast; nothing is sent and the sheet stays open.
					if (!TextUtils.isEmpty(et_content.getText().toString())) {
						PromptUtil.createDialog(
								StylistAndConstrFileActivity.this).show();
						comment = et_content.getText().toString();
						// The rating is cut to an int, so 3.5 stars becomes "3"; getConSubmit
						// parses this string back to an int.
						score = String.valueOf((int) rb_score.getRating());
						// With images, the upload runs first and the comment is posted from its
						// callback. Without images, it is posted directly. The progress dialog
						// shown above is closed in getConSubmit's callbacks or on a failed upload.
						if (effect_images != null && effect_images.size() > 0) {
							toUploadFile();
						} else {
							getConSubmit();
						}
					} else {
						PromptUtil.showToast(
								StylistAndConstrFileActivity.this, "请输入评论内容");
					}
				}
			});
			break;
		case CONSTRUCTER:
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			btn_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(et_content.getText().toString())) {
						PromptUtil.createDialog(
								StylistAndConstrFileActivity.this).show();
						comment = et_content.getText().toString();
						score = String.valueOf((int) rb_score.getRating());
						if (effect_images != null && effect_images.size() > 0) {
							System.out.println("construciton------");
							toUploadFile();
						} else {
							getConSubmit();
						}
					} else {
						PromptUtil.showToast(
								StylistAndConstrFileActivity.this, "请输入评论内容");
					}
				}
			});
			break;
		}

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the width and fits its
		// content.
		dialog.addContentView(view_comment).setDialogSize(-1, -2)
				.setDialogGravity(Gravity.BOTTOM)
				.setDialogAnimationStyle(R.style.dialog_up_down_animation)
				.show();
	}

	/**
	 * Carry the rating and text from the submit click to getConSubmit, which may run later from
	 * the upload callback.
	 */
	private String score;
	private String comment;

	/**
	 * Builds a requestJson with images, member id, score and text, then posts act=addComment with
	 * the person id and order_detail_id to the endpoint for the role.
	 */
	private void getConSubmit() {
		switch (type) {
		case DESIGNER:// 设计师提交评论
			HashMap<String, String> param = new HashMap<String, String>();
			requestJson json = new requestJson();
			// Uploaded image references are attached only when the last upload reported status
			// "1"; otherwise an empty list is sent.
			if (imageUploadResModel != null
					&& "1".equals(imageUploadResModel.getStatus())) {
				json.setImg(imageUploadResModel.getImages());
			} else {
				json.setImg(new ArrayList<>());
			}
			json.setUser_id(CommonUtils
					.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
			// score holds a digit string from the int cast in the submit handler, the only code
			// that sets it.
			json.setScore(Integer.parseInt(score));
			json.setComment_content(comment);
			Gson gson = new Gson();
			param.put("act", "addComment");
			param.put("designer_id", packagedesignerworkerinfo.getDesigner_id());
			param.put("order_detail_id", bagorderlist.getOrder_detail_id());
			param.put("requestJson", gson.toJson(json));
			LogUtil.i("json", gson.toJson(json));
			NormalPostRequest postRequest = new NormalPostRequest(
					"http://api.homedecor.example/services/userDesigner",
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							PromptUtil.closeProgressDialog();
							LogUtil.d("dev", "response：" + response);
							try {
								PromptUtil.closeProgressDialog();
								// Status 1 shows success, closes StylistAndConstruActivity through
								// AppManager and finishes this screen; status 0 shows a failure
								// toast; any other status changes nothing; a missing status throws
								// and is caught below.
								if (response.getInt("status") == 1) {
									PromptUtil.showToast(
											StylistAndConstrFileActivity.this
													.getApplicationContext(),
											"设计师评论成功");
									AppManager.getAppManager().finishActivity(
											StylistAndConstruActivity.class);
									finish();
								} else if (response.getInt("status") == 0) {
									PromptUtil.showToast(
											StylistAndConstrFileActivity.this
													.getApplicationContext(),
											"评论失败，请稍后再试");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A network failure closes the progress dialog opened on submit and
							// shows a toast, leaving the comment sheet for another try.
							PromptUtil.closeProgressDialog();
							PromptUtil.showToast(
									StylistAndConstrFileActivity.this, "网络出错");
						}
					}, param, 1);
			MyApplication.getmQueue().add(postRequest);
			break;
		// Same flow as the designer case, but it sends worker_id and posts to the worker endpoint.
		case CONSTRUCTER:// 施工长提交评论
			HashMap<String, String> conparam = new HashMap<String, String>();
			requestJson conjson = new requestJson();
			if (imageUploadResModel != null
					&& "1".equals(imageUploadResModel.getStatus())) {
				conjson.setImg(imageUploadResModel.getImages());
			} else {
				conjson.setImg(new ArrayList<>());
			}
			conjson.setUser_id(CommonUtils
					.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
			conjson.setScore(Integer.parseInt(score));
			conjson.setComment_content(comment);
			Gson congson = new Gson();
			conparam.put("act", "addComment");
			conparam.put("worker_id", packagedesignerworkerinfo.getWorker_id());
			conparam.put("order_detail_id", bagorderlist.getOrder_detail_id());
			conparam.put("requestJson", congson.toJson(conjson));
			LogUtil.i("json", congson.toJson(conjson));
			NormalPostRequest conpostRequest = new NormalPostRequest(
					"http://api.homedecor.example/services/userWork",
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							PromptUtil.closeProgressDialog();
							LogUtil.d("dev", "response：" + response);
							try {
								PromptUtil.closeProgressDialog();
								if (response.getInt("status") == 1) {
									PromptUtil.showToast(
											StylistAndConstrFileActivity.this
													.getApplicationContext(),
											"施工长评论成功");

									AppManager.getAppManager().finishActivity(
											StylistAndConstruActivity.class);
									finish();
								} else if (response.getInt("status") == 0) {
									PromptUtil.showToast(
											StylistAndConstrFileActivity.this
													.getApplicationContext(),
											"评论失败，请稍后再试");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.closeProgressDialog();
							PromptUtil.showToast(
									StylistAndConstrFileActivity.this, "网络出错");
						}
					}, conparam, 1);
			MyApplication.getmQueue().add(conpostRequest);
			break;
		}

	}

	/* 图片上传模块 */
	private void toUploadFile() {
		// Registers the progress and result callbacks on the uploader before starting the upload,
		// so every event of this upload reaches them.
		UploadUtil uploadUtil = UploadUtil
				.getInstance(StylistAndConstrFileActivity.this);
		uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
			@Override
			public void onUpload(String filePath, int responseCode) {
				// Response code 2 means a listed file was not found; the path is shown in a toast.
				if (responseCode == 2) {// 文件不存在
					PromptUtil.showToast(StylistAndConstrFileActivity.this,
							filePath + "文件不存在");
				}
			}

			@Override
			public void onUploadDone(String result, int responseCode) {
				// Only response code 1 with a parsed status "1" goes on to submit the comment;
				// every other outcome closes the progress dialog and shows an upload failure
				// toast.
				if (responseCode == 1) {// 上传成功
					LogUtil.d("UserInfoActivity", result);
					Gson gson = new Gson();
					imageUploadResModel = gson.fromJson(result,
							ImageUploadResModel.class);
					if ("1".equals(imageUploadResModel.getStatus())) {
						PromptUtil.setProgress("请稍候...");
						getConSubmit();
					} else {
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(StylistAndConstrFileActivity.this, "图片上传失败");
					}
				} else {
					PromptUtil.closeProgressDialog();
					PromptUtil.showToast(StylistAndConstrFileActivity.this, "图片上传失败");
				}
			}

			@Override
			public void onUploadProcess(String fileName, int progress) {
				// Shows the percent in the progress dialog, such as "45%".
				PromptUtil.setProgress(progress + "%");
				LogUtil.d("UserInfoActivity", fileName + "的上传进度：" + progress
						+ "%");
			}
		});
		// The fileType depends on the role, and the member id plus a width and height of 120 are
		// sent with the files.
		HashMap<String, String> params = new HashMap<String, String>();
		switch (type) {
		case 1:// 设计师
			params.put("fileType", CommonUtils.FileType.t_designer_comment_img.name());
			break;
		case 2:// 施工长
			params.put("fileType", CommonUtils.FileType.t_worker_comment_img.name());
			break;
		}
		params.put("id",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("width", "120");
		params.put("height", "120");
		// Uploads every path in effect_images, camera shots and gallery picks alike.
		uploadUtil.uploadFile(
				"http://api.homedecor.example/uploadimage", params,
				effect_images);
	}

	private ImageUploadResModel imageUploadResModel;

	/**
	 * Creates changeDialog on first use, shows it and fills its title and buttons for the current
	 * role.
	 */
	private void ChangeAlerDialog() {
		View view = getLayoutInflater().inflate(
				R.layout.popwindow_change_worker_designer, null, false);
		if (changeDialog == null) {
			changeDialog = new MyDialog(this);
			changeDialog.addContentView(view)
					.setDialogGravity(Gravity.CENTER)
					.setDialogSize(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
		}
		changeDialog.show();
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		final EditText et_reason = (EditText) view.findViewById(R.id.et_reason);
		Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);

		// The title is the order's message for the role: getBookD_message for a designer,
		// getBookW_message for a construction lead.
		switch (type) {
		case 1:
			tv_title.setText(bagorderlist.getBookD_message());
			break;
		case 2:
			tv_title.setText(bagorderlist.getBookW_message());
			break;
		}
		// OK opens the selection screen with the role, the order, isChange set to true and the
		// typed reason, then finishes this screen.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(StylistAndConstrFileActivity.this,
						BagOrderWorkerAndDesignerActivity.class);
				i.putExtra("identity", type);
				i.putExtra("order", bagorderlist);
				i.putExtra("isChange", true);// 是否为更换设计师或施工长order
				i.putExtra("reason", et_reason.getText().toString());// 传递更改原因
				startActivity(i);
				finish();
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeDialog.dismiss();
			}
		});

	}
}
