/*
 * Opens GroupMemberActivity for a tapped group in the search results, passing the Group as the
 * "group" extra.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.app.cache.model.Group;

class SearchMemberGroupOpenListener implements AdapterView.OnItemClickListener {
    final SearchMemberActivity activity;

    SearchMemberGroupOpenListener(SearchMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        final Group group = (Group) ((Adapter) parent.getAdapter())
                .getItem(position);
        // A null item is ignored.
        if (group != null) {

            Intent intent = new Intent(activity, GroupMemberActivity.class);
            intent.putExtra("group", group);
            // Request code 100 lets the activity recognise this result in onActivityResult.
            activity.startActivityForResult(intent, 100);
        }

    }
}
