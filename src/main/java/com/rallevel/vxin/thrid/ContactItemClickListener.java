/*
 * Turns a click in the contact list into a selection on the owner activity. It passes the record
 * at the clicked position together with the search adapter given at construction.
 */
package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.cache.Record;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final ShareSuserActivity owner;
    private final SearchMemberAdapter contact;


    ContactItemClickListener(ShareSuserActivity shareSuserActivity,
                             SearchMemberAdapter searchMemberAdapter) {
        owner = shareSuserActivity;
        contact = searchMemberAdapter;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView,
                            View view, int position, long id) {
        // The record comes from the owner's contactListView adapter, not from adapterView. This
        // listener picks the right row only when it is attached to that list.
        Record localRecord = (Record) owner.contactListView
                .getAdapter().getItem(position);
        owner.selectContact(contact, localRecord);
    }
}
