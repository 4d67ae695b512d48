/*
 * Handler that reports refreshed group info from the CallbackResult in msg.obj to the callback.
 */
package com.zentarel.api;

import android.os.Handler;
import android.os.Message;

import com.b.a.a.cache.LogUtil;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.CallbackResult;

import java.util.ArrayList;

class RefreshGroupInfoHandler extends Handler {
	
	final GroupContactManager owner;
	
	private final ResultCallback listener;

	RefreshGroupInfoHandler(GroupContactManager groupContactManager,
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
		// The log text says rCode=0 regardless of the actual code.
		LogUtil.log(
				"方法：refreshGroupInfo(),action：返回，返回数据：rCode=0");
		// Code 0 delivers the payload as an ArrayList. Any other code is passed through as is with
		// null data, unlike GroupMembersHandler, which maps failures to -1.
		if (cr.getResultCode() == 0) { // 返回成功
			if(this.listener != null){
				this.listener.onResult(new Result(
						0, "获取成功",
						(ArrayList) cr.getPayload()));
			}
		} else if (this.listener != null) {
			this.listener.onResult(new Result(
					cr.getResultCode(), "获取失败", null));
		}
	}

}
