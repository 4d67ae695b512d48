/*
 * Response to GetAppDetail; it reads retcode and the appdetail text from the full response XML.
 */
package com.dorvonor.gz.http_wmmp.bean;

import com.dorvonor.gz.http_wmmp.utils.XmlHelper_httpwmmp;

public class GetAppDetailBeanRep extends AbstractResponseBean{
    private String appdetail;
    public GetAppDetailBeanRep(){
        cmdid = "GetAppDetail";
    }

    @Override
	public void decodeBody(String xml) {
    	HttpResBean bean = XmlHelper_httpwmmp.parseResult(xml);
        retcode=bean.getRetcode();
        // A missing appdetail becomes an empty string, so getAppdetail is non-null after decoding.
        appdetail  = bean.getAppdetail()==null? "":bean.getAppdetail();
	}
    
	public String getAppdetail() {
	    return appdetail;
	}
	
	public void setAppdetail(String appdetail) {
	    this.appdetail = appdetail;
	}
}
