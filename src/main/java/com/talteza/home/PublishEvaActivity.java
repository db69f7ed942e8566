/*
 * Lets the user review one ordered goods item: write text, set a star score, choose anonymity and
 * attach photos, then hand a GoodsCommentModel back to the calling screen through setResult.
 * initWidget reads the OrderGoods extra, fills the header and wires a photo grid whose extra last
 * cell opens a take-or-choose dialog, while other cells open a preview. Photos arrive from the
 * camera (request 1), an album picker (5) or the preview screen (6), and all of them land in the
 * shared images list. On submit, the text length is checked, images are uploaded first if there
 * are any, and PublishEvaDataList builds and returns the result.
 */
package com.talteza.home;

import android.app.Activity;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.example.logic.ImgFileListActivity;
import com.google.gson.Gson;
import com.talteza.home.adapter.ChooseImageThreeGridViewAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.GoodsCommentModel;
import com.talteza.home.entity.ImageUploadResModel;
import com.talteza.home.entity.OrderGoods;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.ImageUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.NativeImageLoader;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.utils.UploadUtil;
import com.talteza.home.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class PublishEvaActivity extends BaseActivity {

	private EditText et_content;
	private RatingBar rb_score;
	private GridView gv_show_num;
	/**
	 * Shared by the grid adapters, the camera handler and the upload call, so every photo source
	 * must add to or replace this one list.
	 */
	private ArrayList<String> images = new ArrayList<String>();
	private ImageView iv_goods_image;
	private TextView tv_goods_name;
	private CheckBox cb_is_anonymous;
	private OrderGoods goods;

	/** 拍照保存目录 */
	private File temp;
	/** 本地图片地址 */
	private File tempFile;
	/**
	 * Codes sent from the camera worker thread to mhandler.
	 */
	private final int CAMERA_SUCCESS = 11;
	private final int CAMERA_ERROR = 10;

	private ChooseImageGridViewAdapter adapter;
	private MyDialog dialog;
	private Button btn_take, btn_choose, btn_cancle;

	private ImageUploadResModel imageUploadResModel;
	private GoodsCommentModel commentModel;
	private static final int MAX_WORD = 100;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_publish_eva);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		setTitle("评价晒单");
		setRightButtonGone();

		try {
			// Cast of the "model" extra; InitViews reads goods right afterwards, so it must be set
			// here.
			goods = (OrderGoods) getIntent().getSerializableExtra("model");
		} catch (Exception e) {
			PromptUtil.showToast(this, "暂无数据");
		}

		InitViews();

		gv_show_num = (GridView) findViewById(R.id.gv_show_num);
		adapter = new ChooseImageGridViewAdapter(this, images, gv_show_num);
		gv_show_num.setAdapter(adapter);
		gv_show_num.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter adds one extra cell after the photos, so a position equal to
				// images.size() is that add cell. With 2 photos, position 2 opens the dialog and
				// positions 0 and 1 open the preview.
				if (images.size() == position) {
					createAvatorDialog();
				} else {
					Intent i = new Intent(PublishEvaActivity.this,
							ViewPagerActivity.class);
					i.putExtra("images_array", images);
					i.putExtra("type", 1);
					i.putExtra("currIndex", position);
					// Request code 6; onActivityResult takes the edited list back from the preview
					// under this code.
					startActivityForResult(i, 6);
					overridePendingTransition(R.anim.move_push_in,
							R.anim.move_push_out);
				}

			}
		});
	}

	private void InitViews() {
		iv_goods_image = (ImageView) findViewById(R.id.publish_eva_goods_image_iv);
		tv_goods_name = (TextView) findViewById(R.id.publish_eva_goods_name_tv);
		cb_is_anonymous = (CheckBox) findViewById(R.id.publish_eva_is_anonymous_cb);
		et_content = (EditText) findViewById(R.id.publish_eva_content_et);
		et_content.addTextChangedListener(watcher);
		rb_score = (RatingBar) findViewById(R.id.publish_eva_score_rb);

		tv_goods_name.setText(goods.getGoods_name());
		if (goods.getMain_image() != null && goods.getMain_image() != null) {
			RequestManager.loadImage(
					goods.getMain_image(),
					ImageLoader.getImageListener(iv_goods_image,
							R.drawable.img_load_160x160,
							R.drawable.img_load_160x160));
		}else{
			PromptUtil.showToast(this, "暂无数据");
		}
	}

	/**
	 * The dialog object is reused, but a fresh layout is inflated on every call, and its buttons
	 * go to widgetClick through this activity's click listener.
	 */
	public void createAvatorDialog() {
		if (dialog == null) {
			dialog = new MyDialog(this);
		}
		View view = getLayoutInflater().inflate(
				R.layout.popwindow_change_avator, null, false);

		dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM)
				.setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT)
				.setDialogAnimationStyle(R.style.popupAnimation).show();

		btn_take = (Button) view.findViewById(R.id.btn_take);
		btn_choose = (Button) view.findViewById(R.id.btn_choose);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle_1);
		// 绑定监听器
		btn_take.setOnClickListener(this);
		btn_choose.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		((MyApplication) getApplicationContext()).setUp(9);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Trimmed text shorter than 5 characters is rejected here, before any upload starts.
			if (et_content.getText().toString().trim().length() < 5) {
				PromptUtil.showToast(this, "评价不要少于5个字哦~");
				break;
			}
			// With photos, the result is built only after the upload callback; with no photos, it
			// is built at once.
			if(images!=null&&images.size()>0){
				toUploadFile();
			}else{
				PublishEvaDataList();
			}
		
			break;
		case R.id.btn_back:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_take:
			// 用于保存调用相机拍照后所生成的文件
			temp = new File(Environment.getExternalStorageDirectory(),
					"talteza/");
			if (!temp.exists()) {
				temp.mkdir();
			}
			// Named by the current time in milliseconds, so each shot gets its own file; request 1
			// later reads this same tempFile.
			tempFile = new File(
					Environment.getExternalStorageDirectory(),
					"/talteza/"
							+ Calendar.getInstance().getTimeInMillis() + ".jpg");

			// 跳转到调用系统相机
			Intent cameraintent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full picture into tempFile instead of
			// returning it in the result Intent.
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempFile));
			startActivityForResult(cameraintent, 1);

			dialog.dismiss();
			break;
		case R.id.btn_choose:
			// 调用相册
			Intent intent = new Intent(this,
					ImgFileListActivity.class);
			startActivityForResult(intent, 5);
			dialog.dismiss();
			break;
		case R.id.btn_cancle_1:
			dialog.dismiss();
			break;
		}

	}

	/**
	 * Builds the result from the current widgets and ends the activity. Image URLs are included
	 * only when an earlier upload filled imageUploadResModel.
	 */
	private void PublishEvaDataList() {
		commentModel = new GoodsCommentModel();
		commentModel.setScore((int) rb_score.getRating());
		// Anonymous is sent as 2 and named as 1.
		commentModel.setIs_anonymous(cb_is_anonymous.isChecked() ? 2 : 1);
		if (imageUploadResModel != null && imageUploadResModel.getImages() != null) {
			commentModel.setImage_list(imageUploadResModel.getImages());
		}
		// Trimmed empty text falls back to "好评！"; otherwise the trimmed text is sent.
		commentModel.setComment_content("".equals(et_content.getText()
				.toString().trim()) ? "好评！" : et_content.getText().toString()
				.trim());
		commentModel.setGoods_id(goods.getGoods_id());
		commentModel.setDetail_id(goods.getDetail_id());
		Intent intent = new Intent();
		intent.putExtra("model", commentModel);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/*
	 * 拍照、相册和图片预览的结果回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case 1:// 调用相机拍照
			if (resultCode == RESULT_OK) {
					// The rotation of the photo file runs off the main thread, and the outcome
					// goes to mhandler, which touches the grid on the main thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (tempFile != null && tempFile.exists()) {
								if (ImageUtils.rotateImage(tempFile)) {
									Message msg = new Message();
									msg.what = CAMERA_SUCCESS;
									mhandler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = CAMERA_ERROR;
									mhandler.sendMessage(msg);
								}
							} else {
								Message msg = new Message();
								msg.what = CAMERA_ERROR;
								mhandler.sendMessage(msg);
							}

						}
					}).start();

			} else {
				// A cancelled capture can leave an empty or partial file at tempFile, so it is
				// removed.
				if (tempFile != null && tempFile.exists()) {
					tempFile.delete();
				}
			}
			break;
		case 5:// 调取相册数据
			if (data != null) {
				Bundle b = data.getExtras();
				// The picker returns paths under "files", which are appended to any photos already
				// chosen.
				images.addAll(b.getStringArrayList("files"));
				LogUtil.i("返回的图片集合长度为："+images.size());
	
				gv_show_num.setAdapter(new ChooseImageGridViewAdapter(
						PublishEvaActivity.this, images, gv_show_num));
			}
			break;
		case 6:
			Bundle b = data.getBundleExtra("b");
			ArrayList<String> images_back = b.getStringArrayList("image");
			// The preview's list replaces images outright, since the user may have removed photos
			// there.
			images = images_back;
			gv_show_num.setAdapter(new ChooseImageThreeGridViewAdapter(
					getApplicationContext(), images, gv_show_num));
			break;
		}
	}

	/**
	 * Grid adapter with the photos followed by one add cell, which is dropped once there are 9
	 * photos.
	 */
	private class ChooseImageGridViewAdapter extends BaseAdapter {

		private List<String> list;
		private Context mContext;
		private int width;
		private GridView grid;

		public ChooseImageGridViewAdapter(Context mContext, List<String> lables,
				GridView grid) {
			this.mContext = mContext;
			this.grid = grid;
			list = lables;
			// Square cell size: screen width minus the dp2px value of 30, split three ways. If the
			// screen is 1080 px and the conversion gives 90, each cell is 330 px.
			width = (Utils.SCREEN_WIDTH(mContext) - StrUtil.dp2px(
					mContext.getResources(), 30)) / 3;
		}

		public ChooseImageGridViewAdapter(Context context, GridView grid) {
			this.mContext = context;
			this.grid = grid;
		}

		@Override
		public int getCount() {
			// 3 photos give 4 cells (the last is the add cell), and 9 photos give exactly 9 with
			// no add cell.
			return list.size() != 9 ? list.size() + 1 : 9;
		}

		public List<String> getList() {
			return list;
		}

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
			Holder holder;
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
			} else
				holder = (Holder) convertView.getTag();

			// Only reached when fewer than 9 photos are present, because getCount adds this cell
			// only then.
			if (position == list.size()) {
				holder.iv_image
						.setImageResource(R.drawable.btn_add_photo_selector);
				holder.iv_del.setVisibility(View.GONE);
			} else {
				holder.iv_del.setVisibility(View.VISIBLE);
				holder.iv_image.setImageBitmap(BitmapFactory.decodeFile(list
						.get(position)));
				// Paths without "http" are local files loaded by NativeImageLoader, and the rest
				// are loaded through RequestManager.
				if (!list.get(position).contains("http")) {
					// The path is used as the view's tag so the async callback can find the right
					// ImageView with findViewWithTag. A recycled view that now shows another path
					// does not match, so it is not overwritten.
					holder.iv_image.setTag(list.get(position));
					Bitmap bitmap = NativeImageLoader.getInstance()
							.loadNativeImage(
									list.get(position),
									new Point(150, 150),
									new NativeImageLoader.NativeImageCallBack() {

										@Override
										public void onImageLoader(
												Bitmap bitmap, String path) {
											ImageView mImageView = (ImageView) grid
													.findViewWithTag(path);
											if (bitmap != null
													&& mImageView != null) {
												mImageView
														.setImageBitmap(bitmap);
											}
										}
									});
					// A non-null return means the bitmap was ready at once; otherwise a
					// placeholder shows until the callback fires.
					if (bitmap != null) {
						holder.iv_image.setImageBitmap(bitmap);
					} else {
						holder.iv_image
								.setImageResource(R.drawable.img_load_186x186);
					}
				} else {
					holder.con = RequestManager.loadImage(list.get(position),
							ImageLoader.getImageListener(holder.iv_image,
									R.drawable.img_load_186x186,
									R.drawable.img_load_186x186));
				}
				holder.iv_del.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// position is captured when the view is bound, and notifyDataSetChanged
						// rebinds every cell so later indices are refreshed after the removal.
						list.remove(position);
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}

		class Holder {
			ImageView iv_image, iv_del;
			ImageLoader.ImageContainer con;
		}
	}

	/**
	 * Uploads every path in images with a progress dialog. The listener decides whether the review
	 * is returned.
	 */
	private void toUploadFile() {
		UploadUtil uploadUtil = UploadUtil.getInstance(this);
		PromptUtil.createDialog(this).show();
		uploadUtil
				.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

					@Override
					public void onUploadProcess(String fileName, int uploadSize) {
						LogUtil.d("UserInfoActivity",
								fileName + "的上传进度：" + uploadSize + "%");

					}

					@Override
					public void onUploadDone(String result, int responseCode) {
						// 1：上传成功
						if (responseCode == 1) {
							LogUtil.d("UserInfoActivity", result);
							Gson gson = new Gson();
							imageUploadResModel = gson.fromJson(result, ImageUploadResModel.class);
							if ("1".equals(imageUploadResModel.getStatus())) {
								PromptUtil.closeProgressDialog();
								PublishEvaDataList();
							} else {
								PromptUtil.closeProgressDialog();
							}

						} else {
							// Any other response code still returns the review, but without image
							// URLs, since imageUploadResModel was not filled here.
							PromptUtil.closeProgressDialog();
							PublishEvaDataList();
						}
					}

					@Override
					public void onUpload(String filePath, int responseCode) {
						// 2：文件不存在
						if (responseCode == 2) {
							PromptUtil
									.showToast(PublishEvaActivity.this, filePath
											+ "文件不存在");
						}
					}

				});
		HashMap<String, String> params = new HashMap<String, String>();
		// Form fields sent with the files: the file type name, the member id from shared
		// preferences, and a 300×300 size.
		params.put("fileType", CommonUtils.FileType.t_eva_merchandise.name());
		params.put("id",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("width", "300");
		params.put("height", "300");
		uploadUtil.uploadFile("http://upload.example/uploadimage", params,
				images);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the activity goes away, so it does not stay attached to a
		// destroyed window.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CAMERA_SUCCESS:
				// tempFile is the file set when the camera was launched. Once rotation succeeds,
				// its path is appended, and setList notifies the grid.
				images.add(tempFile.getAbsolutePath());
				adapter.setList(images);
				gv_show_num.setAdapter(adapter);
				break;
			}
		}

	};

	/**
	 * 对edittext进行事件监听
	 */
	private TextWatcher watcher = new TextWatcher() {

		// Holds the latest text from onTextChanged, so afterTextChanged can check its length.
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence text, int start, int before,
				int count) {
			temp = text;
		}

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			int selectionStart = et_content.getSelectionStart();
			int selectionEnd = et_content.getSelectionEnd();

			// When an edit pushes the text past MAX_WORD, the characters from just before the
			// cursor to the selection end are removed. For example, typing a 101st character at
			// the end gives delete(100, 101), which brings the text back to 100. setText runs the
			// watcher again, but at 100 characters it no longer trims.
			if (temp.length() > MAX_WORD) {
				s.delete(selectionStart - 1, selectionEnd);
				et_content.setText(s);
				// setText moves the cursor back to the start, so it is put at the end again.
				et_content.setSelection(et_content
						.getText().toString().length());
				PromptUtil.showToast(PublishEvaActivity.this, "不能多于"
						+ MAX_WORD + "字");
			}

		}

	};

	@Override
	public void onBackPressed() {
		// The caller gets RESULT_CANCELED for the system back key, the same as for the title bar's
		// back button.
		setResult(Activity.RESULT_CANCELED);
		finish();
		super.onBackPressed();
	}
}
