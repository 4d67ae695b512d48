package com.rallevel.vxin.utils;

import android.content.Context;

/**
 * Whether this build of the app is debuggable (PackageUtils.isDebuggable).
 */
public class AppUtils {

	public static boolean isDebug(Context context) {
		return PackageUtils.isDebuggable(context);
	}
}
