/*
 * When the chat-creation call reports back, stores its result data as the owning handler's
 * activity group id and then starts a SessionLoadTask for that group id against the shared
 * MsgDbDao instance; the download progress callback does nothing.
 */
package com.rallevel.vxin.message.ui;

import android.util.Log;

import com.rallevel.vxin.message.task.SessionLoadTask;
import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.dao.MsgDbDao;

class ChatCreateCallback implements ChatCallback {
	final ChatMessageHandler3	owner;

	ChatCreateCallback(ChatMessageHandler3 chatMessageHandler) {
		owner = chatMessageHandler;
	}

	@Override
	public void onResult(CallbackModel arg0) {
		owner.activity.groupId = (String) arg0.getResultData();
		Log.i("Vinice", "create = " + (String) arg0.getResultData());

		SessionLoadTask loadTask = new SessionLoadTask(owner.activity.context, owner.activity.groupId);
		loadTask.execute(MsgDbDao.getInstance());
	}

	@Override
	public void Download_cb(long arg0, long arg1) {
	}
}
