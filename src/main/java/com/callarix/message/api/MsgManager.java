/*
 * Holds process-wide login and server settings in public static fields, which init overwrites in
 * one call. Until then every field is null except IP, which keeps its initial value.
 */
package com.callarix.message.api;

import android.util.Log;

public class MsgManager {
	public static String COMPANYCODE;
	public static String TOKEN;
	public static String LOGINUSERID;
	public static String UPLOADURL;
	public static String DOWNLOADURL;
	public static String IMSI;
	public static String IMEI;
	public static String IP = "messaging.example";

	public static void init(String companyCode, String token, String userId,
			String IMSI, String IMEI, String uploadUrl, String downloadUrl, String ip) {
		// The ip argument is logged before any field is assigned.
		Log.i("com.callarix.message.api.MsgManager", "MsgManager.Ip="+ip);
		COMPANYCODE = companyCode;
		TOKEN = token;
		LOGINUSERID = userId;
		UPLOADURL = uploadUrl;
		DOWNLOADURL = downloadUrl;
		MsgManager.IMEI = IMEI;
		MsgManager.IMSI = IMSI;
		MsgManager.IP = ip;
	}
}
