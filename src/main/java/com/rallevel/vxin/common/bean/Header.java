/*
 * Carries a message id and a signature as plain strings; nothing here computes or checks the
 * signature.
 */
package com.rallevel.vxin.common.bean;

import java.io.Serializable;

public class Header implements Serializable {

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
