package com.rallevel.vxin.contacts.bean;

import java.io.Serializable;

/**
 * One call-log row (table call_log, or an entry read from the system call log).
 * type is c_type: 1 ordinary call, 3 conference call. status is c_status, the call direction
 * or result (1 incoming, 2 outgoing, 3 missed, 5 rejected, 20 conference). install is "1" when
 * the number belongs to an installed user. Time is the call time in milliseconds, as text.
 * A conference row (type 3) keeps its members in p_info and the conference id in c_id.
 */
public class ContactBean implements Serializable {
	private int id;
	private String name;
	private String tel;
	private String localTel;
	private String tmpId;
	private String callId;
	private String pInfo;
	private String type;
	private String status;
	private String time;
	private String install;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	/** The number, under the name the call-log lists read it. */
	public String getPhone() {
		return tel;
	}

	/** The number, under the name the call-log detail reads it. */
	public String getTelephone() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setLocalTel(String localTel) {
		this.localTel = localTel;
	}

	public void setTmpId(String tmpId) {
		this.tmpId = tmpId;
	}

	public void setCallId(String callId) {
		this.callId = callId;
	}

	public void setPInfo(String pInfo) {
		this.pInfo = pInfo;
	}

	/**
	 * Members of a conference row: comma-separated name_count_phone entries kept in p_info.
	 * The call-log screens read them under these names.
	 */
	public String getMembers() {
		return pInfo;
	}

	public String getMemberInfo() {
		return pInfo;
	}

	public String getMemberInfos() {
		return pInfo;
	}

	public String getMemberIds() {
		return pInfo;
	}

	/** The conference identifier of a conference row, kept in c_id. */
	public String getConferenceIdentifier() {
		return callId;
	}

	public String getType() {
		return type;
	}

	public String getCallType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public String getCallStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public String getCallTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getInstall() {
		return install;
	}

	public String getInstallStatus() {
		return install;
	}

	public void setInstall(String install) {
		this.install = install;
	}
}
