/*
 * Builds the CREATE TABLE statements for sip_msg_cache and cmd_msg from EntityDefine names, which
 * MessageDBHelper runs on creation and upgrade. "if not exists" makes each a no-op when the table
 * is already present.
 */
package com.callarix.message.dao.define;

public class TableDefine {
	// 各个版本表数据库create语句
	
	// Sip消息列表缓存
	public String getSipMsgCacheSql() {
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists "+EntityDefine.TbSipMsgCache.TABLE_NAME);
		sql.append("( ");
		// An integer primary key autoincrement column is the rowid, so SQLiteDatabase.insert
		// returns it, and SQLite never reuses IDs of deleted rows.
		sql.append(EntityDefine.TbSipMsgCache.ID+" integer primary key autoincrement,");
		sql.append(EntityDefine.TbSipMsgCache.MSG+" varchar,");
		sql.append(EntityDefine.TbSipMsgCache.MODIFY_TIMESTAMP+" integer,");//时间戳
		sql.append(EntityDefine.TbSipMsgCache.CREATE_TIME+" varchar");
		sql.append(")");
		return sql.toString();
	}
	
	// 插入操作的消息ID缓存（用来保证幂等性）
	public String getCmdMessageSql() {
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists "+EntityDefine.TbCmdMessage.TABLE_NAME);
		sql.append("( ");
		// cmd_msg has this single column and no key, so duplicate message IDs are stored as
		// separate rows.
		sql.append(EntityDefine.TbCmdMessage.MSG_ID+" varchar");
		sql.append(")");
		return sql.toString();
	}
}
