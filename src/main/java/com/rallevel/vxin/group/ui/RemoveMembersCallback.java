/*
 * Applies the reply to removing members. On code 0 or 3, the screen leaves edit mode and
 * memberList is refilled from the returned records. A fresh adapter, the button label and the
 * bottom bars are reset to the normal view, and the shared selection map is emptied.
 */
package com.rallevel.vxin.group.ui;

import java.util.List;

import android.view.View;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.contacts.adapter.ContactListAdapter;
import com.rallevel.vxin.group.util.GroupRequestUtil;

class RemoveMembersCallback implements ResultCallback {
	
	final RemoveMembersOkListener owner;
	RemoveMembersCallback(RemoveMembersOkListener listener){ owner = listener; }

	@Override
	public void onResult(Result result) {
		if(result.getCode() == 0 || result.getCode() == 3){
			owner.activity.showToast("成员移除成功");
			// editMode is cleared before the adapter is built, because the new ContactListAdapter
			// takes it as its mode.
			owner.activity.editMode = false;
			owner.activity.memberList.clear();
			List<Record> contacts = (List<Record>) result.getData();
			owner.activity.memberList.addAll(contacts);
			owner.activity.memberAdapter = new ContactListAdapter(owner.activity.mContext, owner.activity.memberList, owner.activity.editMode);
			owner.activity.memberListView.setAdapter(owner.activity.memberAdapter);
			owner.activity.memberAdapter.notifyDataSetChanged();
			owner.activity.rightButtonText.setText("编辑");
			owner.activity.bottomNormalView.setVisibility(View.VISIBLE);
			owner.activity.bottomEditView.setVisibility(View.GONE);
			AddSysContactActivity.selectedMembers.clear();
		}else {
			owner.activity.showToast(GroupRequestUtil.getErrorMessage(result.getCode()));
		}
		// The refresh indicator is stopped whatever the code.
		owner.activity.memberListView.stopRefresh();
	}

}
