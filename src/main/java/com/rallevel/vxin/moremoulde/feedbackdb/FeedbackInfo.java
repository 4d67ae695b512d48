/*
 * Serializable bean for one feedback entry with eight String fields copied in and out unchanged,
 * without parsing or validation. Title and content have only setters here, while the other six
 * have both.
 */
package com.rallevel.vxin.moremoulde.feedbackdb;

import java.io.Serializable;

public class FeedbackInfo implements Serializable {
	private String id;
	/**
	 * Kept as the raw String; FeedbackService.convertDate can reformat a yyyyMMddHHmmss value into
	 * yyyy-MM-dd.
	 */
	private String time;
	private String title;
	private String status;
	private String content;
	private String reply;
	private String device;
	private String version;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReply() {
		return reply;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDevice() {
		return device;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVersion() {
		return version;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
