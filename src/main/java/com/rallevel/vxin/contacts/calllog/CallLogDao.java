/*
 * Keeps the app's own call_log table and the Android system call log in step, using the shared
 * DatabaseManager for the table and the ContentResolver for the system log. Each table method
 * opens the database, runs one statement or query and calls closeDatabase before returning. Rows
 * belong to the current user through the l_tel column, which is filled from AppConfig.getMobile
 * and used as a filter in most queries. On import, loadSystemCallLogs turns system entries into
 * ContactBean objects with cleaned-up numbers, and saveCallLogs inserts only those for which
 * countCallLogs finds no existing row. The cursor field is shared by three query methods.
 */
package com.rallevel.vxin.contacts.calllog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CallLog;
import android.util.Log;

import com.b.a.a.cache.DatabaseManager;
import com.rallevel.vxin.contacts.bean.ContactBean;
import com.rallevel.vxin.sipcall.call.SipEventReceiver;
import com.rallevel.vxin.utils.AppConfig;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * 通话记录的相关数据库操作
 */
public class CallLogDao {
	/**
	 * Used to reach DatabaseManager, AppConfig.getMobile and the system ContentResolver.
	 */
	private Context context;
	/**
	 * Shared by countCallLogs, queryCallLogsByTel and queryRecentContacts, and each one overwrites
	 * it with a new query, so these calls must not overlap on one instance.
	 */
	private Cursor cursor;

	public CallLogDao(Context context) {
		this.context = context;
	}

	/**
	 * 更新通话记录中通话的状态
	 *
	 * @param callId
	 *            通话记录的id
	 * @param status
	 *            通话状态
	 * @return 更新的条数
	 */
	public int updateCallStatus(long callId, String status) {
		// Returning -1 when callId is -1 separates "no record to update" from an update that
		// matched 0 rows.
		int updateCount = -1;
		if (callId != -1) {
			SQLiteDatabase database = DatabaseManager.getInstance(context)
					.openDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("c_status", status);
			// callId is sent as a string bind argument, so 42 becomes "42". The result is the
			// number of matched rows.
			updateCount = database.update("call_log", contentValues,
					"_id=?", new String[] { callId + "" });
			/**
			 * 关闭数据库
			 */
			DatabaseManager.getInstance(context).closeDatabase();

			// After its row has been written, the call-log id tracked by SipEventReceiver is reset
			// to the -1 "no record" value.
			if (SipEventReceiver.lastCallLogId == callId) {
				SipEventReceiver.lastCallLogId = -1;
			}
		}
		return updateCount;
	}

	/**
	 * 更新通话呼叫记录
	 *
	 * @param callId
	 *            ：通话记录
	 * @param callerCode
	 *            :主叫的code
	 * @param calleeCode
	 *            ：被叫的code
	 * @param confId
	 *            ：会议的id
	 * @return 更新的条数
	 */
	public int updateCallLog(long callId, String callerCode, String calleeCode,
			String confId, String status) {
		int updateCount = -1;
		if (callId != -1) {
			SQLiteDatabase database = DatabaseManager.getInstance(context)
					.openDatabase();
			ContentValues values = new ContentValues();
			// status and calleeCode are skipped when null or empty, but confId and callerCode are
			// skipped only when null. An empty confId or callerCode therefore blanks its column.
			if (status != null && !status.equals("")) {
				values.put("c_status", status);
			}
			if (confId != null) {
				values.put("c_tmp_id", confId);
			}
			if (callerCode != null) {
				values.put("name", callerCode);
			}
			if (calleeCode != null && !calleeCode.equals("")) {
				values.put("p_info", calleeCode);
			}
			// If all four values were skipped, values is empty, and SQLiteDatabase.update rejects
			// empty values with an IllegalArgumentException.
			updateCount = database.update("call_log", values, "_id=?",
					new String[] { callId + "" });
			/**
			 * 关闭数据库
			 */
			DatabaseManager.getInstance(context).closeDatabase();

			if (SipEventReceiver.lastCallLogId == callId) {
				SipEventReceiver.lastCallLogId = -1;
			}
		}
		return updateCount;
	}

