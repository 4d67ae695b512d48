/*
 * Fills in install status for a batch of contact records and appends them to the owner's contact
 * adapter. The installed-phone list, the group users and the company's installed numbers are each
 * loaded once. Each record's phone number is then checked against all three through
 * InstallStatusUtils.
 */
package com.rallevel.vxin.thrid;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.contacts.calllog.ContactsQuery;
import com.rallevel.vxin.contacts.calllog.CompanyDatabaseManager;
import com.rallevel.vxin.contacts.calllog.GroupDao;
import com.rallevel.vxin.utils.InstallStatusUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ContactQueryCallback implements ResultCallback {

    final ShareSuserActivity owner;


    ContactQueryCallback(ShareSuserActivity shareSuserActivity) {
        owner = shareSuserActivity;
    }


    @Override
    public void onResult(Result paramResult) {
        // A non-zero code or null data leaves the adapter untouched.
        if (paramResult.getCode() == 0
                && paramResult.getData() != null) {
            ArrayList localArrayList1 = (ArrayList) paramResult
                    .getData();
            List localList1 = ContactsQuery.loadInstallPhones(owner.mContext);
            List localList2 = GroupDao.getInstance(owner.mContext)
                    .queryGroupUsers();
            List localList3 = CompanyDatabaseManager.getInstance()
                    .getInstalledNumbers();
            // The loop sets every record's install value first and then exits through the
            // addContacts call below. The batch is therefore added in a single call, which
            // re-sorts the list and rebuilds the letter index once.
            Iterator localIterator = localArrayList1.iterator();
            while (true) {
                if (localIterator.hasNext()) {
                    Record localRecord = (Record) localIterator
                            .next();
                    localRecord.setInstall(InstallStatusUtils.getInstallStatus(
                            localList2, localList3, localList1,
                            localRecord.getPhoneNum()));
                    continue;
                }
                owner.contactAdapter.addContacts(localArrayList1);
                return;
            }
        }
    }
}
