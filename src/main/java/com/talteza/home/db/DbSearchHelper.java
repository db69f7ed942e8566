package com.talteza.home.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索记录数据库，进程内一个实例，建在 application context 上。
 */
public class DbSearchHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	private static DbSearchHelper instance = null;

	private static final String HISTORY_TABLE_CREATE = "CREATE TABLE "
			+ SearchHistoryDao.TABLE_NAME + " (" + SearchHistoryDao.TABLE_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + SearchHistoryDao.TABLE_TIME
			+ " TEXT," + SearchHistoryDao.SEARCH_CONTENT + " TEXT);";

	private DbSearchHelper(Context context) {
		super(context, "search_history.db", null, DATABASE_VERSION);
	}

	public static DbSearchHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbSearchHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(HISTORY_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + SearchHistoryDao.TABLE_NAME);
		db.execSQL(HISTORY_TABLE_CREATE);
	}
}
