/*
 * Runs after the group refresh requested by ShareMsgHandler's code 200. It ignores the result,
 * reads the session's members from GroupContactManager using the global context and posts them as
 * code 100. Unlike code 0, it sets no install status and also posts an empty list.
 */
package com.rallevel.vxin.thrid;

import android.os.Message;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.GlobalContext;

import java.util.List;

/**
 * 组信息重载回调
 *
 */
class ShareReloadCallback implements ResultCallback {
	
	final ShareMsgHandler owner;
	
	ShareReloadCallback(ShareMsgHandler msgHandler) {
		this.owner = msgHandler;
	}

	@Override
	public void onResult(Result object){
		// 获取当前讨论组成员
		List<Record> recipients = GroupContactManager.getInstance()
				.getGroupMemberList(GlobalContext.getContext(), owner.activity.sessionId);
		Message message = new Message();
		message.what = 100;
		message.obj = recipients;
		owner.activity.messageHandler.sendMessage(message);
	}

}
