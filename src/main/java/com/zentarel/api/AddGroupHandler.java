/*
 * Turns the reply of the group-creation task started by addGroup into a Result for the caller's
 * callback. It runs on the thread whose Looper this Handler was bound to when it was built. The
 * message's obj must be a CallbackResult; its code is logged, then forwarded unchanged.
 */
package com.zentarel.api;

import android.os.Handler;

import com.b.a.a.cache.LogUtil;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.CallbackResult;

class AddGroupHandler extends Handler{
	
	private final ResultCallback callback;

	final GroupContactManager owner;
	
	AddGroupHandler(GroupContactManager owner, ResultCallback cb){
		this.owner = owner;
		this.callback = cb;
	}
	
	
	@Override
	public void handleMessage(final android.os.Message obj) {
		super.handleMessage(obj);
		CallbackResult msg = (CallbackResult) obj.obj;
		final String obCode = msg.getResultCode() + "";
		LogUtil.log("方法：" + "addGroup(),action：" + "返回，返回数据：rCode="
				+ obCode);

		if (callback != null) {
			// Unlike the member handlers, the payload here is the whole CallbackResult, not
			// getPayload().
			Result result = new Result(msg.getResultCode(), "创建项目组成功", msg);
			callback.onResult(result);
		}
		
	}

}
