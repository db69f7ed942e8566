package com.talteza.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.adapter.BirthAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LogUtil;

import date.wheel.widget.OnWheelChangedListener;
import date.wheel.widget.WheelView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bottom sheet with three wheels: province, city and district, each loaded from the area
 * endpoint with the area_id picked one level up (blank for the provinces). Confirm reports the
 * three names picked.
 */
public class ChooseAreaDialog extends Dialog implements View.OnClickListener {
	private static final int LEVELS = 3;

	private Activity activity;
	private MyOnClickListener myOnClickListener;
	private WheelView[] wheels = new WheelView[LEVELS];
	private BirthAdapter[] adapters = new BirthAdapter[LEVELS];
	private String[][] ids = new String[LEVELS][0];
	private String[][] names = new String[LEVELS][0];
	/** The area_id last asked for at each level; an older answer is dropped. */
	private String[] requested = new String[LEVELS];
	/** True while a wheel is moved back to its first item after new data, not by the user. */
	private boolean resetting;
	private Button btn_confirm;

	public ChooseAreaDialog(Context context, Activity activity) {
		super(context, R.style.CustomTransDialog);
		this.activity = activity;
	}

	public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
		this.myOnClickListener = myOnClickListener;
	}

	/**
	 * Builds the wheels, starts loading the provinces and shows the dialog.
	 */
	public void showAddressWindow() {
		View view = activity.getLayoutInflater().inflate(R.layout.choose_area_dialog, null);
		wheels[0] = (WheelView) view.findViewById(R.id.wv_province);
		wheels[1] = (WheelView) view.findViewById(R.id.wv_city);
		wheels[2] = (WheelView) view.findViewById(R.id.wv_district);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		for (int i = 0; i < LEVELS; i++) {
			final int level = i;
			wheels[level].setCyclic(false);
			wheels[level].addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					if (resetting) {
						return;
					}
					adapters[level].setPosition(newValue);
					if (level + 1 < LEVELS) {
						loadArea(level + 1, ids[level][newValue]);
					}
				}
			});
		}
		// Empty wheels until the provinces arrive.
		showLevel(0);
		setContentView(view);
		Window window = getWindow();
		WindowManager.LayoutParams ps = window.getAttributes();
		ps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		ps.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(ps);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_up_down_animation);
		loadArea(0, "");
		show();
	}

	/**
	 * Puts the level's names on its wheel at the first item, then loads the level below for it
	 * (or empties the levels below when there is nothing to pick).
	 */
	private void showLevel(int level) {
		adapters[level] = new BirthAdapter(getContext(), names[level]);
		resetting = true;
		wheels[level].setViewAdapter(adapters[level]);
		wheels[level].setCurrentItem(0);
		resetting = false;
		if (level + 1 < LEVELS) {
			if (ids[level].length > 0) {
				loadArea(level + 1, ids[level][0]);
			} else {
				requested[level + 1] = null;
				ids[level + 1] = new String[0];
				names[level + 1] = new String[0];
				showLevel(level + 1);
			}
		}
	}

	private void loadArea(final int level, final String areaId) {
		requested[level] = areaId;
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("area_id", areaId);
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
				URL.getUrl("http://area.example/index.php/area", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("area.response", obj.toString());
						if (!areaId.equals(requested[level])) {
							return;
						}
						JSONArray items = obj.optBoolean("status") ? obj.optJSONArray("items") : null;
						int count = items == null ? 0 : items.length();
						ids[level] = new String[count];
						names[level] = new String[count];
						for (int i = 0; i < count; i++) {
							JSONObject item = items.optJSONObject(i);
							ids[level][i] = item.optString("area_id");
							names[level][i] = item.optString("area_name");
						}
						showLevel(level);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.d("Error.Response", "error");
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	/**
	 * The name picked on a level's wheel, "" when the level is empty.
	 */
	private String picked(int level) {
		int index = wheels[level].getCurrentItem();
		return index >= 0 && index < names[level].length ? names[level][index] : "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_confirm:
			if (myOnClickListener != null) {
				myOnClickListener.ChooseOnClick(btn_confirm, picked(0), picked(1), picked(2));
			}
			dismiss();
			break;
		}
	}

	public interface MyOnClickListener {
		void ChooseOnClick(Button btn_confirm, String mCurrentProviceName,
				String mCurrentCityName, String mCurrentDistrictName);
	}
}
