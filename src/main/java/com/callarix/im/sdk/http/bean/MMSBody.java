/*
 * Adds an attachment list and a subject to the fields inherited from Body.
 */
package com.callarix.im.sdk.http.bean;

import java.util.List;

public class MMSBody extends Body {
	// 附件描述
	private List mediaFiles;
	// 标题
	private String subject;

	/**
	 * Raw List, so the element type is not checked.
	 */
	public List getMediaFiles() {
		return mediaFiles;
	}

	public String getSubject() {
		return subject;
	}

	public void setMediaFiles(List mediaFiles) {
		this.mediaFiles = mediaFiles;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

}
