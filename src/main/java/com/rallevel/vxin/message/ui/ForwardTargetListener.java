/*
 * Acts on the members picked as forward targets. With exactly one member, it opens
 * MessageChatActivity with sessionType 0 and the selected messages. With several, it builds a
 * group name from the members' names, own name first, and asks GroupContactManager.addGroup to
 * create a group with the other members. ForwardSessionCallback then handles the reply. The static
 * selectedMembers map is cleared at the end in every case, and onResult does nothing.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.ContactDatabase;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.utils.AppConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class ForwardTargetListener implements ActionResultListener {
    final MessageFileActivity fileActivity;

    ForwardTargetListener(MessageFileActivity activity) {
        this.fileActivity = activity;
    }

    @Override
    public void onResult(int code) {
    }

    @Override
    public void setListener(ActionResultListener selectCallback) {
        // The first condition is implied by the second, so this branch runs for exactly one
        // member. Zero members skip both branches.
        if (AddMemberBaseActivity.selectedMembers.size() > 0 && AddMemberBaseActivity.selectedMembers.size() == 1) {
            selectCallback.onResult(0);
            // resend_type 5 travels with the selected message list.
            Intent intent = new Intent(this.fileActivity, MessageChatActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("sessionType", 0);
            intent.putExtra("resend_type", 5);
            intent.putExtra("resend_MsgModelList", MessageFileActivity.selectedMessages);
            this.fileActivity.startActivity(intent);
            MessageFileActivity.dataChanged = false;
            MessageFileActivity.selectionMode = false;
            MessageFileActivity.selectedMessages.clear();
            this.fileActivity.finish();
        } else if (AddMemberBaseActivity.selectedMembers.size() > 1) {
            // several members: create a group with the own number first in its name
            StringBuilder members = new StringBuilder();
            StringBuilder selfnum = new StringBuilder();
            List<Record> records = new ArrayList<>();
            boolean self = false;
            for (Record data : (Collection<Record>) AddMemberBaseActivity.selectedMembers.values()) {
                // A record whose phoneNum equals the own mobile counts as self. Its name goes to selfnum
                // and it is left out of records.
                if (!AppConfig.getMobile(this.fileActivity).equals(data.getPhoneNum())) {
                    records.add(data);
                    members.append(data.getName()).append(",");
                } else {
                    selfnum = selfnum.append(data.getName()).append(",");
                    self = true;
                }
            }
            // If self was not picked, the own name is looked up so it still leads the name.
            if (!self) {
                Record myData = ContactDatabase.getInstance().findPersonByNumber(this.fileActivity, AppConfig.getMobile(this.fileActivity));
                if (myData != null) {
                    selfnum = selfnum.append(myData.getName()).append(",");
                }
            }
            // The own name is put first only when at least one other member exists, and then the
            // trailing comma is dropped. When only self was picked, members stays empty and the
            // group name is "".
            if (members.length() > 0) {
                if (selfnum.length() > 0) {
                    members = selfnum.append(members);
                }
                members.deleteCharAt(members.length() - 1);
            }
            // The name is cut to its first 10 chars. For example, "Ann,Bob,Carol" (13 chars)
            // becomes "Ann,Bob,Ca".
            String members_noself = members.toString().length() > 10 ? members.toString().substring(0, 10) : members.toString();
            // records leaves out self. The truncated name is used as the group name and also given
            // to the callback, which compares it with group names when the group already exists.
            GroupContactManager.getInstance().addGroup(this.fileActivity, members_noself, "", records, null, new ForwardSessionCallback(this, selectCallback, members_noself));
        }
        // Clearing here does not affect the pending addGroup call, because records already holds
        // its own list of the Record objects.
        AddMemberBaseActivity.selectedMembers.clear();
    }
}
