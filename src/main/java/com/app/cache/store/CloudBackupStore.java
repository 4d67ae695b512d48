/*
 * Reads and writes the cloud_backup table through one process-wide instance. Each call opens the
 * shared database from DatabaseManager and closes it again in a finally block. queryBackups
 * returns one user's backups of one type, newest first, and never returns null. executeStatements
 * runs a batch of SQL strings as one all-or-nothing transaction. Because each method opens and
 * closes on its own, calls need no set order.
 */
package com.app.cache.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.cache.model.CloudBackup;
import com.b.a.a.cache.DatabaseManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CloudBackupStore {
	
	private Context context;
	
	private static CloudBackupStore instance = null;
	
	private  CloudBackupStore(Context context) {
		this.context = context;
	}
	
	/**
	 * 获取实例
	 */
	public synchronized static CloudBackupStore getInstance(Context context) {
	   // Only the first call's Context is kept; later calls get this same instance whatever
	   // Context they pass.
	   if (instance == null) {
		   instance = new CloudBackupStore(context);
	   }
	   return instance;
	}
	
	
	/**
	 * 获取可读数据库实例
	 */
	private synchronized SQLiteDatabase getReadableDatabase() {
	    return DatabaseManager.getInstance(context).openDatabase();
	}
	

	/**
	 * 获取可写数据库实例
	 */
	private synchronized SQLiteDatabase getWritableDatabase() {
	    return DatabaseManager.getInstance(context).openDatabase();
	}
	
	/**
	 * 关闭数据库
	 */
	private synchronized void closeDatabase() {
        DatabaseManager.getInstance(context).closeDatabase();
    }
	
	public List queryBackups(String mobile, int type) {
		List backups = new ArrayList();
    	SQLiteDatabase db = getReadableDatabase();    
    	Cursor cursor = null;
    	try {
			// The int type is passed as text through type+"", so 2 becomes "2". backuptime is
			// varchar, so DESC sorts by text.
			cursor = db.query("cloud_backup", null, "mobile =? and type =?" , new String[] {mobile, type+""}, null, null, "backuptime DESC");
			if(cursor != null && cursor.getCount() > 0) {
			   while(cursor.moveToNext()) {
			     CloudBackup cloudBackup = new CloudBackup();
			     cloudBackup.setUuid(cursor.getInt(cursor.getColumnIndex("uuid")));
			     cloudBackup.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
			     cloudBackup.setMediaId(cursor.getString(cursor.getColumnIndex("mediaid")));
			     cloudBackup.setOs(cursor.getString(cursor.getColumnIndex("os")));
			     cloudBackup.setImei(cursor.getString(cursor.getColumnIndex("imei")));
			     cloudBackup.setBackupTime(cursor.getString(cursor.getColumnIndex("backuptime")));
			     backups.add(cloudBackup);
			   }
			}
		} catch (Exception e) {
			// Any failure is printed and swallowed, so the caller gets whatever backups were read
			// so far, possibly none, with no sign of the error.
			e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
			closeDatabase();
		}
    	return backups;
	}
	
	/**
	 * 在一个事务中执行SQL语句，跳过空语句
	 */
	public void executeStatements(List stats) {
		// A null or empty list returns at once without opening the database.
		if(stats != null && stats.size() != 0) {
		 SQLiteDatabase db = getWritableDatabase();
		 db.beginTransaction();
		 try {
			 for(Iterator i = stats.iterator(); i.hasNext();) {
					  String stat = (String)i.next();
					  if(stat == null || "".equals(stat)) {
			    	      continue;
			          }
					  try {
					    db.execSQL(stat);
					  } catch (Exception e) {
					    e.printStackTrace();
					    // Rethrowing skips setTransactionSuccessful, so endTransaction rolls back
					    // every statement already run in this batch; an element that is not a
					    // String fails the cast above and ends the same way.
					    throw e;
					  }
			  }
			  db.setTransactionSuccessful();
		   } catch (Exception e) {
			  e.printStackTrace();
			  throw e;
		   } finally {
			  db.endTransaction();
			  closeDatabase();
		   }
		}
	}
}
