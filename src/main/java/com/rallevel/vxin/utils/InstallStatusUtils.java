/*
 * Tracks which phone numbers belong to installed users. refreshInstall writes one install flag for
 * a set of numbers into ContactManager, ContactDatabase and a group store, and the
 * getInstallStatus overloads test whether a number appears in up to three lists. getInstallUser
 * gathers candidate numbers from contacts, groups and stored messages.
 */
package com.rallevel.vxin.utils;

import android.content.Context;

import com.b.a.a.cache.ContactDatabase;
import com.b.a.a.cache.ContactManager;
import com.rallevel.vxin.contacts.calllog.CompanyDatabaseManager;
import com.rallevel.vxin.contacts.calllog.GroupDao;
import com.rallevel.vxin.contacts.calllog.ContactsQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InstallStatusUtils{


	//刷新通讯录的安装状态
	public static void refreshInstall(Context context, ArrayList numbers, Map names, int install) {
		// Only 1 saves the numbers as installed and any other value removes them, while the raw
		// value is still written to both stores below.
		if(1 == install)
			ContactManager.saveInstalled(context, numbers,names);
		else
			ContactManager.removeInstalled(context, numbers);

		ContactDatabase.getInstance().updateInstallByNumbers(numbers, install);
		com.app.cache.store.GroupDao.getInstance(context).updateUsersInstall(numbers, install);
	}
	
	//判断安装状态
	public static int getInstallStatus(List ids, String id) {
		// A null or empty id gives 0 without searching; otherwise the result is 1 if the list
		// holds an equal element and 0 if not.
		if(id == null || "".equals(id)) return 0;
		if(ids != null && ids.contains(id)){
			return 1;
		}else{
			return 0;
		}
	}

	public static int getInstallStatus(List ids, List ids2, List ids3, String member) {
		// The same rule over three lists: 1 if any non-null list contains the member, 0 if none
		// does.
		if(member == null || "".equals(member)) return 0;
		if((ids != null && ids.contains(member))
				|| (ids2 != null && ids2.contains(member)) 
				||(ids3 != null && ids3.contains(member))){
			return 1;
		}else{
			return 0;
		}
	}

	public static List getInstallUser(Context context) {
		//获取通讯录里面的联系人
		List addressInstallList =  ContactsQuery.loadInstallPhones(context);
		//已建群中的聊天室人
		List group =  GroupDao.getInstance(context).queryGroupUsers();
		//离线消息中的人
		List unreadnumbers = CompanyDatabaseManager.getInstance().getInstalledNumbers();
		//通讯录＋群里面的人＋离线消息中的人
		List nums = new ArrayList();
		// The lists are joined in group, message, contact order with duplicates kept, and a null
		// source is skipped.
		if(group != null)
			nums.addAll(group);
		if(unreadnumbers != null)
			nums.addAll(unreadnumbers);
		if(addressInstallList != null)
			nums.addAll(addressInstallList);
		return nums;
	}
}
