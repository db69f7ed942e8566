package com.talteza.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.talteza.home.application.AppManager;

/**
 * Hosts the fragment named in the Intent built by FragmentHelper.getFragmentIntent. The fragment
 * reads the other extras (goods_store_id, goods_store_type ...) from this activity's Intent.
 */
public class BaseActivityFragment extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		// Adds the fragment (or keeps the one restored with this activity).
		new FragmentHelper(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
