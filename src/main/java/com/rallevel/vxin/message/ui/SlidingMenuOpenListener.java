/*
 * Calls refresh on the activity's chatListFragment whenever the sliding menu reports that it has
 * opened.
 */
package com.rallevel.vxin.message.ui;

import com.slidingmenu.lib.SlidingMenu;

class SlidingMenuOpenListener implements SlidingMenu.OnOpenedListener {
    final MessageChatActivity chatActivity;

    SlidingMenuOpenListener(MessageChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void onOpened() {
        this.chatActivity.chatListFragment.refresh();
    }
}
