/*
 * Stores call and message history events in one SQLite table, MSG, keyed by an autoincrement
 * MSG_UUID and filtered by ACCOUNT. One lazily created helper from getInstance owns the database.
 * addHistory turns an SMS or audio/video call event into a row and writes the new row id back into
 * the event, and listHistorys rebuilds events from an account's rows, newest first. The update and
 * delete methods filter every statement by account, narrowed by that id or by CMSGID. The MSG
 * constants name the columns shared by the create statement, the writes and the reads.
 */
package org.quasatro.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import org.quasatro.ngn.media.NgnMediaType;
import org.quasatro.ngn.model.NgnHistoryAVCallEvent;
import org.quasatro.ngn.model.NgnHistoryEvent;
import org.quasatro.ngn.model.NgnHistoryEvent.StatusType;
import org.quasatro.ngn.model.NgnHistorySMSEvent;

public class HistoryDbHelper extends SQLiteOpenHelper {
	public static final int SQL_VERSION = 1;
	private static final String DB_NAME = "im_app_his.db3";

	public static Context APPLICATION_CONTEXT = null;

	public static final String TABLE_MSG = "MSG";

	/**
	 * Set once by syncInit and then returned to every caller of getInstance.
	 */
	private static HistoryDbHelper INSTANCE;
	private static final String TAG = HistoryDbHelper.class
			.getCanonicalName();

	/**
	 * SQLiteOpenHelper compares sqlVersion with the version stored in the database file and calls
	 * onUpgrade when it is larger.
	 */
	private HistoryDbHelper(Context context, int sqlVersion) {
		super(context, DB_NAME, null, sqlVersion);
	}

	/**
	 * Later calls return the first instance and ignore their context and version, so the version
	 * from the first call is the one the database opens with.
	 */
	public static HistoryDbHelper getInstance(Context context, int sqlVersion) {
		// The check without a lock skips synchronization once the instance exists; syncInit checks
		// again under the class lock so two racing threads still create one helper.
		if (INSTANCE == null) {
			syncInit(context, sqlVersion);
		}
		return INSTANCE;
	}
	
// 锁住线程，防止多个线程同时实例化
	private synchronized static void syncInit(Context context, int sqlVersion) {
		if (INSTANCE == null) {
			INSTANCE = new HistoryDbHelper(context, sqlVersion);
		}

	}

	/**
	 * The row id from the insert becomes the event's uuid, which deleteHistory and updataHistory
	 * later need to find the row again.
	 */
	public void addHistory(NgnHistoryEvent msg,String account) {
		System.out.println(" registeredAccount_  " + msg.toString()
				+ " dbHelper_");
		ContentValues values = new ContentValues();
		values.put(MSG.ACCOUNT, account);
		values.put(MSG.TYPE, msg.getMediaType().value);
		values.put(MSG.MOBILE, msg.getMobile());
		values.put(MSG.NICKNAME, msg.getNickName());
		values.put(MSG.STATUS, msg.getmStatus().value);
		// SMS events also store content, ids, status strings and media fields. Call events store
		// only times and remote party. Any other subclass gets only the five common columns above.
		if (msg instanceof NgnHistorySMSEvent) {
			NgnHistorySMSEvent ngnHistorySMSEvent = (NgnHistorySMSEvent) msg;
			values.put(MSG.CMSGSTATUS, ngnHistorySMSEvent.getcMsgStatus());
			values.put(MSG.ENDTIME, ngnHistorySMSEvent.getEndTime());
			values.put(MSG.GROUPID, ngnHistorySMSEvent.getGroupId());
			values.put(MSG.MCONTENT, ngnHistorySMSEvent.getContent());
			values.put(MSG.MESSAGEID, ngnHistorySMSEvent.getMsgId());
			values.put(MSG.MSGSTATUS, ngnHistorySMSEvent.getMsgStatus());
			values.put(MSG.MSGTYPE, ngnHistorySMSEvent.getMsgType());
			values.put(MSG.MESSAGEID, ngnHistorySMSEvent.getMsgId());
			values.put(MSG.REMOTE, ngnHistorySMSEvent.getRemoteParty());
			values.put(MSG.STARTTIME, ngnHistorySMSEvent.getStartTime());
			values.put(MSG.MEDIAID, ngnHistorySMSEvent.getMediaId());
			values.put(MSG.DURATION, ngnHistorySMSEvent.getDuration());
			values.put(MSG.ISLINK, ngnHistorySMSEvent.getIsLink());
		} else if (msg instanceof NgnHistoryAVCallEvent) {
			NgnHistoryAVCallEvent ngnHistoryAVEvent = (NgnHistoryAVCallEvent) msg;
			values.put(MSG.ENDTIME, ngnHistoryAVEvent.getEndTime());
			values.put(MSG.REMOTE, ngnHistoryAVEvent.getRemoteParty());
			values.put(MSG.STARTTIME, ngnHistoryAVEvent.getStartTime());
		}
		// MSG_UUID is the INTEGER PRIMARY KEY, so the row id returned by insert is that key; a
		// failed insert returns -1, which is then stored as the uuid.
		msg.setUuid(getReadableDatabase().insert(TABLE_MSG, null, values));
	}

