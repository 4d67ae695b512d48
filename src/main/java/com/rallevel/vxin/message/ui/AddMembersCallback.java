/*
 * Handles the result of adding members to an existing group chat. It first reports 0 to the
 * fragment's stored contactManager listener. On success it replaces both member lists of the
 * owning GroupSettingFragment. When the fragment sits in MessageChatActivity, it also refreshes
 * that activity's title.
 */
package com.rallevel.vxin.message.ui;

import android.util.Log;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.utils.ToastUtils;

import java.util.List;

class AddMembersCallback implements ResultCallback {
    final ContactSelectionListener owner;

    AddMembersCallback(ContactSelectionListener outer) {
        this.owner = outer;
    }

    @Override
    public void onResult(Result result) {
        // The listener is told before the result is checked, so it hears back on failure as well
        // as success.
        owner.activity.contactManager.onResult(0);
        if (result == null || result.getCode() != 0) {
            ToastUtils.show(owner.activity.getActivity(), "添加成员失败");
        } else {
            List<Record> members = (List<Record>) result.getData();
            // Both lists are cleared before refilling, so afterwards each holds just the returned
            // records and nothing from the earlier membership.
            owner.activity.members.clear();
            owner.activity.initialMembers.clear();
            owner.activity.members.addAll(members);
            owner.activity.initialMembers.addAll(members);
            if ((owner.activity.getActivity() instanceof MessageChatActivity)) {
                MessageChatActivity chatActivity = (MessageChatActivity) owner.activity.getActivity();
                Log.d("Orlen", "p2 size = " + owner.activity.initialMembers.size() + " sessionId = " + owner.activity.groupId);
                chatActivity.refreshTitle(owner.activity.chatId, owner.activity.groupId, owner.activity.chatType);
            }
        }
    }
}
