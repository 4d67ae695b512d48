package com.rallevel.vxin.conference.api;

import java.io.Serializable;

/**
 * A member of a conference call. The phone is also read as the number, and the count (1 when
 * the member has a personal card) as the portrait type. The status comes from the server
 * ("Initial", "Connecting", "Ringing", "Connected", "Disconnected"); a new member is "Initial".
 */
public class Participant implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String phone;
	private int count;
	private String status = "Initial";
	private int participantId = -1;
	private String speakStatus;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNumber() {
		return phone;
	}

	public void setNumber(String number) {
		this.phone = number;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPortraitType() {
		return count;
	}

	public void setPortraitType(int portraitType) {
		this.count = portraitType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getParticipantId() {
		return participantId;
	}

	public void setParticipantId(int participantId) {
		this.participantId = participantId;
	}

	public void setSpeakStatus(String speakStatus) {
		this.speakStatus = speakStatus;
	}

	/** Members are the same when their phones are. */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Participant)) {
			return false;
		}
		Participant other = (Participant) o;
		return phone != null && phone.equals(other.phone);
	}

	@Override
	public int hashCode() {
		return phone == null ? 0 : phone.hashCode();
	}
}
