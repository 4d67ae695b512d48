/*
 * Receives a department's contacts and marks each Record with an install status computed from
 * three phone lists: installed phones, group users and installed numbers. The marked list then
 * replaces the adapter data.
 */
package com.rallevel.vxin.contacts.ui;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.contacts.calllog.ContactsQuery;
import com.rallevel.vxin.contacts.calllog.CompanyDatabaseManager;
import com.rallevel.vxin.contacts.calllog.GroupDao;
import com.rallevel.vxin.utils.InstallStatusUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags each Record with its install status through setInstall before handing the list to the
 * adapter. A non-zero code leaves the list unchanged.
 */
class ContactsLoadCallback implements ResultCallback {
	
	final CompanyContactsFragment outer;
	
	ContactsLoadCallback(CompanyContactsFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onResult(Result result) {
		// Returns before any lookups, so the adapter keeps the rows from the previous department.
		if (result.getCode() != 0) {
			return;
		}
		
		List records = (ArrayList) result.getData();
		
		List<String> instalPhones = ContactsQuery.loadInstallPhones(outer.mContext);
		
		List<String> groupUsers = GroupDao.getInstance(outer.mContext).queryGroupUsers();
		List<String> InstalledNumbers = CompanyDatabaseManager.getInstance().getInstalledNumbers();
		
		// 标记每个联系人的安装状态
		for (Object record : records) {
			// Entries that are not Record are left untagged but still handed to the adapter.
			if (record instanceof Record) {
				Record extendRecord = (Record) record;
				extendRecord.setInstall(InstallStatusUtils.getInstallStatus(
						groupUsers, 
						InstalledNumbers, 
						instalPhones, 
						extendRecord.getPhoneNum()));
			}
		}
		
		if (result.getCode() == 0) {
			outer.adapter.updateData(records);
		}
	}
	
}
