package com.dorvonor.gz.http_wmmp.utils;

/**
 * 一堆常量
 */
public class Constants_httpwmmp {
	/** 登录后进行长连接的广播 **/
	public static final String ACTION_LOGIN_SOCKET = "com.callarix.action_login_socket";
}
