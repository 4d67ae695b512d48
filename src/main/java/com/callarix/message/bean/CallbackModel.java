/*
 * Carries a handler's outcome: an integer code naming the operation and an untyped data object
 * whose type depends on it, such as an ArrayList for session listings or a session id String for
 * creation.
 */
package com.callarix.message.bean;

/**
 * 该类用于数据层与显示层之间的数据传输
 *
 */
public class CallbackModel {
	private int resultCode;
	private int reSendCount;
	private Object resultData;
	private String description;

	public String getDescription() {
		return description;
	}

	public int getReSendCount() {
		return reSendCount;
	}

	public int getResultCode() {
		return resultCode;
	}

	public Object getResultData() {
		return resultData;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setReSendCount(int reSendCount) {
		this.reSendCount = reSendCount;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultData(Object resultData) {
		this.resultData = resultData;
	}

}
