/*
 * Handles a pull-to-refresh result for the group dynamic list. The adapter is replaced only when
 * the call succeeds with a non-empty list, so an empty refresh keeps the current items on screen.
 * A failure toasts the error for its code.
 */
package com.rallevel.vxin.group.ui;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.group.util.GroupRequestUtil;

import java.util.List;

class DynamicListRefreshCallback implements ResultCallback {
    final GroupDynamicListActivity activity;

    DynamicListRefreshCallback(GroupDynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 0 && result.getData() != null) {
            List results = (List) result.getData();
            if (results != null && results.size() != 0) {
                activity.dynamicAdapter.setGroups(results);
            }
        } else {
            activity.showLongToast(GroupRequestUtil.getErrorMessage(result.getCode()));
        }
        activity.listView.stopRefresh();
    }
}
