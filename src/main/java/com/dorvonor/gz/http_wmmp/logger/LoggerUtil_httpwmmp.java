/*
 * Wraps android.util.Log so that a message is emitted only while Config_httpwmmp.isDeug is true,
 * prefixed with the calling class and method. Each level (d, e, i, v, w) has overloads for a
 * message with the default tag, a custom tag, or a Throwable. w also accepts a Throwable alone.
 * Every overload goes through buildMessage, whose fixed stack depth assumes it is called directly
 * from one of these level methods.
 */
package com.dorvonor.gz.http_wmmp.logger;

import android.util.Log;

import com.dorvonor.gz.http_wmmp.config.Config_httpwmmp;

/**
 * 
 * 提供日志的打印功能
 * 
 */

public class LoggerUtil_httpwmmp {
	/**
	 * Tag used by every overload that takes no tag argument.
	 */
	static protected final String	TAG	= "HttpWMMP";

	private LoggerUtil_httpwmmp() {
	}

	static protected String buildMessage(String msg) {
		// Frame 0 is buildMessage and frame 1 is the level method, so index 2 is the real caller.
		// For example, logging from HttpUtil.sendHttpRequest yields
		// "...HttpUtil.sendHttpRequest(): 请求url=...". Calling buildMessage from anywhere else
		// shifts this by one frame.
		StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];

		return caller.getClassName() + "." + caller.getMethodName() + "(): " + msg;
	}

	public static void d(String msg) {
		// The flag is checked first, so no stack trace is built while debugging is off.
		if (Config_httpwmmp.isDeug) {
			Log.d(TAG, buildMessage(msg));
		}

	}

	public static void d(String tag, String msg) {
		if (Config_httpwmmp.isDeug) {
			Log.d(tag, buildMessage(msg));
		}
	}

	public static void d(String msg, Throwable th) {
		if (Config_httpwmmp.isDeug) {
			Log.d(TAG, buildMessage(msg), th);
		}
	}

	public static void e(String msg) {
		if (Config_httpwmmp.isDeug) {
			Log.e(TAG, buildMessage(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (Config_httpwmmp.isDeug) {
			Log.e(tag, buildMessage(msg));
		}
	}

	public static void e(String msg, Throwable th) {
		if (Config_httpwmmp.isDeug) {
			Log.e(TAG, buildMessage(msg), th);
		}
	}

	public static void i(String msg) {
		if (Config_httpwmmp.isDeug) {
			Log.i(TAG, buildMessage(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (Config_httpwmmp.isDeug) {
			Log.i(tag, buildMessage(msg));
		}
	}

	public static void i(String msg, Throwable th) {
		if (Config_httpwmmp.isDeug) {
			Log.i(TAG, buildMessage(msg), th);
		}
	}

	public static void v(String msg) {
		if (Config_httpwmmp.isDeug) {
			Log.v(TAG, buildMessage(msg));
		}
	}

	public static void v(String tag, String msg) {
		if (Config_httpwmmp.isDeug) {
			Log.v(tag, buildMessage(msg));
		}
	}

	public static void v(String msg, Throwable th) {
		if (Config_httpwmmp.isDeug) {
			Log.v(TAG, buildMessage(msg), th);
		}
	}

	public static void w(String msg) {
		if (Config_httpwmmp.isDeug) {
			Log.w(TAG, buildMessage(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (Config_httpwmmp.isDeug) {
			Log.w(tag, buildMessage(msg));
		}
	}

	public static void w(String msg, Throwable th) {
		if (Config_httpwmmp.isDeug) {
			Log.w(TAG, buildMessage(msg), th);
		}
	}

	public static void w(Throwable th) {
		if (Config_httpwmmp.isDeug) {
			// The empty message still produces the "Class.method(): " prefix in front of the
			// throwable's trace.
			Log.w(TAG, buildMessage(""), th);
		}
	}
}
