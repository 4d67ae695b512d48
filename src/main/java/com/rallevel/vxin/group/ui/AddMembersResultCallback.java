/*
 * Reports the outcome of adding group members. Code 3 shows that the group was deleted and closes
 * the screen. Code 0 replaces memberList and the adapter's contacts with the returned records.
 * Code -8 and any other code show a failure message. The activity's contactHelper, when set,
 * receives the status.
 */
package com.rallevel.vxin.group.ui;

import java.util.ArrayList;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.group.util.GroupRequestUtil;

class AddMembersResultCallback implements ResultCallback {
	
	final AddMembersCallback owner;
	AddMembersResultCallback(AddMembersCallback listener){ owner = listener; }

	@Override
	public void onResult(Result result) {
		int success = 0;
		if (result.getCode() == 3) {
			owner.activity.showMessage(owner.activity.title + "已被删除");
			owner.activity.finish();
		} else if (result.getCode() == -8) {
			owner.activity.showMessage("添加失败");
		} else if (result.getCode() == 0) {
			owner.activity.showMessage("添加成功");
			ArrayList<Record> members = (ArrayList<Record>) result
					.getData();
			owner.activity.memberList.clear();
			owner.activity.memberList.addAll(members);
			owner.activity.memberAdapter.setContacts(owner.activity.memberList);
		} else {
			// Status 1 reaches contactHelper only for codes other than 3, -8 and 0; those three
			// pass 0.
			success = 1;
			owner.activity.showMessage(GroupRequestUtil.getErrorMessage(result
					.getCode()));
		}
		if (owner.activity.contactHelper != null) {
			owner.activity.contactHelper.onResult(success);
		}
	}

}
