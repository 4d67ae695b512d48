package com.rallevel.vxin.wb.api.bean;

/**
 * Bean类
 *
 */
public class RsMsg {
	private String rscode;
	private String rsdesc;
	/**
	 * Primitive int, so an unset total_page reads as 0, never null, and absent cannot be told from
	 * zero.
	 */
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

	public void setRsCode(String paramString) {
		this.rscode = paramString;
	}

	public void setRsDesc(String paramString) {
		this.rsdesc = paramString;
	}

	public void setTotalPage(int paramInt) {
		this.total_page = paramInt;
	}
}
