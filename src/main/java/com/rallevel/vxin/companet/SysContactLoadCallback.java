/*
 * Fills the activity's contact adapter with loaded phone contacts after marking each one's install
 * status. On code 0 with data it loads three lookup lists once, sets every contact's install flag
 * from them, then hands the whole list to setContacts; otherwise the adapter is left as it was.
 */
package com.rallevel.vxin.companet;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.contacts.calllog.ContactsQuery;
import com.rallevel.vxin.contacts.calllog.CompanyDatabaseManager;
import com.rallevel.vxin.contacts.calllog.GroupDao;
import com.rallevel.vxin.utils.InstallStatusUtils;

import java.util.ArrayList;
import java.util.List;

class SysContactLoadCallback implements ResultCallback {

	final AddSysContactActivity activity;

	SysContactLoadCallback(AddSysContactActivity activity) {
		this.activity = activity;
	}

	public void onResult(Result result) {
		if (result.getCode() == 0) {
			if (result.getData() != null) {
				ArrayList<Record> sysContactList = (ArrayList<Record>) result
						.getData();

				// The three lists are fetched once before the loop, so each lookup runs once per
				// result rather than once per contact.
				List<String> installedTeamNumbers = ContactsQuery
						.loadInstallPhones(activity.mContext);
				List groupUsers = GroupDao.getInstance(
						activity.mContext).queryGroupUsers();

				List<Record> records = CompanyDatabaseManager.getInstance()
						.getInstalledNumbers();

				// Each contact's install flag (install, 1 = installed) comes from InstallStatusUtils, matching its getPhoneNum value
				// against those three lists.
				for (Record contact : sysContactList) {
					contact.setInstall(InstallStatusUtils.getInstallStatus(
							groupUsers, records, installedTeamNumbers,
							contact.getPhoneNum()));

				}
				activity.contactAdapter.setContacts(sysContactList);
			}

		}

	}
}
