package com.rallevel.vxin.storage;

import android.os.Environment;

/**
 * External storage state and root folder.
 */
public class SdCardUtils {

	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The external storage root, ending in "/". */
	public static String getRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}
}
