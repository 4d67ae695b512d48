/*
 * Handles the result of the first load of the group dynamic list. On code 0 with data it replaces
 * the adapter's items; otherwise it toasts the message for the code. Either way it stops the
 * list's refresh indicator.
 */
package com.rallevel.vxin.group.ui;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.group.util.GroupRequestUtil;

import java.util.List;

class DynamicListLoadCallback implements ResultCallback {

    final GroupDynamicListActivity activity;

    DynamicListLoadCallback(GroupDynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 0 && result.getData() != null) {
            activity.dynamicAdapter.setGroups((List) result.getData());
        } else {
            activity.showLongToast(GroupRequestUtil.getErrorMessage(result.getCode()));
        }
        // This runs on both outcomes, so a failed load does not leave the refresh indicator
        // showing.
        activity.listView.stopRefresh();
    }
}
