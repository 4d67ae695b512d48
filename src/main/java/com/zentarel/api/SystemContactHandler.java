/*
 * Forwards the record list produced by the ContactLoadTask from getSystemContact to the caller as
 * a success Result, on this Handler's Looper thread.
 */
package com.zentarel.api;

import com.b.a.a.cache.LogUtil;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

import java.util.ArrayList;

class SystemContactHandler extends android.os.Handler {

	private final ResultCallback callback;

	final GroupContactManager owner;

	SystemContactHandler(GroupContactManager owner, ResultCallback cb) {
		this.owner = owner;
		this.callback = cb;
	}

	@Override
	public void handleMessage(android.os.Message obj) {

		super.handleMessage(obj);
		LogUtil.log("方法：" + "getSystemContact(),action：" + "返回，返回数据：rCode=0");
		// The code is always 0. obj.obj is cast to ArrayList only when a callback exists, and a
		// null obj.obj reaches the callback as null data.
		if (callback != null) {

			ArrayList records = (ArrayList) obj.obj;
			Result result = new Result(0, "获取联系人成功", records);
			callback.onResult(result);
		}
	}
}
