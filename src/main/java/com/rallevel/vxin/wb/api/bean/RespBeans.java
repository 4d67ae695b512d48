/*
 * Holds a list-shaped response: the raw, untyped List body, an RsMsg status, and a second RsMsg
 * kept separately for paging details.
 */
package com.rallevel.vxin.wb.api.bean;

import java.util.List;

/**
 * Bean类
 *
 */
public class RespBeans {
	private List resp;
	private RsMsg rsmsg;
	/**
	 * Left null unless a caller sets it.
	 */
	private RsMsg rsmsg_page;

	public List getResp() {
		return this.resp;
	}

	public RsMsg getRsmsg() {
		return this.rsmsg;
	}

	public RsMsg getRsmsg_page() {
		return this.rsmsg_page;
	}

	public void setResp(List paramList) {
		this.resp = paramList;
	}

	public void setRsmsg(RsMsg rsMsg) {
		this.rsmsg = rsMsg;
	}

	public void setRsmsg_page(RsMsg rsMsg) {
		this.rsmsg_page = rsMsg;
	}
}
