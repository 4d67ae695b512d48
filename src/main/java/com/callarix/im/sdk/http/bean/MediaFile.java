package com.callarix.im.sdk.http.bean;

/**
 * One media file of an MMS body: its name, its type and its Base64 content.
 */
public class MediaFile {
	private String fileName;
	private String fileType;
	private String content;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
