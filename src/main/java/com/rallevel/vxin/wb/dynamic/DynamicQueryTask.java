/*
 * Background task that runs the API's deletePostPraise call with the loader's credentials, stores
 * the reply on the loader and passes it to the callback, replacing null with a fixed failure text.
 */
package com.rallevel.vxin.wb.dynamic;

import android.content.Context;

import com.rallevel.vxin.dynamic.callback.ResultCallback;
import com.rallevel.vxin.utils.ProgressExecutor;

class DynamicQueryTask extends ProgressExecutor {

	final DynamicLoader owner;
	private final String requestId;
	private final String content;
	private final ResultCallback callback;

	DynamicQueryTask(DynamicLoader owner, Context context, String requestId,
			String content, ResultCallback callback) {
		super(context);
		this.owner = owner;
		this.requestId = requestId;
		this.content = content;
		this.callback = callback;
	}

	public String queryRequest() {
		owner.result = owner.owner.getApi().deletePostPraise(owner.mobile, owner.imsi, owner.imei,
				owner.token, requestId, content);
		return owner.result;
	}

	/**
	 * A null reply becomes the fixed failure string, so the callback always receives text.
	 */
	public void handleResult(String result) {
		if (result == null) {
			result = "失败";
		}
		callback.onResult(result);
	}

	@Override
	public void doResult(Object paramObject) {
		// The cast holds because execute returns the String from queryRequest.
		this.handleResult((String)paramObject);
	}

	@Override
	public Object execute() {
		return queryRequest();
	}
}
