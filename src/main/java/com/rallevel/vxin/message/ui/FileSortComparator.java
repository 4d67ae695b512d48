package com.rallevel.vxin.message.ui;

import java.io.File;
import java.util.Comparator;

/**
 * Folders first, then files, each by name regardless of case.
 */
class FileSortComparator implements Comparator<File> {
	final FileSelectorActivity activity;

	FileSortComparator(FileSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(File a, File b) {
		if (a.isDirectory() != b.isDirectory()) {
			return a.isDirectory() ? -1 : 1;
		}
		return a.getName().compareToIgnoreCase(b.getName());
	}
}
