/*
 * Schedules a one-shot wakeup alarm that later starts a token request, and handles that alarm when
 * it fires. startTimingToken saves the delay in preferences and then sets or cancels an
 * elapsed-realtime alarm that broadcasts the apply-token action with the same delay as an extra.
 * onReceive starts ApplyTokenTask on the task manager only when that extra equals the saved delay
 * and the user is logged in. The saved delay is the shared state that lets the receiver ignore
 * alarms from older schedules.
 */
package com.dorvonor.gz.http_wmmp.brocast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.task.ApplyTokenTask;
import com.dorvonor.gz.http_wmmp.task.TaskManager_httpwmmp;

public class ApplyTokenReceiver extends BroadcastReceiver {

	
	/**
	 * The time is in milliseconds because it is added to elapsedRealtime. For example, 60000 fires
	 * about one minute from now, and the wakeup type fires even if the device is asleep.
	 */
	public static void startTimingToken(Context context,long time){
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(BrocastUtil.ACTION_APPLY_TOKEN);  
		intent.putExtra("time", time);	
		// This is saved before scheduling so that the receiver's equality check matches this
		// newest delay.
		ConfigManager_httpwmmp.saveDelayTime(context, time);	//保存两次申请token的间隔
		// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for this
		// action, so the alarm carries the new time extra.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0,  
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		long triggerAtTime = SystemClock.elapsedRealtime() + time;
		
		Log.v("Token","启动定时器获取token");
		// A zero or negative time cancels any pending alarm instead of firing at once. The saved
		// delay still becomes that value.
		if (time <= 0) {
			am.cancel(pi);
		} else {
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					triggerAtTime, pi);
		}
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		long time =	ConfigManager_httpwmmp.getDelayTime(context);
		if(BrocastUtil.ACTION_APPLY_TOKEN.equals(intent.getAction())){
			// A missing extra reads as 1, which matches only if the saved delay is also 1.
			long delaytime = intent.getLongExtra("time", 1);
			// only the most recently scheduled alarm triggers a token request
			if(delaytime == time && ConfigManager_httpwmmp.isUserLogined(context)){
				Log.v("Token","开始申请token");
				// onReceive runs on the main thread, so this Handler is bound to the main looper.
				ApplyTokenTask task = new ApplyTokenTask(context,new Handler());
				TaskManager_httpwmmp.getInstance().execute(task);
			}
			
		}
	}



}
