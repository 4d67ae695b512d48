/*
 * Builds the TokenRelease request, whose body carries only the terminal id inside a terminalid
 * element. The value is written unescaped, and a null id becomes the text "null".
 */
package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

/**
 * 用于释放token
 */
public class TokenReleaseBean extends AbstractRequestBean {
	private String terminalid;// 包含md5的终端号

	public TokenReleaseBean(Context context, String terminalid) {
		super(context);
		this.terminalid = terminalid;
		cmdid = "TokenRelease";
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
