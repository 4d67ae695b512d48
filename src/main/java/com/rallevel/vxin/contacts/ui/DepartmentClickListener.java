/*
 * Binds one breadcrumb to its department, so a tap truncates the trail back to it and reloads its
 * contacts through rollbackTo.
 */
package com.rallevel.vxin.contacts.ui;

import android.view.View;

import com.b.a.a.cache.TreeNode;

class DepartmentClickListener implements View.OnClickListener {
	
	final CompanyContactsFragment outer;
	private final TreeNode department;
	
	DepartmentClickListener(CompanyContactsFragment outer, TreeNode department) {
		this.outer = outer;
		this.department = department;
	}

	@Override
	public void onClick(View v) {
		outer.rollbackTo(department);
	}
	
}
