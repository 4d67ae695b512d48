package com.rallevel.vxin.message.ui;

import android.os.AsyncTask;

import com.rallevel.vxin.message.task.SessionLoadTask;

/**
 * Marks the opened chat's messages read and reloads its row of the session list.
 */
class ChatRefreshThread extends Thread {
	final ChatMessageHandler3 handler;

	ChatRefreshThread(ChatMessageHandler3 handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		MessageChatActivity activity = handler.activity;
		activity.msgDao.updateMessageReadStatus(activity.groupId);
		new SessionLoadTask(activity.context, activity.groupId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				activity.msgDao);
	}
}