	/**
	 * 查询通话记录中是否有选定的记录
	 *
	 * @param tel
	 *            查询的电话号码
	 * @param date
	 *            查询的时间
	 * @return 查询的数量
	 */
	public int countCallLogs(String tel, String date) {
		int result = 0;
		SQLiteDatabase database = DatabaseManager.getInstance(context)
				.openDatabase();

		// Matches rows for the current user with the same tel and the exact same c_time text.
		// saveCallLogs treats a result of 0 as "not yet stored".
		cursor = database.rawQuery("select * from call_log where tel = ? and l_tel=? and c_time = ?",
				new String[] { tel, AppConfig.getMobile(context), date });
		// Counts matches by stepping through each row, so the result is 0 when nothing matches.
		while (cursor.moveToNext()) {
			result += 1;
		}
		cursor.close();

		/**
		 * 关闭数据库
		 */
		DatabaseManager.getInstance(context).closeDatabase();
		return result;
	}

	/**
	 * 插入通话记录
	 *
	 * @param name
	 *            通话记录联系人信息
	 * @param tel
	 *            电话号码
	 * @param status
	 *            通话状态
	 * @param type
	 *            通话类型
	 * @param install
	 *            是否是安装的号码
	 * @return
	 */
	public long insertCallLog(String name, String tel, String status,
			String type, String install) {
		SQLiteDatabase database = DatabaseManager.getInstance(context)
				.openDatabase();
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("tel", tel);
		values.put("l_tel", AppConfig.getMobile(context));
		values.put("c_status", status);
		values.put("c_type", type);
		// c_time is the current epoch time in milliseconds, not a value from the caller.
		// countCallLogs can only match it by that exact value.
		values.put("c_time", System.currentTimeMillis());
		values.put("install", install);
		// Passing "name" as the nullColumnHack lets the insert go through even with no values. The
		// method returns the new row id, or -1 on failure.
		long rowId = database.insert("call_log", "name",
				values);

		/**
		 * 关闭数据库
		 */
		DatabaseManager.getInstance(context).closeDatabase();
		return rowId;
	}

