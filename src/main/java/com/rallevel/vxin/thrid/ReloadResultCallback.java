/*
 * Receives the contact query started by ReloadClickListener and passes its data to the activity's
 * contacts adapter through the listener's activity reference; a null result is ignored.
 */
package com.rallevel.vxin.thrid;

import java.util.List;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

class ReloadResultCallback implements ResultCallback {
	final ReloadClickListener owner;
	ReloadResultCallback(ReloadClickListener reloadClickListener) {
		owner = reloadClickListener;
	}
	
	@Override
	public void onResult(Result result) {
		if(result!=null){
		   owner.activity.contactsAdapter.updateContacts((List<Record>)result.getData());
		}
	}

}
