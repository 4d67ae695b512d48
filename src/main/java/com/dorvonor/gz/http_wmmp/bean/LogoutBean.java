/*
 * Builds the request body for the Logout command. It stores a terminal id and an integer reason,
 * and encodeBody writes them as two XML elements in a fixed order. The "Logout" command id is set
 * in the constructor.
 */
package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

/**
 * 用于请求注销
 */
public class LogoutBean extends AbstractRequestBean {
	private String terminalid;// 包含md5的终端号
	private int reason;// 退出原因

	/**
	 * Both values can be changed later through the setters. encodeBody reads them only when it is
	 * called.
	 */
	public LogoutBean(Context context, String terminalid, int reason) {
		super(context);
		cmdid = "Logout";
		this.terminalid = terminalid;
		this.reason = reason;
	}

	@Override
	public String encodeBody() {
		// Values are appended as they are, with no escaping. For terminalid "abc" and reason 2,
		// the result is "<terminalid>abc</terminalid><reason>2</reason>". A null terminalid is
		// written as "null".
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<terminalid>").append(terminalid).append(
				"</terminalid>");
		String reason_str = String.valueOf(reason) ;
		stringBuilder.append("<reason>").append(reason_str).append("</reason>");
		
		return stringBuilder.toString();
	}

	
	public int getReason() {
		return reason;
	}

	
	public String getTerminalid() {
		return terminalid;
	}

	
	public void setReason(int reason) {
		this.reason = reason;
	}

	
	public void setTerminalid(String terminalid) {
		this.terminalid = terminalid;
	}



}
