/*
 * On a tap, opens the card for the Record that the list's own adapter holds at that position. The
 * card is opened through GroupCardNavigator.
 */
package com.rallevel.vxin.group.ui;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.group.helper.GroupCardNavigator;

class SearchMemberPickListener implements AdapterView.OnItemClickListener {
    final SearchMemberActivity activity;
    private final Context context;

    SearchMemberPickListener(SearchMemberActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter item must be a Record, or the cast throws.
        final Record record = (Record) ((Adapter) parent
                .getAdapter()).getItem(position);

        GroupCardNavigator.getInstance(context)
                .openCard(record);
    }
}
