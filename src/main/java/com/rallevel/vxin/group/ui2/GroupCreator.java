/*
 * Turns the members picked in AddMemberBaseActivity into a chat. Exactly one member opens the chat
 * screen directly as sessionType 0. Two or more members build a group name from their names, with
 * the own name first, store it in fragment.mobile and ask GroupContactManager to create the group,
 * with GroupCreateCallback handling the outcome. With nothing selected, no branch runs and the
 * listener is not called.
 */
package com.rallevel.vxin.group.ui2;

import android.content.Intent;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.ContactDatabase;
import com.b.a.a.cache.Record;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.utils.AppConfig;

import java.util.ArrayList;
import java.util.Collection;

class GroupCreator implements ActionResultListener {

	final MessageListFragment fragment;

	GroupCreator(MessageListFragment messageListFragment) {
		this.fragment = messageListFragment;
	}

	@Override
	public void onResult(int result) {

	}

	@Override
	public void setListener(final ActionResultListener callback) {
		// True only when exactly one member is selected.
		if (AddMemberBaseActivity.selectedMembers.size() > 0&&AddMemberBaseActivity.selectedMembers.size()==1) {
			callback.onResult(0);
			Intent intent = new Intent(fragment.getActivity(), MessageChatActivity.class);
			intent.putExtra("sessionType", 0);
			fragment.startActivity(intent);
		} else if (AddMemberBaseActivity.selectedMembers.size() > 1) {
			StringBuilder sb = new StringBuilder();
			StringBuilder mysb = new StringBuilder();
			ArrayList<Record> tempMem = new ArrayList<Record>();
			boolean containOdin = false;
			for (Record record : (Collection<Record>) AddMemberBaseActivity.selectedMembers
					.values()) {
				// A member whose phoneNum equals the own mobile goes only into mysb, so tempMem passed
				// to addGroup holds just the other members.
				if (!AppConfig.getMobile(fragment.getActivity()).equals(
						record.getPhoneNum())) {
					sb.append(record.getName()).append(",");
					tempMem.add(record);
				} else {
					containOdin = true;
					mysb = mysb.append(record.getName()).append(",");
				}
			}
			if (!containOdin) {// 组不包含自己，则将自己添加到群成员中
				Record me = ContactDatabase.getInstance().findPersonByNumber(
						fragment.context,
						AppConfig.getMobile(fragment.getActivity()));
				// If the own number is not found in ContactDatabase, the own name is left out of
				// the group name.
				if (me != null)
					mysb = mysb.append(me.getName()).append(",");
			}
			// Example: selected members A, B and the own entry Me give mysb "Me," and sb "A,B,".
			// Joining gives "Me,A,B,", and dropping the trailing comma gives "Me,A,B".
			if (sb.length() > 0) {
				if (mysb.length() > 0)
					sb = mysb.append(sb);
				sb.deleteCharAt(sb.length() - 1);
			}

			// The name is cut to its first 10 characters, so "Alpha,Beta,Gamma" becomes
			// "Alpha,Beta".
			if (sb.toString().length() > 10)
				fragment.mobile = sb.toString().substring(0, 10);
			else
				fragment.mobile = sb.toString();

			ResultCallback callbackCreate = new GroupCreateCallback(this, callback);
			GroupContactManager.getInstance().addGroup(
					fragment.getActivity(), fragment.mobile,"", tempMem, null,
					callbackCreate);
			// The selection is cleared right after the create request is issued, before its result
			// arrives.
			AddSysContactActivity.selectedMembers.clear();
		}
	}
}
