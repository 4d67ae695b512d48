package com.rallevel.vxin.message.ui;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

/**
 * After the groups were synchronised, reads the chat's group members again (what 0).
 */
class GroupsLoadCallback implements ResultCallback {
	final ChatMessageHandler3 handler;

	GroupsLoadCallback(ChatMessageHandler3 handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(Result result) {
		handler.sendEmptyMessage(0);
	}
}
