/*
 * Holds the table and column names shared by the DAOs, TableDefine and MessageDBHelper, one nested
 * class per table, so any SQL built from them follows a name change here.
 */
package com.callarix.message.dao.define;

public class EntityDefine {
	// Sip消息列表缓存
	public static final class TbSipMsgCache {
		public static final String TABLE_NAME = "sip_msg_cache";

		// 属性
		public static final String ID = "id";
		public static final String MSG = "msg";
		public static final String MODIFY_TIMESTAMP = "modify_timestamp";
		public static final String CREATE_TIME = "create_time";
	}
	// 插入操作的消息ID缓存（用来保证幂等性）
	public static final class TbCmdMessage {
		public static final String TABLE_NAME = "cmd_msg";

		// 属性
		public static final String MSG_ID = "message_id";
	}
}
