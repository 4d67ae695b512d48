/*
 * Carries a response status made of a code, a description and a total page count; the count is an
 * int, so it reads 0 until set.
 */
package com.rallevel.vxin.wb.api.bean;

/**
 * Bean类
 *
 */
public class RsMsg {
	private String rscode;
	private String rsdesc;
	private int total_page;

	public String getRsCode() {
		return this.rscode;
	}

	public String getRsDesc() {
		return this.rsdesc;
	}

	public int getTotalPage() {
		return this.total_page;
	}

	public void setRsCode(String rsCode) {
		this.rscode = rsCode;
	}

	public void setRsDesc(String rsDesc) {
		this.rsdesc = rsDesc;
	}

	public void setTotalPage(int totalPage) {
		this.total_page = totalPage;
	}
}
