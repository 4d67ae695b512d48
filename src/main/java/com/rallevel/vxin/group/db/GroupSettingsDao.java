/*
 * Stores per-account, per-group settings in three SQLite tables: a background choice and a ring
 * choice, each with an order number, and a forbid status. Every method opens the database through
 * DatabaseManager, runs one insert, update or single-row query keyed on the pair of user_account
 * and group_id, and closes it again before returning, so no connection is held between calls.
 * Inserts add a new row, updates only change rows that already exist, and queries return the first
 * matching row as a map from column name to string, or null.
 */
package com.rallevel.vxin.group.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.b.a.a.cache.DatabaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目组设置类Dao
 * 
 */
public class GroupSettingsDao {
	private Context context;
	/**
	 * Shared by the three query methods and reassigned on each call; each query closes it before
	 * returning.
	 */
	private Cursor cursor = null;

	public GroupSettingsDao(Context context) {
		this.context = context;
	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails; the
	 * starting 0 is always overwritten.
	 */
	public long insertBackground(String userAccount, String groupId,
			int orderId, String backgroundPath) {
		SQLiteDatabase db = DatabaseManager.getInstance(context)
				.openDatabase();
		long id = 0;
		ContentValues values = new ContentValues();
		values.put("user_account", userAccount);
		values.put("group_id", groupId);
		values.put("order_id", orderId);
		values.put("background_value", backgroundPath);
		id = db.insert("group_bg_set", null, values);
		DatabaseManager.getInstance(context).closeDatabase();
		return id;
	}

	/**
	 * Does not look for an existing row for the pair first; updateForbid is the method that
	 * changes one.
	 */
	public long insertForbid(String userAccount, String groupId,
			String forbidStatus) {
		SQLiteDatabase db = DatabaseManager.getInstance(context)
				.openDatabase();
		long id = 0;
		ContentValues values = new ContentValues();
		values.put("user_account", userAccount);
		values.put("group_id", groupId);
		values.put("forbid_value", forbidStatus);
		id = db.insert("group_forbid_set", null, values);
		DatabaseManager.getInstance(context).closeDatabase();
		return id;
	}

	/**
	 * Reads only the first matching row; order_id comes back as a string through getString, so a
	 * stored 7 is returned as "7". Returns null, not an empty map, when no row matches.
	 */
	public Map queryBackground(String userAccount, String groupId) {
		Map map = null;
		SQLiteDatabase db = DatabaseManager.getInstance(context)
				.openDatabase();
		String sql = "select user_account, group_id, order_id, background_value from group_bg_set where user_account=? and group_id=?";
		// String.valueOf turns a null argument into the text "null", so a null account or group id
		// matches only rows holding that literal text instead of failing.
		cursor = db.rawQuery(sql, new String[] { String.valueOf(userAccount),
				String.valueOf(groupId) });
		if (cursor.moveToNext()) {
			map = new HashMap();
			map.put("user_account", cursor.getString(0));
			map.put("group_id", cursor.getString(1));
			map.put("order_id", cursor.getString(2));
			map.put("background_value", cursor.getString(3));
		}
		cursor.close();
		DatabaseManager.getInstance(context).closeDatabase();
		return map;
	}

	/**
	 * Sets forbid_value on every row matching both keys and returns how many changed; 0 means no
	 * row exists yet for the pair.
	 */
	public int updateForbid(String userAccount, String groupId,
			String forbidStatus) {
		SQLiteDatabase db = DatabaseManager.getInstance(context)
				.openDatabase();
		int row = 0;
		ContentValues values = new ContentValues();
		values.put("forbid_value", forbidStatus);
		String where = "user_account=? and group_id=?";
		String[] whereValue = { userAccount, groupId };
		row = db.update("group_forbid_set", values, where, whereValue);
		DatabaseManager.getInstance(context).closeDatabase();
		return row;
	}

	public long insertRing(String userAccount, String groupId, int orderId,
			String ringPath) {
		SQLiteDatabase db = DatabaseManager.getInstance(context)
				.openDatabase();
		long id = 0;
		ContentValues values = new ContentValues();
		values.put("user_account", userAccount);
		values.put("group_id", groupId);
		values.put("order_id", orderId);
		values.put("ring_value", ringPath);
		id = db.insert("group_ring_set", null, values);
		DatabaseManager.getInstance(context).closeDatabase();
		return id;
	}

	/**
	 * Same shape as queryBackground: first matching row only, with ring_value under its own key,
	 * and null when nothing matches.
	 */
	public Map queryRing(String userAccount, String groupId) {
		Map map = null;
		SQLiteDatabase db = DatabaseManager.getInstance(context)
				.openDatabase();
		String sql = "select user_account, group_id, order_id, ring_value from group_ring_set where user_account=? and group_id=?";
		cursor = db.rawQuery(sql, new String[] { String.valueOf(userAccount),
				String.valueOf(groupId) });
		if (cursor.moveToNext()) {
			map = new HashMap();
			map.put("user_account", cursor.getString(0));
			map.put("group_id", cursor.getString(1));
			map.put("order_id", cursor.getString(2));
			map.put("ring_value", cursor.getString(3));
		}
		cursor.close();
		DatabaseManager.getInstance(context).closeDatabase();
		return map;
	}

	/**
	 * Replaces order_id and background_value together on every matching row; the account and group
	 * columns only select the rows.
	 */
	public int updateBackground(String userAccount, String groupId,
			int orderId, String backgroundPath) {
		SQLiteDatabase db = DatabaseManager.getInstance(context)
				.openDatabase();
		int row = 0;
		ContentValues values = new ContentValues();
		values.put("order_id", orderId);
		values.put("background_value", backgroundPath);
		String where = "user_account=? and group_id=?";
		String[] whereValue = { userAccount, groupId };
		row = db.update("group_bg_set", values, where, whereValue);
		DatabaseManager.getInstance(context).closeDatabase();
		return row;
	}

	/**
	 * The map has three entries rather than four, since the forbid table has no order_id.
	 */
	public Map queryForbid(String userAccount, String groupId) {
		Map map = null;
		SQLiteDatabase db = DatabaseManager.getInstance(context)
				.openDatabase();
		String sql = "select user_account, group_id, forbid_value from group_forbid_set where user_account=? and group_id=?";
		cursor = db.rawQuery(sql, new String[] { String.valueOf(userAccount),
				String.valueOf(groupId) });
		if (cursor.moveToNext()) {
			map = new HashMap();
			map.put("user_account", cursor.getString(0));
			map.put("group_id", cursor.getString(1));
			map.put("forbid_value", cursor.getString(2));
		}
		cursor.close();
		DatabaseManager.getInstance(context).closeDatabase();
		return map;
	}

	/**
	 * Mirrors updateBackground for the ring table and returns the number of rows changed, 0 when
	 * the pair has no row.
	 */
	public int updateRing(String userAccount, String groupId, int orderId,
			String ringPath) {
		SQLiteDatabase db = DatabaseManager.getInstance(context)
				.openDatabase();
		int row = 0;
		ContentValues values = new ContentValues();
		values.put("order_id", orderId);
		values.put("ring_value", ringPath);
		String where = "user_account=? and group_id=?";
		String[] whereValue = { userAccount, groupId };
		row = db.update("group_ring_set", values, where, whereValue);
		DatabaseManager.getInstance(context).closeDatabase();
		return row;
	}
}
