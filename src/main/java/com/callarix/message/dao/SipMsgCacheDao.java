/*
 * Keeps message text in the sip_msg_cache table, each row stamped with a creation time and a
 * modify timestamp in epoch milliseconds. Callers can insert rows, read them back in create_time
 * order, count them, and delete them by row ID, by exact text, or all at once. queryOverTimeList
 * and updateModifyTime share one staleness test. Refreshing with a threshold resets every row
 * older than it, so a later query with that threshold skips those rows until the threshold has
 * passed again. Each method opens the shared database through MsgDbDao and, when it gets one,
 * closes it after its single statement.
 */
package com.callarix.message.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.callarix.message.bean.SipMsgCache;
import com.callarix.message.dao.define.EntityDefine;
import com.callarix.message.utils.MsgUtils;

import java.util.ArrayList;
import java.util.List;

public class SipMsgCacheDao {
	private static SipMsgCacheDao instance;
	private Context context;

	public SipMsgCacheDao(Context context) {
		super();
		this.context = context;
	}
	
	/** 获取当前实例 */
	public static synchronized SipMsgCacheDao getInstance(Context context) {
        // The first Context wins; later arguments are ignored once the instance exists.
        if (instance == null) {
            instance = new SipMsgCacheDao(context);
        }
        return instance;
    }
	
	/** 打开数据库 */
	private SQLiteDatabase openDb(Context context) {
		return MsgDbDao.openDatabase();
	}

	/** 关闭数据库 */
	private void closeDb(Context context) {
		MsgDbDao.closeDatabase();
	}
	
	/** 清空表 */
	public void clearData() {
		SQLiteDatabase db = openDb(context);
		if(null == db) {
			Log.i(null, "sipmsgcache:clear db=null");
		}
		else {
			// A null where clause makes SQLite delete every row in the table.
			db.delete(EntityDefine.TbSipMsgCache.TABLE_NAME, null, null);
			closeDb(context);
		}
	}

	/** 删除 */
	public void delete(String sipMsgCacheId) {
		SQLiteDatabase db = openDb(context);
		if(null == db) {
			Log.i(null, "sipmsgcache:delete db=null");
		}
		else {
			String where = EntityDefine.TbSipMsgCache.ID + "=?";
			String[] whereValue = { sipMsgCacheId };
			db.delete(EntityDefine.TbSipMsgCache.TABLE_NAME, where, whereValue);
			Log.i(null, "sipmsgcache:delete sipMsgCacheId="+sipMsgCacheId);
			closeDb(context);
		}
	}
	
	/** 删除 by msg */
	public void deleteByMsg(String msg) {
		SQLiteDatabase db = openDb(context);
		if(null == db) {
			Log.i(null, "sipmsgcache:deleteByContent db=null");
		}
		else {
			String where = EntityDefine.TbSipMsgCache.MSG + "=?";
			String[] whereValue = { msg };
			// Matches the whole msg text exactly; n is the number of rows removed, 0 when none
			// match.
			int n = db.delete(EntityDefine.TbSipMsgCache.TABLE_NAME, where, whereValue);
			Log.i(null, "sipmsgcache:deleteByContent 清除msg="+msg+"共"+n+"条");
			closeDb(context);
		}
	}

	/** 添加 */
	public long insert(String msgContent) {
		SQLiteDatabase db = openDb(context);
		// id stays 0 when no database is returned, while SQLiteDatabase.insert returns -1 when the
		// row can't be inserted; otherwise it is the new autoincrement row ID.
		long id = 0;
		if(null == db) {
			Log.i(null, "sipmsgcache:insert-id db=null");
		}
		else {
			ContentValues cv = new ContentValues();
			cv.put(EntityDefine.TbSipMsgCache.MSG, msgContent);
			// create_time is a varchar column, so the "order by create_time" in the queries
			// compares these values as text.
			cv.put(EntityDefine.TbSipMsgCache.CREATE_TIME, MsgUtils.getCurrentTimeMillis());
			// This numeric epoch-millisecond stamp is what the over-time query and
			// updateModifyTime compare against the current time.
			cv.put(EntityDefine.TbSipMsgCache.MODIFY_TIMESTAMP, System.currentTimeMillis());

			id = db.insert(EntityDefine.TbSipMsgCache.TABLE_NAME, null, cv);
			closeDb(context);
			Log.i(null, "sipmsgcache:insert-id="+id);
		}
		return id;
	}
	
