/*
 * On a tap on a search result, shows that record in the system contacts app.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.b.a.a.cache.Record;

class SearchMemberContactViewListener implements AdapterView.OnItemClickListener {
    final SearchMemberActivity activity;

    SearchMemberContactViewListener(SearchMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter item must be a Record; its id must be a contact id in the contacts provider
        // for the view to find it.
        final Record contact = (Record) ((Adapter) parent
                .getAdapter()).getItem(position);
        // Appends the record's contact id as a path segment of the contacts URI and opens it with
        // ACTION_VIEW.
        Uri uri = Uri.withAppendedPath(
                ContactsContract.Contacts.CONTENT_URI,
                String.valueOf(contact.getId()));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
