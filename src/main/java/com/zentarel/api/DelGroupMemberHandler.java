/*
 * Delivers the reply of the GroupListUpdateTask started by delGroupMember to the caller's
 * callback, on this Handler's Looper thread. msg.obj must be a CallbackResult; its code is logged
 * and forwarded unchanged, with getPayload() as the data.
 */
package com.zentarel.api;

import android.os.Handler;
import android.os.Message;

import com.b.a.a.cache.LogUtil;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.CallbackResult;

class DelGroupMemberHandler extends Handler{
	
	private final ResultCallback callback;

	final GroupContactManager owner;
	
	DelGroupMemberHandler(GroupContactManager owner, ResultCallback cb){
		this.owner = owner;
		
		this.callback = cb;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		super.handleMessage(msg);
		CallbackResult mResult = (CallbackResult) msg.obj;
		String resultCode = mResult.getResultCode() + "";
		LogUtil.log("方法：" + "delGroupMember(),action：" + "返回，返回数据：rCode="
		+ resultCode);
		
		if (callback != null) {

			// No code check is made here: a non-zero code reaches the callback with the same text,
			// so only the code tells failure apart.
			Result result = new Result(mResult.getResultCode(), "删除项目组成员成功",
					mResult.getPayload());
			callback.onResult(result);
		}
	}

}
