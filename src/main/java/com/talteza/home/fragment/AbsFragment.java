package com.talteza.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签页 Fragment 的基类：onCreateView 填充 getViewId() 给出的布局后调用 init()，
 * 子类用 findViewById 在这个布局里找控件。
 */
public abstract class AbsFragment extends Fragment {

	/**
	 * 填充出来的根视图
	 */
	private View rootView;

	/**
	 * @return 布局 id
	 */
	protected abstract int getViewId();

	/**
	 * 布局填充后初始化控件
	 */
	protected abstract void init();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(getViewId(), container, false);
		init();
		return rootView;
	}

	protected View findViewById(int id) {
		return rootView.findViewById(id);
	}
}
