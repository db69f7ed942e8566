/*
 * Shows the photos stored for one order stage for either a construction worker or a designer, and
 * lets the user add photos from the camera or gallery, remove photos and save the result.
 * initWidget reads the stage and order from the launching intent, and getPic fills the shared list
 * `data` from the server. Added photos go into both `local` and `data`, and removed server photos
 * move from `data` into `delete`. Pressing the right title text runs toUploadFile, which uploads
 * the files in `local`, swaps their entries for the returned URLs, then calls addPic to post the
 * merged list. A successful save calls getPic again.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.FourPicGridAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.ConstructorPicModel;
import com.talteza.home.entity.ImageUploadResModel;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConstructerPicActivity extends BaseActivity {
	private GridView grid_pic;
	private FourPicGridAdapter gridAdapter;
	/**
	 * Server photos the user removed, each retyped "delete"; they stay here until addPic appends
	 * them to `data` so the server receives the removal, then the list is cleared.
	 */
	private List<ConstructorPicModel> delete = new ArrayList<ConstructorPicModel>();
	/**
	 * File paths of photos taken or picked but not yet uploaded; each has a matching "add" entry
	 * in `data` with the same path, which is how onButtonClick finds and removes it.
	 */
	private List<String> local = new ArrayList<String>();
	/**
	 * The list bound to the grid; each successful getPic replaces it wholesale with the server's
	 * list, and local additions are appended to it.
	 */
	private List<ConstructorPicModel> data;
	private Button btn_take;
	private Button btn_choose;
	private Button btn_cancle;
	private MyDialog dialog;
	/**
	 * Target file for the current camera capture; it is created before the camera launches and
	 * read after the result returns, both by the worker thread and by the handler.
	 */
	private File tempFile;
	/**
	 * Stage code from the intent; together with `type` it picks the title, the upload fileType and
	 * the empty-state message.
	 */
	private String status;
	private String order_log_id;
	private LoadUtils loadUtils;
	/**
	 * Message codes sent from the rotation thread; handleMessage acts on CAMERA_SUCCESS alone, so
	 * CAMERA_ERROR falls into its default branch.
	 */
	private final int CAMERA_SUCCESS = 11;
	private final int CAMERA_ERROR = 10;
	/**
	 * Directory from ImageUtils.createImageFile that holds camera output files.
	 */
	private File pic_dir;
	private ImageUploadResModel imageUploadResModel;
	/**
	 * Role from the "identity" extra, defaulting to 1 (CONSTRUCTER); any value other than 1 or 2
	 * makes getPic, addPic and the fileType choice do nothing.
	 */
	private int type;
	private static final int CONSTRUCTER = 1;
	private static final int DESIGNER = 2;

	/**
	 * A no-argument Handler binds to the Looper of the thread that creates the activity, so
	 * handleMessage runs there; this lets the rotation thread hand list and adapter changes back
	 * to the UI.
	 */
	private Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CAMERA_SUCCESS:
				// This is the same file the camera wrote to; it is queued in `local` for upload
				// and shown in the grid as an "add" entry with an empty first field.
				String path =tempFile.getAbsolutePath();
				local.add(path);
				data.add(new ConstructorPicModel("", path, "add"));
				gridAdapter.setList(data);
				break;	
			default:
				break;
			}
		}	
	};
	/**
	 * Reuses one MyDialog but inflates a fresh view on every call, so the three button fields are
	 * reassigned and rebound each time; MyListener handles their clicks.
	 */
	public void getDialog(){
		if (dialog == null) {
			dialog = new MyDialog(this);
		}	
		View view = getLayoutInflater().inflate(R.layout.popwindow_change_avator, null, false);
		dialog.addContentView(view)
		.setDialogGravity(Gravity.BOTTOM)
		.setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		.setDialogAnimationStyle(R.style.popupAnimation)
		.show();
		
		btn_take = (Button) view.findViewById(R.id.btn_take);
		btn_choose = (Button) view.findViewById(R.id.btn_choose);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle_1);
		
		btn_take.setOnClickListener(new MyListener());
		btn_choose.setOnClickListener(new MyListener());
		btn_cancle.setOnClickListener(new MyListener());
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 (camera) and 5 (gallery) match those passed to startActivityForResult in
		// MyListener.
		switch (requestCode) {
		case 1:
			// A cancelled capture leaves the empty file that MyListener created beforehand, so it
			// is deleted here to keep pic_dir from collecting blanks.
			if (resultCode != RESULT_OK) {
				if (tempFile != null && tempFile.exists()) {
					tempFile.delete();
				}
				break;
			}
			// Rotation reads and rewrites the image file, so it runs off the UI thread and reports
			// back through mhandler.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					if (tempFile == null || !tempFile.exists()) {
						mhandler.sendEmptyMessage(CAMERA_ERROR);
						return;
					}
					// If ImageUtils.rotateImage returns false, CAMERA_ERROR is sent, which the
					// handler ignores, so the photo is not added.
					if (ImageUtils.rotateImage(tempFile)) {
						mhandler.sendEmptyMessage(CAMERA_SUCCESS);
					} else {
						mhandler.sendEmptyMessage(CAMERA_ERROR);
					
					}
				}
			}).start();
			break;
		// The gallery returns a content URI; the DATA column of that row supplies the file path
		// that the upload needs.
		case 5:
            if (data != null) {
                Uri originalUri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // managedQuery hands the cursor to the activity to manage, which is why it is not
                // closed here.
                Cursor cursor = managedQuery( originalUri,proj, null, null, null);
                // A null cursor is mapped to -1 so it takes the same early break as a missing
                // column.
                int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // Only the first row is read; a single pick yields one row. No path adds nothing.
                if (column_index == -1 || !cursor.moveToFirst() || cursor.getString(column_index) == null) {
                    break;
                }
                String path = cursor.getString(column_index);
                local.add(path);
    			// `this.` is required because the Intent parameter named data shadows the field.
    			this.data.add(new ConstructorPicModel("", path, "add"));
    			gridAdapter.setList(this.data);
            }
			break;	
		default:
			break;
		}
	}

	/**
	 * Handles the three buttons of the source dialog; each button dismisses the dialog before
	 * acting.
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take:
				ConstructerPicActivity.this.dialog.dismiss();
				Intent intent =new Intent("android.media.action.IMAGE_CAPTURE");
				// The file is named after the current time in milliseconds; a value of 123456
				// gives 123456.jpg inside pic_dir.
				tempFile = new File(pic_dir,String.valueOf(Calendar.getInstance().getTimeInMillis())+ ".jpg");
				// The file is created before launch; if creation fails, a toast is shown and the
				// method returns, so the camera is not started.
				if (!tempFile.exists()) {
					try {
						tempFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(ConstructerPicActivity.this, "照片初始化失败!", Toast.LENGTH_LONG).show();
						if (tempFile.exists()) {
							tempFile.delete();
						}
						return;
					}
				}
				// With EXTRA_OUTPUT set, the camera writes the full image into tempFile, which is
				// why case 1 of onActivityResult ignores the returned Intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
				startActivityForResult(intent, 1);
				break;
			case R.id.btn_choose:
				ConstructerPicActivity.this.dialog.dismiss();
				Intent intent1 =new Intent(Intent.ACTION_PICK);
				intent1.setType("image/*");
				startActivityForResult(intent1, 5);
				break;
			case R.id.btn_cancle_1:
				ConstructerPicActivity.this.dialog.dismiss();
				break;
			default:
				break;
			}

		}
	}
	/**
	 * First phase of a save: uploads the files in `local`, then continues into addPic. With
	 * nothing local, for example when the user only removed photos, it goes straight to addPic.
	 * The progress dialog opened here is closed by addPic or by a failure branch.
	 */
	private void toUploadFile() {
		PromptUtil.createDialog(ConstructerPicActivity.this).show();
		if (local == null || local.size() == 0) {
			addPic();
			return;
		}
		UploadUtil uploadUtil = UploadUtil.getInstance(this);
		uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
			
			@Override
			public void onUploadProcess(String fileName, int uploadSize) {
				// uploadSize is shown as a percentage in the progress dialog text.
				PromptUtil.setProgress(uploadSize+"%");
				LogUtil.d("UserInfoActivity", fileName+"的上传进度："+uploadSize+"%");
			}
			
			@Override
			public void onUpload(String filePath, int stateCode) {
				// 2: file does not exist
				if(stateCode==2) {
					PromptUtil.showToast(ConstructerPicActivity.this, filePath+"文件不存在");
				}
			}
			
			@Override
			public void onUploadDone(String responseMsg, int stateCode) {
				
				// 1: upload done
				if(stateCode == 1){
					LogUtil.d("UserInfoActivity", responseMsg);
					Gson gson = new Gson();
					imageUploadResModel = gson.fromJson(responseMsg, ImageUploadResModel.class);	
					// The status is compared as the string "1"; any other value closes the dialog
					// and shows a retry toast, leaving `local` and `data` unchanged.
					if ("1".equals(imageUploadResModel.getStatus())) {	
						PromptUtil.setProgress("请稍后...");
						
						// replace local entries with the uploaded image urls
						for (int i = 0; i < data.size(); i++) {
							if ("add".equals(data.get(i).getType())) {
								data.remove(i);
								// Stepping i back after a removal rechecks the element that
								// shifted into slot i. For [server, add, add], removing index 1
								// moves the second "add" to index 1, and i returns to 1 to remove
								// it as well.
								i --;
							}
						}
						// Every "add" entry has just been dropped, and the returned URLs are
						// appended as "add" so addPic sends them as new images.
						for (String image : imageUploadResModel.getImages()) {
							data.add(new ConstructorPicModel("", image, "add"));
						}
						
						// Clearing `local` stops a later save from uploading the same files again.
						local.clear();
						addPic();
					} else {
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(ConstructerPicActivity.this, "上传失败，请重试");
					}
				} 
				// 3: upload failed
				if(stateCode == 3){
					// State 3 only closes the progress dialog.
					PromptUtil.closeProgressDialog();
				}
			}
		});
		// fileType follows role and stage: worker stages 1, 2 and 3 map to before, middle and
		// complete; designer stages 1 and 2 map to effect and construction. An unmatched stage
		// sends no fileType key.
		HashMap<String, String> params = new HashMap<String, String>();
		switch (type) {
		case CONSTRUCTER:
			if ("1".equals(status)) {
				params.put("fileType", CommonUtils.FileType.t_worker_before_img.name());
			} else if ("2".equals(status)) {
				params.put("fileType", CommonUtils.FileType.t_worker_middle_img.name());
			} else if ("3".equals(status)) {
				params.put("fileType", CommonUtils.FileType.t_worker_complete_img.name());
			}
			break;
		case DESIGNER:
			if ("2".equals(status)) {
				params.put("fileType", CommonUtils.FileType.t_designer_order_constr_img.name());
			} else if ("1".equals(status)) {
				params.put("fileType", CommonUtils.FileType.t_designer_order_effect_img.name());
			}
			break;
		default:
			break;
		}
		
		// The member id comes from shared preferences; width and height go as the strings "300".
		params.put("id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("width", "300");
		params.put("height", "300");
		uploadUtil.uploadFile("http://api.home-app.example/uploadimage",params, local);
	}
	/**
	 * Reads status, order_log_id and identity from the intent, sets the title for that role and
	 * stage, wires the grid, starts getPic and finally resolves pic_dir, which is needed only when
	 * the camera is used.
	 */
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_constructer_pic);
		setRightText("上传");
		setRightTextSize(16);
		setRightTextColor(getResources().getColor(R.color.text_main_pre_text));
		// setRightTextVisible is called only after getPic loads a non-empty list or the user
		// presses the empty-state upload button.
		setRightButtonGone();
		findViewById(R.id.btn_right_tv).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		Intent intent = getIntent();
		status = intent.getStringExtra("status");
		order_log_id = intent.getStringExtra("order_log_id");
		System.out.println("scd--"+order_log_id);
		type = intent.getIntExtra("identity", 1);
		if (CONSTRUCTER == type) {
			if ("1".equals(status)) {
				setTitle("前期图片");
			} else if ("2".equals(status)) {
				setTitle("中期图片");
			} else if ("3".equals(status)) {
				setTitle("完工图片");
			}
		} else if (DESIGNER == type) {
			if ("2".equals(status)) {
				setTitle("施工图");
			} else if ("1".equals(status)) {
				setTitle("效果图");
			}
		}
		grid_pic = (GridView) findViewById(R.id.gv_pic);
		gridAdapter = new FourPicGridAdapter(this, grid_pic);
		grid_pic.setAdapter(gridAdapter);
		grid_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to the adapter's picture count is the tail cell, which opens
				// the source dialog. With 3 pictures, positions 0 to 2 open the viewer and
				// position 3 opens the dialog.
				if (position != gridAdapter.getPics().size()) {
					Intent intent = new Intent(ConstructerPicActivity.this,
							ViewPagerActivity.class);
					// The image strings of `data` are passed together with the tapped position as
					// currIndex.
					ArrayList<String> list = new ArrayList<String>();
					for (ConstructorPicModel model : data) {
						if (!"delete".equals(model)) {
							list.add(model.getImg());
						}
					}
					intent.putStringArrayListExtra("images_array", list);
					intent.putExtra("currIndex", position);
					startActivity(intent);
				} else {
					getDialog();
				}
			}
		});
		gridAdapter.setOnItemButtonClickListener(new FourPicGridAdapter.onItemButtonClickListener() {
			
			@Override
			public void onButtonClick(int position) {
				// An image string containing "http" is treated as a server photo, which must be
				// reported as deleted on save; any other string is a local path that only has to
				// leave the upload queue.
				if (data.get(position).getImg().contains("http")) {
					ConstructorPicModel model = data.get(position);
					model.setType("delete");
					delete.add(model);
					data.remove(position);
					PromptUtil.showToast(ConstructerPicActivity.this, "亲~在点击完x号时,请再点击一下上传");
				} else {
					// Removal from `local` is by value, so it relies on the path being identical
					// to the one added.
					local.remove(data.get(position).getImg());
					data.remove(position);
					PromptUtil.showToast(ConstructerPicActivity.this, "亲~在点击完x号时,请再点击一下上传");
				}
				
				gridAdapter.setList(data);
			}
		});
		loadUtils = LoadUtils.getInstance(this);
		getPic();
		
		// pic_dir is resolved after the fetch is queued; it is first read when the user taps the
		// camera button.
		pic_dir = ImageUtils.createImageFile(this);
	}

	/**
	 * Loads the stage's images from the endpoint for the current role, replacing `data` when the
	 * response status is 1. An empty list shows the empty-state view, whose button reveals the
	 * upload text and opens the source dialog; a network error shows a retry that calls this
	 * method again.
	 */
	private void getPic() {
		loadUtils.load("获取施工图...");
		switch (type) {
		case CONSTRUCTER:
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("act", "findWorkImage");
			params.put("order_log_id", order_log_id);
			params.put("status", status);
			JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET,
					URL.getUrl("http://api.home-app.example/services/userWork", params), null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							PromptUtil.closeProgressDialog();
							LogUtil.d("CONSTUCTOR_PIC_get", response.toString());
							try {
								// getInt throws JSONException when "status" is missing or not
								// numeric, and the catch below prints it.
								if (response.getInt("status") == 1) {
									Gson gson = new Gson();
									// imagList is read with optString and parsed by Gson into a
									// new list that replaces `data` entirely.
									data = gson
											.fromJson(
													response.optString("imagList"),
													new TypeToken<List<ConstructorPicModel>>() {
													}.getType());
									// Only stages 1, 2 and 3 get an empty-state message; other
									// stages leave the loading view to loadUtils as it is.
									if (data.size() == 0) {
										if ("1".equals(status)) {
											loadUtils
													.dataNull("sorry，还没有上传施工长前期图片",
															"立即上传",
															new View.OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	ConstructerPicActivity.this.setRightTextVisible();
																	loadUtils
																			.success();
																	getDialog();
																}
															});
										}

										else if ("2".equals(status)) {
											loadUtils
													.dataNull("sorry，还没有上传施工长中期图片",
															"立即上传",
															new View.OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	ConstructerPicActivity.this.setRightTextVisible();
																	loadUtils
																			.success();
																	getDialog();
																}
															});
										} else if ("3".equals(status)) {
											loadUtils
													.dataNull("sorry，还没有上传施工的后期图片",
															"立即上传",
															new View.OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	ConstructerPicActivity.this.setRightTextVisible();
																	loadUtils
																			.success();
																	getDialog();
																}
															});
										}
									} else {
										ConstructerPicActivity.this.setRightTextVisible();
										loadUtils.success();
									}
									gridAdapter.setList(data);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.closeProgressDialog();
							// The retry listener re-runs getPic from the start.
							loadUtils.netError(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									getPic();
								}
							});
						}
					});
			MyApplication.getmQueue().add(request);
			break;
		case DESIGNER:
			// Same flow as the worker branch but with the designer endpoint and act; only stages 1
			// and 2 have empty-state messages.
			HashMap<String, String> paramsDesigner = new HashMap<String, String>();
			paramsDesigner.put("act", "findDesignerImage");
			paramsDesigner.put("order_log_id", order_log_id);
			paramsDesigner.put("status", status);
			JsonUTF8Request requestDesigner = new JsonUTF8Request(Request.Method.GET,
					URL.getUrl("http://api.home-app.example/services/userDesigner", paramsDesigner), null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							PromptUtil.closeProgressDialog();
							LogUtil.d("CONSTUCTOR_PIC_get", response.toString());
							try {
								if (response.getInt("status") == 1) {
									Gson gson = new Gson();
									data = gson
											.fromJson(
													response.optString("imagList"),
													new TypeToken<List<ConstructorPicModel>>() {
													}.getType());
									// Designer stage 1 is the effect images and stage 2 the
									// construction images, matching the titles set in initWidget.
									if (data.size() == 0) {
										if ("1".equals(status)) {
											loadUtils
													.dataNull("sorry，还没有上传设计师效果图片",
															"立即上传",
															new View.OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	ConstructerPicActivity.this.setRightTextVisible();
																	loadUtils
																			.success();
																	getDialog();
																}
															});
										}

										else if ("2".equals(status)) {
											loadUtils
													.dataNull("sorry，还没有上传设计师施工图片",
															"立即上传",
															new View.OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	ConstructerPicActivity.this.setRightTextVisible();
																	loadUtils
																			.success();
																	getDialog();
																}
															});
										}
									} else {
										ConstructerPicActivity.this.setRightTextVisible();
										loadUtils.success();
									}
									gridAdapter.setList(data);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.closeProgressDialog();
							loadUtils.netError(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									getPic();
								}
							});
						}
					});
			MyApplication.getmQueue().add(requestDesigner);
			
			break;
		default:
			break;
		}
	}
	/**
	 * Second phase of a save: posts `data`, with removed photos appended, as JSON in requestJson
	 * to the role's endpoint, then reloads the list on success.
	 */
	private void addPic() {
		switch (type) {
		case CONSTRUCTER:
			// With no list, or with nothing shown and nothing removed, there is nothing to send,
			// so the progress dialog opened by toUploadFile is closed here.
			if (data == null || (data.size() == 0&&delete.size()==0)) {
				PromptUtil.closeProgressDialog();
				PromptUtil.showToast(this, "当前没有图片");
				return;
			}
			// Appending then clearing `delete` sends each removed photo once; from then on it sits
			// in `data` until getPic replaces the list.
			data.addAll(delete);
			delete.clear();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("act", "editeWorkImage");
			params.put("status", status);
			params.put("order_log_id", order_log_id);
			Gson gson = new Gson();
			// The same list is serialized again for the log line below.
			params.put("requestJson", gson.toJson(data));
			LogUtil.d("constructorPic_add_params", gson.toJson(data));
			NormalPostRequest request = new NormalPostRequest("http://api.home-app.example/services/userWork",
					new Response.Listener<JSONObject>() {
	
						@Override
						public void onResponse(JSONObject response) {
							PromptUtil.closeProgressDialog();
							LogUtil.d("CONSTUCTOR_PIC_add", response.toString());
							try {
								// A failure status keeps `data` as sent, including the appended
								// "delete" entries, since only getPic replaces it.
								if (response.getInt("status") == 1) {
									PromptUtil.showToast(
											ConstructerPicActivity.this, "上传成功");
									// data now holds the uploaded urls as "add"; reload what the
									// server saved so a second save sends none of them again.
									getPic();
								} else {
									PromptUtil.showToast(
											ConstructerPicActivity.this, "上传失败，请重试");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
	
						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.closeProgressDialog();
							PromptUtil.showToast(ConstructerPicActivity.this,
									R.string.networkerror);
						}
					}, params, 1);
			MyApplication.getmQueue().add(request);
			break;
		// Same guard, merge and post as the worker branch, with the designer endpoint and act
		// name.
		case DESIGNER:
			if (data == null || (data.size() == 0&&delete.size()==0)) {
				PromptUtil.closeProgressDialog();
				PromptUtil.showToast(this, "当前没有图片");
				return;
			}
			data.addAll(delete);
			delete.clear();
			HashMap<String, String> paramsDesigner = new HashMap<String, String>();
			paramsDesigner.put("act", "editeDesignerImage");
			paramsDesigner.put("status", status);
			paramsDesigner.put("order_log_id", order_log_id);
			Gson gson2 = new Gson();
			paramsDesigner.put("requestJson", gson2.toJson(data));
			LogUtil.d("constructorPic_add_params", gson2.toJson(data));
			NormalPostRequest requestDesigner = new NormalPostRequest("http://api.home-app.example/services/userDesigner",
					new Response.Listener<JSONObject>() {
	
						@Override
						public void onResponse(JSONObject response) {
							PromptUtil.closeProgressDialog();
							LogUtil.d("CONSTUCTOR_PIC_add", response.toString());
							try {
								if (response.getInt("status") == 1) {
									PromptUtil.showToast(
											ConstructerPicActivity.this, "上传成功");
									// data now holds the uploaded urls as "add"; reload what the
									// server saved so a second save sends none of them again.
									getPic();
								} else {
									PromptUtil.showToast(
											ConstructerPicActivity.this, "上传失败，请重试");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
	
						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.closeProgressDialog();
							PromptUtil.showToast(ConstructerPicActivity.this,
									R.string.networkerror);
						}
					}, paramsDesigner, 1);
			MyApplication.getmQueue().add(requestDesigner);
			
			break;
		default:
			break;
		}
		
	}


	/**
	 * Handles the title bar clicks registered in initWidget: back closes the screen, and the right
	 * text starts a save through toUploadFile.
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right_tv:
			toUploadFile();
			break;
		default:
			break;
		}
	}

}
