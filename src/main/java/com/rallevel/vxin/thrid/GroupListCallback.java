/*
 * Second stage of the department load started by GroupLoadCallback2: when the contact query for
 * the top node returns, its data goes to the owning activity's contacts adapter, and a null result
 * is ignored.
 */
package com.rallevel.vxin.thrid;

import java.util.List;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

class GroupListCallback implements ResultCallback {
	
	final GroupLoadCallback2 owner;
	GroupListCallback(GroupLoadCallback2 groupLoadCallback2) {
		owner = groupLoadCallback2;
	}

	@Override
	public void onResult(Result result) {
		if(result!=null){
		  owner.activity.contactsAdapter.updateContacts((List<Record>)result.getData());
		}
	}

}
