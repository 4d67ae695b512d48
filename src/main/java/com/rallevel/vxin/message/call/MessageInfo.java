/*
 * Serializable bean of String fields describing one message for display: name, phone, avatar URL,
 * time and content, plus session, group, sender, address and extra values.
 */
package com.rallevel.vxin.message.call;

import java.io.Serializable;

public class MessageInfo implements Serializable {
	
	private String name;

	private String phone;

	private String avatarUrl;
	
	/**
	 * Time is held as text, so any parsing or ordering is left to whoever reads it.
	 */
	private String time;

	private String content;
	private String sessionId;
	private String groupId;
	private String sender;
	private String address;
	private String extra;
	
	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSender() {
		return sender;
	}
	
	
	
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	/**
	 * The no-argument constructor leaves every field null until a setter assigns it.
	 */
	public MessageInfo(){
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}
}
