/*
 * Stores, lists, finds and clears search history rows of time and content through the shared
 * helper from DbSearchHelper. Writes run in a transaction and then close the database. SQL errors
 * are printed, not rethrown, so callers get no signal that a write failed. Reads skip all work
 * when the database is not open, returning an empty list or null.
 */
package com.talteza.home.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talteza.home.application.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录的数据库操作类
 */
public class SearchHistoryDao {
	/**
	 * Column names used in the raw SQL below; the insert statement spells out "history", "time"
	 * and "content" directly.
	 */
	public static final String TABLE_NAME = "history";
	public static final String TABLE_ID = "_id";
	public static final String TABLE_TIME = "time";
	public static final String SEARCH_CONTENT = "content";

	private DbSearchHelper dbOpenHelper;
	
	private SearchHistory history;

	public SearchHistoryDao(Context context) {
		// 初始化数据库文件
		dbOpenHelper = DbSearchHelper.getInstance(context);
	}

	/**
	 * 保存搜索记录
	 * @param history
	 */
	public void saveHistory(SearchHistory history) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.beginTransaction();
			try {
				// Same content can be inserted more than once; queryContent can be used first to
				// check whether it is already stored.
				db.execSQL("insert into history(time,content) values(?,?)",
						new String[] {history.getTime(),history.getContent() });
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			db.close();
		}
	}

	/**
	 * 删除所有历史
	 */
	public void deleteHistory() {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.beginTransaction();
			try {
				// Deletes every row, for every search.
				db.execSQL("delete from " + TABLE_NAME);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			db.close();
		}
	}

	/**
	 * 查询所有搜索历史
	 * @return
	 */
	public List<SearchHistory> queryHistory() {
		// Never returns null: when the database is closed or has no rows, the list is empty.
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		List<SearchHistory> histories = new ArrayList<SearchHistory>();
		if (db.isOpen()) {
			Cursor cs = db.rawQuery("select * from " + TABLE_NAME+" order by time desc", null);
			while (cs.moveToNext()) {
				// Reads the id but discards it; SearchHistory is built from time and content only.
				cs.getInt(cs.getColumnIndex(TABLE_ID));
				String content = cs.getString(cs.getColumnIndex(SEARCH_CONTENT));
				String time = cs.getString(cs.getColumnIndex(TABLE_TIME));
				history = new SearchHistory(time, content);
				histories.add(history);
			}
			cs.close();
			return histories;
		}
		return histories;
	}

	/**
	 * 查询是否存在搜索记录
	 * @param content
	 * @return 
	 */
	public SearchHistory queryContent(String content) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		SearchHistory history = null;
		if (db.isOpen()) {
			// Matches the content exactly. If several rows match, the loop keeps the last one it
			// reads, and if none match the result is null.
			Cursor cs = db.rawQuery("select * from " + TABLE_NAME +" where content=?", new String[]{content});
			while (cs.moveToNext()) {
				cs.getInt(cs.getColumnIndex(TABLE_ID));
				String c = cs.getString(cs.getColumnIndex(SEARCH_CONTENT));
				String time = cs.getString(cs.getColumnIndex(TABLE_TIME));
				history = new SearchHistory(time, c);
			}
			cs.close();
			return history;
		}
		return history;
	}
}
