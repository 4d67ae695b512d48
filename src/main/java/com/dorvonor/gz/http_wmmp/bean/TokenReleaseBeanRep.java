/*
 * Decodes the TokenRelease reply. Only retcode is read from the parsed result.
 */
package com.dorvonor.gz.http_wmmp.bean;

import com.dorvonor.gz.http_wmmp.utils.XmlHelper_httpwmmp;

/**
 * 用于接收token释放返回数据
 */
public class TokenReleaseBeanRep extends AbstractResponseBean {

	public TokenReleaseBeanRep() {
		super();
		cmdid = "TokenRelease";
	}

	@Override
	public void decodeBody(String body) {
		// The rest of the parsed data is discarded.
		HttpResBean httpResBean = XmlHelper_httpwmmp.parseResult(body);
		retcode = httpResBean.getRetcode();
	}

}
