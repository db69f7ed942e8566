/*
 * Opens a fragment inside a host activity from parameters carried in the launching Intent.
 * getFragmentIntent packs the layout id, container id, tag, fragment class name and arguments into
 * a Bundle stored under ACTIVITY_PARAM. Constructing a FragmentHelper in that activity reads the
 * Bundle back, sets the layout when one is given, and adds the fragment or reattaches a detached
 * one found under the same tag.
 */
package com.talteza.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentHelper {
	/**
	 * Keys of the Bundle written by getFragmentIntent and read by addFragment; both sides depend
	 * on the same names.
	 */
	public static String ACTIVITY_LAYOUT = "activity_layout";
	public static String FRAGMENT_CONTAIN_ID = "fragment_contain_id";
	public static String ACTIVITY_PARAM = "activity_param";
	public static String FRAGMENT_TAG = "fragment_tag";
	public static String FRAGMENT_NAME = "fragment_name";
	public static String FRAGMENT_ARGU = "fragment_argu";
	private FragmentActivity mActivity;

	public FragmentHelper(FragmentActivity activity) {
		mActivity = activity;
		// Runs during construction, so the activity must already hold its Intent; without an
		// ACTIVITY_PARAM extra nothing happens.
		initFragment();
	}

	public void initFragment() {
		if (mActivity != null) {
			Bundle bund = mActivity.getIntent()
					.getBundleExtra(ACTIVITY_PARAM);
			if (bund != null) {
				addFragment(bund);
			}
		}
	}

	private void addFragment(Bundle bund) {
		if (bund != null) {
			int layoutid = bund.getInt(ACTIVITY_LAYOUT);
			int contain_id = bund.getInt(FRAGMENT_CONTAIN_ID);
			String fragment_tag = bund.getString(FRAGMENT_TAG);
			String fragment_name = bund.getString(FRAGMENT_NAME);
			// A missing layout key reads as 0, so the activity keeps its own content view.
			if(layoutid!=0)
				mActivity.setContentView(layoutid);

			Bundle fragment_argu = bund.getBundle(FRAGMENT_ARGU);
			// Without a container id, the fragment is placed in the activity's root content view.
			if (contain_id == 0) {
				addFragment(fragment_tag, fragment_name, fragment_argu,
						android.R.id.content);
			} else
				addFragment(fragment_tag, fragment_name, fragment_argu,
						contain_id);
		}
	}

	private void addFragment(String fargemtn_tag, String fragment_name,
			Bundle bund, int contain_id) {
		FragmentManager fm = mActivity.getSupportFragmentManager();
		if (fm != null) {
			// The tag lookup keeps a second copy from being added when a fragment with that tag is
			// already in the manager.
			Fragment fragment = fm.findFragmentByTag(fargemtn_tag);
			FragmentTransaction ft = fm.beginTransaction();
			ft.setCustomAnimations(R.anim.in_from_right,R.anim.stay );
			if (fragment == null) {
				Fragment newfragment;
				// A zero container adds the fragment with no view; the Bundle path above never
				// passes 0.
				if (contain_id == 0) {
					newfragment = Fragment.instantiate(mActivity, fragment_name,
							bund);
					ft.add(newfragment, fargemtn_tag);
				} else {
					newfragment = Fragment.instantiate(mActivity, fragment_name,
							bund);
					ft.add(contain_id, newfragment, fargemtn_tag);
				}
				ft.commit();
			} else {
				// An existing fragment that is still attached is left as it is, and its
				// transaction is never committed.
				if (fragment.isDetached()) {
					ft.attach(fragment);
					ft.commit();
				}
			}
		}
	}

	/**
	 * 生成打开指定 activity 的 Intent，进入该 activity 后由 FragmentHelper 初始化 fragment。
	 * classzz 为空时返回 null。
	 */
	public static Intent getFragmentIntent(Context context,
			String fragment_tag, String fragment_name, Bundle fragment_argu,
			int layoutid, int contain_id, Class classzz) {
		Intent intent = null;
		if (classzz != null) {
			intent = new Intent(context, classzz);
			Bundle activitybund = new Bundle();
			// Zero ids are left out; reading a missing int key gives 0 again, so the receiving
			// side treats both cases the same.
			if (layoutid != 0)
				activitybund.putInt(ACTIVITY_LAYOUT, layoutid);
			if (contain_id != 0)
				activitybund.putInt(FRAGMENT_CONTAIN_ID, contain_id);

			activitybund.putString(FRAGMENT_TAG, fragment_tag);
			activitybund.putString(FRAGMENT_NAME, fragment_name);
			activitybund.putBundle(FRAGMENT_ARGU, fragment_argu);

			intent.putExtra(ACTIVITY_PARAM, activitybund);
		}
		return intent;
	}
}
