/*
 * Request for the "GetRandomNum" command, which sends an empty body.
 */
package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

/**
 * 获取随机数请求
 */
public class RandomNum extends AbstractRequestBean {

	public RandomNum(Context context) {
		super(context);
		cmdid = "GetRandomNum";
	}

	@Override
	public String encodeBody() {
		// This command carries no parameters, so the body is always the empty string.
		String body = "";

		return body;
	}

}
