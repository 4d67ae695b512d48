package com.rallevel.vxin.common.view;

import android.os.Looper;

class TaskThread extends Thread {
    final LoadingTask task;

    TaskThread(LoadingTask loadingtask) {
        super();
        task = loadingtask;
    }

    @Override
    public void run() {
        // Gives this thread a looper so Handlers can be created during the task. The loop ends
        // once the messages queued by then have run, and the thread with it.
        Looper.prepare();
        LoadingTask.runTask(task);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
