/*
 * GetAppDetail request whose body carries the requested appid and the terminal id that
 * ConfigManager_httpwmmp gives when the bean is built.
 */
package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;

public class GetAppDetailBean extends AbstractRequestBean{
	private String appid;
	private String terminalid;
	private Context context;
	public GetAppDetailBean(Context context,String appid) {
		super(context);
		this.appid = appid;
		this.cmdid = "GetAppDetail";
		this.context = context;
		// terminalid is read once here, so later changes in ConfigManager_httpwmmp do not reach
		// this bean.
		this.terminalid = ConfigManager_httpwmmp.getTerminalid(context);
	}
	
	@Override
	public String encodeBody() {
        StringBuilder builder = new StringBuilder();
        // Values are appended unescaped; a null appid is written as the text null.
        builder.append("<appid>").append(appid).append("</appid>")
        .append("<terminalid>").append(terminalid).append("</terminalid>");
        return builder.toString();
	}
	
	public String getAppid() {
	    return appid;
	}
	
	public void setAppid(String appid) {
	    this.appid = appid;
	}
}
