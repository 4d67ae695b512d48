/*
 * Maps the reply of the GroupExitTask started by dissolveGroup into a Result whose code is
 * normalized to 0 or -1. The message's obj must be a CallbackResult, and its raw code is logged
 * first.
 */
package com.zentarel.api;

import com.b.a.a.cache.LogUtil;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.CallbackResult;

class DissolveGroupHandler extends android.os.Handler {
	
	private final ResultCallback callback;

	final GroupContactManager owner;

	DissolveGroupHandler(GroupContactManager owner, ResultCallback cb) {
		this.owner = owner;
		this.callback = cb;
	}

	@Override
	public void handleMessage(final android.os.Message obj) {
		super.handleMessage(obj);
		CallbackResult msg = (CallbackResult) obj.obj;
		final String obCode = msg.getResultCode() + "";
		LogUtil.log("方法：" + "dissolveGroup(),action：" + "返回，返回数据：rCode="
				+ obCode);
		// Codes 0 and 3 both count as success and are reported as 0 with the payload. Any other
		// code, for example 7, yields Result(-1, failure text, 7), so the raw code travels as the
		// data rather than as the code.
		if (msg.getResultCode() == 0 || msg.getResultCode() == 3) {
			if (callback != null) {
				Result result = new Result(0, "解散项目组成功", msg.getPayload());
				callback.onResult(result);
			}
		} else {
			if (callback != null) {
				Result result = new Result(-1, "解散项目组失败",
						msg.getResultCode());
				callback.onResult(result);
			}
		}
	}
}
