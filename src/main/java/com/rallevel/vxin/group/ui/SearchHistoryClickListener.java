/*
 * Fills the search box with a tapped history entry.
 */
package com.rallevel.vxin.group.ui;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class SearchHistoryClickListener implements AdapterView.OnItemClickListener {
    final SearchMemberActivity activity;

    SearchHistoryClickListener(SearchMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter's items must be Strings, or the cast throws.
        String history = (String) ((Adapter) parent.getAdapter()).getItem(
                position);
        activity.searchText.setText(history);
        // Puts the cursor after the last character.
        activity.searchText.setSelection(history.length());
    }
}
