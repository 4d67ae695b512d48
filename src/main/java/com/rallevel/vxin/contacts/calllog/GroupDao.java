/*
 * Process-wide singleton that reads group tables through the shared DatabaseManager, using the
 * Context from the first getInstance call. Each query opens the database and reads with a cursor,
 * then closes both in finally. A failed query therefore still releases the database and returns
 * its default, an empty UUID string or an empty list.
 */
package com.rallevel.vxin.contacts.calllog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.b.a.a.cache.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class GroupDao {
	private static GroupDao instance = null;
	/**
	 * Kept from the first caller; any context passed to later getInstance calls is ignored.
	 */
	private Context context;

	private GroupDao(Context context) {
		this.context = context;
	}
	
	public static synchronized GroupDao getInstance(Context context) {
		if(instance == null) {
			instance = new GroupDao(context);
		}
		return instance;
	}
	
	private synchronized SQLiteDatabase getDatabase(){
		return DatabaseManager.getInstance(context).openDatabase();
	}
	
	private synchronized void closeDatabase(){
		DatabaseManager.getInstance(context).closeDatabase();
	}
	
	public String queryGroupUuid(String group_name){
		SQLiteDatabase db = getDatabase();
		String UUID = "";
		Cursor cursor = null;
		try{
			cursor = db.query("TS_GROUP_NAME", null, "GROUP_NAME=?", new String[] {group_name}, null, null, null);
			if(cursor != null && cursor.getCount() > 0){
				// If several groups share the name, the UUID of the last returned row wins; if
				// none match, "" is returned.
				while (cursor.moveToNext()){
					UUID = cursor.getString(cursor.getColumnIndex("UUID"));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			closeDatabase();
		}
		return UUID;
	}
	
	public List queryGroupUsers() {
		List group_users = new ArrayList();
		Cursor cursor = null;
		List addresses = new ArrayList();
		SQLiteDatabase db = getDatabase();
		try{
			// Collects the USER_ACCOUNT of each row whose INSTALL is "1", in query order.
			cursor = db.query("TS_GROUP_USER", new String[] {"USER_ACCOUNT"}, "INSTALL=?", new String[] {"1"}, null, null, null);
			if(cursor != null && cursor.getCount() > 0){
				while (cursor.moveToNext()){
					group_users.add(cursor.getString(0));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			closeDatabase();
		}
		return group_users;
	}
	
}
