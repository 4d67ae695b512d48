/*
 * Stops the pull indicator whatever the result, then reloads the shown department so the list
 * reflects updated data. Nothing is reloaded if no department has loaded yet.
 */
package com.rallevel.vxin.contacts.ui;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

class RefreshCallback implements ResultCallback {
	
	final CompanyContactsFragment outer;
	
	RefreshCallback(CompanyContactsFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onResult(Result result) {
		outer.listView.stopRefresh();

		if (outer.currentDepartment != null) {
			outer.loadDepartment(outer.currentDepartment);
		}
	}	
	
}
