/*
 * Handles the exit-group reply. Codes 0 and 3 both reload the member list through the activity,
 * and any other code shows the message that GroupRequestUtil maps it to as an error.
 */
package com.rallevel.vxin.group.ui;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.group.util.GroupRequestUtil;

/**
 * 成功后重新加载成员列表
 */
class ExitGroupCallback implements ResultCallback {
    final EditGroupActivity activity;

    ExitGroupCallback(EditGroupActivity editgroupactivity) {
        activity = editgroupactivity;
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 0 || result.getCode() == 3) {
            activity.loadMembers();
        } else {
            activity.showError(GroupRequestUtil.getErrorMessage(result.getCode()));
        }
    }
}
