/*
 * Handles the outcome of creating a group for GroupCreator. It first reports 0 to the caller's
 * listener and then reads the CallbackResult. Code 0 opens MessageChatActivity as a group session
 * (sessionType 1), titled with the name GroupCreator stored in fragment.mobile. Code 2 toasts that
 * the group already exists, 100 toasts the no-network text, and anything else, including a null
 * result, toasts a generic failure.
 */
package com.rallevel.vxin.group.ui2;

import android.content.Intent;

import com.app.cache.model.CallbackResult;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.utils.ToastUtils;

class GroupCreateCallback implements ResultCallback {

	final GroupCreator outer;
	private final ActionResultListener callback;

	GroupCreateCallback(GroupCreator groupCreator, ActionResultListener callback) {
		this.outer = groupCreator;
		this.callback = callback;
	}

	@Override
	public void onResult(Result result) {
		callback.onResult(0);
		CallbackResult callbackResult = (CallbackResult) result.getData();
		if (callbackResult != null && callbackResult.getResultCode() == 0) {
			// On success, the hint carries the new session id.
			String sessionId = callbackResult.getHint();
			Intent intent = new Intent(this.outer.fragment.getActivity(),
					MessageChatActivity.class);
			intent.putExtra("sessionId", sessionId);
			intent.putExtra("contactName", this.outer.fragment.mobile);
			intent.putExtra("sessionType", 1);

			this.outer.fragment.getActivity().startActivity(intent);
		} else if (callbackResult != null
				&& callbackResult.getResultCode() == 2) {
			ToastUtils.show(this.outer.fragment.getActivity(), "你已创建该项目组");
		} else if (callbackResult != null
				&& callbackResult.getResultCode() == 100) {
			ToastUtils.show(this.outer.fragment.getActivity(),
					this.outer.fragment.context
							.getString(R.string.no_network));
		} else {
			ToastUtils.show(this.outer.fragment.getActivity(), "创建项目组失败");
		}
	}
}
