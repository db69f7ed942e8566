/*
 * Implements shake-to-find. A shake triggers an animation, vibration and optional sound; two
 * seconds later it requests nearby users and offers the first result in a dialog. initWidget
 * starts a one-shot location fix whose coordinates are kept in fields and sent with each request;
 * until a fix or the fallback arrives they stay 0.0. onShake stops the ShakeListener while the
 * effects play and restarts it in the delayed task, so shakes cannot stack up requests. The
 * delayed task is posted on mHandler, which onDestroy clears while also stopping the listener.
 */
package com.talteza.home;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.SeekNearFreindsBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.task.AddFriendTask;
import com.talteza.home.tools.ShakeListener;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LBSClient;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ShakeActivity extends BaseActivity implements ShakeListener.OnShakeListener {

	/**
	 * Passing this activity as listener routes each detected shake to onShake; the listener is
	 * stopped and restarted around every shake cycle.
	 */
	ShakeListener mShakeListener = null;
	Vibrator mVibrator;


	private RelativeLayout mImgUp;
	private RelativeLayout mImgDn;
	private android.app.AlertDialog disCountdlg;

	private LBSClient lbsClient;
	private double longitude;
	private double latitude;

	private Intent i;

	/**
	 * Runs the delayed post-shake task; onDestroy removes anything still pending.
	 */
	private Handler mHandler = new Handler();

	private TextView tv_name, tv_sign, tv_address, tv_distnace;
	private ImageView iv_image;
	/**
	 * Holds the users from the latest successful response; only the first entry is ever shown or
	 * added.
	 */
	private List<SeekNearFreindsBean> data = new ArrayList<SeekNearFreindsBean>();

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_shake);
		setTitle("摇一摇");
		findViewById(R.id.btn_back).setOnClickListener(this);
		setRightButtonDrawable(R.drawable.btn_more_n);
		findViewById(R.id.btn_right).setOnClickListener(this);
		
		lbsClient = new LBSClient(this);
		// Fires per startLocate. It stores the fix, or when location is null falls back to the
		// longitude and latitude strings saved in shared preferences, then stops locating so only
		// one fix is taken.
		lbsClient.setBDLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					longitude = location.getLongitude();
					latitude = location.getLatitude();
					LogUtil.d("lbs_location", location.getAddrStr() + "--" + location.getLongitude() + "--" + location.getLatitude());
				}else{
					// Double.parseDouble requires a numeric string saved under these keys.
					longitude = Double.parseDouble(CommonUtils.getStringFromSP("longitude"));
					latitude = Double.parseDouble(CommonUtils.getStringFromSP("latitude"));
				}
				
				lbsClient.stopLocate();
			}
		});
		lbsClient.startLocate();
		
		mVibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);

		mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
		mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);

		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);

	}

	/**
	 * Both halves part and close again. The top half moves up by half its own height over 1 s; a
	 * second translation starting at 800 ms moves it down by the same amount, so the two overlap
	 * for 200 ms and end where they began. The bottom half mirrors this.
	 */
	public void startAnim() {
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mytranslateanimup0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimup0.setDuration(1000);
		TranslateAnimation mytranslateanimup1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimup1.setDuration(1000);
		mytranslateanimup1.setStartOffset(800);
		animup.addAnimation(mytranslateanimup0);
		animup.addAnimation(mytranslateanimup1);
		mImgUp.startAnimation(animup);

		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimdn0.setDuration(1000);
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimdn1.setDuration(1000);
		mytranslateanimdn1.setStartOffset(800);
		animdn.addAnimation(mytranslateanimdn0);
		animdn.addAnimation(mytranslateanimdn1);
		mImgDn.startAnimation(animdn);
	}

	public void startVibrato() {

		// Sound plays only when SHAKE_SING is set, and a new MediaPlayer is created for each
		// shake.
		if(CommonUtils.getBooleanFromSP(SharedPreferenceConstant.SHAKE_SING)){
		 MediaPlayer player = MediaPlayer.create(this, R.raw.weixinyaoyy);
		 player.setLooping(false);
		 player.start();
		}
		  // The pattern alternates off and on durations: wait 500 ms, vibrate 200, wait 500,
		  // vibrate 200; -1 means it does not repeat. The delayed task in onShake cancels it.
		  mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);

	}
	
	/**
	 * Sends act item_shake with the member id and the current coordinates as GET query parameters
	 * built by URL.getUrl.
	 */
	private void getShakeFriendsList(){
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "item_shake");
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("latitude", String.valueOf(latitude));
		param.put("longitude", String.valueOf(longitude));
		
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://service-host.example/services/newFriend", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i(obj.toString());
						System.out.println("obj--"+obj.toString());
						PromptUtil.closeProgressDialog();
						
						// Only status 1 is handled; any other status leaves data and the screen
						// unchanged.
						if (obj.optInt("status") == 1) {
							// Clearing first means data holds only this response's users.
							data.clear();
							Gson gson = new Gson();
							ArrayList<SeekNearFreindsBean> arrayList = gson.fromJson(
									obj.optJSONArray("friend_list").toString(),
									new TypeToken<ArrayList<SeekNearFreindsBean>>() {
									}.getType());
							data.addAll(arrayList);
							
							// An empty list shows nothing; otherwise the first user is offered.
							if (!data.isEmpty()) {
								ShowDiscountDialog(data);
							}
							
							
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}

				});

		MyApplication.getmQueue().add(getRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending post-shake task so it cannot send a request or restart the listener
		// after the screen is gone.
		mHandler.removeCallbacksAndMessages(null);
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.btn_right: 
			i=new Intent(this,ShakeSetingActivity.class);
			startActivity(i);
			
			break;

		default:
			break;
		}

	}

	/**
	 * Creates the dialog once and reuses it. The content view is set again after every show, so
	 * the view fields are re-bound to the fresh layout each time. Only data.get(0) is displayed,
	 * and only that user is added.
	 */
	private void ShowDiscountDialog(final List<SeekNearFreindsBean> data) {

		if (disCountdlg == null) {
			disCountdlg = new android.app.AlertDialog.Builder(this).create();
		}
		// show comes before getWindow().setContentView, so the custom shake_dialog1 layout is
		// placed into the window of the dialog being shown.
		disCountdlg.show();

		Window window = disCountdlg.getWindow();
		window.setContentView(R.layout.shake_dialog1);

		Button btn_cancle = (Button) window.findViewById(R.id.btn_cancle);
		tv_name = (TextView) window.findViewById(R.id.frind_name_tv);
		tv_address = (TextView) window.findViewById(R.id.tv_district);
		iv_image = (ImageView) window.findViewById(R.id.friends_image_iv);
		tv_sign = (TextView) window.findViewById(R.id.tv_name_sign);
		tv_distnace = (TextView) window.findViewById(R.id.tv_distance);

		tv_name.setText(data.get(0).getFriend_name());
		tv_sign.setText(data.get(0).getFriend_sign());
		tv_distnace.setText(data.get(0).getDistance() + "公里");

		String image = data.get(0).getFriend_image();
		// logout_bg serves as both the loading placeholder and the error image.
		RequestManager.loadImage(image, ImageLoader.getImageListener(iv_image, R.drawable.logout_bg, R.drawable.logout_bg));

		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				disCountdlg.cancel();
			}
		});

		Button btn_addto = (Button) window.findViewById(R.id.btn_addto);
		btn_addto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the request for the first user's friend id, closes the dialog and confirms
				// with a toast. The toast does not depend on any result from AddFriend.
				AddFriendTask.AddFriend(ShakeActivity.this, data.get(0).getFriend_id());

				disCountdlg.cancel();
				PromptUtil.showToast(ShakeActivity.this, "已发送好友请求");

			}
		});
	}

	@Override
	public void onShake() {
		// Order: animate, stop the listener so further shakes are ignored, play the effects. After
		// 2000 ms it fetches nearby users, stops the vibration and re-enables shake detection.
		startAnim();
		// start shake,when play sound stop rocker
		mShakeListener.stop();
		startVibrato();
		// Posting through mHandler lets onDestroy cancel this task.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getShakeFriendsList();
				mVibrator.cancel();
				mShakeListener.start();
			}
		}, 2000);

	}
}
