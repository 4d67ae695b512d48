/*
 * Reports the end of the incremental contact sync started by updateContact back to the caller's
 * callback.
 */
package com.zentarel.api;

import android.os.Message;

import com.b.a.a.cache.LogUtil;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

class UpdateContactHandler extends android.os.Handler{
	
	private final ResultCallback callback;

	final GroupContactManager owner;
	
	UpdateContactHandler(GroupContactManager owner, ResultCallback cb){
		this.owner = owner;
		
		this.callback = cb;
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The message content is never read, and each delivery yields Result(0, fixed text, 11).
		// The log runs after the callback, so an exception thrown by the callback skips it.
		if(callback != null){
			Result result = new Result(0, "通讯录增量更新完成", 11);
			callback.onResult(result);
		}
		
		LogUtil.log("方法：" + "updateContact(),action：" + "返回，返回数据：rCode=0");
	}

}
