/*
 * Runs an unbound Android service that drives file logging through a LogFileManager. onCreate
 * builds the manager from the power and alarm services, the package name and a txt folder under
 * the app's files directory. It then initializes the manager, registers receivers that pass media
 * mount changes and two log actions to it, starts it, and launches a LogMonitorThread on it.
 * onDestroy logs through the manager, closes the writer and destroys the process when either is
 * set, and unregisters both receivers.
 */
package com.rallevel.vxin.common.service;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Objects;

public class LogService extends Service
{
    private static String monitorLogSizeAction = "MONITOR_LOG_SIZE";
    private static String switchLogFileAction = "SWITCH_LOG_FILE_ACTION";

    private MediaMountReceiver mediaReceiver;
    private LogActionReceiver actionReceiver;
    private LogFileManager logManager;
    private Process process;
    private OutputStreamWriter writer;

    private void registerReceivers()
    {
        IntentFilter mediaIntentFilter = new IntentFilter();
        mediaIntentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mediaIntentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Mount and unmount broadcasts carry a file URI, so the filter must name the file scheme
        // for them to match.
        mediaIntentFilter.addDataScheme("file");
        mediaReceiver = new MediaMountReceiver(Objects.requireNonNull(logManager));
        registerReceiver(mediaReceiver, mediaIntentFilter);
        // The log actions get their own filter with no data scheme, because a filter that names a
        // scheme does not match intents that carry no data.
        IntentFilter actionIntentFilter = new IntentFilter();
        actionIntentFilter.addAction(monitorLogSizeAction);
        actionIntentFilter.addAction(switchLogFileAction);
        actionReceiver = new LogActionReceiver(Objects.requireNonNull(logManager));
        registerReceiver(actionReceiver, actionIntentFilter);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is refused, so the service only works when started.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.i("LogService", "Service create");
        PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        String appPackageName = getPackageName();
        String usedFileDirPath = getFilesDir().getAbsolutePath() + File.separator + "txt";
        // The receivers and the monitor thread are handed this manager, so it is built and
        // initialized first and started only after the receivers are registered.
        logManager = new LogFileManager(this, powerManager, alarmManager, appPackageName, usedFileDirPath);
        logManager.initialize();
        registerReceivers();
        logManager.start();
        new LogMonitorThread(Objects.requireNonNull(logManager)).start();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        logManager.log("LogService onDestroy");
        if (writer != null)
        {
            try
            {
                writer.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        if (process != null)
        {
            process.destroy();
        }
        unregisterReceiver(mediaReceiver);
        unregisterReceiver(actionReceiver);
    }

}
