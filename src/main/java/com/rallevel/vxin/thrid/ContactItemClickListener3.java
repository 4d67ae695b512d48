/*
 * Handles a tap on a contact row by reading the Record at that position from the activity's
 * contacts adapter and passing both to selectContact, which marks the contact and asks for
 * confirmation.
 */
package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.cache.Record;

class ContactItemClickListener3 implements AdapterView.OnItemClickListener {
    
    final SelectCuserActivity activity;
    ContactItemClickListener3(SelectCuserActivity selectCuserActivity) {
		activity = selectCuserActivity;
	}
    
	public void onItemClick(AdapterView adapterView, View view, int index,
		long id) {
	    Record contact = (Record) activity.contactsAdapter.getItem(index);
	    activity.selectContact(activity.contactsAdapter,contact);
	}
}
