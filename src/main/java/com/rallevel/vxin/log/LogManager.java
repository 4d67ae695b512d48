package com.rallevel.vxin.log;

import android.content.Context;

public final class LogManager {
	public static boolean logSuppressed = false;
	public static String logDirName = "";

	public static Context appContext = null;

	public static void log(String logTag, String module, String message) {
		// These entries go to the error_log folder, into daily files.
		LogFileWriter.log(true, true, logTag, module, message);
	}

	/**
	 * 记录日志
	 */
	public static void logWithErrorFlag(String logTag, String module, String message, boolean isError) {
		// isError picks the error_log or the log folder.
		LogFileWriter.log(isError, false, logTag, module, message);
	}

}
