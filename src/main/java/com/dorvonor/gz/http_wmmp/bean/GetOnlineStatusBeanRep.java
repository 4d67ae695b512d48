/*
 * Response to GetOnlineStatus; it keeps retcode and the returned userinfolist text.
 */
package com.dorvonor.gz.http_wmmp.bean;

import com.dorvonor.gz.http_wmmp.utils.XmlHelper_httpwmmp;

public class GetOnlineStatusBeanRep extends AbstractResponseBean{
    private String userinfolist;
    public GetOnlineStatusBeanRep(){
        cmdid = "GetOnlineStatus";
    }
	@Override
	public void decodeBody(String xml) {
		HttpResBean bean = XmlHelper_httpwmmp.parseResult(xml);
        retcode=bean.getRetcode();
        // A missing userinfolist becomes an empty string rather than null.
        userinfolist  = bean.getUserinfolist()==null? "":bean.getUserinfolist();
	}
    
	public String getUserinfolist() {
	    return userinfolist;
	}
	
	public void setUserinfolist(String userinfolist) {
	    this.userinfolist = userinfolist;
	}
	
}
