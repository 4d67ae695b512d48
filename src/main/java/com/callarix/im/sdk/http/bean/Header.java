/*
 * Abstract holder for message header fields: private values with one getter and one setter each,
 * and no validation or links between fields. RequestHeader extends it with request-only fields.
 * Apart from appTimestamp, every field is text, so numbers such as sequence or priority are stored
 * and compared as strings.
 */
package com.callarix.im.sdk.http.bean;

/**
 * 消息头
 */
public abstract class Header {
	/**
	 * A nullable Long kept separate from the text timestamp field; setting one never updates the
	 * other.
	 */
	private Long appTimestamp;
	// 校验码
	private String checkCode;
	// 公司代码
	private String companyCode;
	// 消息ID
	private String messageId;
	// 消息优先级
	private String priority;
	// 消息载荷片顺序
	private String sequence;
	// 会话标识
	private String sessionId;
	// 会话类型
	private String sessionType;
	// 消息投递时间
	private String timestamp;
	// 版本信息，如：1.0
	private String version;

	public Long getAppTimestamp() {
		return appTimestamp;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getPriority() {
		return priority;
	}

	public String getSequence() {
		return sequence;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSessionType() {
		return sessionType;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Accepts null, which clears the value.
	 */
	public void setAppTimestamp(Long appTimestamp) {
		this.appTimestamp = appTimestamp;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
