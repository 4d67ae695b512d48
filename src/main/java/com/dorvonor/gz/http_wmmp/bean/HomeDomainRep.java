/*
 * Response to GetHomeDomain; it extracts the host string and retcode from the full XML.
 */
package com.dorvonor.gz.http_wmmp.bean;

import com.dorvonor.gz.http_wmmp.utils.XmlHelper_httpwmmp;

public class HomeDomainRep extends AbstractResponseBean{
    private String host;
    public HomeDomainRep(){
        cmdid = "GetHomeDomain";
    }

    @Override
	public void decodeBody(String xml) {
    	HttpResBean bean = XmlHelper_httpwmmp.parseResult(xml);
        // An absent host becomes an empty string rather than null.
        host  = bean.getHost()==null? "":bean.getHost();
        retcode=bean.getRetcode();
	}
	public String getHost() {
	    return host;
	}
	
	public void setHost(String host) {
	    this.host = host;
	}

}
