/*
 * Holds one parsed response: a Gson LinkedTreeMap body plus an RsMsg status, read and written
 * through plain accessors.
 */
package com.rallevel.vxin.wb.api.bean;

import com.google.gson.internal.LinkedTreeMap;

/**
 * Bean类
 *
 */
public class RespBean {
	private LinkedTreeMap resp;
	private RsMsg rsmsg;

	public LinkedTreeMap getResp() {
		return this.resp;
	}

	public RsMsg getRsmsg() {
		return this.rsmsg;
	}

	public void setResp(LinkedTreeMap linkedTreeMap) {
		this.resp = linkedTreeMap;
	}

	public void setRsmsg(RsMsg rsMsg) {
		this.rsmsg = rsMsg;
	}
}
