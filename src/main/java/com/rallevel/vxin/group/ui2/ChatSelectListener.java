/*
 * Starts a chat from a contact pick made for CallLogFragment, reading the static selectedMembers
 * map of AddMemberBaseActivity. One pick reports 0 to the listener and opens MessageChatActivity
 * with sessionType 0. Several picks build a group title from the names and send the other members'
 * records to addGroup, whose reply goes to CreateGroupCallback. With no pick nothing happens, and
 * the listener is not called.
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
import java.util.Iterator;

class ChatSelectListener implements ActionResultListener {
    final CallLogFragment fragment;

	ChatSelectListener(CallLogFragment f){
		super();
		fragment = f;
	}
	
	@Override
	public void onResult(int resultCode) {
	}

	@Override
	public void setListener(ActionResultListener listener) {
		if (AddMemberBaseActivity.selectedMembers.size() > 0
				&& AddMemberBaseActivity.selectedMembers.size() == 1) {
			listener.onResult(0);

			Intent intent = new Intent(fragment.getActivity(),
					MessageChatActivity.class);
			intent.putExtra("sessionType", 0);
			fragment.startActivity(intent);
		} else if (AddMemberBaseActivity.selectedMembers.size() > 1) {
			StringBuilder builder = new StringBuilder();
			StringBuilder myBuilder = new StringBuilder();

			ArrayList<Record> phones = new ArrayList<Record>();

			boolean setMyBuilder = false;
			// Own entries are matched by comparing the mobile number with getPhoneNum(). They only
			// prefix the title and never go into phones.
			Iterator<Record> iterator = AddMemberBaseActivity.selectedMembers.values()
					.iterator();
			while (iterator.hasNext()) {
				Record record = iterator.next();
				if (!AppConfig.getMobile(fragment.getActivity()).equals(
						record.getPhoneNum())) {
					phones.add(record);
					builder.append(record.getName()).append(",");
				} else {
					setMyBuilder = true;
					myBuilder = myBuilder.append(record.getName()).append(",");
				}
			}

			// If the user was not among the picks, their record is looked up so the title still
			// starts with their own getName() value.
			if (!setMyBuilder) {
				Record mySelfRecord = ContactDatabase.getInstance()
						.findPersonByNumber(fragment.context, AppConfig.getMobile(fragment.getActivity()));
				if (mySelfRecord != null) {
					myBuilder = myBuilder.append(mySelfRecord.getName()).append(
							",");
				}
			}

			// If builder is empty because only the user was picked, the title stays empty.
			// Otherwise the user's names go first and the trailing comma is dropped: user "Ann"
			// with others "Bob,Cy," gives "Ann,Bob,Cy".
			if (builder.length() > 0) {
				if (myBuilder.length() > 0) {
					builder = myBuilder.append(builder);
				}
				builder.deleteCharAt(builder.length() - 1);
			}

			fragment.contactTitle = builder.toString();
			// The title is cut to its first 10 characters, so "Ann,Bob,Cyrus" (13) becomes
			// "Ann,Bob,Cy".
			fragment.contactTitle = fragment.contactTitle.length() > 10 ? fragment.contactTitle
					.substring(0, 10)
					: fragment.contactTitle;

			ResultCallback callback = new CreateGroupCallback(this, listener);
			GroupContactManager.getInstance().addGroup(fragment.getActivity(),
					fragment.contactTitle, "", phones, null, callback);

			// The pick map is cleared right after the request is sent; the group reply arrives
			// later in CreateGroupCallback.
			AddSysContactActivity.selectedMembers.clear();
		}

	}

	
}
