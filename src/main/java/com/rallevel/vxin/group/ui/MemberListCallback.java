/*
 * Handles the member list reply for EditGroupActivity. On codes 0 and 3 it tags each returned
 * record with an install status, then updates the count label, replaces the activity's members and
 * redraws the head icons. Any other code shows the mapped error message.
 */
package com.rallevel.vxin.group.ui;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.contacts.calllog.ContactsQuery;
import com.rallevel.vxin.contacts.calllog.CompanyDatabaseManager;
import com.rallevel.vxin.contacts.calllog.GroupDao;
import com.rallevel.vxin.group.util.GroupRequestUtil;
import com.rallevel.vxin.utils.InstallStatusUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MemberListCallback implements ResultCallback {
    final EditGroupActivity activity;

    MemberListCallback(EditGroupActivity editgroupactivity) {
        activity = editgroupactivity;
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 0 || result.getCode() == 3) {
            ArrayList<Record> arraylist = (ArrayList) result.getData();
            // The three lookup lists are loaded once before the loop, so each member costs only a
            // lookup against them rather than another query.
            List list = ContactsQuery.loadInstallPhones(activity.mContext);
            List list1 = GroupDao.getInstance(activity.mContext).queryGroupUsers();
            List list2 = CompanyDatabaseManager.getInstance().getInstalledNumbers();
            for (Iterator<Record> iterator = arraylist.iterator(); iterator.hasNext(); ) {
                Record record = iterator.next();
                // install holds each member's install status, looked up by phoneNum.
                record.setInstall(InstallStatusUtils.getInstallStatus(list1, list2, list, record.getPhoneNum()));
            }

            // The count comes from the fetched list, which becomes the full members list on the
            // next lines.
            activity.memberCountText.setText((new StringBuilder(String.valueOf(arraylist.size()))).append("\u4EBA").toString());
            activity.members.clear();
            activity.members.addAll(arraylist);
            activity.showHeadIcons();
        } else {
            activity.showError(GroupRequestUtil.getErrorMessage(result.getCode()));
        }
    }
}
