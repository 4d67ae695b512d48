/*
 * Loads the group's members and marks each one with an install status before showing them. On code
 * 0 or 3, the three lookup lists are read once and each record's status is set from them by phone
 * number. The same list then goes to the adapter and to memberList.
 */
package com.rallevel.vxin.group.ui;

import java.util.ArrayList;
import java.util.List;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.contacts.calllog.ContactsQuery;
import com.rallevel.vxin.contacts.calllog.CompanyDatabaseManager;
import com.rallevel.vxin.contacts.calllog.GroupDao;
import com.rallevel.vxin.group.util.GroupRequestUtil;
import com.rallevel.vxin.utils.InstallStatusUtils;

class GroupMembersInstallCallback implements ResultCallback {
	
	final GroupMemberActivity activity;
	GroupMembersInstallCallback(GroupMemberActivity groupMemberActivity){ activity = groupMemberActivity; }

	@Override
	public void onResult(Result result) {
		if (result.getCode() == 0 || result.getCode() == 3) {
			// 成功的时候，每个用户本地是否安装的状态
			ArrayList<Record> members = (ArrayList) result
					.getData();
			// Null data becomes an empty list, so the adapter and memberList are still reset.
			if (members == null) {
				members = new ArrayList<Record>();
			}
			// These lists are read once here rather than once per member.
			List installNumbers = ContactsQuery.loadInstallPhones(activity.mContext);
			List dblist =  GroupDao.getInstance(activity.mContext).queryGroupUsers();
			List twolist = CompanyDatabaseManager.getInstance().getInstalledNumbers();
			for (Record contact : members) {
				String md5 = contact.getPhoneNum();
				// Each member's install status is looked up by phoneNum across all three lists and
				// stored with setInstall.
				int count = InstallStatusUtils.getInstallStatus(dblist, twolist, installNumbers, md5);
				contact.setInstall(count);
			}
			activity.memberAdapter.setContacts(members);
			activity.memberList.clear();
			activity.memberList.addAll(members);
		} else {
			activity.showToast(GroupRequestUtil.getErrorMessage(result.getCode()));
		}
		// The refresh indicator stops whether or not the load succeeded.
		activity.memberListView.stopRefresh();
	}

}
