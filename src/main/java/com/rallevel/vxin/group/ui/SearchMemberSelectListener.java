/*
 * On a tap, opens the card for the Record at that position in the list given at construction,
 * through GroupCardNavigator. The list must have the same order as the rows shown.
 */
package com.rallevel.vxin.group.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.group.helper.GroupCardNavigator;

import java.util.ArrayList;

class SearchMemberSelectListener implements AdapterView.OnItemClickListener {
    final SearchMemberActivity activity;
    private final Context context;
    private final ArrayList results;

    SearchMemberSelectListener(SearchMemberActivity activity, Context context, ArrayList results) {
        this.activity = activity;
        this.context = context;
        this.results = results;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Elements must be Records, or the cast throws.
        final Record result = (Record) results.get(position);
        GroupCardNavigator.getInstance(context)
                .openCard(result);
    }
}
