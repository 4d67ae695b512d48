/*
 * Confirm handler for the call dialog. It first closes and clears the fragment's dialog. For type
 * "21" contacts it parses the member string into Record objects and opens ConferenceCallActivity
 * with them. For any other type it dials the contact's tel number directly with ACTION_CALL.
 */
package com.rallevel.vxin.group.ui2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.conference.activity.ConferenceCallActivity;
import com.rallevel.vxin.contacts.bean.ContactBean;
import com.rallevel.vxin.utils.DialogFactory.OnBtnOKListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class CallConfirmListener implements OnBtnOKListener {

	final ContactItemClickListener listener;
	private final ContactBean contact;

	CallConfirmListener(ContactItemClickListener listener, ContactBean contact) {
		this.listener = listener;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		listener.contactFragment.confirmDialog.dismiss();
		listener.contactFragment.confirmDialog = null;
		// Type "21" is the conference case, the same type for which ContactItemClickListener adds
		// the conference wording to the prompt.
		if (contact.getType().equals("21")) {
			String members = contact.getMembers();
			// 成员以","分隔, 每个成员的三项以"_"分隔
			String[] infos = members.split(",");
			List<Record> selContacts = new ArrayList<Record>();

			for (int i = 0; i < infos.length; i++) {
				// Each member needs at least three parts: "Ann_1_555" gives name Ann, install 1
				// and phone 555. Fewer parts throw ArrayIndexOutOfBoundsException, and a
				// non-numeric second part throws NumberFormatException.
				String[] item = infos[i].split("_");
				Record ri = new Record();
				ri.setName(item[0]);
				ri.setInstall(Integer.parseInt(item[1]));
				ri.setPhoneNum(item[2]);
				selContacts.add(ri);
			}
			Intent intent = new Intent(listener.contactFragment.activity, ConferenceCallActivity.class);
			// The list is cast to Serializable so that the putExtra(String, Serializable) overload
			// is chosen.
			intent.putExtra("selContacts", (Serializable) selContacts);
			intent.putExtra("name", contact.getName());
			intent.putExtra("tel", contact.getTel());
			listener.contactFragment.startActivity(intent);
			return;
		} else {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ contact.getTel()));
			listener.contactFragment.startActivity(intent);
		}

	}
}
