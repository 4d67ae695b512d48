/*
 * Wraps one Header and one Body together with its own messageId. The shown code never copies this
 * messageId to or from the Header's messageId, so the two can differ.
 */
package com.rallevel.vxin.common.bean;

import java.io.Serializable;

public class Response implements Serializable {
	private static final long serialVersionUID = 5573977960183096586L;
	private Header header;
	private Body body;
	private String messageId;

	public Body getBody() {
		return body;
	}

	public Header getHeader() {
		return header;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
}
