/*
 * Opens the local invoice.db SQLite file through one helper instance that is created lazily. On
 * first creation it builds the single invoice-title table, whose column names come from
 * InvoiceDao. closeDB shuts the database and clears the instance, so the next getInstance builds a
 * new helper.
 */
package com.talteza.home.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbInvoiceHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	private static DbInvoiceHelper instance = null;

	/**
	 * SQLite gives the declared type TXT numeric affinity. The millisecond strings that InvoiceDao
	 * writes to the date column are therefore kept as integers, and sorting on that column is
	 * numeric.
	 */
	private static final String INVOICE_TABLE_CREATE = "CREATE TABLE "
			+ InvoiceDao.TABLE_NAME + " (" + InvoiceDao.COLUMN_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + InvoiceDao.COLUMN_TITLE
			+ " TEXT," + InvoiceDao.COLUMN_USER_ID + " TEXT,"
			+ InvoiceDao.COLUMN_DATE + " TXT);";

	private DbInvoiceHelper(Context context) {
		// 调用父类SQLiteOpenHelper的构造函数
		super(context, DbInvoiceHelper.getUserDatabaseName(), null,
				DATABASE_VERSION);
	}

	public static DbInvoiceHelper getInstance(Context context) {

		if (instance == null) {
			// Stores the application context, not the caller's, because the helper outlives any
			// single screen.
			instance = new DbInvoiceHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 返回数据库名字
	 */
	private static String getUserDatabaseName() {
		return "invoice.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(INVOICE_TABLE_CREATE);
	}

	/**
	 * Runs only when DATABASE_VERSION is raised above the version stored in the file.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(INVOICE_TABLE_CREATE);
	}

	/**
	 * Errors while closing are printed and swallowed. The instance is still cleared, so later
	 * calls reopen the database.
	 */
	public void closeDB() {
		if (instance != null) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			instance = null;
		}
	}
}
