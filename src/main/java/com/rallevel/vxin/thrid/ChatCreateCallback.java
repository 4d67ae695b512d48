/*
 * On creation of a chat, the result data is taken as the new group id, stored on the owner's
 * activity, and a SessionLoadTask for it runs on the message DAO; progress calls are ignored.
 */
package com.rallevel.vxin.thrid;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.dao.MsgDbDao;
import com.rallevel.vxin.message.task.SessionLoadTask;

/**
 * Stores the created chat's id on the share chat, then loads that session.
 */
class ChatCreateCallback implements ChatCallback {
	final ShareMsgHandler owner;

	ChatCreateCallback(ShareMsgHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(CallbackModel data) {
		owner.activity.groupId = (String) data.getResultData();
		new SessionLoadTask(owner.activity.context, owner.activity.groupId).execute(MsgDbDao.getInstance());
	}

	@Override
	public void Download_cb(long arg0, long arg1) {
	}
}
