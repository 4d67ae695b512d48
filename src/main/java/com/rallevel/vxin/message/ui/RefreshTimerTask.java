/*
 * On each timer run, posts message code 1 to outer.outer.handler, so the work happens on that
 * handler's thread and not on the timer thread.
 */
package com.rallevel.vxin.message.ui;

import android.os.Message;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final RecordStartThread outer;

    RefreshTimerTask(RecordStartThread recordStartThread) {
        this.outer = recordStartThread;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        this.outer.outer.handler.sendMessage(message);
    }
}
