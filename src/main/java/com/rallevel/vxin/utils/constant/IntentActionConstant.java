/*
 * Shared public string constants, used as action names in implicit intents, so each user of an
 * action refers to one definition.
 */
package com.rallevel.vxin.utils.constant;

public class IntentActionConstant {
	/**
	 * These three values use a prefix unlike the app's own, so anything matching them needs these
	 * exact strings.
	 */
	public static final String MSGSYNCGROUPANDMEMBER = "com.callarix.chinamobile.contactscw.MSGsyncgroupandmemeber";

	public static final String SYNCCONTACT = "com.callarix.chinamobile.contactscw.SYNCCONTACT";

	public static final String BRO_GROUP_CHANGE = "com.callarix.chinamobile.contactscw.group_change";

	/**
	 * 请求登录隐式keyword
	 */
	public static final String ACTION_APPLY_TOKEN = "com.rallevel.vxin.applytoken";
	/**
	 * token值变化隐式keyword
	 */
	public static final String ACTION_TOKEN_CHANAGE = "com.rallevel.vxin.tokenchanage";
	/**
	 * 上传日志
	 */
	public static final String ACTION_UPLOAD_LOG = "com.rallevel.vxin.ACTION_UPLOAD_LOG";
}
