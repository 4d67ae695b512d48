/*
 * Broadcast receiver that reacts only to the message-received action. It starts a SessionLoadTask
 * for the session id in the "groupId" extra, passing the fragment's MsgDbDao as the task argument.
 */
package com.rallevel.vxin.group.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.rallevel.vxin.message.task.SessionLoadTask;
import com.callarix.message.dao.MsgDbDao;

class MessageReceiver extends BroadcastReceiver {

	final MessageListFragment fragment;
	
	MessageReceiver(MessageListFragment messageListFragment) {
		this.fragment = messageListFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.rallevel.vxin.message.activity.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
			String sessionId = intent.getStringExtra("groupId");
			SessionLoadTask task = new SessionLoadTask(context, sessionId);
			// The thread-pool executor lets the task run alongside other AsyncTasks rather than
			// waiting in the default serial queue.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new MsgDbDao[]{fragment.dbDao});
		}
	}
}
