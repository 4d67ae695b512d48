package com.rallevel.vxin.contacts.ui;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.b.a.a.cache.TreeNode;

/**
 * Root tree load: only with code 0 and non-null data does the root become the first breadcrumb and
 * get its contacts loaded.
 */
class DepartmentLoadCallback implements ResultCallback {
	
	final CompanyContactsFragment outer;
	
	DepartmentLoadCallback(CompanyContactsFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onResult(Result result) {
		// A fragment that the screen has already replaced (as on re-creation) has no activity
		// left to show the tree in.
		if (result.getCode() == 0 && result.getData() != null && outer.isAdded()) {
			outer.addDepartmentView(outer.mContext, (TreeNode) result.getData());
			outer.loadDepartment((TreeNode) result.getData());
		}
	}
	
}
