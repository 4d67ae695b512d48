/*
 * Runnable posted on the processor's handler for a new group message. It asks the group contact
 * manager for the name of the session's group and passes it a GroupInfoCallback holding the same
 * message fields, so the save happens later from that callback, not from run itself.
 */
package com.rallevel.vxin.message.utils;

import com.zentarel.api.GroupContactManager;

class GroupInfoLoader implements Runnable {
	/**
	 * Shared with the callback and the task, which reach the processor's context and message state
	 * through this field.
	 */
	final MessageProcessor processor;
	private final String sessionId;
	private final int messageType;
	private final int sessionType;
	private final int status;
	private final String messageId;
	private final String receiveTelnum;
	private final String mobile;
	private final long appTimestamp;
	private final String sipMsgCacheId;

	GroupInfoLoader(MessageProcessor processor, String sessionId,
			int messageType, int sessionType, int status,
			String messageId, String receiveTelnum, String mobile,
			long appTimestamp, String sipMsgCacheId) {
		this.processor = processor;
		this.sessionId = sessionId;
		this.messageType = messageType;
		this.sessionType = sessionType;
		this.status = status;
		this.messageId = messageId;
		this.receiveTelnum = receiveTelnum;
		this.mobile = mobile;
		this.appTimestamp = appTimestamp;
		this.sipMsgCacheId = sipMsgCacheId;
	}

	@Override
	public void run() {

		GroupContactManager.getInstance().getGroupName(this.processor.context,
				this.sessionId,
				new GroupInfoCallback(this, this.sessionId, this.messageType,
						this.sessionType, this.status, this.messageId,
						this.receiveTelnum, this.mobile, this.appTimestamp, this.sipMsgCacheId));

	}
}
