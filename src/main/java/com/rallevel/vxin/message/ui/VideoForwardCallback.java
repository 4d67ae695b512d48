/*
 * Forwards the selected video messages once members have been picked in AddMemberBaseActivity. A
 * single member opens MessageChatActivity directly with resend_type 4 and the selected items.
 * Several members first get a group created through GroupContactManager, and
 * VideoForwardResultHandler handles its reply. Both paths depend on the static selections of
 * AddMemberBaseActivity and MessageVideoActivity, and the member selection is cleared whenever the
 * call ends.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.ContactDatabase;
import com.b.a.a.cache.Record;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.utils.AppConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class VideoForwardCallback implements ActionResultListener {
	final MessageVideoActivity activity;

	VideoForwardCallback(MessageVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setListener(ActionResultListener listener) {
		if (AddMemberBaseActivity.selectedMembers.size() > 0&& AddMemberBaseActivity.selectedMembers.size() == 1) {
			// The listener gets 0 before navigation; this intent has sessionType 0 and no
			// sessionId or contactName extra.
			listener.onResult(0);
			Intent intent = new Intent(activity, MessageChatActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("sessionType", 0);
			intent.putExtra("resend_type", 4);
			intent.putExtra("resend_MsgModelList",MessageVideoActivity.selectedItems);
			activity.startActivity(intent);
			// resultChanged, editMode and the selection are reset only after startActivity has
			// been handed selectedItems.
			activity.resultChanged = false;
			MessageVideoActivity.editMode = false;
			MessageVideoActivity.selectedItems.clear();
			activity.finish();
		} else if (AddMemberBaseActivity.selectedMembers.size() > 1) {
			StringBuilder names = new StringBuilder();
			StringBuilder myPerson = new StringBuilder();
			List<Record> records = new ArrayList<Record>();
			boolean isMyself = false;
			for (Record record : (Collection<Record>) AddMemberBaseActivity.selectedMembers.values()) {
				// The current user is found by comparing the own mobile number with getPhoneNum(). That
				// entry leads the name but is left out of records.
				if (!AppConfig.getMobile(activity).equals(record.getPhoneNum())) {
					records.add(record);
					names.append(record.getName()).append(",");
				} else {
					myPerson = myPerson.append(record.getName()).append(",");
					isMyself = true;
				}

			}
			// When the user's own entry was not picked, their record is found by own mobile number
			// so their name still heads the group name; a missing record adds nothing.
			if (!isMyself) {
				Record record = ContactDatabase.getInstance().findPersonByNumber(
								activity, AppConfig.getMobile(activity));
				if (record != null) {
					myPerson = myPerson.append(record.getName()).append(",");
				}
			}
			// Group name: the current user first, then the other members, at most 10 characters
			if (names.length() > 0) {
				if (myPerson.length() > 0) {
					myPerson.append(names);
					names = myPerson;
				}
				// Example: Me plus Ann and Bob gives "Me,Ann,Bob," and removing the last comma
				// leaves "Me,Ann,Bob". When only the user's own entries matched, names is empty
				// and the name becomes "".
				names.deleteCharAt(names.length() - 1);
			}
			String contactName = "";
			// The name is cut to 10 characters: "Me,Ann,Bob,Carl" becomes "Me,Ann,Bob", and a cut
			// can fall inside a name.
			if (names.toString().length() > 10) {
				contactName = names.toString().substring(0, 10);
			} else {
				contactName = names.toString();
			}
			ResultCallback resultCallback = new VideoForwardResultHandler(this, listener,
					contactName);
			GroupContactManager.getInstance().addGroup(activity,
					contactName, "", records, null, resultCallback);
		}
		// Reached on every path: with no picked member, after a direct forward, and right after
		// addGroup returns.
		AddMemberBaseActivity.selectedMembers.clear();
	}

	@Override
	public void onResult(int request) {
	}

}
