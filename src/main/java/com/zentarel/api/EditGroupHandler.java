/*
 * Handler that turns the CallbackResult in msg.obj into a Result for the callback: code 0 reports
 * success and any other code becomes -1. Unlike the other handlers, the whole CallbackResult, not
 * its payload, is the Result's data in both cases.
 */
package com.zentarel.api;

import android.os.Handler;
import android.os.Message;

import com.b.a.a.cache.LogUtil;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.CallbackResult;

class EditGroupHandler extends Handler {
	
	final GroupContactManager owner;
	
	private final ResultCallback listener;

	EditGroupHandler(GroupContactManager groupContactManager,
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
		// The logged text carries the real result code.
		String msg1 = "方法：editGroup(),action：返回，返回数据：rCode="
				+ cr.getResultCode();
		LogUtil.log("" + msg1);

		if (cr.getResultCode() == 0) { // 返回成功
			if(this.listener != null){
				this.listener.onResult(new Result(
						0, "修改项目组成员成功",
						cr));
			}
		} else if (this.listener != null) {
			this.listener.onResult(new Result(
					-1,
					"修改项目组成员失败", cr));
		}

	}
}
