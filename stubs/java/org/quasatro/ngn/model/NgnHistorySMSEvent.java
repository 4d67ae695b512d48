// Stand-in for the native SIP/media stack (NGN): a message in the history.
package org.quasatro.ngn.model;

import org.quasatro.ngn.media.NgnMediaType;

public class NgnHistorySMSEvent extends NgnHistoryEvent {
	private String cMsgStatus;
	private String groupId;
	private String content;
	private String msgId;
	private String msgStatus;
	private String msgType;
	private String mediaId;
	private String duration;
	private String isLink;

	public NgnHistorySMSEvent() {
		super(NgnMediaType.SMS);
	}

	public String getcMsgStatus() {
		return cMsgStatus;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getContent() {
		return content;
	}

	public void setmContent(String content) {
		this.content = content;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(String msgStatus) {
		this.msgStatus = msgStatus;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getIsLink() {
		return isLink;
	}

	public void setIsLink(String isLink) {
		this.isLink = isLink;
	}
}
