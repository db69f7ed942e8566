// Stand-in for xUtils' DbUtils: stores plain objects in Android's SQLite, one table per class,
// one column per non-static field; an int or long field named "id" or "_id" is the row id.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

	private static final String DB_NAME = "xUtils.db";

	private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;

	private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Opens (creating it if needed) the app's database. Every call for the same database returns
	 * the same instance.
	 */
	public static synchronized DbUtils create(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String path = app.getDatabasePath(DB_NAME).getPath();
		DbUtils db = instances.get(path);
		if (db == null || !db.database.isOpen()) {
			db = new DbUtils(app.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
			instances.put(path, db);
		}
		return db;
	}

	/**
	 * Inserts the object as a new row. When it has an id field that is 0, the database assigns
	 * the id and it is written back to the object.
	 */
	public synchronized void save(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		try {
			createTableIfNotExist(type);
			ContentValues values = new ContentValues();
			Field idField = idField(type);
			for (Field field : columns(type)) {
				Object value = field.get(entity);
				if (field.equals(idField) && isUnset(value)) {
					continue;
				}
				put(values, field.getName(), value);
			}
			long rowId = database.insertOrThrow(tableName(type), null, values);
			if (idField != null && isUnset(idField.get(entity))) {
				if (idField.getType() == long.class || idField.getType() == Long.class) {
					idField.set(entity, rowId);
				} else {
					idField.set(entity, (int) rowId);
				}
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/**
	 * All rows of the class's table, in the order they were saved; an empty list when none were.
	 */
	public synchronized <T> List<T> findAll(Class<T> type) throws DbException {
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			createTableIfNotExist(type);
			List<Field> columns = columns(type);
			cursor = database.query(tableName(type), null, null, null, null, null, "rowid");
			while (cursor.moveToNext()) {
				T entity = newInstance(type);
				for (Field field : columns) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(entity, read(cursor, index, field.getType()));
					}
				}
				result.add(entity);
			}
			return result;
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Removes every row of the class's table.
	 */
	public synchronized void deleteAll(Class<?> type) throws DbException {
		try {
			createTableIfNotExist(type);
			database.delete(tableName(type), null, null);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private void createTableIfNotExist(Class<?> type) {
		if (createdTables.contains(type)) {
			return;
		}
		Field idField = idField(type);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type)).append("\" (");
		boolean first = true;
		for (Field field : columns(type)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append('"').append(field.getName()).append("\" ");
			if (field.equals(idField)) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sql.append(columnType(field.getType()));
			}
		}
		sql.append(')');
		database.execSQL(sql.toString());
		createdTables.add(type);
	}

	private static String tableName(Class<?> type) {
		return type.getName().replace('.', '_').replace('$', '_');
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
						|| columnType(field.getType()) == null) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Field idField(Class<?> type) {
		for (Field field : columns(type)) {
			Class<?> t = field.getType();
			if (("id".equals(field.getName()) || "_id".equals(field.getName()))
					&& (t == int.class || t == Integer.class || t == long.class || t == Long.class)) {
				return field;
			}
		}
		return null;
	}

	private static String columnType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class
				|| t == Boolean.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		return null;
	}

	private static boolean isUnset(Object id) {
		return id == null || ((Number) id).longValue() == 0;
	}

	private static void put(ContentValues values, String key, Object value) {
		if (value == null) {
			values.putNull(key);
		} else if (value instanceof Boolean) {
			values.put(key, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Double || value instanceof Float) {
			values.put(key, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(key, ((Number) value).longValue());
		} else {
			values.put(key, value.toString());
		}
	}

	private static Object read(Cursor cursor, int index, Class<?> t) {
		if (t == String.class) {
			return cursor.getString(index);
		}
		if (t == int.class || t == Integer.class) {
			return cursor.getInt(index);
		}
		if (t == long.class || t == Long.class) {
			return cursor.getLong(index);
		}
		if (t == boolean.class || t == Boolean.class) {
			return cursor.getInt(index) != 0;
		}
		if (t == float.class || t == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getDouble(index);
	}

	private static <T> T newInstance(Class<T> type) throws ReflectiveOperationException {
		java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}
}
