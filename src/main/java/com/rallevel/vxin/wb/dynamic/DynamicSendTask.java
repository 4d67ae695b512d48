/*
 * Background task that calls addPostPraise with the loader's credentials and user name, keeps the
 * reply in the loader's result field, and passes it to the callback, turning null into a failure
 * text.
 */
package com.rallevel.vxin.wb.dynamic;

import android.content.Context;

import com.rallevel.vxin.dynamic.callback.ResultCallback;
import com.rallevel.vxin.utils.ProgressExecutor;

class DynamicSendTask extends ProgressExecutor {

	final DynamicLoader owner;
	private final String requestId;
	private final String content;
	private final ResultCallback callback;

	DynamicSendTask(DynamicLoader owner, Context context,
			String requestId, String content, ResultCallback callback) {
		super(context);
		this.owner = owner;
		this.requestId = requestId;
		this.content = content;
		this.callback = callback;
	}

	public String sendRequest() {
		owner.result = owner.owner.getApi().addPostPraise(owner.mobile, owner.imsi, owner.imei,
				owner.token, requestId, content, owner.userName);
		return owner.result;
	}

	/**
	 * A null reply becomes the fixed failure string, so onResult always gets non-null text.
	 */
	public void handleResult(String result) {
		if (result == null) {
			result = "失败";
		}
		callback.onResult(result);
	}

	@Override
	public void doResult(Object paramObject) {
		// The cast holds because execute returns the String from sendRequest.
		this.handleResult((String)paramObject);
	}

	@Override
	public Object execute() {
		return sendRequest();
	}

}
