/*
 * Receives the friend list result, sets each record's install status and hands the list to the
 * activity's adapter. Three lookups are loaded once and reused for every record: installed contact
 * phones, group users and installed numbers.
 */
package com.rallevel.vxin.contacts.activity;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.contacts.calllog.ContactsQuery;
import com.rallevel.vxin.contacts.calllog.CompanyDatabaseManager;
import com.rallevel.vxin.contacts.calllog.GroupDao;
import com.rallevel.vxin.utils.InstallStatusUtils;

import java.util.ArrayList;
import java.util.List;

class FriendListCallback implements ResultCallback{

    final DuduFriendActivity activity;

    FriendListCallback(DuduFriendActivity duduFriendActivity){
        activity = duduFriendActivity;
    }

    public void onResult(Result result) {
        // A nonzero code or null data returns without touching the adapter, so the shown list
        // stays as it was.
        if (result.getCode() != 0 || result.getData() == null) {
            return;
        }
        ArrayList arraylist = (ArrayList) result.getData();

        List contacts = ContactsQuery.loadInstallPhones(activity.mContext);
        List groupUsers = GroupDao.getInstance(activity.mContext).queryGroupUsers();
        List installedNumbers = CompanyDatabaseManager.getInstance().getInstalledNumbers();
        for (Object item : arraylist) {
            Record record = (Record) item;
            int installStatu = InstallStatusUtils.getInstallStatus(groupUsers,
                    installedNumbers, contacts, record.getPhoneNum());

            // The status is stored in the record's install field.
            record.setInstall(installStatu);
        }

        // The adapter gets the same list object, now carrying the statuses.
        activity.adapter.setContacts(arraylist);

    }
}
