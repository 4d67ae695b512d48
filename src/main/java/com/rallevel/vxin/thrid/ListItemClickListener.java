/*
 * Selects the record at the clicked position in the list captured at construction. It passes that
 * record, with the search adapter, to the owner activity.
 */
package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.cache.Record;

import java.util.ArrayList;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final ShareSuserActivity owner;
    private final ArrayList items;
    private final SearchMemberAdapter contact;


    ListItemClickListener(ShareSuserActivity shareSuserActivity,
                          ArrayList<Record> arrayList,
                          SearchMemberAdapter searchMemberAdapter) {
        owner = shareSuserActivity;
        items = arrayList;
        contact = searchMemberAdapter;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        // The position indexes the captured list directly. That list must be the same one, in the
        // same order, that the clicked view shows.
        Record localRecord = (Record) items.get(position);
        owner.selectContact(contact, localRecord);
    }
}
