/*
 * GetOnlineStatus request carrying the caller's userinfolist string and the terminal id from
 * ConfigManager_httpwmmp.
 */
package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;

public class GetOnlineStatusBean extends AbstractRequestBean{
	private String userinfolist;
	private String terminalid;
	public GetOnlineStatusBean(Context context,String userinfolist) {
		super(context);
		this.userinfolist = userinfolist;
		this.cmdid = "GetOnlineStatus";
		this.terminalid = ConfigManager_httpwmmp.getTerminalid(context);
	}

	@Override
	public String encodeBody() {
        StringBuilder builder = new StringBuilder();
        // userinfolist is inserted verbatim, so markup inside it becomes nested elements;
        // userinfolist comes before terminalid in the body.
        builder.append("<userinfolist>").append(userinfolist).append("</userinfolist>").append("<terminalid>").append(terminalid).append("</terminalid>");
        return builder.toString();
	}
	
	public String getUserinfolist() {
	    return userinfolist;
	}
	
	public void setUserinfolist(String userinfolist) {
	    this.userinfolist = userinfolist;
	}
    
}
