/*
 * Logging helpers: report hands an entry to WriteLogService, while debug and info write to
 * Android's Log only when enabled is set and the application is debuggable, prefixing each message
 * with the caller found by formatMessage.
 */
package com.zentarel.api.util.log;

import android.content.Context;
import android.util.Log;

import com.b.a.a.cache.WriteLogService;
import com.b.a.a.util.AppConfig2;
import com.b.a.a.util.DebugUtil;

/**
 * 调试类
 */
public class DebugLog {
	private static boolean enabled = true;

	/**
	 * 调试日志：
	 *
	 * @param context
	 * @param type
	 * @param message
	 * @param traceInfo
	 * @param isNetwork
	 */
	public static void report(Context context, String type, String message, String traceInfo,
                              boolean isNetwork) {
		// 汇报日志
		 WriteLogService.startWriteLog(context, type, message, traceInfo,
		 isNetwork);
	}

	/**
	 * 调试日志：
	 *
	 * @param message
	 */
	public static void debug(String message) {
		if (enabled && DebugUtil.isDebuggable(AppConfig2.getApplication()))
			Log.d("sampleapp", formatMessage(message));
	}

	public static void debug(String tag, String message) {
		if (enabled && DebugUtil.isDebuggable(AppConfig2.getApplication()))
			Log.d(tag, formatMessage(message));
	}

	public static String formatMessage(String message) {
		Throwable throwable = new Throwable().fillInStackTrace();
		StackTraceElement stackTraceElements[] = throwable.getStackTrace();
		// Frame 0 is formatMessage, frame 1 is the debug or info method that called it, and frame
		// 2 is that method's caller. So Foo.bar calling debug("x") yields "Foo.bar(): x".
		StackTraceElement element = stackTraceElements[2];
		return element.getClassName() + "." + element.getMethodName()
				+ "(): " + message;
	}

	public static void info(String tag, String message) {
		if (enabled && DebugUtil.isDebuggable(AppConfig2.getApplication()))
			Log.i(tag, formatMessage(message));
	}
}
