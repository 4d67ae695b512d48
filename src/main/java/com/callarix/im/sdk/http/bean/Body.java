/*
 * Abstract holder for the body of a message, with private fields and one getter and one setter for
 * each. It has no logic, so every value read back is exactly what the last setter stored, or null
 * if never set. Subclasses either add fields, as MMSBody does, or add nothing, as ResponseBody
 * does.
 */
package com.callarix.im.sdk.http.bean;

public abstract class Body {
	/**
	 * Boxed Boolean, so it starts as null, and readers must handle null as well as true and false.
	 */
	private Boolean canReply;
	private String charset;
	// 消息内容
	private String content;

	/**
	 * Kept as text and set on its own: setContent does not touch it, so it agrees with content
	 * only when the caller sets both.
	 */
	private String contentLength;
	private String groupId;
	private String groupName;

	private String lastReplyTime;
	private String messageId;

	private String sendTime;
	private String terminal;

	public Boolean getCanReply() {
		return canReply;
	}

	public String getCharset() {
		return charset;
	}

	public String getContent() {
		return content;
	}

	public String getContentLength() {
		return contentLength;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getLastReplyTime() {
		return lastReplyTime;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setCanReply(Boolean canReply) {
		this.canReply = canReply;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentLength(String contentLength) {
		this.contentLength = contentLength;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setLastReplyTime(String lastReplyTime) {
		this.lastReplyTime = lastReplyTime;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

}
