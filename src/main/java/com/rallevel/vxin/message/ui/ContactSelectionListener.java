/*
 * Handles the member picker's result for a GroupSettingFragment. For chatType 0 it makes a new
 * group from the picked contacts, with a comma-separated title of at most 10 characters, and
 * CreateGroupCallback receives the outcome. For chatType 1 it adds the picked active contacts to
 * the existing group through AddMembersCallback. In both branches the passed listener is stored as
 * the fragment's contactManager so the callbacks can report back. The static
 * AddMemberBaseActivity.selectedMembers map is cleared at the end.
 */
package com.rallevel.vxin.message.ui;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.ContactDatabase;
import com.b.a.a.cache.Record;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.utils.AppConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class ContactSelectionListener implements ActionResultListener {
    final GroupSettingFragment activity;

    ContactSelectionListener(GroupSettingFragment groupSettingFragment) {
        this.activity = groupSettingFragment;
    }

    @Override
    public void onResult(int paramInt) {
    }

    @Override
    public void setListener(ActionResultListener contactManager) {
        if (activity.chatType == 0) {
            activity.contactManager = contactManager;
            StringBuilder builder = new StringBuilder();
            StringBuilder builder1 = new StringBuilder();
            List<Record> other = new ArrayList<Record>();
            // flag records whether the user's own number was among the picked records.
            boolean flag = false;
            for (Record other_ : (Collection<Record>) AddMemberBaseActivity.selectedMembers.values()) {
                // The selection is split in two. Records whose getPhoneNum() equals the user's own
                // mobile go into builder1, and all others go into both other and builder.
                if (!AppConfig.getMobile(activity.getActivity()).equals(other_.getPhoneNum())) {
                    other.add(other_);
                    builder.append(other_.getName() + ",");
                } else {
                    builder1 = builder1.append(other_.getName() + ",");
                    flag = true;
                }
            }
            // If the user did not pick themselves, their name still leads the title when a contact
            // entry exists for their number.
            if (!flag) {
                String mobile = AppConfig.getMobile(activity.getActivity());
                Record phoneRecord = ContactDatabase.getInstance().findPersonByNumber(activity.getActivity(), mobile);
                if (phoneRecord != null) {
                    builder1 = builder1.append(phoneRecord.getName() + ",");
                }
            }
            // Example: picking Ann and Bob, where the user's entry is Me, gives builder "Ann,Bob,"
            // and builder1 "Me,". These join as "Me,Ann,Bob," and the trailing comma is trimmed to
            // give "Me,Ann,Bob". If only the user was picked, builder stays empty and so does the
            // title.
            if (builder.length() > 0) {
                if (builder1.length() > 0) {
                    builder = builder1.append(builder);
                }
                builder.deleteCharAt(-1 + builder.length());
            }
            // Titles longer than 10 characters are cut to their first 10, so "Me,Ann,Bob,Carl"
            // becomes "Me,Ann,Bob".
            activity.title = (builder.toString().length() > 10 ? builder.toString().substring(0, 10) : builder.toString());
            ResultCallback createCallback = new CreateGroupCallback(this);
            // Only the other members are passed, and the user's own record is left out of the
            // list.
            GroupContactManager.getInstance().addGroup(activity.getActivity(), activity.title, "", other, null, createCallback);
            AddMemberBaseActivity.selectedMembers.clear();

        } else if (activity.chatType == 1) {
            activity.contactManager = contactManager;
            ArrayList<Record> tm = new ArrayList<Record>();
            // Only records whose isActive() is true are added to the group.
            for (Object val : AddSysContactActivity.selectedMembers.keySet()) {
                Record record = (Record) AddSysContactActivity.selectedMembers.get(val);
                if (record.isActive()) {
                    tm.add(record);
                }
            }
            GroupContactManager.getInstance().addGroupMember(activity.getActivity(), activity.groupId, tm, new AddMembersCallback(this));
        }
        // This runs for every chatType, so the selection is emptied even when neither branch
        // applies.
        AddMemberBaseActivity.selectedMembers.clear();
    }
}
