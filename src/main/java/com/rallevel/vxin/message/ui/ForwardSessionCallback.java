/*
 * Handles the reply to creating a group for forwarding the selected files. It first reports 0 to
 * the selection callback, then branches on the result code. Code 0 opens MessageChatActivity on
 * the new session id taken from getHint. Code 2 opens the existing group whose name equals
 * contactName. Code 100 shows the no-network text, and any other code, or a null result, shows a
 * failure toast. Opening a chat passes resend_type 5 with the selected messages, clears the static
 * selection state and finishes the file activity.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;

import com.clock.dudu.zsyw.R;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.CallbackResult;
import com.app.cache.model.Group;
import com.app.cache.store.GroupDao;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.utils.ToastUtils;

import java.util.List;

class ForwardSessionCallback implements ResultCallback {
    final ForwardTargetListener owner;
    private final ActionResultListener selectCallback;
    private final String contactName;

    ForwardSessionCallback(ForwardTargetListener forwardTargetListener, ActionResultListener actionResultListener, String str) {
        this.owner = forwardTargetListener;
        this.selectCallback = actionResultListener;
        this.contactName = str;
    }

    @Override
    public void onResult(Result result) {
        // The selection callback is told 0 before the result is inspected, whatever the outcome.
        this.selectCallback.onResult(0);
        CallbackResult data = (CallbackResult) result.getData();
        Intent contactIntent;
        if (data != null && data.getResultCode() == 0) {
            String sessionId = data.getHint();
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing chat activity on the back stack forward
            // and clears the activities above it.
            contactIntent = new Intent(this.owner.fileActivity, MessageChatActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contactIntent.putExtra("sessionId", sessionId);
            contactIntent.putExtra("contactName", this.contactName);
            contactIntent.putExtra("sessionType", 1);
            contactIntent.putExtra("resend_type", 5);
            contactIntent.putExtra("resend_MsgModelList", MessageFileActivity.selectedMessages);
            this.owner.fileActivity.startActivity(contactIntent);
            // The static flags and both selections are reset, so the file and member pickers start
            // empty next time.
            MessageFileActivity.dataChanged = false;
            MessageFileActivity.selectionMode = false;
            MessageFileActivity.selectedMessages.clear();
            AddMemberBaseActivity.selectedMembers.clear();
            this.owner.fileActivity.finish();
        } else if (data != null && data.getResultCode() == 2) {
            // the group already exists: open it by its name
            for (Group group : (List<Group>) GroupDao.getInstance(this.owner.fileActivity).getAllGroups()) {
                // Matching is by exact group name. If no group matches, nothing is opened and the
                // file activity stays open.
                if (group.getGroupName().equals(this.contactName)) {
                    contactIntent = new Intent(this.owner.fileActivity, MessageChatActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    contactIntent.putExtra("sessionId", new StringBuilder(String.valueOf(group.getGroupId())).toString());
                    contactIntent.putExtra("contactName", this.contactName);
                    contactIntent.putExtra("sessionType", 1);
                    contactIntent.putExtra("resend_type", 5);
                    contactIntent.putExtra("resend_MsgModelList", MessageFileActivity.selectedMessages);
                    this.owner.fileActivity.startActivity(contactIntent);
                    MessageFileActivity.dataChanged = false;
                    MessageFileActivity.selectionMode = false;
                    MessageFileActivity.selectedMessages.clear();
                    AddMemberBaseActivity.selectedMembers.clear();
                    this.owner.fileActivity.finish();
                    break;
                }
            }
        } else if (data == null || data.getResultCode() != 100) {
            ToastUtils.show(this.owner.fileActivity, "创建项目组失败");
        } else {
            ToastUtils.show(this.owner.fileActivity, this.owner.fileActivity.mContext.getString(R.string.no_network));
        }
    }
}