	public void deleteHistory( String account){
		// Removes every row of the account, whatever its type.
		getReadableDatabase().delete(TABLE_MSG, "ACCOUNT=?", new String[] { account });
	}
	
	public void deleteHistory(NgnHistoryEvent event, String account) {
			// The uuid is matched as text against the integer key; a null uuid makes toString
			// throw before the delete runs.
			getReadableDatabase().delete(TABLE_MSG,
							"MSG_UUID=? and ACCOUNT=?",
							new String[] { event.getUuid().toString(),
									account });
	}

	/**
	 * Returns NgnHistorySMSEvent and NgnHistoryAVCallEvent objects in a raw list; an exception
	 * while reading is printed and the rows read so far are returned.
	 */
	public List listHistorys(String account) {
		List list = new ArrayList();
		SQLiteDatabase readableDatabase = getReadableDatabase();
		Cursor cursor = null;
		try {
			// Descending MSG_UUID puts the most recently inserted rows first, because an
			// AUTOINCREMENT key only grows.
			cursor = readableDatabase.query(TABLE_MSG, null, "ACCOUNT=?",new String[] {account}, null, null,
					MSG.UUID + " desc", null);
			// No matching rows leaves the list empty.
			if (cursor != null&&cursor.getCount()>0) {
				while (cursor.moveToNext()) {
					// Only a TYPE equal to the SMS value yields an SMS event; every other value,
					// Audio and Video included, yields a call event. A null TYPE throws here and
					// ends the loop through the catch.
					if (cursor.getString(cursor.getColumnIndex(MSG.TYPE))
							.equals(NgnMediaType.SMS.value)) {
					NgnHistorySMSEvent historyEvent = new NgnHistorySMSEvent();
					historyEvent.setUuid(cursor.getLong(cursor.getColumnIndex(MSG.UUID)));
					historyEvent.setGroupId(cursor.getString(cursor.getColumnIndex(MSG.GROUPID)));
					historyEvent.setMsgType(cursor.getString(cursor.getColumnIndex(MSG.MSGTYPE)));
					historyEvent.setRemoteParty(cursor.getString(cursor.getColumnIndex(MSG.REMOTE)));
					historyEvent.setMsgStatus(cursor.getString(cursor.getColumnIndex(MSG.MSGSTATUS)));
					historyEvent.setMsgId(cursor.getString(cursor.getColumnIndex(MSG.MESSAGEID)));
					historyEvent.setmContent(cursor.getString(cursor.getColumnIndex(MSG.MCONTENT)));
					historyEvent.setStartTime(cursor.getLong(cursor.getColumnIndex(MSG.STARTTIME)));
					historyEvent.setEndTime(cursor.getLong(cursor.getColumnIndex(MSG.ENDTIME)));
					historyEvent.setMobile(cursor.getString(cursor.getColumnIndex(MSG.MOBILE)));
					historyEvent.setNickName(cursor.getString(cursor.getColumnIndex(MSG.NICKNAME)));
					historyEvent.setDuration(cursor.getString(cursor.getColumnIndex(MSG.DURATION)));
					historyEvent.setIsLink(cursor.getString(cursor.getColumnIndex(MSG.ISLINK)));
					historyEvent.setMediaId(cursor.getString(cursor.getColumnIndex(MSG.MEDIAID)));
							// A STATUS matching none of the four StatusType values leaves the
							// status unset, and a null STATUS throws into the catch.
							String status = (cursor.getString(cursor.getColumnIndex(MSG.STATUS)));
							if (status.equals(StatusType.Incoming.value)) {
								historyEvent.setmStatus(StatusType.Incoming);
					} else if (status
							.equals(StatusType.Outgoing.value)) {
								historyEvent.setmStatus(StatusType.Outgoing);
							} else if (status.equals(StatusType.Missed.value)) {
								historyEvent.setmStatus(StatusType.Missed);
				  } else if (status.equals(StatusType.Failed.value)) {
							historyEvent.setmStatus(StatusType.Failed);
					}
							if (cursor.getString(cursor.getColumnIndex(MSG.TYPE))
									.equals(NgnMediaType.SMS.value)) {
								historyEvent.setmMediaType(NgnMediaType.SMS);
							}
					list.add(historyEvent);
					} else {
						NgnHistoryAVCallEvent historyEvent = new NgnHistoryAVCallEvent();
						historyEvent.setUuid(cursor.getLong(cursor.getColumnIndex(MSG.UUID)));
						historyEvent.setRemoteParty(cursor.getString(cursor.getColumnIndex(MSG.REMOTE)));
						historyEvent.setStartTime(cursor.getLong(cursor.getColumnIndex(MSG.STARTTIME)));
						historyEvent.setEndTime(cursor.getLong(cursor.getColumnIndex(MSG.ENDTIME)));
						historyEvent.setMobile(cursor.getString(cursor.getColumnIndex(MSG.MOBILE)));
						historyEvent.setNickName(cursor.getString(cursor.getColumnIndex(MSG.NICKNAME)));
						String status = (cursor
										.getString(cursor.getColumnIndex(MSG.STATUS)));
						if (status.equals(StatusType.Incoming.value)) {
							historyEvent.setmStatus(StatusType.Incoming);
						} else if (status
								.equals(StatusType.Outgoing.value)) {
							historyEvent.setmStatus(StatusType.Outgoing);
				  } else if (status.equals(StatusType.Missed.value)) {
							historyEvent.setmStatus(StatusType.Missed);
						} else if (status.equals(StatusType.Failed
								.value)) {
							historyEvent.setmStatus(StatusType.Failed);
					}
						// A type other than Audio or Video leaves the media type unset.
						String type = (cursor
								.getString(cursor.getColumnIndex(MSG.TYPE)));
						if (type.equals(NgnMediaType.Audio.value)) {
							historyEvent.setmMediaType(NgnMediaType.Audio);
						} else if (type.equals(NgnMediaType.Video.value)) {
							historyEvent.setmMediaType(NgnMediaType.Video);
					}
						System.out.println(historyEvent.toString());
						list.add(historyEvent);
					}
				}
			}
		} catch (Exception exception) {
			// The caller gets a possibly partial list instead of an exception.
			exception.printStackTrace();
		} finally {
			// Runs on both the normal and the exception path, so the cursor is closed either way.
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("HistoryDbHelper oncreate");

		// Every column except the key has text affinity, so numeric times are stored as text and
		// converted back by getLong when read. AVTYPE has no MSG constant and is not read or
		// written in this class.
		db.execSQL("create table " + 
				"if not exists " +				TABLE_MSG + "(" + MSG.UUID + " INTEGER "
				+ " primary key AUTOINCREMENT , " + MSG.GROUPID + " varchar,"
				+ MSG.MEDIAID + " varchar," + MSG.MSGTYPE + " varchar,"
				+ MSG.TYPE + " varchar," + MSG.REMOTE + " varchar,"
				+ MSG.MSGSTATUS + " varchar," + MSG.MESSAGEID + " varchar,"
				+ MSG.STATUS + " varchar," + MSG.CMSGSTATUS + " varchar,"
				+ MSG.MCONTENT + " varchar," + MSG.ENDTIME + " varchar,"
				+ MSG.STARTTIME + " varchar," + MSG.ACCOUNT + " varchar,"
				+ MSG.CMSGID + " varchar," + "AVTYPE" + " varchar,"
				+ MSG.MOBILE + " varchar," + MSG.NICKNAME + " varchar,"
				+ MSG.DURATION + " varchar," + MSG.ISLINK + " varchar)");
		System.out.println("HistoryDbHelper oncreate finsh");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Because the create statement uses if not exists, an upgrade leaves an existing MSG table
		// and its rows as they are.
		onCreate(db);
	}

	/**
	 * Column names shared by the create statement, inserts, selections and cursor reads; MSG_UUID,
	 * not BaseColumns._ID, is the key.
	 */
	public static final class MSG implements BaseColumns {
		public static final String UUID = "MSG_UUID";
		public static final String REMOTE = "REMOTE";
		public static final String MSGTYPE = "MSGTYPE";
		public static final String MSGSTATUS = "MSGSTATUS";
		public static final String STATUS = "STATUS";
		public static final String TYPE = "TYPE";
		public static final String CMSGSTATUS = "CMSGSTATUS";
		public static final String ENDTIME = "ENDTIME";
		public static final String STARTTIME = "STARTTIME";
		public static final String ACCOUNT = "ACCOUNT";
		/**
		 * The first updataHistory selects rows by this column; addHistory does not write it.
		 */
		public static final String CMSGID = "CMSGID";
		public static final String MOBILE = "MOBILE";
		public static final String NICKNAME = "NICKNAME";
		public static final String MESSAGEID = "MESSAGEID";
		public static final String MCONTENT = "MCONTENT";
		public static final String GROUPID = "GROUPID";
		public static final String MEDIAID = "MEDIAID";
		public static final String DURATION = "DURATION";
		public static final String ISLINK = "ISLINK";

		/**
		 * Private so MSG is used only for its constants.
		 */
		private MSG() {
		}
	}

	/**
	 * For rows of the account with that CMSGID, CMSGSTATUS becomes "1" and STARTTIME the given
	 * text; if no row matches, nothing changes.
	 */
	public void updataHistory(String cMsgId, String startTime, String account) {
		ContentValues values = new ContentValues();
		values.put(MSG.STARTTIME, startTime);
		values.put(MSG.CMSGSTATUS, "1");
		getReadableDatabase().update(TABLE_MSG, values, "CMSGID=? and ACCOUNT=?",
				new String[] { cMsgId, account });
	}

	/**
	 * Rewrites the row with the event uuid and account. Audio and Video are stored as their media type values.
	 * listHistorys can only read the status and the SMS type back if the NgnMediaType and
	 * StatusType values equal these literals.
	 */
	public void updataHistory(NgnHistoryEvent event ,String account) {
		ContentValues values = new ContentValues();
		// A media type other than these three leaves TYPE as stored.
		if (event.getMediaType() == NgnMediaType.SMS) {
			values.put(MSG.TYPE, "SMS");
		} else if (event.getMediaType() == NgnMediaType.Audio) {
			values.put(MSG.TYPE, NgnMediaType.Audio.value);
		} else if (event.getMediaType() == NgnMediaType.Video) {
			values.put(MSG.TYPE, NgnMediaType.Video.value);
		}
		values.put(MSG.ACCOUNT, account);
		// A status other than these four leaves STATUS as stored.
		if(event.getmStatus() == StatusType.Incoming){
			values.put(MSG.STATUS, "Incoming");
		} else if(event.getmStatus() == StatusType.Outgoing){
			values.put(MSG.STATUS, "Outgoing");
		} else if(event.getmStatus() == StatusType.Failed){
			values.put(MSG.STATUS, "Failed");
		} else if(event.getmStatus() == StatusType.Missed){
			values.put(MSG.STATUS, "Missed");
		}
		
		// Only the columns put here change, so SMS rows keep their stored MEDIAID, DURATION,
		// ISLINK, MOBILE and NICKNAME.
		if (event instanceof NgnHistorySMSEvent) {
			NgnHistorySMSEvent ngnHistorySMSEvent = (NgnHistorySMSEvent) event;
			values.put(MSG.CMSGSTATUS, ngnHistorySMSEvent.getcMsgStatus());
			values.put(MSG.ENDTIME, ngnHistorySMSEvent.getEndTime());
			values.put(MSG.GROUPID, ngnHistorySMSEvent.getGroupId());
			values.put(MSG.MCONTENT, ngnHistorySMSEvent.getContent());
			values.put(MSG.MESSAGEID, ngnHistorySMSEvent.getMsgId());
			values.put(MSG.MSGSTATUS, ngnHistorySMSEvent.getMsgStatus());
			values.put(MSG.MSGTYPE, ngnHistorySMSEvent.getMsgType());
			values.put(MSG.MESSAGEID, ngnHistorySMSEvent.getMsgId());
			// Writes back the same uuid the where clause selects, so the row keeps its key.
			values.put(MSG.UUID, ngnHistorySMSEvent.getUuid());
			values.put(MSG.REMOTE, ngnHistorySMSEvent.getRemoteParty());
			values.put(MSG.STARTTIME, ngnHistorySMSEvent.getStartTime());
		} else if (event instanceof NgnHistoryAVCallEvent) {
			NgnHistoryAVCallEvent ngnHistoryAVEvent = (NgnHistoryAVCallEvent) event;
			values.put(MSG.ENDTIME, ngnHistoryAVEvent.getEndTime());
			values.put(MSG.UUID, ngnHistoryAVEvent.getUuid());
			values.put(MSG.REMOTE, ngnHistoryAVEvent.getRemoteParty());
			values.put(MSG.STARTTIME, ngnHistoryAVEvent.getStartTime());
		}
		
		// Selects by uuid and account; a uuid belonging to another account's row updates nothing,
		// and a null uuid throws.
		getReadableDatabase()
		  .update(HistoryDbHelper.TABLE_MSG,
		  values,
		  "MSG_UUID=? and ACCOUNT=?", new String[] {
				  event.getUuid().toString(),account });
	}

}
