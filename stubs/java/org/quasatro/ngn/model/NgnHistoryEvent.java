// Stand-in for the native SIP/media stack (NGN): one call or message of the history that NgnHistoryService and HistoryDbHelper keep.
package org.quasatro.ngn.model;

import org.quasatro.ngn.media.NgnMediaType;

public abstract class NgnHistoryEvent {
	public enum StatusType {
		Incoming("Incoming"),
		Outgoing("Outgoing"),
		Missed("Missed"),
		Failed("Failed");

		public final String value;

		StatusType(String value) {
			this.value = value;
		}
	}

	private Long uuid;
	private NgnMediaType mMediaType;
	private StatusType mStatus;
	private String remoteParty;
	private long startTime;
	private long endTime;
	private String mobile;
	private String nickName;

	protected NgnHistoryEvent(NgnMediaType mediaType) {
		this.mMediaType = mediaType;
		this.startTime = System.currentTimeMillis();
		this.endTime = startTime;
	}

	public Long getUuid() {
		return uuid;
	}

	public void setUuid(long uuid) {
		this.uuid = uuid;
	}

	public NgnMediaType getMediaType() {
		return mMediaType;
	}

	public void setmMediaType(NgnMediaType mediaType) {
		this.mMediaType = mediaType;
	}

	public StatusType getmStatus() {
		return mStatus;
	}

	public void setmStatus(StatusType status) {
		this.mStatus = status;
	}

	public String getRemoteParty() {
		return remoteParty;
	}

	public void setRemoteParty(String remoteParty) {
		this.remoteParty = remoteParty;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/** The same stored row (uuid), or for unsaved events the same kind, party and start time. */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof NgnHistoryEvent) || o.getClass() != getClass()) {
			return false;
		}
		NgnHistoryEvent other = (NgnHistoryEvent) o;
		if (uuid != null || other.uuid != null) {
			return uuid != null && uuid.equals(other.uuid);
		}
		return mMediaType == other.mMediaType && startTime == other.startTime
				&& (remoteParty == null ? other.remoteParty == null : remoteParty.equals(other.remoteParty));
	}

	@Override
	public int hashCode() {
		return uuid != null ? uuid.hashCode() : (int) (startTime ^ (startTime >>> 32));
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + uuid + "," + mMediaType + "," + mStatus + "," + remoteParty + "]";
	}
}
