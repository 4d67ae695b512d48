/*
 * Sends the active contacts picked in AddSysContactActivity's shared selection map to the group
 * held by EditGroupActivity. AddMembersResultCallback2 handles the reply, and the caller's
 * listener is stored on the activity so the reply can report back to it.
 */
package com.rallevel.vxin.group.ui;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddSysContactActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AddMembersListener implements ActionResultListener {
    final EditGroupActivity activity;

    AddMembersListener(EditGroupActivity editgroupactivity) {
        activity = editgroupactivity;
    }

    @Override
    public void onResult(int i) {
    }

    @Override
    public void setListener(ActionResultListener actionresultlistener) {
        // Only records whose isActive() is true are copied into the list, and an empty selection
        // still sends an empty list.
        List<Record> list = new ArrayList<Record>();
        Iterator iterator = AddSysContactActivity.selectedMembers.keySet().iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            Record record = (Record) AddSysContactActivity.selectedMembers.get(iterator.next());
            if (record.isActive()) {
                list.add(record);
            }
        } while (true);
        GroupContactManager.getInstance().addGroupMember(activity.mContext, activity.groupId, list, new AddMembersResultCallback2(this));
        activity.actionListener = actionresultlistener;
        // Clearing runs after the list is built, so the list already passed to addGroupMember is
        // unaffected and the next selection starts empty.
        AddSysContactActivity.selectedMembers.clear();
    }
}
