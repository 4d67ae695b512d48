/*
 * Describes one file for upload: its path, its name, a numeric type and the media id and detail
 * text tied to it, plus a flag that records whether the upload succeeded. Callers choose a
 * constructor depending on whether the media id and name are already known, and set the rest
 * through setters.
 */
package com.rallevel.vxin.common.bean;

import java.io.Serializable;

public class FileModel implements Serializable{
	// 上传的文件路径
	private String filePath;
	// 文件名
	private String fileName;
	// 文件类型
	private int fileType;
	// 媒体文件对应的id值
	private String mediaId="";
	/**
	 * fileType is a plain int that is never checked against these constants, so any value is
	 * accepted.
	 */
	public static final int TYPE_PIC = 1;
	public static final int TYPE_VOICE = 3;
	public static final int TYPE_VIDEO = 4;
	public static final int TYPE_DOC = 100;
	public static final int TYPE_PPT = 101;
	public static final int TYPE_EXCEL = 102;
	public static final int TYPE_ZIP = 103;
	public static final int TYPE_PDF = 104;
	public static final int TYPE_TXT = 105;

	private String mediaDetail = "";
	
    // 上传是否成功
	private boolean isUpLoadSuccessed =false;
	
	/**
	 * This constructor leaves fileName null. mediaId and mediaDetail keep their empty-string
	 * defaults, and the success flag stays false.
	 */
	public FileModel(String path, int fileType) {
		this.filePath = path;
		this.fileType = fileType;
	}
	
	/**
	 * Passing null for mediaId replaces its empty-string default with null.
	 */
	public FileModel(String path, int fileType,String mediaId,String fileName) {
		this.filePath = path;
		this.fileType = fileType;
		this.mediaId = mediaId;
		this.fileName = fileName;
	}
	
	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getFileType() {
		return fileType;
	}
	public String getMediaDetail() {
		return mediaDetail;
	}

	public String getMediaId() {
		return mediaId;
	}

	public boolean isUpLoadSuccessed() {
		return isUpLoadSuccessed;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setMediaDetail(String mediaDetail) {
		this.mediaDetail = mediaDetail;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public void setUpLoadSuccessed(boolean isUpLoadSuccessed) {
		this.isUpLoadSuccessed = isUpLoadSuccessed;
	}
}
