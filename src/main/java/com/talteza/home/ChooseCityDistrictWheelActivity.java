/*
 * Shows a panel that slides in and holds three dependent wheels, filled one level at a time from
 * the same area endpoint. The city list is fetched first. Once it arrives, the current city's area
 * id is sent as area_id to fetch districts, and the current district's area id is sent the same
 * way to fetch sub-districts. Each wheel's change listener repeats the request for the level below
 * it, so moving a higher wheel refreshes the lower ones. The adapters read the activity's lists by
 * reference, so each response clears and refills a list and then binds a wheel to it again.
 */
package com.talteza.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.CityName;
import com.talteza.home.entity.DistrictName;
import com.talteza.home.entity.SubName;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LogUtil;

import date.wheel.widget.OnWheelChangedListener;
import date.wheel.widget.WheelView;
import date.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChooseCityDistrictWheelActivity extends Activity implements
		View.OnClickListener {
	private Button cancelBtn;
	private Button doneBtn;
	private LinearLayout choose_address_layout;
	private WheelView cityView;
	private WheelView disView;

	private Animation animDownIn;
	private Animation animDownOut;
	private CityAdapter cityAdapter;
	private DistrictAdapter disAdapter;
	private SubAdapter subAdapter;

	/**
	 * These hold the current city and district area ids and the current sub-district name, as read
	 * from the adapters; each is null until set, and whenever its list is empty.
	 */
	private String mCity ;
	private String mDistrict;
	private String msubdistrict;

	private WheelView subView;
	/**
	 * The adapters keep references to these same list objects, so each response refills a list in
	 * place; assigning a new list to a field instead would leave its adapter reading the old one.
	 */
	private List<CityName> data = new ArrayList<CityName>();
	private List<DistrictName> disData = new ArrayList<DistrictName>();
	private List<SubName> subData = new ArrayList<SubName>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_address_cd_wheel_layout);

		// The in animation plays on the panel right away; the out animation is kept for the back
		// key.
		animDownIn = AnimationUtils.loadAnimation(ChooseCityDistrictWheelActivity.this, R.anim.slide_down_in);
		animDownOut = AnimationUtils.loadAnimation(ChooseCityDistrictWheelActivity.this,

		R.anim.slide_down_out);
		choose_address_layout = (LinearLayout) findViewById(R.id.choose_address_cd_layout);
		choose_address_layout.startAnimation(animDownIn);

		cancelBtn = (Button) findViewById(R.id.cancel_bnt);
		doneBtn = (Button) findViewById(R.id.done_bnt);
		cancelBtn.setOnClickListener(this);
		doneBtn.setOnClickListener(this);
        
		
		cityView = (WheelView) findViewById(R.id.city);
		disView = (WheelView) findViewById(R.id.district);
		subView = (WheelView) findViewById(R.id.subdistrict);
     
		
		// The request completes later, after onCreate returns, so cityAdapter below already exists
		// when the response handler reads from it.
		CityDataRequest();
		
		cityAdapter = new CityAdapter(this,data);
		cityView.setViewAdapter(cityAdapter);
		
		cityView.setCyclic(false);
		cityView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the wheel's new index; getItemText turns it into that city's area
				// id, or null if the index is out of range.
				mCity = (String) cityAdapter.getItemText(newValue);
				// The sub-districts shown belong to the city before; the new city's come with its
				// districts.
				subData.clear();
				msubdistrict = null;
				subView.setViewAdapter(subAdapter);
				DistrictDataRequest(mCity);

			}
		});
		// The city response has not arrived at this point, so the list is empty and this yields
		// null. mCity is set again when the city response arrives and when the city wheel changes.
		mCity = (String) cityAdapter.getItemText(cityView.getCurrentItem());

	}

	
	/**
	 * Fetches the top-level list and, on success, reads the city the wheel shows and requests its
	 * districts.
	 */
	private void CityDataRequest(){
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("area_id", "");
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, 
				URL.getUrl("http://area.example/index.php/area", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("userinfo.response", obj.toString());
						System.out.println("response---" + obj.toString());
						// Any exception from the JSON or Gson calls lands in the empty catch and
						// skips every step after it, including the rebind.
						try {
							data.clear();
							// A false status leaves data empty, so the rebind below shows an empty
							// wheel.
							if (obj.getBoolean("status")) {
								Gson gson = new Gson();
								ArrayList<CityName> moreOrders = gson.fromJson(obj.optJSONArray("items").toString(),
										new TypeToken<ArrayList<CityName>>(){}.getType());
								data.addAll(moreOrders);
								// Read after the list is filled, so index 0 gives the first city's
								// area id; an empty items array gives null, and the check then
								// skips the district request.
								mCity = (String) cityAdapter.getItemText(cityView.getCurrentItem());
								if (mCity != null) {
									DistrictDataRequest(mCity);
								}
							}
							// Setting the adapter again makes the wheel pick up the refilled list.
							cityView.setViewAdapter(cityAdapter);
						} catch (Exception e) {
						}
					}
				},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					LogUtil.d("Error.Response", "error");
				}
			});
	MyApplication.getmQueue().add(getRequest);
	}
	

	/**
	 * Same request shape as the city one, but with the chosen city's area id as area_id; a
	 * successful response rebuilds the district wheel through initDisData.
	 */
	private void DistrictDataRequest(String city){
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("area_id", city);
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, 
				URL.getUrl("http://area.example/index.php/area", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("userinfo.response", obj.toString());
						System.out.println("response---" + obj.toString());
						try {
							disData.clear();
							if (obj.getBoolean("status")) {
								Gson gson = new Gson();
								ArrayList<DistrictName> moreOrders = gson.fromJson(obj.optJSONArray("items").toString(),
										new TypeToken<ArrayList<DistrictName>>(){}.getType());
								disData.addAll(moreOrders);
								initDisData();
							}
						} catch (Exception e) {
						}
					}
				},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					LogUtil.d("Error.Response", "error");
				}
			});
	MyApplication.getmQueue().add(getRequest);
	}

