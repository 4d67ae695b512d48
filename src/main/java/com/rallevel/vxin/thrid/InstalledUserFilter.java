/*
 * Runs as a ProgressExecutor. execute returns the contacts from the response that have install
 * status 1, and doResult expects that ArrayList<Record> and adds it to SelectDuduFriendActivity's
 * friendAdapter. The response data must be an ArrayList of Record.
 */
package com.rallevel.vxin.thrid;

import android.content.Context;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.rallevel.vxin.utils.InstallStatusUtils;
import com.rallevel.vxin.utils.ProgressExecutor;

import java.util.ArrayList;
import java.util.List;

class InstalledUserFilter extends ProgressExecutor {

	private final Result response;
	final InstalledFriendCallback owner;
	
	InstalledUserFilter(InstalledFriendCallback owner, Context context, Result response) {
		super(context);
		this.owner = owner;
		this.response = response;
	}

	public ArrayList<Record> loadInstalledUsers() {
		ArrayList<Record> duduInstalledUsers = new ArrayList<Record>();
		ArrayList<Record> contacts = (ArrayList<Record>)response.getData();
		List<String> installs = InstallStatusUtils.getInstallUser(owner.activity.mContext);
		// Every record has its status written back, so all contacts in the response carry it, not
		// only the ones kept. For example, statuses 1, 0 and 1 return a list of two records.
		for (Record record : contacts) {
			int isInstall = InstallStatusUtils.getInstallStatus(installs, record.getPhoneNum());
			record.setInstall(isInstall);
			if (1 == isInstall) {
				duduInstalledUsers.add(record);
			}
		}
		
		return duduInstalledUsers;
	}

	public void updateList(ArrayList<Record> contacts){
		owner.activity.friendAdapter.addContacts(contacts);
	}
	
	@Override
	public void doResult(Object result) {
		updateList((ArrayList<Record>)result);
	}

	@Override
	public Object execute() {
		return loadInstalledUsers();
	}
	
}
