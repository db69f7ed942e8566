/*
 * Keyword search screen backed by a local history store. Pressing the keyboard's search action
 * runs SearchTask with the type from the launching intent, records the keyword with a timestamp if
 * it is not stored yet, and clears the field. The history list is filtered as the user types,
 * tapping an entry copies it into the field, and a delete button wipes every entry. onResume
 * reloads the history and shows that button only when entries exist.
 */
package com.talteza.home;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talteza.home.adapter.SearchAutoAdapter;
import com.talteza.home.application.SearchHistory;
import com.talteza.home.db.SearchHistoryDao;
import com.talteza.home.task.SearchTask;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.view.MyListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchActivity extends BaseActivity {

	private EditText et_query;
	private MyListView lv_search_history;
	private InputMethodManager imm;
	private SearchAutoAdapter mSearchAutoAdapter;
	private SearchHistory history;
	private SearchHistoryDao dao;
	public static final String SEARCH_HISTORY = "search_history";// 历史记录key
	private Button btn_cancel_history;
	private ImageView search_clear;

	/**
	 * Read from the "search_type" extra, with a default of 1, and passed unchanged to
	 * SearchTask.Search.
	 */
	private int type;//搜索类型

	private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			switch (v.getId()) {
			case R.id.et_query:
				// Other editor actions fall through and return false, which leaves them to the
				// IME's default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String content = et_query.getText().toString().trim();
					
					// Reloads the stored history into the adapter before the new keyword is saved,
					// so the list does not yet include it.
					mSearchAutoAdapter.setHistories(dao.queryHistory());
					Search(content.trim(),type);
					// 保存进数据库
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy年MM月dd日    HH:mm:ss");

					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间

					String str = formatter.format(curDate);

					history = new SearchHistory(str, et_query.getText()
							.toString().trim());
					// Saves only when no row has the same content and the text is not blank;
					// searching "sofa" twice keeps one entry with the first timestamp.
					if (dao.queryContent(et_query.getText().toString().trim()) == null
							&& !StrUtil.isEmpty(et_query.getText().toString()
									.trim())) {
						dao.saveHistory(history);
					}
					// Clearing the text also runs onTextChanged, so the history filter resets to
					// the empty string.
					et_query.setText("");// 搜索后清空输入框
					et_query.clearFocus();// 搜索后清除EditText焦点
					return true;
				}
				break;
			}
			return false;
		}
	};

	@Override
	public void initWidget() {

		setContentView(R.layout.activity_search);
		findViewById(R.id.tv_cancel).setOnClickListener(this);

		type=getIntent().getIntExtra("search_type", 1);
		
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		et_query = (EditText) findViewById(R.id.et_query);
		lv_search_history = (MyListView) findViewById(R.id.lv_search_history);
		btn_cancel_history = (Button) findViewById(R.id.btn_cancel_history);
		search_clear = (ImageView) findViewById(R.id.search_clear);

		// Returning false lets the view go on handling the touch after the keyboard is hidden.
		findViewById(R.id.sl_touch).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				imm.hideSoftInputFromWindow(et_query.getWindowToken(), 0);
				return false;
			}
		});

		btn_cancel_history.setOnClickListener(this);
		search_clear.setOnClickListener(this);

		et_query.setOnEditorActionListener(actionListener);// 设置进入监听器
		et_query.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View arg0, boolean arg1) {

				// The clear button is shown only while the field has focus; in both cases the
				// cursor is moved to the end of the text.
				if (arg1) {
					search_clear.setVisibility(View.VISIBLE);
					et_query.setCursorVisible(true);
					et_query.setSelection(et_query.getText().length());

				} else {
					search_clear.setVisibility(View.GONE);
					et_query.setCursorVisible(false);
					et_query.setSelection(et_query.getText().length());

				}
			}
		});

		dao = new SearchHistoryDao(this);
		mSearchAutoAdapter = new SearchAutoAdapter(this, -1,
				dao.queryHistory(), this);

		lv_search_history.setAdapter(mSearchAutoAdapter);
		lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Fills the field without searching; the user still has to press the search key.
				SearchHistory data = (SearchHistory) mSearchAutoAdapter
						.getItem(arg2);
				et_query.setText(data.getContent());
			}
		});

		et_query.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mSearchAutoAdapter.performFiltering(s);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 搜索 
	 * @param key
	 */
	private void Search(String key, int type) {
		// Checks the field rather than key; when called from the editor listener, both carry the
		// same trimmed text.
		if (StrUtil.isEmpty(et_query.getText().toString().trim())) {
			PromptUtil.showToast(this, "请输入关键字");
		} else {
			SearchTask.Search(key, this,type,"");
		}

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.search_clear:
			et_query.setText("");
			break;
		case R.id.tv_cancel:// 取消
			finish();
			break;
		// Deletes every stored entry, reloads the now empty list and hides this button; onResume
		// shows it again once history exists.
		case R.id.btn_cancel_history:
			// 删除历史记录

			dao.deleteHistory();
			mSearchAutoAdapter.setHistories(dao.queryHistory());
			btn_cancel_history.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		List<SearchHistory> queryHistory = dao.queryHistory();
		mSearchAutoAdapter.setHistories(queryHistory);
		// A null result and an empty list both count as no history.
		if (queryHistory == null || queryHistory.size() == 0)
			btn_cancel_history.setVisibility(View.GONE);
		else
			btn_cancel_history.setVisibility(View.VISIBLE);
		super.onResume();
	}

}
