/*
 * Handler that reports a group member list from the CallbackResult in msg.obj to the callback.
 */
package com.zentarel.api;

import android.os.Handler;
import android.os.Message;

import com.b.a.a.cache.LogUtil;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.CallbackResult;

import java.util.ArrayList;

class GroupMembersHandler extends Handler {
	
	final GroupContactManager owner;
	
	private final ResultCallback listener;

	GroupMembersHandler(GroupContactManager groupContactManager,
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
				"方法：getGroupMembers(),action：返回，返回数据：rCode=0");

		// Codes 0 and 3 both count as success and deliver the payload as an ArrayList. Any other
		// code becomes -1 with null data, so the server code is not passed on.
		if (cr.getResultCode() == 0 || cr.getResultCode() == 3) { // 返回成功
			if(this.listener != null){
				this.listener.onResult(new Result(
						0, "获取成功",
						(ArrayList) cr.getPayload()));
			}
		} else if (this.listener != null) {
			this.listener.onResult(new Result(
					-1, "获取失败", null));
		}
	}
}
