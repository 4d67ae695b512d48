/*
 * Handles a load-more result for the group dynamic list in the same way as the first load. On code
 * 0 with data it replaces the adapter's items; otherwise it toasts the error for the code.
 */
package com.rallevel.vxin.group.ui;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.group.util.GroupRequestUtil;

import java.util.List;

class DynamicListLoadMoreCallback implements ResultCallback {

    final GroupDynamicListActivity activity;

    DynamicListLoadMoreCallback(GroupDynamicListActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Result result) {
        if (result.getCode() == 0 && result.getData() != null) {
            activity.dynamicAdapter.setGroups((List) result.getData());
        } else {
            activity.showLongToast(GroupRequestUtil.getErrorMessage(result.getCode()));
        }
        activity.listView.stopRefresh();
        // This is called on success and on failure, after stopRefresh, so the activity learns the
        // load ended even when it failed.
        activity.onLoadMoreFinished();
    }

}
