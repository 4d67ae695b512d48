/*
 * Each check asks the context whether this process, or a process calling into it, holds the
 * contacts permission.
 */
package com.rallevel.vxin.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds the contacts permissions.
 */
public class CheckPermission {

	public static boolean hasReadContactsPerm(Context context) {
		// True only on PERMISSION_GRANTED; a denial gives false.
		return context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean hasWriteContactsPerm(Context context) {
		return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
	}
}
