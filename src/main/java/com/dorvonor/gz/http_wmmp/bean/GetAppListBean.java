/*
 * GetAppList request whose body holds only the terminal id, taken from ConfigManager_httpwmmp at
 * construction.
 */
package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;

public class GetAppListBean extends AbstractRequestBean{
	private String terminalid;
	public GetAppListBean(Context context) {
		super(context);
		this.cmdid = "GetAppList";
		this.terminalid = ConfigManager_httpwmmp.getTerminalid(context);
		
	}

	
	@Override
	public String encodeBody() {
        StringBuilder builder = new StringBuilder();
        // A null terminal id is written as the text null.
        builder.append("<terminalid>").append(terminalid).append("</terminalid>");
        return builder.toString();
        
	}
    
}
