/*
 * Receives the group lookup result for one incoming group message and stores the resolved display
 * name in the owning processor's shared groupName field. It then queues a MessageProcessTask on
 * the shared thread pool to save and announce the message. The message fields pass through
 * unchanged from the GroupInfoLoader that created this callback. The group name travels only
 * through the processor field, which is written before the task is queued.
 */
package com.rallevel.vxin.message.utils;

import android.text.TextUtils;
import android.util.Log;

import com.rallevel.vxin.utils.executorservice.ThreadPoolManager;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.Group;

class GroupInfoCallback implements ResultCallback {

	final GroupInfoLoader loader;
	private final String sessionId;
	private final int messageType;
	private final int sessionType;
	private final int status;

	private final String messageId;
	private final String receiveTelnum;
	private final String mobile;
	private final long appTimestamp;
	private final String sipMsgCacheId;

	GroupInfoCallback(GroupInfoLoader loader,
			String sessionId, int messageType, int sessionType, int status,
			String messageId, String receiveTelnum, String mobile,
			long appTimestamp, String sipMsgCacheId) {
		this.loader = loader;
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
	public void onResult(Result result) {
		Group group = null;
		if (result != null) {
			group = (Group) result.getData();
		}
		// A null result, a null group or a null name all fall back to the session id, and an empty
		// name is caught below. For example, session g42 with no cached group gives groupName g42.
		if ((group == null) || (group.getGroupName() == null)) {
			this.loader.processor.groupName = this.sessionId;
			
			Log.i("Vinice", "groupname = " + this.loader.processor.groupName);
		} else {
			this.loader.processor.groupName = group.getGroupName();			
			if (TextUtils.isEmpty(this.loader.processor.groupName)) {
				this.loader.processor.groupName = this.sessionId;
			}
			
			Log.i("Vinice", "groupname = " + this.loader.processor.groupName);
			
		}		
		ThreadPoolManager.getInstance().addTask(new MessageProcessTask(this, this.messageType, this.sessionType, this.status, this.sessionId, this.messageId, this.receiveTelnum, this.mobile, this.appTimestamp, this.sipMsgCacheId));
	}
}
