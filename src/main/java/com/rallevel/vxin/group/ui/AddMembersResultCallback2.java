/*
 * Turns the add-member reply into toasts and member-list updates on EditGroupActivity. It then
 * reports a flag to the activity's stored actionListener and refreshes the member count label.
 */
package com.rallevel.vxin.group.ui;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.group.util.GroupRequestUtil;

import java.util.ArrayList;

/**
 * 添加成员后，回调时的资源更新
 */
class AddMembersResultCallback2 implements ResultCallback {
    final AddMembersListener listener;

    AddMembersResultCallback2(AddMembersListener addmemberslistener) {
        listener = addmemberslistener;
    }

    @Override
    public void onResult(Result result) {
        // The flag stays 0 for codes 3, -8 and 0. Only an unrecognised code, whose message comes
        // from GroupRequestUtil, sets it to 1.
        int flag = 0;
        if (result.getCode() == 3) {
            listener.activity.showToast((new StringBuilder(String.valueOf(listener.activity.groupLabel))).append("\u5DF2\u88AB\u5220\u9664").toString());
            listener.activity.finish();
        } else if (result.getCode() == -8) {
            listener.activity.showToast("\u6DFB\u52A0\u5931\u8D25");
        } else if (result.getCode() == 0) {
            listener.activity.showToast("\u6DFB\u52A0\u6210\u529F");
            // On code 0 the returned records replace the whole members list rather than being
            // appended, and the head icons are redrawn from that list.
            ArrayList<Record> arraylist = (ArrayList) result.getData();
            listener.activity.members.clear();
            listener.activity.members.addAll(arraylist);
            listener.activity.showHeadIcons();
        } else {
            listener.activity.showToast(GroupRequestUtil.getErrorMessage(result.getCode()));
            flag = 1;
        }
        if (listener.activity.actionListener != null) {
            listener.activity.actionListener.onResult(flag);
        }
        // This runs for every code, so after a failure the label shows the unchanged member count.
        listener.activity.memberCountText.setText((new StringBuilder(String.valueOf(listener.activity.members.size()))).append("\u4EBA").toString());
    }
}
