package com.rallevel.vxin.wb.api.bean;

import com.google.gson.internal.LinkedTreeMap;

/**
 * Bean类
 *
 */
public class RespBean {
	/**
	 * Raw Gson map of the response body; callers read fields by key.
	 */
	private LinkedTreeMap resp;
	private RsMsg rsmsg;

	public LinkedTreeMap getResp() {
		return this.resp;
	}

	public RsMsg getRsmsg() {
		return this.rsmsg;
	}

	public void setResp(LinkedTreeMap paramLinkedTreeMap) {
		this.resp = paramLinkedTreeMap;
	}

	public void setRsmsg(RsMsg paramRsMsg) {
		this.rsmsg = paramRsMsg;
	}
}
