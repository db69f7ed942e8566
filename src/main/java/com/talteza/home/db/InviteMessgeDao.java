package com.talteza.home.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 好友邀请消息的数据库操作类
 */
public class InviteMessgeDao {
	public static final String DATABASE_NAME = "invite_msgs.db";
	public static final String TABLE_NAME = "new_friends_msgs";
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_FROM = "username";
	public static final String COLUMN_NAME_REASON = "reason";
	public static final String COLUMN_NAME_TIME = "time";

	private static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COLUMN_NAME_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_NAME_FROM
			+ " TEXT, " + COLUMN_NAME_REASON + " TEXT, " + COLUMN_NAME_TIME
			+ " TEXT);";

	private Context context;

	public InviteMessgeDao(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * 删除某个用户发来的邀请消息
	 * @param from 邀请人的用户名
	 */
	public void deleteMessage(String from) {
		SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_NAME,
				Context.MODE_PRIVATE, null);
		db.execSQL(TABLE_CREATE);
		db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[] { from });
		db.close();
	}
}
