/*
 * Runs the screen where a user writes and publishes a share: text, images from the camera or
 * gallery, a located address, a visibility choice and an optional recipient. Tapping send posts
 * the share form at once when no images are attached. Otherwise it first uploads them through
 * UploadUtil and posts from the upload callback, adding the returned image list. The images list
 * is shared by the grid adapter, the send path and the result handlers. The location fields are
 * filled later by the location client and read when posting. Child screens report back through
 * onActivityResult under request codes 1, 5, 6, 10 and 20.
 */
package com.talteza.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.example.logic.ImgFileListActivity;
import com.google.gson.Gson;
import com.talteza.home.adapter.ChooseImageThreeGridViewAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.ImageUploadResModel;
import com.talteza.home.entity.event.SharePublishEvent;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.ImageUtils;
import com.talteza.home.utils.LBSClient;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.NativeImageLoader;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.SmileUtils;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.utils.UploadUtil;
import com.talteza.home.utils.Utils;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishShareActivity extends BaseActivity {
	private TextView btn_right;
	private ImageView iv_pic1, iv_pic2,iv_pic3;
	private GridView gv_take_poto;
	private LBSClient lbsClient;// 进行定位服务
	/**
	 * Set by the location callback, or from stored preferences when that callback gets no fix.
	 * They are sent as lat and lng, and stay 0.0 if no callback has run before sending.
	 */
	private double longitude, latitude;// 经纬度变量
	private String location;// 定位文字显示
	private TextView tv_show_type, tv_where_location;// 文字显示
	// 相册集合
	private ArrayList<String> images = new ArrayList<String>();
	/**
	 * The adapter first attached to the grid, which the camera handler reuses. The gallery and
	 * viewer results attach new adapters instead.
	 */
	private ChooseImageGridViewAdapter mAdapter;
	private RelativeLayout rl_public, rl_friend, rl_secret, rl_second;
	private TextView tv_puvlic, tv_friend, tv_secret;
	private MyDialog dialog;
	/**
	 * Visibility choice in the popup: 1 public, 2 secret, 3 friend, and 0 before any row is
	 * tapped. selectedIndex follows the row taps; lastSelectedIndex keeps the value from when the
	 * popup opened, so cancel can restore it.
	 */
	private int lastSelectedIndex;
	private int selectedIndex;
	private View pop_view;
	private PopupWindow popupWindow;
	private RelativeLayout rl_look, rl_who_look;
	private Intent i;
	private Button btn_take, btn_choose, btn_cancle;
	private String path;
	private File pic_dir;
	private ImageUploadResModel imageUploadResModel;
	private EditText et_shareinfo_content;
	/**
	 * tempFile is the target file of the last camera request. Both the result handler and mhandler
	 * read it after the camera returns.
	 */
	private File temp, tempFile;
	/**
	 * Message codes for mhandler. Only CAMERA_SUCCESS has a branch there; CAMERA_ERROR reaches the
	 * default case.
	 */
	private final int CAMERA_SUCCESS = 11;
	private final int CAMERA_ERROR = 10;
	private TextView tv_second;
	/**
	 * toWhom is the visibility code sent as toWho. It starts at "1", so a share sent without
	 * opening the popup still carries a code. to_whom is the user id from the contact picker and
	 * is sent empty when none was chosen.
	 */
	private String toWhom="1",to_whom;
	private TextView tv_title;
	private boolean flag = true;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_publish_share);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right = (TextView) findViewById(R.id.btn_right);
		gv_take_poto = (GridView) findViewById(R.id.gv_take_poto);
		rl_look = (RelativeLayout) findViewById(R.id.rl_look);
		rl_who_look = (RelativeLayout) findViewById(R.id.rl_who_look);
		tv_show_type = (TextView) findViewById(R.id.tv_show_type);
		et_shareinfo_content = (EditText) findViewById(R.id.et_shareinfo_content);
		tv_where_location = (TextView) findViewById(R.id.tv_where_location);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.rl_where).setOnClickListener(this);
		rl_look.setOnClickListener(this);
		rl_who_look.setOnClickListener(this);
		pic_dir = ImageUtils.createImageFile(this);
		dialog = new MyDialog(PublishShareActivity.this);
		tv_title.setVisibility(View.GONE);
		btn_right.setBackgroundResource(0);
		btn_right.setText("发送");
		btn_right.setTextColor(getResources().getColor(
				R.color.text_main_pre_text));
		mAdapter = new ChooseImageGridViewAdapter(PublishShareActivity.this,
				images, gv_take_poto);
		gv_take_poto.setAdapter(mAdapter);
		gv_take_poto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid has one extra add cell after the images, at position images.size(), and
				// tapping it opens the take/choose sheet. With 9 images getCount returns 9, so no
				// cell has that position and there is no add cell.
				if (images.size() == position) {
					createAvatorDialog();
				} else {
					// Any other cell opens the viewer at that index with type 1. Its result,
					// request 6, replaces the images list.
					Intent i = new Intent(PublishShareActivity.this,
							ViewPagerActivity.class);
					i.putExtra("images_array", images);
					i.putExtra("type", 1);
					i.putExtra("currIndex", position);
					startActivityForResult(i, 6);
					overridePendingTransition(R.anim.move_push_in,
							R.anim.move_push_out);
				}
			}
		});
		btn_right.setOnClickListener(this);
		initLocation();

	}

	@Override
	protected void onResume() {
		// Looks up a public static field of SmileUtils whose name equals the current text. If one
		// exists, its value is passed through getSmiledText and appended. When there is no such
		// field, the exception is printed and the text stays as it was.
		try {
			Class clz = Class.forName("com.talteza.home.utils.SmileUtils");
			Field field = clz.getField(et_shareinfo_content.getText()
					.toString());
			et_shareinfo_content.append(SmileUtils.getSmiledText(this,
					(String) field.get(null)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	private void initLocation() {
		// The listener handles one fix: it stores the coordinates and address, shows the address,
		// then stops the client, so later fixes are not applied.
		lbsClient = new LBSClient(this);
		lbsClient.setBDLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				if (bdLocation != null) {
					longitude = bdLocation.getLongitude();
					latitude = bdLocation.getLatitude();
					location = bdLocation.getAddrStr();
					LogUtil.d("lbs_location", bdLocation.getAddrStr() + "--"
							+ bdLocation.getLongitude() + "--"
							+ bdLocation.getLatitude());
				} else {
					// With no fix, the longitude, latitude and addr values kept in preferences are
					// used instead.
					longitude = Double.parseDouble(CommonUtils
							.getStringFromSP("longitude"));
					latitude = Double.parseDouble(CommonUtils
							.getStringFromSP("latitude"));
					location = CommonUtils
							.getStringFromSP("addr");
				}
				tv_where_location.setText(location);
				lbsClient.stopLocate();
			};
		});
		lbsClient.startLocate();
	}

	/**
	 * This and the next two helpers read from pop_view, so they must run after initPopuptWindow
	 * inflates it. The popup is inflated again on each opening, so they rebind every time.
	 */
	public void initTextView() {
		tv_puvlic = (TextView) pop_view.findViewById(R.id.tv_public);
		tv_secret = (TextView) pop_view.findViewById(R.id.tv_secret);
		tv_friend = (TextView) pop_view.findViewById(R.id.tv_friend);
	}

	/**
	 * The three rows send their clicks to widgetClick, which sets selectedIndex to 1, 2 or 3.
	 */
	public void initLayout() {
		rl_public = (RelativeLayout) pop_view.findViewById(R.id.rl_public);
		rl_secret = (RelativeLayout) pop_view.findViewById(R.id.rl_secret);
		rl_friend = (RelativeLayout) pop_view.findViewById(R.id.rl_friend);
		rl_public.setOnClickListener(this);
		rl_secret.setOnClickListener(this);
		rl_friend.setOnClickListener(this);
	}

	public void initImg() {
		iv_pic1 = (ImageView) pop_view.findViewById(R.id.iv_pic1);
		iv_pic2 = (ImageView) pop_view.findViewById(R.id.iv_pic2);
		iv_pic3 = (ImageView) pop_view.findViewById(R.id.iv_pic3);

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:
			// Disabled to block a second submission. It is re-enabled on the empty-content prompt,
			// a network error, a failed upload and a refused share. With no images the share is
			// posted at once; otherwise the upload finishes first and its callback posts.
			btn_right.setEnabled(false);
			if (images == null || images.size() == 0) {
				getShareMsg();
			} else {
				toUploadFile();
			}

			break;
		// Opens the visibility popup.
		case R.id.rl_look:
			initPopuptWindow();
			break;

		case R.id.rl_where:
			// The address now shown is passed to the place picker. Request 10 returns the chosen
			// text.
			i = new Intent(this, WhereActivity.class);
			String location = tv_where_location.getText().toString();
			i.putExtra("location", location);
			startActivityForResult(i, 10);
			break;
		case R.id.rl_who_look:
			// Contact picker; request 20 returns a user_id that is stored in to_whom.
			i = new Intent(this, ChooseContactsActivity.class);
			startActivityForResult(i, 20);
			break;
		case R.id.btn_take:
			// Each photo gets a new file named by the current millisecond under talteza/. tempFile
			// is kept so the result handler can find the file the camera wrote.
			temp = new File(Environment.getExternalStorageDirectory(), "talteza/");
			if (!temp.exists()) {
				temp.mkdir();
			}
			tempFile = new File(Environment.getExternalStorageDirectory(),
					"/talteza/" + Calendar.getInstance().getTimeInMillis()
							+ ".jpg");
			Intent cameraintent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempFile));
			// Request code 1. The result handler finds the photo through tempFile, the file named
			// in EXTRA_OUTPUT.
			startActivityForResult(cameraintent, 1);
			dialog.dismiss();
			break;
		case R.id.btn_choose:
			// Gallery picker; request 5 returns a "files" list that is appended to images.
			Intent intent = new Intent(this, ImgFileListActivity.class);
			startActivityForResult(intent, 5);
			dialog.dismiss();
			break;
		case R.id.btn_cancle_1:
			dialog.dismiss();
			break;
		// Row taps only move the check mark. The choice takes effect only when tv_confirm's
		// listener runs.
		case R.id.rl_public:
			selectedIndex = 1;
			setImgSelectedColor(selectedIndex);
			break;
		case R.id.rl_secret:
			selectedIndex = 2;
			setImgSelectedColor(selectedIndex);
			break;
		case R.id.rl_friend:
			selectedIndex = 3;
			setImgSelectedColor(selectedIndex);
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates a new popup each time and stores its dialog in the shared dialog field, so later
	 * dismiss calls and onDestroy act on it. The current choice is marked and saved in
	 * lastSelectedIndex. For example, with 3 confirmed, tapping row 1 and then cancel sets
	 * selectedIndex back to 3, and the shown type is unchanged.
	 */
	protected void initPopuptWindow() {
		pop_view = getLayoutInflater().inflate(R.layout.who_can_look, null,
				false);
		dialog = new MyDialog(this);
		dialog.addContentView(pop_view).setDialogGravity(Gravity.CENTER)
				.setDialogSize(-1, -2)
				.setDialogAnimationStyle(R.style.popupAnimation).show();
		initLayout();
		initImg();
		initTextView();
		TextView tv_cancel = (TextView) pop_view.findViewById(R.id.tv_cancel);
		TextView tv_confirm = (TextView) pop_view
				.findViewById(R.id.tv_confirm);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedIndex = lastSelectedIndex;
				dialog.dismiss();
			}
		});
		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Copies the chosen row's label to the screen and sets the toWho code. With
				// selectedIndex 0, nothing changes and toWhom keeps its earlier value.
				switch (selectedIndex) {
				case 1:
					tv_show_type.setText(tv_puvlic.getText());
					toWhom="1";
					break;
				case 2:
					tv_show_type.setText(tv_secret.getText());
					toWhom="2";

					break;
				case 3:
					tv_show_type.setText(tv_friend.getText());
					toWhom="3";
					
					break;
				default:
					break;
				}
			}
		});
		setImgSelectedColor(selectedIndex);
		lastSelectedIndex = selectedIndex;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 camera, 5 gallery, 6 viewer, 10 place, 20 contact.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// Rotation runs on a worker thread. Its outcome goes to mhandler, which adds the
				// photo on the main thread.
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
				// A cancelled capture deletes the prepared file if the camera created it.
				if (tempFile != null && tempFile.exists()) {
					tempFile.delete();
				}
			}
			break;
		case 5:
			if (data != null) {
				Bundle bundle = data.getExtras();
				// Picked paths are appended, so earlier images stay. A new adapter over the same
				// list then replaces the grid's adapter.
				images.addAll(bundle.getStringArrayList("files"));
				LogUtil.i("返回的图片集合长度为：" + images.size());
				gv_take_poto.setAdapter(new ChooseImageGridViewAdapter(this,
						images, gv_take_poto));
			}
			break;
		case 6:
			// The viewer's list replaces images entirely, so removals made there carry over. It is
			// shown through a different adapter class.
			Bundle b = data.getBundleExtra("b");
			ArrayList<String> images_back = b.getStringArrayList("image");
			images = images_back;
			gv_take_poto.setAdapter(new ChooseImageThreeGridViewAdapter(
					getApplicationContext(), images, gv_take_poto));
			break;
		case 10:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String loc = data.getStringExtra("location");
					tv_where_location.setText(loc);
					location = loc;
				}
			}
			break;
		case 20:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// Kept for getShareMsg, which sends it as to_whom.
					to_whom = data.getStringExtra("user_id");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the check icon of the given row and hides the other two. Any other index, including 0,
	 * leaves all three icons as they were.
	 */
	private void setImgSelectedColor(int index) {
		switch (index) {
		case 1:
			iv_pic1.setVisibility(View.VISIBLE);
			iv_pic2.setVisibility(View.INVISIBLE);
			iv_pic3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			iv_pic2.setVisibility(View.VISIBLE);
			iv_pic1.setVisibility(View.INVISIBLE);
			iv_pic3.setVisibility(View.INVISIBLE);
			break;
		case 3:
			iv_pic3.setVisibility(View.VISIBLE);
			iv_pic1.setVisibility(View.INVISIBLE);
			iv_pic2.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * Checks and posts the share form. It is called directly when no images are attached, or from
	 * the upload callback after the server reports status "1".
	 */
	private void getShareMsg() {
		Map<String, String> params = new HashMap<String, String>();
		// Refuses only when both the text and the images are empty. Text alone or images alone is
		// enough.
		if (TextUtils.isEmpty(et_shareinfo_content.getText() + "") && images.size() == 0) {
			btn_right.setEnabled(true);
			PromptUtil.showToast(getApplicationContext(), "请输入内容或添加图片");
		} else {
			String user_id = CommonUtils
					.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
			// user_id is left out of the form when no member id is stored.
			if (user_id != null && !"".equals(user_id)) {
				params.put("user_id", user_id);
			}
			params.put("share_class", "1");
			params.put("toWho", toWhom);
			if (to_whom != null && !"".equals(to_whom)) {
				params.put("to_whom", to_whom);
			} else {
				params.put("to_whom", "");
			}
			params.put("loacation", StrUtil.isEmpty(location) ? "" : location);
			params.put("lat", latitude + "");
			params.put("lng", longitude + "");
			params.put("info", et_shareinfo_content.getText().toString());
			params.put("act", "add");
			// The uploaded image list is sent as its string form with the square brackets removed;
			// for example [a.jpg, b.jpg] becomes "a.jpg, b.jpg". Without a successful upload the
			// field is empty.
			if (imageUploadResModel != null && "1".equals(imageUploadResModel.getStatus())) {
				params.put("share_Image", imageUploadResModel.getImages().toString().replace("[", "").replace("]", ""));
			} else {
				params.put("share_Image", "");
			}

			LogUtil.d("lxf----", params.toString());
			Request<JSONObject> request = new NormalPostRequest(
					"http://api.example/services/foundHandle", new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("PublishShareActivity.list"
									+ obj.toString());
							try {
								// On status 1 the progress dialog is closed, listeners are told
								// through a SharePublishEvent, and the screen finishes. Any other
								// status leaves the screen open, shows the server's message and
								// lets the share be sent again.
								if (obj.getInt("status") == 1) {
									LogUtil.i("yx8", "发送成功");
									PromptUtil.closeProgressDialog();

									EventBus.getDefault().post(new SharePublishEvent());

									finish();
								} else {
									btn_right.setEnabled(true);
									PromptUtil.closeProgressDialog();
									PromptUtil.showToast(PublishShareActivity.this, obj.optString("message"));
								}
							} catch (JSONException e) {
								btn_right.setEnabled(true);
								PromptUtil.closeProgressDialog();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							btn_right.setEnabled(true);
							PromptUtil
									.showToast(PublishShareActivity.this, R.string.Network_error);

							PromptUtil.closeProgressDialog();						}
					}, params, 1);
			// Volley calls both listeners on the main thread, which is why they can touch
			// btn_right and show toasts.
			MyApplication.getmQueue().add(request);
		}

	}

	/**
	 * Reuses the field dialog and puts the take/choose/cancel sheet at the bottom. Its buttons go
	 * to the btn_take, btn_choose and btn_cancle_1 cases of widgetClick, and each case dismisses
	 * the dialog.
	 */
	public void createAvatorDialog() {
		View view = getLayoutInflater().inflate(
				R.layout.popwindow_change_avator, null, false);
		dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM)
				.setDialogSize(-1, -2)
				.setDialogAnimationStyle(R.style.popupAnimation).show();
		btn_take = (Button) view.findViewById(R.id.btn_take);
		btn_choose = (Button) view.findViewById(R.id.btn_choose);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle_1);
		btn_take.setOnClickListener(this);
		btn_choose.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		((MyApplication) getApplicationContext()).setUp(9);

	}

	/**
	 * Built on the main thread when the activity is constructed, so messages from the rotation
	 * thread are handled there. On success it adds the captured file's path to images and
	 * refreshes the grid through mAdapter.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CAMERA_SUCCESS:
				images.add(tempFile.getAbsolutePath());
				mAdapter.setList(images);
				gv_take_poto.setAdapter(mAdapter);
				break;
			default:
				break;
			}

		};
	};

	// 上传选择的图片，成功后发布
	private void toUploadFile() {
		UploadUtil uploadUtil = UploadUtil.getInstance(this);
		// The progress dialog opened here is closed by getShareMsg's listeners or by the failure
		// branches of onUploadDone.
		PromptUtil.createDialog(this).show();;
		uploadUtil
				.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
					@Override
					public void onUpload(String filePath, int responseCode) {
						// Code 2 reports, by path, a file that does not exist.
						if (responseCode == 2) {
							PromptUtil.showToast(PublishShareActivity.this,filePath + "文件不存在");						}
					}

					@Override
					public void onUploadDone(String result, int responseCode) {
						// The share is posted only when the upload response parses with status
						// "1". Otherwise the progress dialog is closed and the share can be sent
						// again.
						if (responseCode == 1) {
							LogUtil.d("publish", result);
							Gson gson = new Gson();
							imageUploadResModel = gson.fromJson(result,
									ImageUploadResModel.class);
							if (imageUploadResModel != null
									&& "1".equals(imageUploadResModel
											.getStatus())) {
								LogUtil.i("yx8", "上传图片成功");
								getShareMsg();
							}else{
								btn_right.setEnabled(true);
								PromptUtil.closeProgressDialog();
							}
						}else{
							btn_right.setEnabled(true);
							PromptUtil.closeProgressDialog();
						}

					}

					@Override
					public void onUploadProcess(String fileName, int progress) {
						LogUtil.d("UserInfoActivity", fileName + "的上传进度："
								+ progress + "%");
					}
				});

		HashMap<String, String> params = new HashMap<String, String>();
		// The upload form carries the t_found enum name, the member id and a 320 by 320 size. All
		// paths in images go in one uploadFile call.
		params.put("fileType", CommonUtils.FileType.t_found.name());
		params.put("id",
				CommonUtils
						.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("width", "320");
		params.put("height", "320");

		uploadUtil.uploadFile(
				"http://api.example/uploadimage", params, images);
	}

	/************************* 选择相册 ********************************/

	/**
	 * 
	 * 适配器
	 * 
	 */
	private class ChooseImageGridViewAdapter extends BaseAdapter {
		/**
		 * Grid adapter over a list of local paths or http URLs, with a trailing add cell.
		 */
		private Context mContext;
		private GridView grid;

		public ChooseImageGridViewAdapter(Context context, GridView grid) {
			mContext = context;
			this.grid = grid;
		}

		private List<String> list;

		public ChooseImageGridViewAdapter(Context mContext,
				List<String> lables, GridView grid) {
			super();
			this.mContext = mContext;
			this.grid = grid;
			this.list = lables;
			// Three square cells share the screen width minus 30dp. For example, on a 1080px
			// screen where 30dp is 90px: (1080 - 90) / 3 = 330px.
			width = (Utils.SCREEN_WIDTH(mContext) - StrUtil.dp2px(
					mContext.getResources(), 30)) / 3;
		}

		@Override
		public int getCount() {
			// Adds one slot for the add cell until the list holds 9. For example, 3 paths give 4
			// cells and 9 paths give 9.
			return (list.size() != 9 ? list.size() + 1 : 9);
		}

		public List<String> getList() {
			return list;
		}

		/**
		 * Swaps the backing list and redraws the grid.
		 */
		public void setList(List<String> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each new cell gets fixed square layout params and a Holder kept in its tag. Recycled
			// cells reuse both.
			Holder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.gv_addcase_image, null);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						width, width);
				convertView.setLayoutParams(lp);
				holder = new Holder();
				holder.iv_image = (ImageView) convertView
						.findViewById(R.id.iv_image);
				holder.iv_del = (ImageView) convertView
						.findViewById(R.id.iv_del);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// The last position, one past the list, is the add cell, which has no delete icon.
			if (position == list.size()) {
				holder.iv_image.setImageResource(R.drawable.btn_add_photo_selector);
				holder.iv_del.setVisibility(View.GONE);
			} else {
				holder.iv_del.setVisibility(View.VISIBLE);
				// The file is first decoded at full size on the main thread. For local paths this
				// is then replaced by the 150x150 loader result or a placeholder.
				holder.iv_image.setImageBitmap(BitmapFactory.decodeFile(list
						.get(position)));

				if (!list.get(position).contains("http")) {

					// Tagging the view with its path lets the loader callback find it with
					// findViewWithTag. If the cell has been recycled to another path, the lookup
					// finds no view for the old path and the bitmap is not applied.
					holder.iv_image.setTag(list.get(position));
					Bitmap bitmap = NativeImageLoader.getInstance()
							.loadNativeImage(list.get(position),
									new Point(150, 150),
									new NativeImageLoader.NativeImageCallBack() {
										@Override
										public void onImageLoader(Bitmap bitmap,
												String path) {
											ImageView mImageView = (ImageView) grid
													.findViewWithTag(path);
											if (bitmap != null
													&& mImageView != null) {
												mImageView.setImageBitmap(bitmap);
											}
										}
									});
					if (bitmap != null) {
						holder.iv_image.setImageBitmap(bitmap);
					} else {
						 holder.iv_image.setImageResource(R.drawable.img_load_186x186);
					}
				} else {
					// Paths containing "http" are fetched through Volley's ImageLoader, with the
					// same placeholder shown while loading and on error.
					holder.con = RequestManager.loadImage(list.get(position),
							ImageLoader.getImageListener(holder.iv_image,
									R.drawable.img_load_186x186,
									R.drawable.img_load_186x186));
				}

				holder.iv_del.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes from the backing list. For adapters built in this class that
						// list is images, so the removed path is no longer uploaded or posted.
						// position is the one captured when the cell was bound, and
						// notifyDataSetChanged rebinds every cell.
						list.remove(position);
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}

		class Holder {
			ImageView iv_image;
			ImageView iv_del;
			ImageLoader.ImageContainer con;
		}

		private int width;

	}

	@Override
	protected void onDestroy() {
		// Dismisses whichever dialog the field holds at that point, the sheet or the visibility
		// popup, before the activity is destroyed.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

}
