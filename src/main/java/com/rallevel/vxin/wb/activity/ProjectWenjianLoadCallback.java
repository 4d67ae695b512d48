/*
 * Fills the ProjectWenjianAty list from a group query. Result code 0 with data replaces the
 * adapter items. Any other code shows the message GroupRequestUtil maps from it. Code 0 with null
 * data changes nothing and shows no toast. The refresh indicator is stopped on every path.
 */
package com.rallevel.vxin.wb.activity;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.Group;
import com.rallevel.vxin.group.util.GroupRequestUtil;

import java.util.List;

class ProjectWenjianLoadCallback implements ResultCallback {
    final ProjectWenjianAty activity;

    ProjectWenjianLoadCallback(ProjectWenjianAty activity) {
        this.activity = activity;
    }

    @Override public void onResult(Result result) {
        if (result.getCode() == 0 && result.getData() != null) {
            List<Group> dates = (List<Group>) result.getData();
            // An empty list clears the adapter's previous data.
            if (dates != null) {
                activity.adapter.replaceItems(dates);
            }
        } else {
            activity.showShortToast(GroupRequestUtil.getErrorMessage(result.getCode()));
        }
        activity.listView.stopRefresh();
    }
}
