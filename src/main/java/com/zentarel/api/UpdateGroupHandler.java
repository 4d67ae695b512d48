/*
 * Handler that reports a group update from the CallbackResult in msg.obj to the callback and
 * clears the static GroupContactManager.enabled flag.
 */
package com.zentarel.api;

import android.os.Handler;
import android.os.Message;

import com.b.a.a.cache.LogUtil;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.CallbackResult;
import com.app.cache.model.Group;

class UpdateGroupHandler extends Handler {
	
	final GroupContactManager owner;
	
	private final ResultCallback listener;

	UpdateGroupHandler(GroupContactManager groupContactManager,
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
		LogUtil.log(
				"方法：updateGroup(),action：返回，返回数据：rCode=0");

		// Cleared on every reply, success or failure, and before the listener runs, so the
		// callback already sees it as false.
		GroupContactManager.enabled = false;

		// Code 0 delivers the payload as a Group; other codes pass through with null data.
		if (cr.getResultCode() == 0) { // 返回成功
			if(this.listener != null){
				this.listener.onResult(new Result(0,
						"获取成功", (Group) cr.getPayload()));
			}
		} else if (this.listener != null) {
			this.listener.onResult(new Result(cr.getResultCode(),
					"获取失败", null));
		}
	}
}
