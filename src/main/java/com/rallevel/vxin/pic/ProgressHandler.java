package com.rallevel.vxin.pic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands an executor's outcome back on the main thread: obj = {executor, result}; a result or a
 * cancel goes to doResult, an exception to doException.
 */
class ProgressHandler extends Handler {

	ProgressHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		Object[] pair = (Object[]) msg.obj;
		ProgressExecutor executor = (ProgressExecutor) pair[0];
		if (msg.what == ProgressExecutor.MESSAGE_WHAT_EXCEPTION) {
			executor.doException((Exception) pair[1]);
		} else {
			executor.doResult(pair[1]);
		}
	}
}