	/** 查询 */
	public List queryAllList() {
		List list = new ArrayList();
		SQLiteDatabase db = openDb(context);
		if(null == db) {
			Log.i(null, "sipmsgcache:query db=null");
		}
		else {
			String sql = "select * from " + EntityDefine.TbSipMsgCache.TABLE_NAME + " order by " + EntityDefine.TbSipMsgCache.CREATE_TIME;
			Cursor cursor = db.rawQuery(sql, null);
			if(null != cursor) {
				initData(cursor, list);
				cursor.close();
			}
			closeDb(context);
		}
		return list;
	}
	
	public int countAll() {
		int total = 0;
		SQLiteDatabase db = openDb(context);
		if(null == db) {
			Log.i(null, "sipmsgcache:countAll db=null");
		}
		else {
			String sql = "select count(*) from " + EntityDefine.TbSipMsgCache.TABLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			if(null != cursor) {
                // count(*) yields exactly one row, so total is the row count, or 0 if the cursor
                // is null.
                if (cursor.moveToNext()) {
                	total = cursor.getInt(0);
                }
				cursor.close();
			}
			closeDb(context);
		}
		return total;
	}
	
	public List queryOverTimeList(int overTimeMs) {
		List list = new ArrayList();
		SQLiteDatabase db = openDb(context);
		if(null == db) {
			Log.i(null, "sipmsgcache:query db=null");
		}
		else {
			long t = System.currentTimeMillis();
			// The current time is inlined, so the test is now - modify_timestamp > overTimeMs. For
			// example, with now 100000 and overTimeMs 5000, a stamp of 94000 gives 6000 and is
			// returned, while 96000 gives 4000 and is not. The test is strict, so a gap exactly
			// equal to overTimeMs is excluded.
			String sql = "select * from " + EntityDefine.TbSipMsgCache.TABLE_NAME 
					+ " where (" + t + "-"+EntityDefine.TbSipMsgCache.MODIFY_TIMESTAMP + ")>" + overTimeMs
					+ " order by " + EntityDefine.TbSipMsgCache.CREATE_TIME;
			Cursor cursor = db.rawQuery(sql, null);
			if(null != cursor) {
				initData(cursor, list);
				cursor.close();
			}
			closeDb(context);
		}
		return list;
	}
	
	public void updateModifyTime(Integer overMs) {
		SQLiteDatabase db = openDb(context);
		if(null == db) {
			Log.i(null, "sipmsgcache:update db=null");
		}
		else {
			// 设置条件
			String where = null;
			// A null overMs leaves the where clause null, so every row is stamped with the current
			// time. Otherwise only rows passing the same strict age test as queryOverTimeList are
			// refreshed.
			if(null != overMs) {
				long t = System.currentTimeMillis();
				where = "(" + t + "-"+EntityDefine.TbSipMsgCache.MODIFY_TIMESTAMP + ")>" + overMs;
			}
			// 设置新的值
			ContentValues cv = new ContentValues();
			cv.put(EntityDefine.TbSipMsgCache.MODIFY_TIMESTAMP, System.currentTimeMillis());
			// whereArgs is null because the threshold and time are written into the clause itself.
			db.update(EntityDefine.TbSipMsgCache.TABLE_NAME, cv, where, null);
			closeDb(context);
			
		}
	}
	

	/**
	 * Column indices are resolved once before the loop. The rows are appended to the caller's list
	 * in place, and that same list is returned.
	 */
	private List initData(Cursor cursor, List list) {
		// 从游标获取数据
		int idIdx= cursor.getColumnIndex(EntityDefine.TbSipMsgCache.ID);
		int msgIdx = cursor.getColumnIndex(EntityDefine.TbSipMsgCache.MSG);
		int createTimeIdx = cursor.getColumnIndex(EntityDefine.TbSipMsgCache.CREATE_TIME);
		int modifyTimeIdx = cursor.getColumnIndex(EntityDefine.TbSipMsgCache.MODIFY_TIMESTAMP);

		// The cursor starts before the first row, so moveToNext visits each row exactly once, in
		// query order.
		while (cursor.moveToNext()) {
			SipMsgCache sipMsgCache = new SipMsgCache();
			sipMsgCache.setId(cursor.getString(idIdx));
			sipMsgCache.setMsg(cursor.getString(msgIdx));
			sipMsgCache.setCreateTime(cursor.getString(createTimeIdx));
			sipMsgCache.setModifyTimeStamp(cursor.getLong(modifyTimeIdx));
			
			list.add(sipMsgCache);
		}
		return list;
	}

}
