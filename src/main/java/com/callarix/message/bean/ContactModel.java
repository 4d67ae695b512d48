package com.callarix.message.bean;

import java.io.Serializable;

/**
 * One member of a chat session (a row of tb_message_contacts): name and phone number.
 */
public class ContactModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String phoneNum;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
