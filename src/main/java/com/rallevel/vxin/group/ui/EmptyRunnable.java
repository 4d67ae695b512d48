/*
 * Holds an EditGroupActivity reference and does nothing when run.
 */
package com.rallevel.vxin.group.ui;

class EmptyRunnable implements Runnable {
    final EditGroupActivity activity;

    EmptyRunnable(EditGroupActivity editgroupactivity) {
        activity = editgroupactivity;
    }

    @Override
    public void run() {
    }
}
