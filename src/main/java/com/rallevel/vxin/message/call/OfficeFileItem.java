package com.rallevel.vxin.message.call;

import java.io.File;
import java.io.Serializable;

/**
 * A file or folder of the file pickers. fileType: 0 folder, 1 Word, 2 PPT, 3 Excel, 4 text, other
 * kinds as the pickers give them. Handed back as the "OfficeFileModel_List" extra.
 */
public class OfficeFileItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final String path;
	private final int fileType;
	private final long fileSize;
	private final long lastModified;
	private final String size;
	private boolean selected;

	public OfficeFileItem(String name, String path, int fileType, long fileSize, long lastModified) {
		this.name = name;
		this.path = path;
		this.fileType = fileType;
		this.fileSize = fileSize;
		this.lastModified = lastModified;
		this.size = String.valueOf(fileSize);
	}

	/** A picked file, with its size already formatted for display (e.g. "12KB"). */
	public OfficeFileItem(String name, String path, int fileType, String size) {
		File file = new File(path);
		this.name = name;
		this.path = path;
		this.fileType = fileType;
		this.fileSize = file.length();
		this.lastModified = file.lastModified();
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public String getFileName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getFilePath() {
		return path;
	}

	public int getFileType() {
		return fileType;
	}

	public int getType() {
		return fileType;
	}

	public long getFileSize() {
		return fileSize;
	}

	/** The size as text for messages and lists. */
	public String getSize() {
		return size;
	}

	public long getLastModified() {
		return lastModified;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setChecked(boolean checked) {
		this.selected = checked;
	}
}
