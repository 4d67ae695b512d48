/*
 * Holds a portal reply's result code and message; the code has a getter and setter, the message
 * only a getter.
 */
package com.rallevel.vxin.common.bean;

import java.io.Serializable;

/**
 * Result code and message of a portal reply.
 */
public class ResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String retcode;

	private String retmessage;

	public String getRetcode() {
		return retcode;
	}

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	public String getRetmessage() {
		return retmessage;
	}
}
