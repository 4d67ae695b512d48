/*
 * On a tap, opens the card for the Record at that position in the results list given to the
 * constructor. The adapter is not read. Positions index the list directly, so it must have the
 * same order as the rows shown.
 */
package com.rallevel.vxin.group.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.group.helper.GroupCardNavigator;

import java.util.ArrayList;

class SearchMemberGroupItemClickListener implements AdapterView.OnItemClickListener {
    final SearchMemberActivity activity;
    private final Context context;
    private final ArrayList results;

    SearchMemberGroupItemClickListener(SearchMemberActivity activity, Context context, ArrayList results) {
        this.activity = activity;
        this.context = context;
        this.results = results;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A list element that is not a Record throws on the cast.
        final Record record = (Record) results.get(position);
        GroupCardNavigator.getInstance(context)
                .openCard(record);
    }
}
