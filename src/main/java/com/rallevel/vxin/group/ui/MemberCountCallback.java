/*
 * Refreshes the member count label from the activity's current members list whenever a result
 * arrives, and ignores the result itself, including its code.
 */
package com.rallevel.vxin.group.ui;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

/**
 * 成员数量回调
 */
class MemberCountCallback implements ResultCallback {
    final EditGroupActivity activity;

    MemberCountCallback(EditGroupActivity editgroupactivity) {
        activity = editgroupactivity;
    }

    @Override
    public void onResult(Result result) {
        activity.memberCountText.setText((new StringBuilder(String.valueOf(activity.members.size()))).append("\u4EBA").toString());
    }
}
