package com.rallevel.vxin.thrid;

import android.os.AsyncTask;

import com.rallevel.vxin.message.task.SessionLoadTask;

/**
 * Marks the opened chat's messages read and reloads its row of the session list.
 */
class MessageSyncThread extends Thread {
	final ShareMsgHandler handler;

	MessageSyncThread(ShareMsgHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		ShareByMsg activity = handler.activity;
		activity.msgDbDao.updateMessageReadStatus(activity.groupId);
		new SessionLoadTask(activity.context, activity.groupId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				activity.msgDbDao);
	}
}
