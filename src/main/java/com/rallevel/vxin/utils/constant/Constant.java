package com.rallevel.vxin.utils.constant;

import android.os.Environment;

import java.io.File;

public class Constant {
	/**
	 * 添加好友通讯录时通知群成员更新
	 */
	public static final String isnewContacts = "isnewContacts";

	/*******************************
	 * intent action define
	 ********************************/
	public static final String INTENT_HOME = "intent.home";
	public static final String INTENT_MORE = "intent.more";
	public static String ResJson = "message";
	/**
	 * Null until assigned elsewhere, so readers must handle null.
	 */
	public static String UPLOAD_TIME = null;// 更新时间

	/*******************************
	 * tab tag notice 最新 contacts 联系人 center 个人信息
	 ********************************/
	public static final String TAB_MESSAGE = "";
	public static final String TAB_NOTICE = "notice";
	public static final String TAB_CONTACTS = "contacts";
	public static final String TAB_CENTER = "center";
	/**
	 * 手机号码
	 */
	public static String LOGIN_PHOEN;
	public static final String ARTICLE_LIST = "action.article_list";

	/**
	 * Computed once when the class is first loaded, so a later mount or unmount of external
	 * storage does not change it.
	 */
	public static String SDCARDPATH = getfilePath();

	/**
	 * Uses external storage only when it is mounted, otherwise the device data directory; both
	 * branches append the same "/data/com.rallevel.vxin" suffix.
	 */
	private static String getfilePath() {
		File patnumberFile;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 获取扩展存储设备的文件目录
			File SDCardDir = Environment.getExternalStorageDirectory();
			patnumberFile = SDCardDir;
			return patnumberFile.getPath() + "/data/com.rallevel.vxin";
		} else {
			File root = Environment.getDataDirectory();
			patnumberFile = root;
			return patnumberFile.getPath() + "/data/com.rallevel.vxin";
		}
	}

	public static final String BROADCAST_TOPIC = "broadcast.topic";
	/*******************************
	 * topic group tag
	 ********************************/
	public static String GROUP_FLAG = "group"; // 对外广播是群聊
	public static String KEHU_FLAG = "kehu"; // 对外广播是软件客服
	public static String COMMON_FLAG = "common"; // 对外广播是系统布告
	// 判断是否有新的群消息
	public static boolean isCommNewGroup = false;
	// HTTP_ARTICLE_TYPE 为 articleType
	public static final String HTTP_ARTICLE_TYPE = "android/articleType.action";
	public static final String TAB_ARTICLE_LIST = "物品列表";

	public static boolean mainActivityIsDestory = false;// 判断mainActivity是否全杀死了

	public static String DEFAULT_EC_ID = "-999998";

	public static String DOWNLOAD_TIME;

	public static final String ACTION_MAIN = "SHOP.MAIN";
}
