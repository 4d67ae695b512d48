package com.rallevel.vxin.common.bean;

/**
 * Holds a message id and a signature, both null until set.
 */
public class Header {

	private String messageId;
	
	private String signature;

	public String getMessageId() {
		return messageId;
	}

	public String getSignature() {
		return signature;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
