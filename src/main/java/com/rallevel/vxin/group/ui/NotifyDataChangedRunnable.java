/*
 * Calls notifyDataSetChanged on BgImageAdapter when run. The adapter posts it to its own handler,
 * so the refresh runs on that handler's thread.
 */
package com.rallevel.vxin.group.ui;

class NotifyDataChangedRunnable implements Runnable {
    final BgImageAdapter adapter;

    NotifyDataChangedRunnable(BgImageAdapter bgimageadapter) {
        adapter = bgimageadapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
