/*
 * Extends the session bean with two extra strings, a detail id and a link phone, each null until
 * set.
 */
package com.callarix.message.bean;

public class SearchMsgSessionModel extends MessageSessionModel {
	private  String detailId;
	private  String linkPhone;
	public String getDetailId() {
		return detailId;
	}
	public String getLinkPhone() {
		return linkPhone;
	}
	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}
	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}
}
