/*
 * Opens a chat after contacts are picked. With exactly one selected member, it starts
 * MessageChatActivity with session type 0. With more than one, it builds a group name and member
 * list and asks GroupContactManager to create the group, and CreateGroupCallback handles the
 * reply. With no selection, nothing happens.
 */
package com.rallevel.vxin.dynamic.activity;

import android.content.Intent;

import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.ContactDatabase;
import com.b.a.a.cache.Record;

import java.util.ArrayList;
import java.util.Collection;

class ContactSelectChatListener implements ActionResultListener {
    final CompanyDynamicActivity activity;

    ContactSelectChatListener(CompanyDynamicActivity companyDynamicActivity) {
        this.activity = companyDynamicActivity;
    }

    public void onResult(int i) {
    }

    public void setListener(ActionResultListener actionResultListener) {
        if (AddMemberBaseActivity.selectedMembers.size() > 0 && AddMemberBaseActivity.selectedMembers.size() == 1) {
            actionResultListener.onResult(0);
            Intent intent = new Intent(this.activity.mContext, MessageChatActivity.class);
            intent.putExtra("sessionType", 0);
            this.activity.startActivity(intent);
        } else if (AddMemberBaseActivity.selectedMembers.size() > 1) {
            // sb collects the names of other members and sb2 the user's own name, each followed by
            // a comma; i marks that the user was found among the selected records.
            StringBuilder sb = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();
            ArrayList arrayList = new ArrayList();
            int i = 0;
            for (Record record : (Collection<Record>) AddMemberBaseActivity.selectedMembers.values()) {
                // Entries whose getPhoneNum equals the own mobile number are left out of the member
                // list. Their getName still goes first in the name.
                if (!AppConfig.getMobile(this.activity.mContext).equals(record.getPhoneNum())) {
                    arrayList.add(record);
                    sb.append(record.getName()).append(",");
                    continue;
                }
                sb2 = sb2.append(record.getName()).append(",");
                i = 1;
            }
            // The current user's own name leads the group name
            if (i == 0) {
                // When the user was not among the selected members, the own name is looked up in
                // ContactDatabase by mobile number; a null lookup leaves sb2 empty.
                Record findPersonByNumber = ContactDatabase.getInstance().findPersonByNumber(this.activity.mContext, AppConfig.getMobile(this.activity.mContext));
                if (findPersonByNumber != null) {
                    sb2 = sb2.append(findPersonByNumber.getName()).append(",");
                }
            }
            // With others "Bo," and own name "Al,", the text becomes "Al,Bo," and the trailing
            // comma is dropped, giving "Al,Bo"; with no other member, sb stays empty and the name
            // is empty.
            if (sb.length() > 0) {
                if (sb2.length() > 0) {
                    sb = sb2.append(sb);
                }
                sb.deleteCharAt(sb.length() - 1);
            }
            String groupName;
            // The name keeps its first 10 characters, so "Al,Bo,Cy,Dan" becomes "Al,Bo,Cy,D".
            if (sb.toString().length() > 10) {
                groupName = sb.toString().substring(0, 10);
            } else {
                groupName = sb.toString();
            }
            // arrayList holds only the other members' records; the trimmed name goes to the
            // callback to label the chat it opens.
            GroupContactManager.getInstance().addGroup(this.activity.mContext, groupName, "", arrayList, null, new CreateGroupCallback(this, actionResultListener, groupName));
            // The selection is cleared as soon as the request is sent, without waiting for the
            // reply.
            AddSysContactActivity.selectedMembers.clear();
        }
    }
}
