package com.rallevel.vxin.message.ui;

import java.io.File;
import java.io.FileFilter;

/**
 * Lists folders and the files the picker can send; hidden entries are left out.
 */
class FileSelectorFilter implements FileFilter {
	final FileSelectorActivity activity;

	FileSelectorFilter(FileSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(File file) {
		if (file.isHidden() || file.getName().startsWith(".")) {
			return false;
		}
		return file.isDirectory() || activity.getFileType(file.getName()) > -1;
	}
}
