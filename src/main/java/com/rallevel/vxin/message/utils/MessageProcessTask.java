/*
 * Thread-pool job that finishes one group message by calling the processor's saveAndNotify. Ids,
 * types, status, numbers and timestamp come from this task's own fields. Content, media data,
 * group name, sender list, recipients and the message model are read from the processor when run
 * executes, so they reflect whatever the processor holds at that moment.
 */
package com.rallevel.vxin.message.utils;

class MessageProcessTask implements Runnable {
	final GroupInfoCallback callback;
	private final int messageType;
	private final int sessionType;
	private final int status;
	private final String sessionId;
	private final String messageId;
	private final String receiveTelnum;
	private final String mobile;
	private final long appTimestamp;
	private final String sipMsgCacheId;

	MessageProcessTask(GroupInfoCallback callback, int messageType,
			int sessionType, int status, String sessionId,
			String messageId, String receiveTelnum, String mobile,
			long appTimestamp, String sipMsgCacheId) {
		this.callback = callback;
		this.messageType = messageType;
		this.sessionType = sessionType;
		this.status = status;
		this.sessionId = sessionId;
		this.messageId = messageId;
		this.receiveTelnum = receiveTelnum;
		this.mobile = mobile;
		this.appTimestamp = appTimestamp;
		this.sipMsgCacheId = sipMsgCacheId;
	}

	@Override
	public void run() {
		// Argument order matches the direct call in handleSipMessage: the session id goes into the
		// mediaId slot, the message id into msgProviderId and the group name into
		// simpleTickerText.
		callback.loader.processor.saveAndNotify(
				callback.loader.processor.context,
				callback.loader.processor.msgController,
				callback.loader.processor.msgDbDao,
				callback.loader.processor.contactManager, this.messageType,
				this.sessionType, this.status,
				callback.loader.processor.messageModel,
				callback.loader.processor.content, this.sessionId,
				this.messageId, callback.loader.processor.mediaId,
				callback.loader.processor.mediaType,
				callback.loader.processor.groupName, this.receiveTelnum,
				this.mobile, callback.loader.processor.senderNumbers,
				callback.loader.processor.recipients, this.appTimestamp, sipMsgCacheId);
	}
}
