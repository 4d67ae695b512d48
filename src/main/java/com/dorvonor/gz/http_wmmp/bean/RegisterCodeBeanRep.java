/*
 * Decodes the RegisterCode reply. Only retcode is taken from the parsed result.
 */
package com.dorvonor.gz.http_wmmp.bean;

import com.dorvonor.gz.http_wmmp.utils.XmlHelper_httpwmmp;

/**
 * 校验验证码响应包
 */
public class RegisterCodeBeanRep extends AbstractResponseBean {

	public RegisterCodeBeanRep() {
		super();
		cmdid = "RegisterCode";
	}

	@Override
	public void decodeBody(String body) {
		// The other fields of the parsed result are ignored.
		HttpResBean httpResBean = XmlHelper_httpwmmp.parseResult(body);

		retcode = httpResBean.getRetcode();
	}
}
