/*
 * Confirm button of the remove-members dialog. It closes the dialog and sends the selected members
 * in a single delGroupMember request, whose reply goes to RemoveMembersCallback.
 */
package com.rallevel.vxin.group.ui;

import android.view.View;

import com.zentarel.api.GroupContactManager;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.utils.DialogFactory.OnBtnOKListener;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

class RemoveMembersOkListener implements OnBtnOKListener {
	
	final GroupMemberActivity activity;
	RemoveMembersOkListener(GroupMemberActivity groupMemberActivity){ activity = groupMemberActivity; }

	@Override
	public void onClick(View view) {
		activity.confirmDialog.dismiss();
		activity.confirmDialog = null;
			// The whole selection map is turned into one list before the request.
			List memberNumbers = activity.toContactList(AddSysContactActivity.selectedMembers);
			Set<String> memberNumberSet = AddSysContactActivity.selectedMembers.keySet();
			// Because of the break, the loop body runs at most once. One request goes out when the
			// map is non-empty, and none when it is empty.
			for (Iterator<String> it = memberNumberSet.iterator(); it.hasNext();) {
				it.next();
				GroupContactManager.getInstance().delGroupMember(activity.mContext,
						activity.groupId, memberNumbers,
						new RemoveMembersCallback(this));
				break;
			}
	}

}
