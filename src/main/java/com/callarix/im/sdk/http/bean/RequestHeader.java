/*
 * Adds request-only fields to the shared Header, including application, user, token, business and
 * expiry values, plus a send way. Like Header, it stores values without checks, so any rules on
 * them belong to the code that fills or reads the object.
 */
package com.callarix.im.sdk.http.bean;

public class RequestHeader extends Header {
	private String appCode;
	private String busType;
	private String expireTime;
	// 消息发送方式
	private Integer sendWay;
	private String subBusCode;
	private String tokenExpireTime;
	private String userCode;
	private String userToken;

	public String getAppCode() {
		return appCode;
	}

	public String getBusType() {
		return busType;
	}

	public String getExpireTime() {
		return expireTime;
	}

	/**
	 * Integer rather than int, so an unset send way reads as null instead of 0.
	 */
	public Integer getSendWay() {
		return sendWay;
	}

	public String getSubBusCode() {
		return subBusCode;
	}

	/**
	 * Text field separate from expireTime; neither one is derived from the other.
	 */
	public String getTokenExpireTime() {
		return tokenExpireTime;
	}

	public String getUserCode() {
		return userCode;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public void setBusType(String busType) {
		this.busType = busType;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public void setSendWay(Integer sendWay) {
		this.sendWay = sendWay;
	}

	public void setSubBusCode(String subBusCode) {
		this.subBusCode = subBusCode;
	}

	public void setTokenExpireTime(String tokenExpireTime) {
		this.tokenExpireTime = tokenExpireTime;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	/**
	 * Stored exactly as passed; nothing here hides it from toString or logs.
	 */
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

}
