/*
 * Stores, per user account and phone, the time contact data was last refreshed, in the
 * data_refresh_record table. Each method opens the database through DatabaseManager, runs one
 * statement and closes it. A null result from queryRefreshRecord, or 0 from updateRefreshTime,
 * means no row exists yet for that pair, which is the case insertRefreshRecord covers.
 */
package com.rallevel.vxin.contacts.calllog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.b.a.a.cache.DatabaseManager;

import java.util.HashMap;
import java.util.Map;

public class RefreshRecordDao {
	//****上下文
	private Context context;
	//****游标
	private Cursor cursor;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public RefreshRecordDao(Context context) {
		this.context = context;
	}
	
	/**
	 * 插入刷新数据的时间
	 * @param userAccount
	 * @param userPhone
	 * @param refreshTime
	 * @return
	 */
	public long insertRefreshRecord(String userAccount,String userPhone,long refreshTime) {
		//****获得SQLiteDatabase的对象
		SQLiteDatabase database = DatabaseManager.getInstance(context).openDatabase();                                                              
		//****设置键值对，并插入
		ContentValues values = new ContentValues();
		values.put("user_account", userAccount);
		values.put("user_phone", userPhone);
		values.put("refresh_time", refreshTime);
		// No nullColumnHack is given because values always has three entries. Returns -1 on
		// failure. The insert does not check whether the same account and phone already have a
		// row.
		long rowID = database.insert("data_refresh_record", null, values);
		//****关闭数据库
		DatabaseManager.getInstance(context).closeDatabase();
		return rowID;
	}
	
	/**
	 * 通过userAccount，userPhone查询数据
	 * @param userAccount
	 * @param userPhone
	 * @return
	 */
	public Map queryRefreshRecord (String userAccount,String userPhone) {
		//****获得SQLiteDatabase对象，并查询数据
		SQLiteDatabase database = DatabaseManager.getInstance(context).openDatabase();                                                              
		// refresh_time is read with getString, so the map holds the stored long as text; for
		// example, a stored 12345 comes back as "12345".
		cursor = database.rawQuery("select user_account, user_phone, refresh_time from data_refresh_record where user_account=? and user_phone=?", new String[]{userAccount,userPhone});
		Map record = null;
		//****获取数据
		if(cursor.moveToNext()){
			record = new HashMap();
			record.put("user_account", cursor.getString(0));
			record.put("user_phone", cursor.getString(1));
			record.put("refresh_time", cursor.getString(2));
		}
		cursor.close();
		//****关闭数据库
		DatabaseManager.getInstance(context).closeDatabase();
		return record;
	}
	
	/**
	 * 更新用户通信录数据更新的时间
	 * @param userAccount
	 * @param userPhone
	 * @param refreshTime
	 * @return
	 */
	public int updateRefreshTime(String userAccount,String userPhone,long refreshTime) {
		//****获得SQLiteDatabase的对象
		SQLiteDatabase database = DatabaseManager.getInstance(context).openDatabase();                                                              
		//****设置键值对，并更新
		ContentValues values = new ContentValues();
		values.put("refresh_time", refreshTime);
		// Changes every row that matches the pair and returns how many rows changed; 0 means no
		// row exists for the pair yet.
		int rowNum = database.update("data_refresh_record", values, "user_account=? and user_phone=?", new String[]{userAccount,userPhone});
		//****关闭数据库
		DatabaseManager.getInstance(context).closeDatabase();
		return rowNum;
	}
}
