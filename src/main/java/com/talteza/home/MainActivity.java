package com.talteza.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.application.AppManager;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.application.User;
import com.talteza.home.fragment.HappyShoppingFragment;
import com.talteza.home.fragment.HomeFragment2;
import com.talteza.home.fragment.MineFragment;
import com.talteza.home.fragment.master.ContactListFragment;
import com.talteza.home.fragment.master.ShareDetailFragment;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.service.LBSService;
import com.talteza.home.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 主界面：底部标签切换联系人、乐购、首页、我的。Intent 的 index 选中标签（0 联系人，1 乐购，2 首页，3 发现（众筹成功后也回到这里），4 我的）
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private static final int[] TAB_IDS = { R.id.tab_contact, R.id.tab_shopping,
			R.id.tab_home, R.id.tab_find, R.id.tab_mine };
	private static final int HOME = 2;

	private Fragment[] fragments = new Fragment[TAB_IDS.length];
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		AppManager.getAppManager().addActivity(this);
		startService(new Intent(this, LBSService.class));
		for (int id : TAB_IDS) {
			if (id != 0) {
				findViewById(id).setOnClickListener(this);
			}
		}
		if (savedInstanceState != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < TAB_IDS.length; i++) {
				fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
				if (fragments[i] != null) {
					ft.hide(fragments[i]);
				}
			}
			ft.commitAllowingStateLoss();
		}
		showTab(getIntent().getIntExtra("index", HOME));
		// 开启了手势密码的已登录用户，启动时先验证手势
		if (CommonUtils.isLogin() && CommonUtils.getBooleanFromSP(SharedPreferenceConstant.GESTURE_SWITCH)) {
			startActivity(new Intent(this, SetPasswordActivity.class).putExtra("tag", "main"));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showTab(intent.getIntExtra("index", current));
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	private Fragment newFragment(int index) {
		switch (index) {
		case 0:
			return new ContactListFragment();
		case 1:
			return new HappyShoppingFragment();
		case 2:
			return new HomeFragment2();
		case 3:
			return new ShareDetailFragment();
		case 4:
			return new MineFragment();
		default:
			return null;
		}
	}

	private void showTab(int index) {
		if (index < 0 || index >= TAB_IDS.length || TAB_IDS[index] == 0) {
			index = current < 0 ? HOME : current;
		}
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(fragments[current]);
			((TextView) findViewById(TAB_IDS[current])).setSelected(false);
		}
		if (fragments[index] == null) {
			fragments[index] = newFragment(index);
			ft.add(R.id.main_content, fragments[index], "tab" + index);
		} else {
			ft.show(fragments[index]);
		}
		ft.commitAllowingStateLoss();
		((TextView) findViewById(TAB_IDS[index])).setSelected(true);
		current = index;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * 登录后从服务器取好友列表
	 */
	public static void asyncFetchContactsFromServer() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "contact_list");
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		MyApplication.getmQueue().add(new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://contacts.example/services/userinfo", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						if (obj.optInt("status") == 1 && obj.has("item_list")) {
							List<User> friends = new Gson().fromJson(obj.optString("item_list"),
									new TypeToken<List<User>>() {
									}.getType());
							MyApplication.getContactList().clear();
							for (User friend : friends) {
								MyApplication.getContactList().put(friend.getNick_name(), friend);
							}
						}
					}
				}, null));
	}

	/**
	 * 登录后从服务器取黑名单
	 */
	public static void asyncFetchBlackListFromServer() {
		new Thread() {
			public void run() {
				try {
					EMContactManager.getInstance().saveBlackList(
							EMContactManager.getInstance().getBlackListUsernamesFromServer());
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 登录后从服务器取群组
	 */
	public static void asyncFetchGroupsFromServer() {
		new Thread() {
			public void run() {
				try {
					EMGroupManager.getInstance().getGroupsFromServer();
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
