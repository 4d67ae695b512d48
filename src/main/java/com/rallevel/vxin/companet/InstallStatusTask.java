package com.rallevel.vxin.companet;

import android.content.Context;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.rallevel.vxin.utils.InstallStatusUtils;
import com.rallevel.vxin.utils.ProgressExecutor;

import java.util.ArrayList;
import java.util.List;

class InstallStatusTask extends ProgressExecutor {
	final InstallStatusCallback parent;
	private final Result result;
	InstallStatusTask(InstallStatusCallback parent, Context context, Result result) {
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
		// The data must be an ArrayList of Record, or this cast fails.
		ArrayList<Record> udpContacts = (ArrayList<Record>) result.getData();
		List installList = InstallStatusUtils.getInstallUser(parent.activity.mContext);
		for (Record u : udpContacts) {
			// Every record gets its status through setInstall, even the ones that are dropped.
			// SearchMemberAdapter loads a portrait only when install is 1.
			int count = InstallStatusUtils.getInstallStatus(installList, u.getPhoneNum());
			u.setInstall(count);
			// Only an install value of exactly 1 is kept in the returned list.
			if (1 == count) {
				list.add(u);
			}
		}
		return list;
	}

	public void updateAdapter(ArrayList contacts){
		parent.activity.contactAdapter.setContacts(contacts);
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
