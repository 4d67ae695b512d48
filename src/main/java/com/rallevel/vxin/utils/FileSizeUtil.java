package com.rallevel.vxin.utils;

import java.io.File;

/**
 * Size of a file or of a folder's files in a chosen unit.
 */
public class FileSizeUtil {

	public static final int SIZETYPE_B = 1;
	public static final int SIZETYPE_KB = 2;
	public static final int SIZETYPE_MB = 3;
	public static final int SIZETYPE_GB = 4;

	/** The size of the file, or of all files under the folder, in the unit sizeType (1 B … 4 GB). */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		long size = sizeOf(new File(filePath));
		switch (sizeType) {
		case SIZETYPE_KB:
			return size / 1024.0;
		case SIZETYPE_MB:
			return size / (1024.0 * 1024);
		case SIZETYPE_GB:
			return size / (1024.0 * 1024 * 1024);
		default:
			return size;
		}
	}

	private static long sizeOf(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}
}
