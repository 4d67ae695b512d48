/*
 * Reads this app's package info, and starts other apps, the installer or the uninstaller through
 * intents.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.rallevel.vxin.GlobalContext;

import java.io.File;

/**
 * Package information and app install/launch helpers.
 */
public class PackageUtils {

	/**
	 * Null when the package manager does not know the name, so callers fall back to defaults.
	 */
	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static int getAppVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		// -1 stands for an unknown version code.
		return info == null ? -1 : info.versionCode;
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		// Empty rather than null, so callers can use the name without a null check.
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static boolean isDebuggable(Context context) {
		// Reads the FLAG_DEBUGGABLE bit of the app's own flags.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static boolean isInstalled(Context context, String packageName) {
		// A null or empty name counts as not installed, without asking the package manager.
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			// The returned info is unused; the call succeeds only when the package is installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Starts the app's launcher activity; false when it has none. */
	public static boolean openApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		// NEW_TASK lets the call start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	/** Hands the package file to the system installer. */
	public static boolean installNormal(Context context, String filePath) {
		File file = new File(filePath);
		// A missing, non-regular or zero-length file is refused before the installer is started.
		if (!file.isFile() || file.length() <= 0) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public static boolean install(Context context, String filePath) {
		return installNormal(context, filePath);
	}

	public static void uninstall(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Starts the app again from its launcher activity and ends this process. */
	public static void restartApp() {
		Context context = GlobalContext.getContext();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			// CLEAR_TASK starts the launcher activity in a fresh task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
		}
		// Killed after the launch intent is sent, so the new start runs in a new process.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