/**
 * Requests the sub-districts under the given district id and rebuilds the sub-district wheel
 * through initSubData when the reply succeeds.
 */
private void subDataRequest(String district){
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("area_id", district);
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, 
				URL.getUrl("http://area.example/index.php/area", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("userinfo.response", obj.toString());
						System.out.println("response---" + obj.toString());
						try {
							subData.clear();
							if (obj.getBoolean("status")) {
								Gson gson = new Gson();
								ArrayList<SubName> moreOrders = gson.fromJson(obj.optJSONArray("items").toString(),
										new TypeToken<ArrayList<SubName>>(){}.getType());
								subData.addAll(moreOrders);
								initSubData();
							}
						} catch (Exception e) {
						}
					}
				},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					LogUtil.d("Error.Response", "error");
				}
			});
	MyApplication.getmQueue().add(getRequest);
	}
	
	
/**
 * Runs on each successful district response: builds a new adapter over the shared disData list,
 * binds it, adds the change listener, and starts the sub-district request for the district shown.
 */
private void initDisData(){
		disAdapter = new DistrictAdapter(this, disData);
		disView.setViewAdapter(disAdapter);
		
		disView.setCyclic(false);
		disView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Each move of the district wheel reads the new district's area id and fetches the
				// sub-district list for it again.
				mDistrict = (String) disAdapter.getItemText(newValue);
				subDataRequest(mDistrict);

			}
		});
		// The sub-district wheel is requested here for the district shown first, and again
		// whenever the district wheel moves.
		mDistrict = (String) disAdapter.getItemText(disView.getCurrentItem());
		if (mDistrict != null) {
			subDataRequest(mDistrict);
		}
	}

/**
 * Rebuilds the sub-district wheel over subData and records the name of the current sub-district.
 */
private void initSubData(){
	subAdapter = new SubAdapter(this, subData);
	subView.setViewAdapter(subAdapter);
	
	subView.setCyclic(false);
	subView.addChangingListener(new OnWheelChangedListener() {
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			msubdistrict = (String) subAdapter.getItemText(newValue);

		}
	});
	// With an empty list, index 0 is out of range, so msubdistrict becomes null.
	msubdistrict = (String) subAdapter.getItemText(subView.getCurrentItem());
}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so the activity does not close at once; finish runs only when
		// the slide-out animation ends. All other keys get the default handling.
		boolean isConsumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			choose_address_layout.startAnimation(animDownOut);
			animDownOut.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					ChooseCityDistrictWheelActivity.this.finish();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});							
			isConsumed = true;
		} else {
			isConsumed = super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}

	@Override
	public void onClick(View v) {
		// Cancel finishes without setting a result. Done sets RESULT_OK with an Intent that
		// carries no extras, then finishes.
		int id = v.getId();
		switch (id) {
		case R.id.cancel_bnt: {
			finish();
		}
			break;
		case R.id.done_bnt: {
			Intent intent = new Intent();				
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
			break;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isConsumed = true;
		// A touch more than 100 pixels above the panel's top closes the activity. For example,
		// with the panel top at 800, a touch at 650 finishes, while one at 750 goes to the default
		// handling.
		int height = (int) event.getRawY();
		int[] location = new int[2];
		choose_address_layout.getLocationInWindow(location);		
		if (height < location[1] - 100) {
			finish();
		} else {
			isConsumed = super.onTouchEvent(event);
		}

		return isConsumed;
	}

	/**
	 * Wheel adapter whose items are the cities' area ids, drawn in the wheel_text_item layout with
	 * dark text.
	 */
	private class CityAdapter extends AbstractWheelTextAdapter {
		List<CityName> data;

		protected CityAdapter(Context context, List<CityName> data) {
			super(context, R.layout.wheel_text_item, NO_RESOURCE);
			this.data = data;
			setItemTextResource(R.id.text);
		}

		@Override
		public int getItemsCount() {
			return data.size();
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView city = (TextView)view.findViewById(R.id.text);
			city.setText(getItemText(index));
			city.setTextColor(0xff111111);
			return view;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Out-of-range indexes, including index 0 of an empty list, return null instead of
			// throwing; callers use that null to skip requests.
			return index >= 0 && index < getItemsCount() ? data.get(index).getArea_id() : null;
		}

	}
	
	/**
	 * Lists districts by area id, using the base item view without the color override used for
	 * cities.
	 */
	private class DistrictAdapter extends AbstractWheelTextAdapter {
		List<DistrictName> disData;

		protected DistrictAdapter(Context context, List<DistrictName> data1) {
			super(context, R.layout.wheel_text_item, NO_RESOURCE);
			this.disData = data1;
			setItemTextResource(R.id.text);
		}

		@Override
		public int getItemsCount() {
			return disData.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return index >= 0 && index < getItemsCount() ? disData.get(index).getArea_id() : null;
		}
	}

	/**
	 * Unlike the other two adapters, it shows and returns each entry's area name rather than its
	 * id, and no request is made from its value.
	 */
	private class SubAdapter extends AbstractWheelTextAdapter {
		List<SubName> subData;

		protected SubAdapter(Context context, List<SubName> data2) {
			super(context, R.layout.wheel_text_item, NO_RESOURCE);
			this.subData = data2;
			setItemTextResource(R.id.text);
		}
		@Override
		public int getItemsCount() {
			return subData.size();
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			return index >= 0 && index < getItemsCount() ? subData.get(index).getArea_name() : null;
		}
	}
}
