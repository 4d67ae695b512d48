/*
 * Runs downloads as a started Android service. Callers use startDownload to pack an action, URL,
 * sizes and file name into an Intent; onStartCommand finds or creates the DownloadTask for that
 * URL and starts or pauses it. Tasks stay in the tasks map as long as this service instance lives.
 */
package com.rallevel.vxin.personcenter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;

public class DownloadService extends Service {
    /**
     * One task per URL, so repeated start and pause requests reach the same task and its progress.
     */
    private HashMap<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

    /**
     * action 1 starts and 2 pauses; any other value only creates or finds the task.
     */
    public static void startDownload(Context context, int action, long fileSize, long compeleteSize, String url,String fileName) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("do_action", action);
		intent.putExtra("do_url", url);
		intent.putExtra("fileSize", fileSize);
		intent.putExtra("compeleteSize", compeleteSize);
		intent.putExtra("fileName", fileName);
		context.startService(intent);
	}

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result;
        if (intent == null) {
            result = super.onStartCommand(intent, flags, startId);
        } else {
            String url = intent.getStringExtra("do_url");
            int action = intent.getIntExtra("do_action", -1);
            DownloadTask task;
            // An existing task keeps its own sizes and file name; this intent's extras are read
            // only when a new task is made.
            if (tasks.containsKey(url)) {
                task = tasks.get(url);
            } else {
                long fileSize = intent.getLongExtra("fileSize", -1);
                long compeleteSize = intent.getLongExtra("compeleteSize", -1);
                String fileName = intent.getStringExtra("fileName");
                task = new DownloadTask(this, fileSize, compeleteSize, url,fileName);
                tasks.put(url, task);
            }
            switch (action) {
            case 1:
                task.start();
                break;
            case 2:
                task.pause();
                break;
            default:
                break;
            }
            result = super.onStartCommand(intent, flags, startId);
        }
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
