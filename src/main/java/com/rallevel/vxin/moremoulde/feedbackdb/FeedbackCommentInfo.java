/*
 * Serializable bean for one feedback comment, holding six String fields that plain setters and
 * getters store and return unchanged, with no validation, so null and empty values pass straight
 * through; time can be set but has no getter here.
 */
package com.rallevel.vxin.moremoulde.feedbackdb;

import java.io.Serializable;

public class FeedbackCommentInfo implements Serializable {
	private String reply;
	private String time;
	private String status;
	private String content;
	private String author;
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
