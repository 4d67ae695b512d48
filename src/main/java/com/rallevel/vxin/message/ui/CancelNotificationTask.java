/*
 * Runnable that cancels the notification with id 520 through the NotificationManager passed in;
 * MessageReceiver posts it on the main looper 2000 ms after a matching message.
 */
package com.rallevel.vxin.message.ui;

import android.app.NotificationManager;

import java.util.TimerTask;

class CancelNotificationTask extends TimerTask {
  final MessageReceiver outer;
  private final NotificationManager notificationManager;

  CancelNotificationTask(final MessageReceiver messageReceiver, NotificationManager startNotification) {
    this.outer = messageReceiver;
    notificationManager = startNotification;
  }
  
  @Override
  public void run() {
    notificationManager.cancel(520);
  }
}
