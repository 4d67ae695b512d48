/*
 * Selects the clicked contact on the owner activity. It passes the owner's own contactAdapter
 * together with the record read at that position.
 */
package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.cache.Record;

class ShareToItemClickListener implements AdapterView.OnItemClickListener {

    final ShareSuserActivity owner;


    ShareToItemClickListener(ShareSuserActivity shareSuserActivity) {
        super();
        owner = shareSuserActivity;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Record contactRecord;
        // The record is read from the list view's adapter, so the position matches whatever
        // adapter is currently set there.
        contactRecord = (Record) owner.contactListView.getAdapter().getItem(position);
        owner.selectContact(owner.contactAdapter, contactRecord);
    }
}
