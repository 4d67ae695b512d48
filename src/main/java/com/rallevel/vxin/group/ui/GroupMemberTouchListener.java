/*
 * Scrolls the group member list to the row for a letter touched on the alphabet scroll bar.
 */
package com.rallevel.vxin.group.ui;

import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;

class GroupMemberTouchListener implements AlphabetScrollBar.OnTouchBarListener {
    final GroupMemberActivity activity;

    GroupMemberTouchListener(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(String letter) {
        int position = activity.memberAdapter.getPositionForLetter(letter);
        // A negative position, meaning no row for that letter, or an empty adapter leaves the list
        // where it is.
        if (position >= 0 && activity.memberAdapter.getCount() > 0) {
            activity.memberListView.setSelection(position);
        }
    }
}
