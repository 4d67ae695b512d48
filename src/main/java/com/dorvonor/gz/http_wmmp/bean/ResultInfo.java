package com.dorvonor.gz.http_wmmp.bean;

/**
 * Plain holder for one call's outcome: a numeric code, a result string, the decoded response bean
 * and any exception. Each field keeps its Java default, 0 or null, until its setter is called.
 */
public class ResultInfo {

	private int retCode;
	private String resultStr;
	/**
	 * Typed as the base response class, so callers cast it to the concrete reply type.
	 */
	private AbstractResponseBean responseBean;
	private Exception exception ;

	public Exception getException() {
		return exception;
	}


	public AbstractResponseBean getResponseBean() {
		return responseBean;
	}


	public String getResultStr() {
		return resultStr;
	}

	public int getRetCode() {
		return retCode;
	}


	public void setException(Exception exception) {
		this.exception = exception;
	}

	public void setResponseBean(AbstractResponseBean responseBean) {
		this.responseBean = responseBean;
	}


	public void setResultStr(String resultStr) {
		this.resultStr = resultStr;
	}


	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

}
