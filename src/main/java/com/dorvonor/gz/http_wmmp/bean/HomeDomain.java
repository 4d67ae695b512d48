/*
 * GetHomeDomain request with an empty body; only the header built by the base class carries data.
 */
package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

public class HomeDomain extends AbstractRequestBean{
	
	public HomeDomain(Context context) {
		super(context);
		this.cmdid = "GetHomeDomain";
	}
	
	@Override
	public String encodeBody() {
		return "";
	}

}
