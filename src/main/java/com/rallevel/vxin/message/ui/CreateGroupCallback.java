/*
 * Finishes group creation. It reports 0 to the fragment's contactManager listener first. On
 * success it closes the current screen and opens MessageChatActivity for the new group. The
 * group's id comes back as the result hint, and the fragment's title is passed as contactName with
 * sessionType 1.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.CallbackResult;
import com.rallevel.vxin.utils.ToastUtils;

class CreateGroupCallback implements ResultCallback {
    final ContactSelectionListener owner;

    CreateGroupCallback(ContactSelectionListener contactSelectionListener) {
        this.owner = contactSelectionListener;
    }

    @Override
    public void onResult(Result paramResult) {
        owner.activity.contactManager.onResult(0);
        // paramResult itself must be non-null, since getData is called before any check. A null
        // CallbackResult or a non-zero result code counts as failure.
        CallbackResult result = (CallbackResult) paramResult.getData();

        if (result == null || result.getResultCode() != 0) {
            ToastUtils.show(owner.activity.getActivity(), "创建项目组失败");
        } else {
            String strID = result.getHint();
            Intent intent = new Intent(owner.activity.getActivity(), MessageChatActivity.class);
            intent.putExtra("sessionId", strID);
            intent.putExtra("contactName", owner.activity.title);
            intent.putExtra("sessionType", 1);
            owner.activity.getActivity().finish();
            owner.activity.getActivity().startActivity(intent);
        }
    }
}
