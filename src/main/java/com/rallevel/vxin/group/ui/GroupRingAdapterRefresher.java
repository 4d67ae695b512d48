/*
 * Runnable posted by GroupRingAdapter.update so that notifyDataSetChanged runs on the adapter
 * handler's thread.
 */
package com.rallevel.vxin.group.ui;

class GroupRingAdapterRefresher implements Runnable {
    final
    GroupRingAdapter adapter;

    GroupRingAdapterRefresher(GroupRingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
