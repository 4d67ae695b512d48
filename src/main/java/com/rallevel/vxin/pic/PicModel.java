/*
 * Carries one picture of the image viewer as plain private fields behind setters and getters;
 * being Serializable, a list of them can go whole into an Intent extra or Bundle.
 */
package com.rallevel.vxin.pic;

import java.io.Serializable;

/**
 * One picture of the image viewer (PhotoActivity, "piclist"): its big and small urls or the
 * local path, who sent it and when, and what is needed to download the original.
 */
public class PicModel implements Serializable {
	/**
	 * A fixed id keeps serialized forms readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String pic_url_B;
	private String pic_url_S;
	private String pic_path_B;
	private String msg_who;
	private String msg_time;
	private String messageId;
	private String media_id;
	private String fromid;
	private String officeNumber;
	private String fileSavePath;

	public String getPic_url_B() {
		return pic_url_B;
	}

	public void setPic_url_B(String pic_url_B) {
		this.pic_url_B = pic_url_B;
	}

	public String getPic_url_S() {
		return pic_url_S;
	}

	public void setPic_url_S(String pic_url_S) {
		this.pic_url_S = pic_url_S;
	}

	/**
	 * Several accessors keep the field name as it is after get or set, lowercase start included
	 * (getpic_path_B, getmedia_id, getfromid, getofficeNumber, getfileSavePath), so callers must
	 * use exactly these spellings.
	 */
	public String getpic_path_B() {
		return pic_path_B;
	}

	public void setpic_path_B(String pic_path_B) {
		this.pic_path_B = pic_path_B;
	}

	public String getMsg_who() {
		return msg_who;
	}

	public void setMsg_who(String msg_who) {
		this.msg_who = msg_who;
	}

	public String getMsg_time() {
		return msg_time;
	}

	public void setMsg_time(String msg_time) {
		this.msg_time = msg_time;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getmedia_id() {
		return media_id;
	}

	public void setmedia_id(String media_id) {
		this.media_id = media_id;
	}

	public String getfromid() {
		return fromid;
	}

	public void setfromid(String fromid) {
		this.fromid = fromid;
	}

	public String getofficeNumber() {
		return officeNumber;
	}

	public void setofficeNumber(String officeNumber) {
		this.officeNumber = officeNumber;
	}

	public String getfileSavePath() {
		return fileSavePath;
	}

	public void setfileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}
}
