package com.rallevel.vxin.log;

import android.content.Context;

public final class LogManager {
	public static boolean logSuppressed = false;
	public static String logDirName = "";

	public static Context appContext = null;

	public static void log(String logTag, String module, String message) {
		// The true second argument routes these entries into the error_log folder.
		LogFileWriter.log(true, true, logTag, module, message);
	}

	/**
	 * 记录日志
	 */
	public static void logWithErrorFlag(String logTag, String module, String message, boolean isError) {
		// These entries always go to the log folder, whatever isError is.
		LogFileWriter.log(isError, false, logTag, module, message);
	}

}
