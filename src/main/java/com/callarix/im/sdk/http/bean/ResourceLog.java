/*
 * Holds measurements for one resource operation: action, state, size, time, cost time and
 * exception text, with plain accessors.
 */
package com.callarix.im.sdk.http.bean;

public class ResourceLog {
	private String action;
	private long costTime;
	private String exception;
	private long size;
	private String state;
	private long time;

	public String getAction() {
		return action;
	}

	public long getCostTime() {
		return costTime;
	}

	public String getException() {
		return exception;
	}

	public long getSize() {
		return size;
	}

	public String getState() {
		return state;
	}

	public long getTime() {
		return time;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setCostTime(long costTime) {
		this.costTime = costTime;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Returns an empty string whatever the fields hold, so printing the object shows none of its
	 * values.
	 */
	@Override
	public String toString() {

		String str = "";

		return str;
	}

}
