/*
 * Maps the reply of the GroupExitTask started by delGroup into a success or a failure Result for
 * the caller. A code of 0 becomes Result(0, success text, payload). Any other code, for example 2,
 * becomes Result(2, failure text, null), so the payload is dropped.
 */
package com.zentarel.api;

import com.b.a.a.cache.LogUtil;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.CallbackResult;

class DelGroupHandler extends android.os.Handler {
	
	private final ResultCallback callback;

	final GroupContactManager owner;

	DelGroupHandler(GroupContactManager owner, ResultCallback cb) {
		this.owner = owner;
		this.callback = cb;
	}

	@Override
	public void handleMessage(final android.os.Message obj) {
		super.handleMessage(obj);
		// obj.obj must be a CallbackResult; a different type makes this cast throw before the
		// callback runs.
		CallbackResult msg = (CallbackResult) obj.obj;
		final String obCode = msg.getResultCode() + "";
		LogUtil.log("方法：" + "delGroup(),action：" + "返回，返回数据：rCode=" + obCode);
		if (msg.getResultCode() == 0) {
			if (callback != null) {
				Result result = new Result(0, "删除项目组成功", msg.getPayload());
				callback.onResult(result);
			}
		} else {
			if (callback != null) {
				Result result = new Result(msg.getResultCode(), "删除项目组失败",
						null);
				callback.onResult(result);
			}
		}
	}
}
