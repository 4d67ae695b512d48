/*
 * Runnable that gathers the contacts of the current chat and posts them to refreshHandler as
 * what=100 with the list in obj, or what=200 when none are found. For a group session (a sessionId
 * with sessionType 1), members come from GroupContactManager. For a single chat (a groupId with
 * sessionType 0), the matching contact is read from msgDao. Otherwise it falls back to the members
 * picked in AddMemberBaseActivity, and posts nothing when none were picked.
 */
package com.rallevel.vxin.message.ui;

import android.os.Message;
import android.util.Log;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.callarix.message.bean.ContactModel;

import java.util.ArrayList;
import java.util.List;

class LoadContactsTask implements Runnable {
    final MessageChatActivity chatActivity;

    LoadContactsTask(MessageChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void run() {
        Message msg;
        // A group lookup needs both a sessionId and sessionType 1; anything else takes the
        // single-chat path.
        if (this.chatActivity.sessionId == null || this.chatActivity.sessionType != 1) {
            Log.d("Alden", "single");
            // Without a groupId, or with a sessionType other than 0, the session is resolved from
            // the picked members instead of from msgDao.
            if (this.chatActivity.groupId == null || this.chatActivity.sessionType != 0) {
                List<Object> lstRst = new ArrayList<>();
                if (AddMemberBaseActivity.selectedMembers.size() != 0) {
                    lstRst.addAll(AddMemberBaseActivity.selectedMembers.values());
                    List<String> nums = new ArrayList<>();
                    // Only the first selected member's phoneNum is used to look up the session id,
                    // which is written into groupId.
                    nums.add(((Record) lstRst.get(0)).getPhoneNum());
                    this.chatActivity.groupId = this.chatActivity.msgDao.getSessionIdByContacts(nums, "0", "0");
                    Log.d("Alden", "num" + ((Record) lstRst.get(0)).getPhoneNum());
                    Message msg1 = new Message();
                    msg1.what = 100;
                    msg1.obj = lstRst;
                    this.chatActivity.refreshHandler.sendMessage(msg1);
                }
                // With no picked members nothing is posted, so refreshHandler receives neither 100
                // nor 200.
                return;
            }
            List<ContactModel> list = this.chatActivity.msgDao.getContactBySessionId(this.chatActivity.groupId + "");
            List<Object> objlist = new ArrayList<>();
            for (ContactModel cmodel : list) {
                // ContactModel entries are converted to Record, the same type the picked-member
                // branch posts.
                Record r = new Record();
                r.setName(cmodel.getName());
                r.setPhoneNum(cmodel.getPhoneNum());
                // only the contact matching this chat is used
                if (list.size() == 1 || this.chatActivity.contactName.equals(cmodel.getName()) || this.chatActivity.contactName.equals(cmodel.getPhoneNum())) {
                    // The loop stops at the first hit, so at most one Record is posted.
                    objlist.add(r);
                    break;
                }
            }
            if (objlist.size() > 0) {
                msg = new Message();
                msg.what = 100;
                msg.obj = objlist;
                this.chatActivity.refreshHandler.sendMessage(msg);
                return;
            }
            msg = new Message();
            msg.what = 200;
            this.chatActivity.refreshHandler.sendMessage(msg);
            return;
        }
        List<?> list = GroupContactManager.getInstance().getGroupMemberList(this.chatActivity.context, this.chatActivity.sessionId);
        if (list.size() > 0) {
            msg = new Message();
            msg.what = 100;
            msg.obj = list;
            this.chatActivity.refreshHandler.sendMessage(msg);
            return;
        }
        msg = new Message();
        msg.what = 200;
        this.chatActivity.refreshHandler.sendMessage(msg);
    }
}
