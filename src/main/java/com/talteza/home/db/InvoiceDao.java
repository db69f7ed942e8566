/*
 * Reads and writes invoice titles, one row per title, keyed by user id and stamped with the
 * current time in milliseconds. Each write method opens the shared helper's writable database and
 * runs one statement in a transaction. It returns false only if an exception escapes, then closes
 * the database. The next call reopens it through the helper. Listing returns the newest titles
 * first.
 */
package com.talteza.home.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talteza.home.entity.InvoiceModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InvoiceDao {
	public static final String TABLE_NAME = "invoice_history";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_DATE = "date";
	public static final String COLUMN_USER_ID = "user_id";

	private DbInvoiceHelper helper;
	/**
	 * Reused as a scratch object while a query runs; each row gets a fresh instance.
	 */
	private InvoiceModel model;

	public InvoiceDao(Context context){
		helper = DbInvoiceHelper.getInstance(context);
	}
	
	
	/**
	 * 通过用户ID查询所有的发票抬头
	 * @param user_id
	 * @return
	 */
	public List<InvoiceModel> getAllInvoiceById(String user_id){
		// Stays null when no row matches, so callers get null rather than an empty list.
		List<InvoiceModel> list = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, new String[] { COLUMN_ID,
				COLUMN_TITLE, COLUMN_DATE }, COLUMN_USER_ID + "=?",
				new String[] { user_id }, null, null, COLUMN_DATE + " desc");
		if (cursor.getCount() > 0) {
			list = new ArrayList<InvoiceModel>();
			while (cursor.moveToNext()) {
				model = new InvoiceModel();
				model.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
				model.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
				model.setDate(cursor.getString(cursor.getColumnIndex(COLUMN_DATE)));
				// The user id column is not read back; the argument is copied into each model
				// instead.
				model.setUser_id(user_id);
				list.add(model);
			}
		}
		if(cursor!=null){
			cursor.close();
		}
		return list;
	}

	/**
	 * 添加抬头
	 * @param title
	 * @param user_id
	 * @return
	 */
	public boolean addInvoice(String title,String user_id){
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The current time in milliseconds, as text, marks when this row was written.
		values.put(COLUMN_DATE, String.valueOf(new Date().getTime()));
		values.put(COLUMN_TITLE, title);
		values.put(COLUMN_USER_ID, user_id);
		try {
			db.beginTransaction();
			// The result only reflects whether an exception escaped, because the row id from
			// insert is discarded.
			db.insert(TABLE_NAME, null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Ends the transaction first, then closes the database, so each call leaves it closed.
			db.endTransaction();
			if (db != null)
				db.close();
		}
		return true;
	}
	
	/**
	 * 更新发票默认
	 * @param model
	 * @return
	 */
	public boolean updateInvoice(InvoiceModel model){
		
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Refreshing the date makes an updated title sort first in getAllInvoiceById.
		values.put(COLUMN_DATE, String.valueOf(new Date().getTime()));
		values.put(COLUMN_TITLE, model.getTitle());
		values.put(COLUMN_USER_ID, model.getUser_id());
		try {
			db.beginTransaction();
			// The row is matched by id, and its title and user id are overwritten from the model.
			db.update(TABLE_NAME, values, COLUMN_ID + "=?",new String[]{String.valueOf(model.getId())});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
			if (db != null)
				db.close();
		}
		return true;
	}
	
	/**
	 * 删除一条发票
	 * @param id
	 * @return
	 */
	public boolean deleteInvoice(int id){
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.beginTransaction();
			db.delete(TABLE_NAME, COLUMN_ID + "=?",
					new String[] { String.valueOf(id) });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
			if (db != null)
				db.close();
		}
		return true;
	}
	
	/**
	 * Removes every title stored for this user id, not just one row.
	 */
	public boolean deleteAllInvoice(String user_id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.beginTransaction();
			db.delete(TABLE_NAME, COLUMN_USER_ID + "=?",
					new String[] { user_id });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
			if (db != null)
				db.close();
		}
		return true;
	}
	
	/**
	 * Closes the shared helper, which also affects any other DAO that uses the same instance.
	 */
	public void close() {
		if (helper != null) {
			helper.close();
		}
	}
}
