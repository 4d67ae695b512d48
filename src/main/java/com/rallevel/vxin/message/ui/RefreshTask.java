/*
 * Loads older messages into ChatFragment and then ends the list's pull-refresh indicator, which
 * stops only after loadMoreMessages returns.
 */
package com.rallevel.vxin.message.ui;

class RefreshTask implements Runnable {
    final ChatFragment parent;

    RefreshTask(ChatFragment chatFragment) {
        parent = chatFragment;
    }

    @Override
    public void run() {
        parent.loadMoreMessages();
        parent.listView.stopRefresh();
    }
}
