/*
 * Creates and versions one SQLite database file per user, named by prefixing the user string to
 * message_database.db. onCreate builds all five tables at once: session, contacts and detail from
 * the SQL literals here, and the two cache tables from TableDefine. onUpgrade applies every step
 * whose version is above oldVersion, so a file at version 1 gets all three. Each step touches a
 * different table, so their order does not matter.
 */
package com.callarix.message.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.callarix.message.dao.define.EntityDefine;
import com.callarix.message.dao.define.TableDefine;

import java.io.File;

public class MessageDBHelper extends SQLiteOpenHelper {
	// 数据库版本号
	private static final int DB_VERSION = 4;
	// 数据库名称
	private static final String DB_NAME = "message_database.db";
	// 建表语句
	private static String SQL_CREATE_TB_MESSAGE_SESSION = "CREATE TABLE IF NOT EXISTS "
			+ "tb_message_session"
			+ " ("
			+ "_id"
			+ " VARCHAR PRIMARY KEY,"
			+ "session_thread_id"
			+ " INTEGER,"
			+ "session_session_id"
			+ " VARCHAR(36),"
			+ "session_name"
			+ " VARCHAR(10),"
			+ "session_new_content"
			+ " VARCHAR(100),"
			+ "session_channel"
			+ " INTEGER,"
			+ "session_class"
			+ " INTEGER,"
			+ "session_sound"
			+ " INTEGER,"
			+ "session_vibrate"
			+ " INTEGER,"
			+ "session_new_time"
			+ " TIMESTAMP,"
			+ "session_sr_user"
			+ " varchar(12))";
	private static String SQL_CREATE_TB_MESSAGE_CONTACTS = "CREATE TABLE IF NOT EXISTS "
			+ "tb_message_contacts"
			+ " ("
			+ "contacts_id"
			+ " VARCHAR PRIMARY KEY,"
			+ "contacts_session_id"
			+ " VARCHAR(36),"
			+ "contacts_channel"
			+ " INTEGER,"
			+ "contacts_type"
			+ " INTEGER,"
			+ "contacts_address"
			+ " VARCHAR(20),"
			+ "contacts_name"
			+ " VARCHAR(20))";
	private static String SQL_CREATE_TB_MESSAGE_DETAIL = "CREATE TABLE IF NOT EXISTS "
			+ "tb_message_detail"
			+ " ("
			+ "detail_id"
			+ " VARCHAR PRIMARY KEY,"
			+ "detail_message_id"
			+ " VARCHAR(20),"
			+ "detail_session_id"
			+ " VARCHAR(36),"
			+ "detail_who"
			+ " VARCHAR(20),"
			+ "detail_content"
			+ " VARCHAR(100),"
			+ "detail_type"
			+ " INTEGER,"
			+ "detail_status"
			+ " INTEGER,"
			+ "detail_read"
			+ " INTEGER,"
			+ "detail_voice_read"
			+ " INTEGER,"
			+ "detail_receipt"
			+ " INTEGER,"
			+ "detail_media_content"
			+ " VARCHAR(20),"
			+ "detail_media_resource"
			+ " VARCHAR(20),"
			+ "detail_category"
			+ " INTEGER,"
			+ "detail_time"
			+ " TIMESTAMP)";

	/**
	 * SQLiteDatabaseHelper child overrides.
	 * 
	 * @param context
	 *            the context.
	 * @param user
	 *            the user name.
	 */
	public MessageDBHelper(Context context, final String user) {
		// No separator is added, so user "u1" opens "u1message_database.db". A file created below
		// version 4 goes through onUpgrade on open.
		super(context, user + DB_NAME, null, DB_VERSION);
		Log.i("", "-------------初始化message数据库=" + user);
	}

	public boolean deleteDatabase(final Context context) {
		// getDatabasePath resolves the same per-user name passed to super. The method returns
		// false when the file is absent or cannot be deleted.
		final File file = context.getDatabasePath(getDatabaseName());

		return file.exists() ? file.delete() : false;
	}

	@Override
	public void onCreate(final SQLiteDatabase dbConnect) {
		TableDefine defineChat = new TableDefine();
		// 用户历史会话列表
		dbConnect.execSQL(SQL_CREATE_TB_MESSAGE_SESSION);
		// 会话中的联系人信息（详情）
		dbConnect.execSQL(SQL_CREATE_TB_MESSAGE_CONTACTS);
		// 会话中的消息记录
		dbConnect.execSQL(SQL_CREATE_TB_MESSAGE_DETAIL);
		// Sip消息列表缓存
		dbConnect.execSQL(defineChat.getSipMsgCacheSql());
		// 插入操作的消息ID缓存（用来保证幂等性）
		dbConnect.execSQL(defineChat.getCmdMessageSql());
	}

	@Override
	public void onUpgrade(final SQLiteDatabase dbConnect, final int oldVersion,
			final int newVersion) {
		TableDefine defineChat = new TableDefine();
		// Dropping and recreating cmd_msg discards every stored command ID for databases older
		// than version 4.
		if (oldVersion < 4) {
			// 插入操作的消息ID缓存（用来保证幂等性）
			dbConnect.execSQL("drop table if exists "+EntityDefine.TbCmdMessage.TABLE_NAME);
			dbConnect.execSQL(defineChat.getCmdMessageSql());
		}
		// Below version 3 the sip_msg_cache table is rebuilt from scratch, losing any cached rows
		// it held.
		if (oldVersion < 3) {
			// Sip消息列表缓存
			dbConnect.execSQL("drop table if exists "+EntityDefine.TbSipMsgCache.TABLE_NAME);
			dbConnect.execSQL(defineChat.getSipMsgCacheSql());
		}
		// ALTER TABLE keeps existing session rows; they get NULL in the new session_sr_user
		// column.
		if (oldVersion < 2) {
			// 用户历史会话列表
			dbConnect.execSQL("ALTER TABLE " + "tb_message_session" + " ADD COLUMN " + "session_sr_user" + " varchar(12)");
		}
	}

}
