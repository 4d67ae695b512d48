/*
 * Reads this app's version code and version name from the package manager.
 */
package com.dorvonor.gz.http_wmmp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flag 0 asks for the basic package info only.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// 0 here, and "" below, stand for an unknown version when the package can't be found.
		return info == null ? 0 : info.versionCode;
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}
}
