/*
 * Jumps the member list to the entry for a letter touched on the alphabet scroll bar, using the
 * member adapter's letter-to-position lookup.
 */
package com.rallevel.vxin.message.ui;

import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;

class AlphabetTouchListener implements AlphabetScrollBar.OnTouchBarListener {
    final GroupSettingFragment activity;

    AlphabetTouchListener(GroupSettingFragment groupSettingFragment) {
        this.activity = groupSettingFragment;
    }

    @Override
    public void onTouch(String paramString) {
        int i = this.activity.memberAdapter.getPositionForLetter(paramString);
        // A negative position is ignored, and so is any position while the adapter is empty.
        if ((i >= 0) && (this.activity.memberAdapter.getCount() > 0)) {
            this.activity.listView.setSelection(i);
        }
    }
}
