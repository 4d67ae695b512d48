/*
 * Updates the open chat when a message-received broadcast arrives. Only broadcasts whose groupId
 * equals the fragment's groupId are handled. For those it marks the session read, grows pageSize,
 * and either applies a status to listed messages or appends a new one, then refreshes the adapter.
 * It may then queue a SendStatusUpdater. When the app is in the foreground, it schedules
 * CancelNotificationTask, marks the group read in MsgDbDao and reloads the session with
 * SessionLoadTask.
 */
package com.rallevel.vxin.message.ui;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.message.task.SendStatusUpdater;
import com.rallevel.vxin.message.task.SessionLoadTask;
import com.rallevel.vxin.utils.executorservice.ThreadPoolManager;
import com.rallevel.vxin.utils.network.NetWorkUtil;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;

import java.util.ArrayList;


public class MessageReceiver extends BroadcastReceiver {
  final ChatFragment outer;

  public MessageReceiver(final ChatFragment chatFragment) {
    this.outer = chatFragment;
  }

  @Override
  public void onReceive(Context paramContext, Intent intent) {
    if ("com.rallevel.vxin.message.activity.MESSAGE_RECEIVED_ACTION"
        .equals(intent.getAction())) {
      // The groupId extra must be present, because equals is called on it below.
      String s = intent.getStringExtra("groupId");
      intent.getIntExtra("threadId", -1);
      long receiverTimeLong = intent.getLongExtra("receiverTime", -1L);
      int status = intent.getIntExtra("status", -1);
      MessageModel model = (MessageModel) intent
          .getSerializableExtra("model");
      ActivityManager activityManager = (ActivityManager) paramContext
          .getSystemService(Context.ACTIVITY_SERVICE);
      ComponentName cn = activityManager
          .getRunningTasks(1).get(0).topActivity;


      if (s.equals(this.outer.groupId)) {
        outer.msgDao.updateMessageReadStatus(this.outer.sessionId + "");

        // pageSize grows by one for every matching broadcast, status updates included.
        outer.pageSize++;
        // A non-zero status changes listed messages rather than adding one; model must be non-null
        // here because its id is read in the loop.
        if (status != 0) {
          // a status update for a message that is already listed
          for (MessageModel m : (ArrayList<MessageModel>) outer.messages) {
            if (m.getMessageId().equals(model.getMessageId())) {
              m.setMsgStatus(status);
            }
          }
          this.outer.messageAdapter.setContacts(this.outer.contacts);
        } else {
          if(model != null) {
            // isMessageExists keeps a message that is delivered again from being listed twice.
            if (!this.outer.isMessageExists(model.getMessageId())) {
              this.outer.messages.add(model);
            }
          }
          this.outer.messageAdapter.setContacts(this.outer.contacts);

          // Only new-message broadcasts scroll to the end; status updates keep the scroll
          // position.
          this.outer.listView.setSelection(this.outer.messageAdapter.getCount());
        }

        NotificationManager notificationManager = (NotificationManager) paramContext
            .getSystemService(Context.NOTIFICATION_SERVICE);
        // The status update is queued only when the device is connected, the chat is single
        // (sessionType 0) and the broadcast carried a receiverTime.
        if ((NetWorkUtil.isConnected(GlobalContext.getContext()))
            && (this.outer.sessionType == 0)
            && (receiverTimeLong != -1L)) {
          ThreadPoolManager.getInstance().addTask(
              new SendStatusUpdater(this.outer.contactMobile,
                  this.outer.chatTarget, 1L, this.outer.context));
        }

        if (ChatFragment.isAppInForeground(this.outer.context)) {
          // The notification is cancelled on the main looper 2000 ms later rather than at once.
          new Handler(Looper.getMainLooper())
              .postDelayed(
                  new CancelNotificationTask(this, notificationManager),
                  2000L);
          MsgDbDao.getInstance().updateMessageReadStatus(s);
          SessionLoadTask sessionLoadTask = new SessionLoadTask(
              this.outer.context, s);
          sessionLoadTask.executeOnExecutor(
              AsyncTask.THREAD_POOL_EXECUTOR,
              new MsgDbDao[] { MsgDbDao.getInstance() });
        }
      }
    }
  }
}
