/*
 * Loads one group's session off the main thread and broadcasts it for a list refresh.
 * doInBackground takes a MsgDbDao as its first parameter, fetches the session by group id and sets
 * its unread count. onPostExecute sends LIST_REFRESH_ACTION with the session as the "item" extra.
 */
package com.rallevel.vxin.message.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;

public class SessionLoadTask extends AsyncTask {

	private Context context;
	private String groupId;

	public SessionLoadTask(Context context, String groupId) {
		super();
		this.context = context;
		this.groupId = groupId;
	}

	protected MessageSessionModel loadSession(MsgDbDao... params) {
		MessageSessionModel mm = params[0].getSessionByGroupID(groupId);
		// The count is queried even when no session exists, and is then discarded.
		int unreadMessage = params[0].queryAllNoReadCountMessage(groupId + "");
		if (mm != null) {
			mm.setUnreadCount(unreadMessage);
		} else {
			mm = null;
		}
		return mm;
	}

	protected void broadcastSession(MessageSessionModel result) {
		Intent intent = new Intent("com.rallevel.vxin.message.activity.LIST_REFRESH_ACTION");
		intent.putExtra("item", result);
		// Nothing is broadcast when the context is null or no session was found.
		if (context != null && result != null) {
			context.sendBroadcast(intent);
			super.onPostExecute(result);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadSession((MsgDbDao) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		broadcastSession((MessageSessionModel) result);
	}

}