	/**
	 * 从系统读取通话记录的内容
	 *
	 * @return
	 */
	public LinkedList loadSystemCallLogs() {
		// 0.获取内容解析器
		ContentResolver resolver = context.getContentResolver();
		// 1.读取系统通话记录的内容
		LinkedList list = new LinkedList();
		// Only the keys of this map are used: each one is compared with a cleaned-up number to set
		// the install flag.
		Map map = ContactsQuery.loadInstallMap(context);
		Cursor cursor = null;
		try {
			// Selects number, cached name, date, type and _id in that order, and the indexes 0 to
			// 3 below depend on it. DEFAULT_SORT_ORDER returns the newest calls first.
			cursor = resolver.query(CallLog.Calls.CONTENT_URI, new String[] {
					CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
					CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls._ID },
					null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
			if (cursor != null) {
				// 1.2游标移动到下一行
				while (cursor.moveToNext()) {
					// 获得当前通话记录的类型
					String type =cursor.getString(3);
					// Keeps the CallLog.Calls types incoming (1), outgoing (2), missed (3) and
					// rejected (5). Voicemail (4) and any other type are skipped.
					if(type.equals("1") || type.equals("2") || type.equals("3") || type.equals("5")){
						ContactBean contact = new ContactBean();
						String number =cursor.getString(0);// 号码
						String name =cursor.getString(1);// 姓名
						String date =cursor.getString(2);// 时间
						contact.setInstall("0");
						// Removes spaces, then dashes, then every "+86". For example, "+86
						// 139-1234-5678" becomes "+86139-1234-5678", then "+8613912345678", then
						// "13912345678".
						if (number.contains(" ")) {
							number = number.replace(" ", "");
						}
						if(number.contains("-")) {
							number = number.replace("-", "");
						}
						if(number.contains("+86")) {
							number = number.replace("+86", "");
						}
						// Only a leading "12593" is removed; the same digits elsewhere are kept.
						if(number.startsWith("12593")) {
							number = number.substring(5);
						}
						// Sets install to "1" only when the cleaned-up number equals a key
						// exactly. Otherwise the "0" set above stays.
						Set<String> set = map.keySet();
						Iterator<String> it = set.iterator(); 
						while (it.hasNext()) {
							String key = it.next();
							//**添加判断是否为安装号码
							if (number.equals(key)) {
								//**修改是否安装标识
								contact.setInstall("1");
								break;
							}
						}
						contact.setTel(number);
						contact.setTime(date);
						// Every imported entry gets c_type "1", and the system call type goes into
						// status instead. deleteLocalCallLogs removes rows by that c_type "1".
						contact.setType("1");
						contact.setStatus(type);
						contact.setName(name);
						list.add(contact);
					}
					
				}
			}
		} catch (Exception e) {
			// Any exception, such as a null number or type, ends the scan. The entries collected
			// before it are still returned.
			Log.i("CallLogToLocalTask", "查询callLogToLocal出错");
		} finally {
			/**
			 * 关闭游标
			 */
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 按照号码查询数据库中的通话记录
	 *
	 * @param tel
	 *            查询的号码
	 * @return
	 */
	public LinkedList queryCallLogsByTel(String tel) {
		// 对查询的号码进行处理
		tel = tel.replace("+86", "");
		// Cleans up the number the same way loadSystemCallLogs does, so the search value matches
		// the stored tel. "+86" is removed first here.
		tel = tel.replace("-", "");
		tel = tel.replace(" ", "");
		if (tel.startsWith("12593")) {
			tel = tel.substring(5);
		}

		SQLiteDatabase database = DatabaseManager.getInstance(context)
				.openDatabase();
		// Leaves out rows whose tel is the user's own number and lists the rest newest first by
		// c_time.
		cursor = database.rawQuery("select * from call_log where tel=? and l_tel=? and tel !=? order by c_time desc",
				new String[] { tel, AppConfig.getMobile(context), AppConfig.getMobile(context) });
		LinkedList list = new LinkedList();
		while (cursor.moveToNext()) {
			ContactBean contactBean = new ContactBean();
			// All eleven columns are read by name, so each one must exist in the call_log schema.
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String phoneNumber = cursor.getString(cursor.getColumnIndex("tel"));
			String local_tel = cursor.getString(cursor.getColumnIndex("l_tel"));
			String tmp_id = cursor.getString(cursor.getColumnIndex("c_tmp_id"));
			String c_id = cursor.getString(cursor.getColumnIndex("c_id"));
			String p_info = cursor.getString(cursor.getColumnIndex("p_info"));
			String type = cursor.getString(cursor.getColumnIndex("c_type"));
			String status = cursor.getString(cursor.getColumnIndex("c_status"));
			String time = cursor.getString(cursor.getColumnIndex("c_time"));
			String install = cursor.getString(cursor.getColumnIndex("install"));
			contactBean.setId(id);
			contactBean.setName(name);
			contactBean.setTel(phoneNumber);
			contactBean.setLocalTel(local_tel);
			contactBean.setTmpId(tmp_id);
			contactBean.setCallId(c_id);
			contactBean.setPInfo(p_info);
			contactBean.setType(type);
			contactBean.setStatus(status);
			contactBean.setTime(time);
			contactBean.setInstall(install);
			list.add(contactBean);
		}
		if (cursor != null) {
			cursor.close();
		}
		/**
		 * 关闭数据库
		 */
		DatabaseManager.getInstance(context).closeDatabase();
		return list;
	}

	/**
	 * 分页查询数据库中的通话记录，用于首页显示
	 * @param currentNum  第几页
	 * @param pageNumber  每页的数量
	 * @return
	 */
	public LinkedList queryRecentContacts(String tel, int currentNum, int pageNumber) {
		SQLiteDatabase database = DatabaseManager.getInstance(context).openDatabase();
		// The inner query sorts the user's rows by c_time, GROUP BY tel keeps one row per number,
		// and the outer query sorts those newest first and takes one page. Pages count from 1:
		// currentNum 3 with pageNumber 20 gives offset 40 and returns rows 41 to 60.
		cursor = database.rawQuery("select * from (select * from (select * from call_log " +
				"where l_tel =? and tel !=? order by c_time) t " +
				"group by t.tel) tt order by tt.c_time desc limit ?,?",
				new String[]{String.valueOf(AppConfig.getMobile(context)), String.valueOf(AppConfig.getMobile(context)),
						(currentNum - 1) * pageNumber + "", pageNumber + ""});
		LinkedList list = new LinkedList();
		while (cursor.moveToNext()) {
			ContactBean contactBean = new ContactBean();
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String phoneNumber = cursor.getString(cursor.getColumnIndex("tel"));
			String local_tel = cursor.getString(cursor.getColumnIndex("l_tel"));
			String tmp_id = cursor.getString(cursor.getColumnIndex("c_tmp_id"));
			String c_id = cursor.getString(cursor.getColumnIndex("c_id"));
			String p_info = cursor.getString(cursor.getColumnIndex("p_info"));
			String type = cursor.getString(cursor.getColumnIndex("c_type"));
			String status = cursor.getString(cursor.getColumnIndex("c_status"));
			String time = cursor.getString(cursor.getColumnIndex("c_time"));
			String install = cursor.getString(cursor.getColumnIndex("install"));

			contactBean.setId(id);
			contactBean.setName(name);
			contactBean.setTel(phoneNumber);
			contactBean.setLocalTel(local_tel);
			contactBean.setTmpId(tmp_id);
			contactBean.setCallId(c_id);
			contactBean.setPInfo(p_info);
			contactBean.setType(type);
			contactBean.setStatus(status);
			contactBean.setTime(time);
			contactBean.setInstall(install);

			list.add(contactBean);
		}
		if (cursor != null) {
			cursor.close();
		}
		DatabaseManager.getInstance(context).closeDatabase();
		return list;
	}

	/**
	 * 保存通话记录到本地数据库
	 *
	 * @param recordList
	 *            通话记录list
	 * @return
	 */
	public boolean saveCallLogs(LinkedList recordList) {
		SQLiteDatabase database = DatabaseManager.getInstance(context)
				.openDatabase();
		// All inserts share one transaction. If an exception occurs, setTransactionSuccessful is
		// never reached, so endTransaction rolls back the whole batch and the method returns
		// false.
		database.beginTransaction();
		try {
			// Walks the list from last to first. With the newest-first list from
			// loadSystemCallLogs, the oldest call is inserted first and row ids grow with time. An
			// empty list inserts nothing and returns true.
			for (int i = recordList.size() - 1; i >= 0; i--) {
				/**
				 * 先判断是否有相同的数据，如果没有，才插入通话记录
				 */
				if (countCallLogs(((ContactBean) recordList.get(i)).getTel(),
						((ContactBean) recordList.get(i)).getTime()) == 0) {
					ContentValues values = new ContentValues();
					values.put("name",
							((ContactBean) recordList.get(i)).getName());
					values.put("tel",
							((ContactBean) recordList.get(i)).getTel());
					values.put("l_tel", AppConfig.getMobile(context));
					values.put("c_status",
							((ContactBean) recordList.get(i)).getStatus());
					values.put("c_type",
							((ContactBean) recordList.get(i)).getType());
					// Stores the bean's own time (the system call date) rather than the current
					// time. This is what lets the duplicate check recognise the same call on a
					// later import.
					values.put("c_time",
							((ContactBean) recordList.get(i)).getTime());
					values.put("install",
							((ContactBean) recordList.get(i)).getInstall());
					database.insert("call_log", "name",
							values);
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			return false;
		} finally {
			database.endTransaction();

			/**
			 * 关闭数据库
			 */
			DatabaseManager.getInstance(context).closeDatabase();
		}
		return true;
	}

	/**
	 * Deletes from the Android system call log each entry whose NUMBER equals tel exactly, with no
	 * cleanup of the number, one delete per _id. Returns the total rows removed; after an
	 * exception it logs and returns the count reached so far.
	 */
	public int deleteCallLogsByNumber(String tel) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		int result = 0;
		try {
			cursor = resolver.query(CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls._ID }, CallLog.Calls.NUMBER
							+ "=?", new String[] { tel }, null);

			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);
				result += resolver.delete(CallLog.Calls.CONTENT_URI,
						CallLog.Calls._ID + "=?", new String[] { id + "" });
			}

		} catch (Exception e) {
			Log.e("deleteAllTelHistory", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * 插入临时通话会议记录
	 * @param callerName 呼叫方名称
	 * @param callerCode 号码
	 * @param confId 会议自动生成的ID
	 * @return
	 */
	public long insertMeetingCall(String callerName, String callerCode, String confId, String callee, String callId) {
		SQLiteDatabase database = DatabaseManager.getInstance(context).openDatabase();
		ContentValues values = new ContentValues();
		// Without a callerCode, tel gets the current millisecond time, so each such conference row
		// has its own tel. This keeps those rows from merging into one group in
		// queryRecentContacts.
		if(callerCode!=null&&!callerCode.equals("")) {
			values.put("tel", callerCode);
		} else {
			values.put("tel", System.currentTimeMillis());
		}
		if (callerName!=null&&!callerName.equals("")) {
			//**设置呼叫方名称
			values.put("name", callerName);
		}else {
			values.put("name", "会议电话");
		}

		values.put("p_info",callee);
		values.put("c_tmp_id",confId);
		values.put("l_tel", AppConfig.getMobile(context));
		//**设置状态：20
		values.put("c_status","20");
		//**设置类型：会议类型 3
		values.put("c_type","3");
		values.put("c_time", System.currentTimeMillis());
		//**设置c_id为call_id
		values.put("c_id", callId);
		//**设置install为0，号码不是安装的
		values.put("install","0");
		long rowId = database.insert("call_log", "name",
				values);
		/**
		 * 关闭数据库
		 */
		DatabaseManager.getInstance(context).closeDatabase();
		return rowId;
	}

	/**
	 * 清空本地当前手机号的拨打记录
	 * @return
	 */
	public boolean deleteLocalCallLogs(){
		SQLiteDatabase database = DatabaseManager.getInstance(context).openDatabase();
		try {
			// Only rows with c_type 1 are removed, which includes every row imported through
			// saveCallLogs. Conference rows with type 3 stay. The finally block closes the
			// database even when false is returned.
			database.execSQL("delete from  call_log where c_type= 1 and l_tel =?", new Object[] { AppConfig.getMobile(context) });
		} catch (Exception e) {
			return false;
		} finally {
			/**
			 * 关闭数据库
			 */
			DatabaseManager.getInstance(context).closeDatabase();
		}

		return true;
	}

	/**
	 * 从本地数据库删除指定联系人的通话记录	
	 * @param tel 联系人的手机号
	 * @return
	 */
	public int deleteCallLogsByTel(String tel) {
		SQLiteDatabase database = DatabaseManager.getInstance(context)
				.openDatabase();
		// Unlike queryCallLogsByTel, tel is matched exactly as given, with no cleanup. Returns the
		// number of rows deleted.
		int count = database.delete("call_log", "tel = ? and l_tel = ?",
				new String[] { tel, AppConfig.getMobile(context) });
		/**
		 * 关闭数据库
		 */
		DatabaseManager.getInstance(context).closeDatabase();
		return count;
	}
}
