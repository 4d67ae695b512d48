/*
 * Decodes the GetRandomNum reply into host, retcode and randomNum, tagged with the "GetRandomNum"
 * command id. A missing host becomes "".
 */
package com.dorvonor.gz.http_wmmp.bean;

import com.dorvonor.gz.http_wmmp.utils.XmlHelper_httpwmmp;

public class RandomNumRep extends AbstractResponseBean {
	private String host;
	private String randomNum;

	public RandomNumRep() {
		super();
		cmdid = "GetRandomNum";
	}

	@Override
	public void decodeBody(String body) {
		HttpResBean httpResBean = XmlHelper_httpwmmp.parseResult(body);
		host = httpResBean.getHost() == null ? "" : httpResBean.getHost();
		retcode = httpResBean.getRetcode();
		// Unlike host, randomNum is stored without a null guard. It is null whenever the parser
		// returns null for it.
		randomNum = httpResBean.getRandom();
	}


	public String getHost() {
		return host;
	}

	
	public String getRandomNum() {
		return randomNum;
	}

	
	public void setHost(String host) {
		this.host = host;
	}

	
	public void setRandomNum(String randomNum) {
		this.randomNum = randomNum;
	}

}
