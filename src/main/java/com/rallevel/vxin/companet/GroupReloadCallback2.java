/*
 * Replaces the company contact list with the members returned for a department. A null result
 * leaves the list as it was.
 */
package com.rallevel.vxin.companet;

import java.util.List;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

class GroupReloadCallback2 implements ResultCallback {
	final GroupLoadCallback2 parent;
	GroupReloadCallback2(GroupLoadCallback2 parent) {
		this.parent = parent;
	}
	@Override
	public void onResult(Result result) {
		if(result != null){
			parent.activity.contactAdapter.replaceItems((List)result.getData());			
		}
	}

}
