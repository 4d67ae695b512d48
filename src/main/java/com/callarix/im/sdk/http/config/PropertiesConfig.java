/*
 * Keeps the server endpoint URLs in one shared Properties table. loadProp builds each URL as a
 * base address plus a fixed path, and getProperty reads them; until loadProp runs with a host,
 * every lookup returns null.
 */
package com.callarix.im.sdk.http.config;

import java.util.Properties;

/**
 * The addresses of the messaging server (imp) that SendMessageHandler posts to. loadProp(host) sets
 * them for the host ("ip:port") that the cloud assigns; getProperty(key) reads one.
 */
public class PropertiesConfig {

	private static final String[][] PATHS = {
			{ "smsSendUrl", "imp/messageController/sendSms.htm" },
			{ "smsSendByQueueUrl", "imp/messageController/sendSmsByQueue.htm" },
			{ "mmsSendUrl", "imp/messageController/sendMms.htm" },
			{ "mmsSendByQueueUrl", "imp/messageController/sendMmsByQueue.htm" },
			{ "getOnLineStatusUrl", "imp/userController/getOnLineStatus.htm" },
			{ "updateMsgStateUrl", "imp/messageController/updateMsgState.htm" },
			{ "updateAppTelStatusUrl", "imp/userController/updateAppTelStatus.htm" },
			{ "BaiDuPushUserUrl", "imp/userController/baiDuPushUser.htm" } };

	private static final Properties properties = new Properties();

	public static synchronized void loadProp(String host) {
		// A null or empty host is ignored, and the addresses loaded before stay.
		if (host == null || host.length() == 0) {
			return;
		}
		String base = host.startsWith("http://") || host.startsWith("https://") ? host : "http://" + host;
		if (!base.endsWith("/")) {
			base = base + "/";
		}
		// Each call overwrites all eight keys, so the host loaded last wins.
		for (String[] path : PATHS) {
			properties.setProperty(path[0], base + path[1]);
		}
	}

	public static synchronized String getProperty(String key) {
		return properties.getProperty(key);
	}
}
