/*
 * Lets the user pick a picture from the gallery, turn it into a local JPEG path, upload it, and
 * then save the returned image address as the member's background. widgetClick starts a plain pick
 * (PIC_PICK) on Meizu devices; on other devices it starts a cropping pick (PIC_CUT) that writes
 * into tempFile. onActivityResult turns each result into a file path, either from the media DATA
 * column or by copying the Uri into pic_dir with copyUriToFile, and hands it to toUploadFile. The
 * upload listener stores imageUploadResModel and calls UpdateBackgroundInfo, whose response closes
 * the progress dialog and finishes the activity on status 1. The PIC_TAKE branch rotates tempFile
 * on a worker thread and returns to the main thread through mhandler, which calls startPhotoZoom.
 */
package com.talteza.home;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.ImageUploadResModel;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.ImageUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.UploadUtil;
import com.talteza.home.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换背景图片
 *
 */
public class MineChangeBgImageActivity extends BaseActivity {
	/* 用来标识请求照相功能的activity */
	private static final int PIC_TAKE = 1;
	/**
	 * Message codes the rotation thread sends to mhandler; its switch acts only on CAMERA_SUCCESS.
	 */
	private final int CAMERA_SUCCESS = 11;
	private final int CAMERA_ERROR = 10;
	/* 用来标识请求裁剪图片后的activity */
	private static final int PIC_CUT = 2;
	private static final int PIC_PICK = 3;
	/**
	 * Directory set in initWidget; crop targets and Uri copies are created in it, each named by
	 * the current millisecond count plus ".jpg".
	 */
	private File pic_dir;
	/**
	 * Shared between the picker launch, the PIC_TAKE and PIC_CUT branches and mhandler; each
	 * non-Meizu pick replaces it with a new empty file.
	 */
	private File tempFile;
	/**
	 * Written by the upload listener and read again in UpdateBackgroundInfo to build the
	 * background parameter.
	 */
	private ImageUploadResModel imageUploadResModel;// 上传图片服务器返回实体

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_mine_changebg_image);
		setTitle("更换背景图片");
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.from_phone_choosebg_rl).setOnClickListener(this);
		setRightButtonGone();
		// Must run before any pick, because both the crop target and the PIC_PICK copy fallback
		// are created inside pic_dir.
		pic_dir = ImageUtils.createImageFile(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.from_phone_choosebg_rl:// 相册
			// Meizu gets no crop extras and uses PIC_PICK, so its result is resolved by a media
			// lookup and not from tempFile.
			if (Utils.BRAND_MEIZU.equals(Utils.getMobileBrand())) {// 魅族系统直接跳转相册
				Intent chooseIntent = new Intent(
						Intent.ACTION_PICK);
				chooseIntent.setType("image/*");
				startActivityForResult(chooseIntent, PIC_PICK);
			} else {
				Intent chooseIntent = new Intent(
						Intent.ACTION_PICK);
				// The extras ask for a 9:5 crop scaled to 720x400 (720 / 400 = 1.8 = 9 / 5), the
				// same size later sent as width and height with the upload.
				chooseIntent.putExtra("crop", "true");
				// aspectX aspectY 是宽高的比例
				chooseIntent.putExtra("aspectX", 9);
				chooseIntent.putExtra("aspectY", 5);
				// outputX outputY 是裁剪图片宽高
				chooseIntent.putExtra("outputX", 720);
				chooseIntent.putExtra("outputY", 400);
				chooseIntent.putExtra("return-data", true);
				chooseIntent.setType("image/*");
				tempFile = new File(pic_dir,
						Calendar.getInstance().getTimeInMillis() + ".jpg");
				// If the empty target can't be created, the user sees a toast, any partial file is
				// removed, and no picker is started.
				try {
					if (!tempFile.exists()) {
						tempFile.createNewFile();
					}
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(MineChangeBgImageActivity.this, "照片初始化失败!", Toast.LENGTH_LONG).show();
					if (tempFile.exists()) {
						tempFile.delete();
					}
					return;
				}
				// The cropper is asked to write its JPEG straight into tempFile; onActivityResult
				// checks tempFile's length to see whether it did.
				chooseIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(tempFile));
				chooseIntent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				// The chooser only wraps the intent, so the result still returns under PIC_CUT.
				Intent wrapperIntent = Intent
						.createChooser(chooseIntent, "打开方式");
				
				startActivityForResult(wrapperIntent, // 用户选择方式的对话框(图库/快拍/手机图库)
						PIC_CUT);
			}
			// The slide transition runs for both the Meizu and the cropping launch.
			overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Unknown request codes are ignored; a non-OK result does nothing for PIC_CUT and PIC_PICK
		// and deletes tempFile for PIC_TAKE.
		switch (requestCode) {
		case PIC_TAKE:
			switch (resultCode) {
			case Activity.RESULT_OK:
				// Rotation runs off the main thread; the outcome goes to mhandler so that the crop
				// is started back on the main thread.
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
				break;

			default:
				// A cancelled capture removes the pre-created file so it does not stay empty in
				// pic_dir.
				if (tempFile != null && tempFile.exists()) {
					tempFile.delete();
				}
				break;
			}
			break;
		case PIC_CUT:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The crop writes its JPEG to tempFile through EXTRA_OUTPUT; if tempFile is still
				// empty, the image behind the returned Uri is copied into it. That path is uploaded.
				// The returned extras are read only when tempFile is null, and
				// "filePath" is used only when no "data" bitmap came back.
				if (tempFile != null && tempFile.length() == 0 && data.getData() != null) {
					copyUriToFile(data.getData(), tempFile);
				}
				if (tempFile != null) {
					toUploadFile(tempFile.getAbsolutePath());
				} else {
					Bitmap mPhoto = data.getExtras().getParcelable("data");
					if (mPhoto == null) {
						String filePath = data.getExtras().getString(
								"filePath");
						tempFile = new File(filePath);
						toUploadFile(tempFile.getAbsolutePath());
					}
				}
			}
			break;
		case PIC_PICK:
			if (resultCode == Activity.RESULT_OK && (data != null)) {
				Uri originalUri = data.getData(); // 获得图片的uri
				// Only the DATA column is queried; column_index stays -1 when managedQuery returns
				// null or the column is missing, and that skips the cursor read.
				String[] proj = { MediaStore.Images.Media.DATA };

				// 好像是android多媒体数据库的封装接口，具体的看Android文档
				Cursor cursor = managedQuery(originalUri, proj, null, null, null);

				// 按我个人理解 这个是获得用户选择的图片的索引值
				int column_index = cursor == null ? -1 : cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);

				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				String path = null;
				if (column_index != -1 && cursor.moveToFirst()) {
					// 最后根据索引值获取图片路径
					path = cursor.getString(column_index);
				}
				// This is the DATA column of the first row the query returns for the picked Uri.
				// When it gives no path, the picked image is copied into pic_dir.
				if (path == null) {
					File copyFile = new File(pic_dir,
							Calendar.getInstance().getTimeInMillis() + ".jpg");
					if (copyUriToFile(originalUri, copyFile)) {
						path = copyFile.getAbsolutePath();
					}
				}
				// A toast is shown only when both the DATA lookup and the copy gave no path.
				if (path != null) {
					toUploadFile(path);
				} else {
					Toast.makeText(MineChangeBgImageActivity.this, "照片初始化失败!", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}

	/**
	 * Streams the Uri's content into file in 8192-byte chunks and replaces any earlier content. It
	 * returns false when the resolver gives no stream or an IOException occurs, and true once the
	 * whole stream is copied. The streams are closed in finally, where a close error is only
	 * printed and does not change the result.
	 */
	private boolean copyUriToFile(Uri uri, File file) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return false;
			}
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri 要裁剪的图片
	 */
	private void startPhotoZoom(Uri uri) {
		// 调用系统自带的图片裁剪功能
		Intent intent = new Intent("com.android.camera.action.CROP");
        // Sends the Uri to the system crop action; its result comes back under PIC_CUT like the
        // chooser's, with return-data set so a bitmap can also come back in the extras.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 720);
        intent.putExtra("outputY", 400);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true); //去除人脸识别
        startActivityForResult(intent, PIC_CUT);
	}

	// 上传图片
	 private void  toUploadFile(String path){
         // The dialog stays open until the upload fails, the upload status isn't "1", or the
         // request in UpdateBackgroundInfo answers.
         PromptUtil.createDialog(MineChangeBgImageActivity.this).show();
         UploadUtil uploadUtil = UploadUtil.getInstance(this);
         uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
                 @Override
                 public void onUploadDone(String result,int responseCode) {
                         // Code 1 means the server answered; its JSON is mapped to
                         // ImageUploadResModel, and only status "1" goes on to the profile update.
                         // Any other status just closes the dialog.
                         if(responseCode == 1){
                                 LogUtil.d("UserInfoActivity", result);
                                 Gson gson = new Gson();
                                 imageUploadResModel = gson.fromJson(result, ImageUploadResModel.class);
                                 if(imageUploadResModel != null && "1".equals(imageUploadResModel.getStatus())){
                                     UpdateBackgroundInfo();
                                 }else{
                                         PromptUtil.closeProgressDialog();
                                 }
                         }else{
                                 // For a failed upload the result text itself is shown to the
                                 // user.
                                 PromptUtil.closeProgressDialog();
                                 PromptUtil.showToast(MineChangeBgImageActivity.this, result);
                         }
                 }

                 @Override
                 public void onUploadProcess(String fileName,int progress) {
                         LogUtil.d("UserInfoActivity", fileName +"的上传进度：" + progress + "%");
                 }

                 @Override
                 public void onUpload(String filePath,int responseCode) {
                         // Code 2 reports a path with no file behind it.
                         if(responseCode == 2){
                                 PromptUtil.showToast(MineChangeBgImageActivity.this, filePath+"文件不存在");
                         }
                 }
         });
         LogUtil.d("UserInfoActivity", "上传图片路径为:" + path);
         // fileType is the enum constant's name, id is the member id stored in shared preferences,
         // and width and height repeat the 720x400 crop size.
         HashMap<String, String> params = new HashMap<String, String>();
         params.put("fileType", CommonUtils.FileType.t_user.name());
         params.put("id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
         params.put("width", "720");
         params.put("height", "400");
         List<String> paths = new ArrayList<String>();
         paths.add(path);
         uploadUtil.uploadFile("http://java.api.example/uploadimage", params, paths);
	 }
	
	 /**
	  * The no-argument Handler is bound to the looper of the thread that creates the activity, so
	  * handleMessage runs on the main thread.
	  */
	 private Handler mhandler = new Handler(){
		 public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CAMERA_SUCCESS:
				// By now tempFile holds the image ImageUtils.rotateImage has processed, and it is
				// handed to the crop.
				startPhotoZoom(Uri.fromFile(tempFile));
				break;
			}
		}
	 };

	/**
	 * Posts act=item_edit with the member's user_id and, when the upload succeeded, the new
	 * background address.
	 */
	private void UpdateBackgroundInfo() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "item_edit");
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		// This repeats the upload listener's status check, so background is left out when the
		// model doesn't report status "1".
		if (imageUploadResModel != null
				&& "1".equals(imageUploadResModel.getStatus())) {
			LogUtil.d("lxf_upload", imageUploadResModel.getImages().toString());
			// The brackets of the printed image list are removed; for example [a.jpg] becomes
			// a.jpg, and [a.jpg, b.jpg] becomes "a.jpg, b.jpg".
			param.put("background", imageUploadResModel.getImages().toString().replace("[", "").replace("]", ""));
		}
		LogUtil.d("update_user", param.toString());
		Request<JSONObject> request = new NormalPostRequest("http://java.api.example/services/userinfo", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i("yan.user_setting_update.response" + response.toString());
				PromptUtil.closeProgressDialog();
				try {
					// Only status 1 finishes the screen; the toast uses the application context
					// because the activity is finishing. Other statuses just close the dialog.
					if (response.getInt("status") == 1) {
						finish();
						PromptUtil.showToast(getApplicationContext(), "保存成功");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure closes the dialog left open by toUploadFile and shows the
				// generic network error string.
				PromptUtil.closeProgressDialog();
				PromptUtil.showToast(MineChangeBgImageActivity.this,R.string.Network_error);
			}
		}, param, 1);

		// 加入请求队列
		MyApplication.getmQueue().add(request);
	}
}
