/*
 * Builds the TokenApply request. The body holds only the terminal id in XML, while the signature
 * passed to the constructor is stored in the inherited signature field rather than in the body.
 */
package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

/**
 * 用于申请token
 */
public class TokenApplyBean extends AbstractRequestBean {
	private String terminalid;// 包含md5的终端号

	public TokenApplyBean(Context context,String signature,String terminalid) {
		super(context);
		cmdid = "TokenApply";
		this.terminalid = terminalid;
		// Assigns a field inherited from AbstractRequestBean.
		this.signature = signature;
	}

	@Override
	public String encodeBody() {
		// For terminalid "abc", the body is "<terminalid>abc</terminalid>".
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<terminalid>").append(terminalid).append(
				"</terminalid>");
		return stringBuilder.toString();
	}

	
	public String getTerminalid() {
		return terminalid;
	}

	
	public void setTerminalid(String terminalid) {
		this.terminalid = terminalid;
	}

}
