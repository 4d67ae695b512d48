/*
 * Fills ShareByMsg's messages list from a history result, then sends message 32 to its
 * groupNameHandler. The list is cleared and refilled in place, so anything holding the same list
 * sees the new page. In resend mode it also rewrites the session list row and reloads that session
 * on the thread pool.
 */
package com.rallevel.vxin.thrid;

import android.os.AsyncTask;
import android.os.Message;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;
import com.rallevel.vxin.message.task.SessionLoadTask;

import java.util.ArrayList;

/**
 * Receives one batch of chat history: the activity's messages are replaced by it and message 32
 * (arg1 = pageNum) shows them. With isResend the session list entry is updated from the last
 * message.
 */
class ChatMsgCallback implements ChatCallback {
	final ShareByMsg activity;
	private final int pageNum;
	private final boolean isResend;
	private final String sessionId;

	ChatMsgCallback(ShareByMsg activity, int pageNum, boolean isResend, String sessionId) {
		this.activity = activity;
		this.pageNum = pageNum;
		this.isResend = isResend;
		this.sessionId = sessionId;
	}

	@Override
	public void Download_cb(long arg0, long arg1) {
	}

	@Override
	public void onResult(CallbackModel data) {
		ArrayList messages = (ArrayList) data.getResultData();
		if (activity.messages == null) {
			activity.messages = new ArrayList();
		}
		// Cleared even when the result is null, which leaves an empty list.
		activity.messages.clear();
		if (messages != null) {
			activity.messages.addAll(messages);
		}
		Message msg = new Message();
		msg.what = 32;
		msg.arg1 = pageNum;
		activity.groupNameHandler.sendMessage(msg);
		if (isResend) {
			String name = null;
			MessageModel last;
			if (activity.messages.size() > 0) {
				last = (MessageModel) activity.messages.get(activity.messages.size() - 1);
				// A sender name is only looked up for sessionType 1; an unknown contact falls back
				// to the raw sender, otherwise name stays null.
				if (activity.sessionType == 1 && last.getWho() != null) {
					name = activity.contactNameResolver.getContactName(last.getWho());
					if (name == null) {
						name = last.getWho();
					}
				}
			} else {
				// Empty history writes a placeholder row with the current time and a no-record
				// text.
				last = new MessageModel();
				last.setTime(System.currentTimeMillis());
				last.setSessionId(sessionId);
				last.setContent("无记录");
			}
			activity.msgDbDao.updateSessionListBySessionId(last, name);
			// THREAD_POOL_EXECUTOR runs the load in parallel instead of queueing behind other
			// AsyncTasks.
			new SessionLoadTask(activity.context, sessionId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					activity.msgDbDao);
		}
	}
}
