package com.rallevel.vxin.group.ui;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.Group;

import java.util.List;

class SearchMemberListCallback implements ResultCallback {
    final SearchMemberDataCallback parent;

    SearchMemberListCallback(SearchMemberDataCallback parent) {
        this.parent = parent;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Result result) {
        // Second stage of a group search. It adds any groups found, then hides loading. With no
        // data, loading is still hidden here.
        if (result != null && result.getData() != null) {
            List<Group> groups = (List<Group>) result.getData();
            if (groups != null && groups.size() > 0) {
                parent.activity.showProjectGroupResults(groups);
            }
        }
        parent.activity.hideLoading();
    }
}
