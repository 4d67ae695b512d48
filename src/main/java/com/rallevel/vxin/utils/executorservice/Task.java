/*
 * Runs work on the calling thread, queuing onPreExecute first, then onPostExecute and a TaskListen
 * success or failure callback, on the Handler's thread. Subclasses set isSuccess, resData and
 * rspCode in doInBackground for that last callback to read.
 */
package com.rallevel.vxin.utils.executorservice;

import android.os.Handler;

public abstract class Task implements Runnable {
    /**
     * Binds to the Looper of the thread that constructs the Task, so that thread must have one.
     */
    private Handler handler = new Handler();
    public int type = -1;
    public boolean isSuccess = false;
    public Object param = null;
    public Object resData = null;
    public int rspCode = 0;
    TaskListen listen;
    Task task;

    public Task(TaskListen listen) {
        this.listen = listen;
        task = this;
    }

    public abstract void doInBackground();

    public abstract void onPostExecute();

    public abstract void onPreExecute();

    public void run() {
        handler.post(new Runnable() {
            public void run() {
                onPreExecute();
            }
        });
        // onPreExecute is only queued above, so this work starts without waiting for it to run.
        doInBackground();
        handler.post(new Runnable() {
            public void run() {
                onPostExecute();
                if (isSuccess) {
                    listen.doSuccess(task);
                } else {
                    listen.doFailure(task);
                }
            }
        });
    }
}
