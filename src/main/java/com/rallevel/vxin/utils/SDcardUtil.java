/*
 * Static checks on device storage: whether internal data storage or external storage has more than
 * 15 MB free, and whether external storage is mounted or mounted read-only, using Environment
 * state and StatFs.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

public class SDcardUtil {

	/**
	 * 格式化存储器容量大小
	 * 
	 * @param context
	 * @param size
	 * @return
	 */
	private static String formatSize(final Context context, final long size) {
		String sizeString = Formatter.formatFileSize(context, size);
		return sizeString;
	}

	/**
	 * 判断内存是否能进行使用
	 * 
	 * @return
	 */
	public static boolean memoryAvailable(Context context) {
		boolean isAble = false;// 是否可用
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free bytes are cut to whole megabytes by truncating division, so the > 15 test needs at
		// least 16 MB: 4096 free blocks of 4096 bytes give 16 and pass, 3840 blocks give 15 and
		// fail.
		long size = (availableBlocks * blockSize) / 1024 / 1024;
		if (size > 15) {
			isAble = true;
		}
		return isAble;
	}

	/**
	 * 判断SD卡是否可用
	 * 
	 * @return
	 */
	public static boolean sdCardIsOk() {
		boolean isOk = true;
		// Any state other than MEDIA_MOUNTED, including a read-only mount, counts as unavailable.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// SD卡不可用
			isOk = false;
			return isOk;
		}
		return isOk;
	}

	/**
	 * 判断SDCard是否只能读不能写
	 * 
	 * @return
	 */
	public static boolean sdCardisReadOnly() {
		boolean isReadOnly = true;
		// True only for a read-only mount; a writable card and an absent card both give false.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {// SD卡不是只读
			isReadOnly = false;
			return isReadOnly;
		}
		return isReadOnly;
	}

	/**
	 * 判断SDCard可用空间是否可用
	 * 
	 * @return
	 */
	public static boolean sdSizeAvailable() {
		boolean isSdSizeAvailable = false;
		File sdPath = Environment.getExternalStorageDirectory();// 文件存储路径
		StatFs stat = new StatFs(sdPath.getPath());
		long availableBlocks = stat.getAvailableBlocks();// 获得SD卡上可用数量
		long blockSize = stat.getBlockSize();// 获得每个块的大小
		// Same megabyte rule as memoryAvailable, applied to the external storage root.
		long totalMemorySize = (availableBlocks * blockSize) / 1024 / 1024;
		if (totalMemorySize > 15) {
			isSdSizeAvailable = true;
			return isSdSizeAvailable;
		}
		return isSdSizeAvailable;
	}

}
