/*
 * Handler that passes the Group in msg.obj straight to the callback as a code 0 Result. It checks
 * no result code, so a null group is still reported as success.
 */
package com.zentarel.api;

import android.os.Handler;
import android.os.Message;

import com.b.a.a.cache.LogUtil;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.Group;

class GroupNameHandler extends Handler {

	final GroupContactManager owner;
	
	private final ResultCallback listener;
	
	GroupNameHandler(GroupContactManager groupContactManager, ResultCallback listener) {
		super();
		this.owner = groupContactManager;
		this.listener = listener;
	}

	// 重写获取服务数据方法
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		LogUtil.log(
				"方法：getGroupName(),action：返回，返回数据：rCode=0");
		if (this.listener != null) this.listener.onResult(new Result(
				0, "获取成功", (Group) msg.obj));
	}
}
