/*
 * Decodes the TokenApply reply into validtime, token and retcode. Missing validtime or token
 * values become "", so after decoding these getters return non-null strings.
 */
package com.dorvonor.gz.http_wmmp.bean;

import com.dorvonor.gz.http_wmmp.utils.XmlHelper_httpwmmp;

/**
 * 用于接收token申请返回数据
 */
public class TokenApplyBeanRep extends AbstractResponseBean {
	private String validtime;// Token的有效时间
	private String token;// 服务器产生的稳定凭证

	public TokenApplyBeanRep() {
		super();
		cmdid = "TokenApply";
	}

	@Override
	public void decodeBody(String body) {
		// validtime and token stay null until this runs.
		HttpResBean httpResBean = XmlHelper_httpwmmp.parseResult(body);
		validtime = httpResBean.getValidtime() == null ? "" : httpResBean
				.getValidtime();
		token = httpResBean.getToken() == null ? "" : httpResBean.getToken();
		retcode = httpResBean.getRetcode();
	}

	
	public String getToken() {
		return token;
	}

	
	public String getValidtime() {
		return validtime;
	}

	
	/**
	 * Setters store values as given, with no null-to-"" conversion.
	 */
	public void setToken(String token) {
		this.token = token;
	}

	
	public void setValidtime(String validtime) {
		this.validtime = validtime;
	}

}
