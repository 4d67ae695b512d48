package com.rallevel.vxin.utils;

import java.io.File;

/**
 * Creates the folders that unpacked files go into.
 */
public class FileUtil {

	private static FileUtil instance;

	public static synchronized FileUtil getInstance() {
		if (instance == null) {
			instance = new FileUtil();
		}
		return instance;
	}

	/** Creates the folder and its parents; true when it exists afterwards. */
	public boolean creatCacheFolder(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
