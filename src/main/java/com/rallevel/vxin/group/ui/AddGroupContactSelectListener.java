/*
 * Rebuilds the member list of AddGroupActivity from the contacts picked in AddSysContactActivity,
 * then refreshes the member adapter and the title count. The work runs in setListener, not
 * onResult, which is empty.
 */
package com.rallevel.vxin.group.ui;

import com.clock.dudu.zsyw.R;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtil;

import java.util.Map;

class AddGroupContactSelectListener implements ActionResultListener {
    final AddGroupActivity activity;

    AddGroupContactSelectListener(AddGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int state) {

    }

    @Override
    public void setListener(ActionResultListener listener) {
        // The passed listener is told 0 before any members change.
        listener.onResult(0);
        // The list is rebuilt, not merged: any entry whose key equals the user's own mobile number
        // is skipped.
        activity.members.clear();
        for (Map.Entry<String, Record> item : ((Map<String, Record>) AddSysContactActivity.selectedMembers)
                .entrySet()) {
            if (!item.getKey().equals(AppConfig.getMobile(activity.activity))) {
                activity.members.add(item.getValue());
            }
        }
        // 末尾添加一个空的联系人
        final Record empty = new Record();
        activity.members.add(empty);

        activity.memberAdapter.setMembers(activity.members, true);
        // The count includes the blank trailing record, so two picked contacts give members.size()
        // of 3 and a title ending in " 3".
        activity.setTitle(StringUtil.changeColor(activity.activity,
                activity.members.size() + "", "创建" + activity.groupLabel + " "
                        + (activity.members.size()), R.color.group_count,
                R.color.white));

        // The static selection is emptied so the next pick starts with nothing selected.
        AddSysContactActivity.selectedMembers.clear();
    }
}
