/*
 * Background task started after a system contact refresh. execute marks every record with its
 * install status and keeps only those whose status is 1. doResult then hands that list to the
 * contactAdapter of the friend activity. It reaches the activity through DuduFriendRefreshCallback
 * and its DuduFriendRefreshReceiver.
 */
package com.rallevel.vxin.companet;

import android.content.Context;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.rallevel.vxin.utils.InstallStatusUtils;
import com.rallevel.vxin.utils.ProgressExecutor;

import java.util.ArrayList;
import java.util.List;

class DuduFriendInstallStatusTask extends ProgressExecutor {
	final DuduFriendRefreshCallback parent;
	private final Result result;
	DuduFriendInstallStatusTask(DuduFriendRefreshCallback parent, Context context, Result result) {
		super(context);
		this.parent = parent;
		this.result = result;
	}

	/**
	 * 记录安装状态，只保留已安装的用户
	 *
	 */
	public ArrayList filterInstalledUsers(){
		ArrayList list = new ArrayList();
		// result.getData() must hold an ArrayList of Record; the install list is fetched once and
		// then checked against each phone number.
		ArrayList<Record> udpContacts = (ArrayList<Record>) result.getData();
		List installList = InstallStatusUtils.getInstallUser(parent.parent.activity.mContext);
		for (Record u : udpContacts) {
			// The status is stored on every record, whether kept or not. Only an install value of 1 stays
			// in the returned list.
			int count = InstallStatusUtils.getInstallStatus(installList, u.getPhoneNum());
			u.setInstall(count);
			if (1 == count) {
				list.add(u);
			}
		}
		return list;
	}

	public void updateAdapter(ArrayList contacts){
		parent.parent.activity.contactAdapter.setContacts(contacts);
	}

	@Override
	public void doResult(Object data) {
		updateAdapter((ArrayList) data);
	}

	@Override
	public Object execute() {
		return filterInstalledUsers();
	}
}
