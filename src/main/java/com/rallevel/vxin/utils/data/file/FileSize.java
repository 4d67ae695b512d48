package com.rallevel.vxin.utils.data.file;

import java.io.File;
import java.text.DecimalFormat;

/**
 * The total size of a file or of all files under a folder, computed when it is made.
 */
public class FileSize {

	private final long size;

	public FileSize(File file) {
		size = sizeOf(file);
	}

	private static long sizeOf(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long total = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				total += sizeOf(child);
			}
		}
		return total;
	}

	public long getLongSize() {
		return size;
	}

	/** The size in megabytes, such as "0MB" or "1.25MB". */
	public static String convertSizeToString(long size) {
		if (size <= 0) {
			return "0MB";
		}
		return new DecimalFormat("#0.##").format(size / (1024.0 * 1024)) + "MB";
	}

	@Override
	public String toString() {
		return convertSizeToString(size);
	}
}
