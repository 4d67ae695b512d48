/*
 * Records command message IDs in the cmd_msg table and reports whether an ID is already there, so
 * callers can tell a repeated command apart from a new one. Each call opens the shared database
 * through MsgDbDao, runs one insert or query, then closes it. getInstance lazily creates one
 * static instance that keeps the first Context it is given.
 */
package com.callarix.message.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.callarix.message.dao.define.EntityDefine;

public class CmdMsgDao {

	private static CmdMsgDao instance;
	private Context context;

	public CmdMsgDao(Context context) {
		super();
		this.context = context;
	}
	
	/** 获取当前实例 */
	public static synchronized CmdMsgDao getInstance(Context context) {
        // Once the instance exists, the Context passed on later calls is ignored.
        if (instance == null) {
            instance = new CmdMsgDao(context);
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

	/** 添加 */
	public void insert(String messagId) {
		SQLiteDatabase db = openDb(context);
		// If no database is returned, nothing is written and only a log line records it.
		if(null == db) {
			Log.d(null, "cmdmsgcache:insert db=null");
		}
		else {
			ContentValues cv = new ContentValues();
			cv.put(EntityDefine.TbCmdMessage.MSG_ID, messagId);

			// The table has no unique constraint, so inserting an ID twice stores two rows, and
			// isExistCmdMsg still reports true.
			db.insert(EntityDefine.TbCmdMessage.TABLE_NAME, null, cv);
			closeDb(context);
			Log.d(null, "cmdmsgcache:insert-messagid="+messagId);
		}
	}
	
	/** 检查已存在 */
	public synchronized boolean isExistCmdMsg(String messageId) {
		// 获取数据库对象
		SQLiteDatabase db = openDb(context);
		boolean b = false;
		if(db == null) {
			Log.i(null, "cmdmsgcache:isExistCmdMsg db=null");
		}
		else {
	        String selection = EntityDefine.TbCmdMessage.MSG_ID + "=?";
	        String[] selectionArgs = {messageId} ;
	        Cursor cursor = db.query (EntityDefine.TbCmdMessage.TABLE_NAME, null, selection, selectionArgs, null, null, null);
	        int n = 0;
	        if(null != cursor) {
				n = cursor.getCount();
				cursor.close();
				Log.d(null, "cmdmsgcache:isExistCmdMsg-messagid="+messageId+",n="+n);
	        }
	        closeDb(context);
	        // A null cursor leaves n at 0, so the ID is treated as not seen.
	        b = n > 0;
		}
		return b;
	}
}
