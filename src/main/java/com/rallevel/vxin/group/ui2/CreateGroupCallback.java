/*
 * Receives the reply to the group creation sent by ChatSelectListener. It always reports 0 to the
 * stored listener first. Result code 0 then opens the new group chat, while 2 (group already
 * created), 100 (no network) and any other result, a null one included, each show a toast.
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

class CreateGroupCallback implements ResultCallback {
    /**
     * Despite its name, this field holds the ChatSelectListener; fragment.fragment is the
     * CallLogFragment that supplies the activity, the context and contactTitle.
     */
    final ChatSelectListener fragment;
	private final ActionResultListener callback;

	CreateGroupCallback(ChatSelectListener f, ActionResultListener cb) {
		super();
		fragment = f;
		callback = cb;
	}

	@Override
	public void onResult(Result result) {
		callback.onResult(0);

		CallbackResult callbackResult = (CallbackResult) result.getData();
		if (callbackResult != null
				&& callbackResult.getResultCode() == 0) {
			// The new session id comes back in the hint field. The chat opens with sessionType 1,
			// where ChatSelectListener uses 0 for a single pick.
			String sessionId = callbackResult.getHint();

			Intent intent = new Intent(fragment.fragment.getActivity(),
					MessageChatActivity.class);
			intent.putExtra("sessionId", sessionId);
			intent.putExtra("contactName", fragment.fragment.contactTitle);
			intent.putExtra("sessionType", 1);

			fragment.fragment.getActivity().startActivity(intent);
		} else if (callbackResult != null &&
				callbackResult.getResultCode() == 2) {
            ToastUtils.show(fragment.fragment.getActivity(), "你已创建该项目组");
        } else if (callbackResult != null &&
                callbackResult.getResultCode() == 100) {
            ToastUtils.show(fragment.fragment.getActivity(), fragment.fragment.context.getString(R.string.no_network));
        } else {
            ToastUtils.show(fragment.fragment.getActivity(), "创建项目组失败");
        }
	} 
}
