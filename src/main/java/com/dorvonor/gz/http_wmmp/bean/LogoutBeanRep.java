/*
 * Decodes the Logout reply: the body is parsed into an HttpResBean and only retcode and curtime
 * are kept. A missing curtime becomes "".
 */
package com.dorvonor.gz.http_wmmp.bean;

import com.dorvonor.gz.http_wmmp.utils.XmlHelper_httpwmmp;

/**
 * 用于接收注销返回数据
 */
public class LogoutBeanRep extends AbstractResponseBean {
	private String curtime ;// 当前时间戳

	public LogoutBeanRep() {
		super();
		cmdid = "Logout";
	}

	@Override
	public void decodeBody(String body) {
		HttpResBean httpResBean = XmlHelper_httpwmmp.parseResult(body);
		retcode = httpResBean.getRetcode();
		curtime = httpResBean.getCurtime() == null ? "" : httpResBean
				.getCurtime();
	}

	
	public String getCurtime() {
		return curtime;
	}

	
	public void setCurtime(String curtime) {
		this.curtime = curtime;
	}

}
