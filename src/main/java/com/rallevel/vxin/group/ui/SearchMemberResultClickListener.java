/*
 * Passes a tap on a chat session result to activity.openChatSession, with the row position and the
 * adapter given at construction.
 */
package com.rallevel.vxin.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.message.adapter.SessionListAdapter;

class SearchMemberResultClickListener implements AdapterView.OnItemClickListener {
    final SearchMemberActivity activity;
    private final SessionListAdapter adapter;

    SearchMemberResultClickListener(SearchMemberActivity activity, SessionListAdapter adpter) {
        this.activity = activity;
        this.adapter = adpter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openChatSession(position, adapter);
    }
}
