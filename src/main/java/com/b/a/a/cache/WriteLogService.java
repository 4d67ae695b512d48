package com.b.a.a.cache;

import android.content.Context;

import com.rallevel.vxin.log.LogManager;

/**
 * Reports a log entry of the contact engine to the app's log files (LogManager).
 */
public class WriteLogService {

	public static void startWriteLog(Context context, String type, String message, String traceInfo,
			boolean isNetwork) {
		String text = message;
		if (traceInfo != null && traceInfo.length() > 0) {
			text = message + "\n" + traceInfo;
		}
		LogManager.logWithErrorFlag(type, isNetwork ? "contact_net" : "contact", text, false);
	}
}
