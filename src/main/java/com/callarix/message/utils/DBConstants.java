/*
 * Names of three database tables and their columns used by the message screens: sessions, message
 * details and contacts. Also builds the storage directories on external storage for pictures,
 * voice, video and downloads. The session id column is "_id", while the detail and contact columns
 * carry their table prefix. PicUtils writes compressed pictures into PicPath and also matches
 * paths against it.
 */
package com.callarix.message.utils;

import android.os.Environment;

import java.io.File;

/**
 * The paths are static fields computed when the class is first loaded, so they reflect the
 * external storage directory at that moment.
 */
public class DBConstants {

	/**
	 * 会话表（UI）
	 */

	public static final String TB_MESSAGE_SESSION = "tb_message_session";

	// 成员变量
	// 会话id
	public static final String MESSAGE_SESSION_ID = "_id";
	// 会话名
	public static final String MESSAGE_SESSION_NAME = "session_name";
	// 会话类型，集团/企信/微信
	public static final String MESSAGE_SESSION_CLASS = "session_class";
	// 最新内容
	public static final String MESSAGE_SESSION_NEW_CONTENT = "session_new_content";
	// 最新时间
	public static final String MESSAGE_SESSION_NEW_TIME = "session_new_time";
	// 短信thread_id
	public static final String MESSAGE_SESSION_THREAD_ID = "session_thread_id";
	// 会话id，服务器用
	public static final String MESSAGE_SESSION_SESSION_ID = "session_session_id";
	// 接收人
	public static final String MESSAGE_SESSION_SR_USER = "session_sr_user";
	// 会话渠道类型
	public static final String MESSAGE_SESSION_CHANNEL_TYPE = "session_channel";
	// 声音
	public static final String MESSAGE_SESSION_SOUND = "session_sound";
	// 震动
	public static final String MESSAGE_SESSION_VIBRATE = "session_vibrate";

	/**
	 * 消息详情表（UI）
	 */
	public static final String TB_MESSAGE_DETAIL = "tb_message_detail";

	// 成员变量
	// id
	public static final String MESSAGE_DETAIL_ID = "detail_id";
	// 消息id
	public static final String MESSAGE_DETAIL_MESSAGE_ID = "detail_message_id";
	// 显示内容
	public static final String MESSAGE_DETAIL_CONTENT = "detail_content";
	// 显示媒体内容
	public static final String MESSAGE_DETAIL_MEDIA_CONTENT = "detail_media_content";
	// 显示媒体信源
	public static final String MESSAGE_DETAIL_MEDIA_RESOURCE = "detail_media_resource";
	// 消息类型，发送方，接收方
	public static final String MESSAGE_DETAIL_WHO = "detail_who";
	// 显示类型，文本类/多媒体类
	public static final String MESSAGE_DETAIL_CATEGORY = "detail_category";
	// 消息类型，文本，图片，语音等
	public static final String MESSAGE_DETAIL_TYPE = "detail_type";
	// 消息回执
	public static final String MESSAGE_DETAIL_RECEIPT = "detail_receipt";
	// 会话id
	public static final String MESSAGE_DETAIL_SESSION_ID = "detail_session_id";
	// 时间
	public static final String MESSAGE_DETAIL_TIME = "detail_time";
	// 已读类型
	public static final String MESSAGE_DETAIL_READ_TYPE = "detail_read";
	// 语音已读类型
	public static final String MESSAGE_DETAIL_VOICE_READ_TYPE = "detail_voice_read";
	// 消息任务状态类型
	public static final String MESSAGE_DETAIL_STATUS_TYPE = "detail_status";

	/**
	 * 消息联系人表（UI）
	 */
	public static final String TB_MESSAGE_CONTACTS = "tb_message_contacts";

	// 成员变量
	// id
	public static final String MESSAGE_CONTACTS_ID = "contacts_id";

	// 名字
	public static final String MESSAGE_CONTACTS_NAME = "contacts_name";

	// 地址，号码，地址
	public static final String MESSAGE_CONTACTS_ADDRESS = "contacts_address";
	// 联系人类型
	public static final String MESSAGE_CONTACTS_TYPE = "contacts_type";
	// 渠道类型
	public static final String MESSAGE_CONTACTS_CHANNEL_TYPE = "contacts_channel";
	// 会话id
	public static final String MESSAGE_CONTACTS_SESSION_ID = "contacts_session_id";

	/***
	 * 构建文件目录，存储文件夹的前缀
	 */
	public static String ROOT_DIR = "duduvxin" + File.separator + "appcenterfiles";

	/**
	 * Computed once at class initialisation from ROOT_DIR, so assigning ROOT_DIR afterwards does
	 * not change PicPath, VoicePath or VideoPath. Each path ends with a separator so a file name
	 * can be appended directly, as PicUtils does with dir + name.
	 */
	public static String PicPath = Environment.getExternalStorageDirectory().getPath() + File.separator + ROOT_DIR + File.separator + "pics" + File.separator;

	/**
	 * Same layout as PicPath, with the "voice" subfolder under ROOT_DIR.
	 */
	public static String VoicePath = Environment.getExternalStorageDirectory().getPath() + File.separator + ROOT_DIR + File.separator + "voice" + File.separator;

	/**
	 * Same layout as PicPath, with the "video" subfolder under ROOT_DIR.
	 */
	public static String VideoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + ROOT_DIR + File.separator + "video" + File.separator;

	/**
	 * Built without ROOT_DIR: downloads go to a "download" folder beside "appcenterfiles" under
	 * the same top folder, not inside it. It is final, unlike the three paths above.
	 */
	public final static String APPDOWNLOADFILEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "duduvxin" + File.separator + "download" + File.separator;

}
