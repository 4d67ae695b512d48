/*
 * Picks the share recipients in one of three ways. Installed users are loaded into
 * owner.recipients first, and every branch uses them to set each record's install status. A group
 * session (sessionType 1 with a sessionId) uses all group members. A single session (sessionType 0
 * with a groupId) uses one contact from the message database. Otherwise the members chosen in
 * AddMemberBaseActivity are used, and owner.groupId is filled in from the first one.
 */
package com.rallevel.vxin.thrid;

import android.os.Message;
import android.util.Log;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.utils.InstallStatusUtils;
import com.callarix.message.bean.ContactModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the share recipients with their install status and posts them to the
 * handler: 100 with the list, 200 when nothing was found.
 */
class ShareByMsgTask implements Runnable {

    final ShareByMsg owner;


    ShareByMsgTask(ShareByMsg shareByMsg) {
        owner = shareByMsg;
    }


    @Override
    public void run() {
        Log.d("ShareDebug", "run");
        owner.recipients = InstallStatusUtils
                .getInstallUser(owner.context);
        // Both conditions are needed. A sessionId with any other type falls through to the later
        // branches.
        if (owner.sessionId != null && owner.sessionType == 1) {
            List<Record> member = GroupContactManager
                    .getInstance().getGroupMemberList(
                            owner.context, owner.sessionId);
            for (Record model : member) {
                model.setInstall(InstallStatusUtils.getInstallStatus(
                        owner.recipients, model.getPhoneNum()));

            }
            // An empty member list posts 200 instead of 100.
            if (member.size() > 0) {
                Message message = new Message();
                message.what = 100;
                message.obj = member;
                owner.messageHandler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 200;
                owner.messageHandler.sendMessage(message);
            }

        } else {
            Log.d("ShareDebug", "single");
            if (owner.groupId != null && owner.sessionType == 0) {
                List<ContactModel> models = owner.msgDbDao
                        .getContactBySessionId(owner.groupId
                                + "");
                List<Record> records = new ArrayList<Record>();
                for (ContactModel model : models) {
                    Record record = new Record();
                    record.setName(model.getName());
                    record.setPhoneNum(model.getPhoneNum());

                    // A session with one contact takes that contact whatever its name. Otherwise
                    // the first contact whose name or number equals contactName is taken. Example:
                    // contacts [Ann, Bob] with contactName "Bob" yield [Bob]. The break means at
                    // most one record is posted.
                    if (models.size() == 1
                            || owner.contactName.equals(model
                            .getName())
                            || owner.contactName.equals(model
                            .getPhoneNum())) {
                        int online = InstallStatusUtils.getInstallStatus(
                                owner.recipients,
                                model.getPhoneNum());
                        record.setInstall(online);
                        records.add(record);
                        break;
                    }

                }
                if (records.size() > 0) {
                    Message message = new Message();
                    message.what = 100;
                    message.obj = records;
                    owner.messageHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 200;
                    owner.messageHandler.sendMessage(message);
                }
            } else {
                List<Record> mRecords = new ArrayList<Record>();
                // With no selected members, nothing is posted to the handler, neither 100 nor 200.
                if (AddMemberBaseActivity.selectedMembers
                        .size() != 0) {
                    mRecords.addAll(AddMemberBaseActivity.selectedMembers
                            .values());
                    List<String> numlist = new ArrayList<String>();
                    // Only the first selected member's number is used to look up the session id,
                    // with "0" and "0" as the other arguments. The result overwrites
                    // owner.groupId. Which member comes first depends on the map's value order.
                    numlist.add(mRecords.get(0).getPhoneNum());
                    owner.groupId = owner.msgDbDao.getSessionIdByContacts(numlist,
                            "0", "0");
                    Log.d("ShareDebug", "num" + mRecords.get(0).getPhoneNum());


                    for (Record model : mRecords) {
                        model.setInstall(InstallStatusUtils.getInstallStatus(
                                owner.recipients, model.getPhoneNum()));
                    }
                    Message message = new Message();
                    message.what = 100;
                    message.obj = mRecords;
                    owner.messageHandler.sendMessage(message);
                }
            }
        }

    }
}
