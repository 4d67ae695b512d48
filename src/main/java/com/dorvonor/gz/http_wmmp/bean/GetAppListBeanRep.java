/*
 * Response to GetAppList; it stores retcode and the applist text parsed from the full XML.
 */
package com.dorvonor.gz.http_wmmp.bean;

import com.dorvonor.gz.http_wmmp.utils.XmlHelper_httpwmmp;

public class GetAppListBeanRep extends AbstractResponseBean{
    private String applist;
    public GetAppListBeanRep(){
        cmdid = "GetAppList";
    }

    @Override
	public void decodeBody(String xml) {
    	HttpResBean bean = XmlHelper_httpwmmp.parseResult(xml);
        retcode=bean.getRetcode();
        // Unlike appdetail, host and userinfolist, applist gets no empty-string default and stays
        // null when absent.
        applist  = bean.getApplist();
	}

	
	public String getApplist() {
	    return applist;
	}
	
	public void setApplist(String applist) {
	    this.applist = applist;
	}
	
}
