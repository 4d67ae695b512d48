/*
 * Opens GroupInfomationActivity for a loaded Group, passing it as the "group" extra. A null group
 * opens nothing.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.Group;
import com.rallevel.vxin.group.ui.GroupInfomationActivity;

class GroupInfoCallback implements ResultCallback {
    final GroupSettingFragment activity;

    GroupInfoCallback(GroupSettingFragment groupSettingFragment) {
        this.activity = groupSettingFragment;
    }

    @Override
    public void onResult(Result result) {
        // The result code is not consulted, and a non-null Group is enough to open the screen.
        Group group = (Group) result.getData();
        if (group != null) {
            Intent intent = new Intent(activity.getActivity(), GroupInfomationActivity.class);
            intent.putExtra("group", group);
            activity.getActivity().startActivity(intent);
        }
    }
}
