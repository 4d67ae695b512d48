/*
 * Handler that forwards a group list from the CallbackResult in msg.obj to the callback.
 */
package com.zentarel.api;

import android.os.Handler;
import android.os.Message;

import com.b.a.a.cache.LogUtil;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.CallbackResult;

import java.util.ArrayList;

class GroupsHandler extends Handler {
	
	final GroupContactManager owner;
	
	private final ResultCallback listener;
	
	GroupsHandler(GroupContactManager groupContactManager,
			ResultCallback listener) {
		super();
		this.owner = groupContactManager;
		this.listener = listener;
	}

	// 重写获取服务数据方法
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		CallbackResult cr = (CallbackResult) msg.obj;
		if (this.listener != null) {
			// The server code passes through unchanged while the message text is always "获取成功", so
			// callers must read the code. The payload is cast to ArrayList whatever the code.
			this.listener.onResult(new Result(
					cr.getResultCode(), "获取成功",
					(ArrayList) cr.getPayload()));
		}
		LogUtil.log("方法：getGroups(),action：返回，返回数据：rCode=0");
	}
}
