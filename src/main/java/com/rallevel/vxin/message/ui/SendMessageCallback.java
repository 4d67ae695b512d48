/*
 * Handles the outcome of sending one ChatFragment message. Download_cb posts transfer progress to
 * the fragment's uiHandler as ProgressUpdateTask. onResult logs the request and response, copies
 * the server's result into the same MessageModel that the adapter shows, and rebinds the rows. On
 * failure codes it posts a notification that leads back to the chat; for two of those codes it
 * also stores a tip message and broadcasts refreshes.
 */
package com.rallevel.vxin.message.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.log.LogManager;
import com.callarix.im.sdk.http.handler.SendMessageHandler;
import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;

class SendMessageCallback implements ChatCallback {
    private final MessageModel model;
    private final String sessionId;
    final ChatFragment parent;

    SendMessageCallback(ChatFragment parent, MessageModel model, String session) {
        this.parent = parent;
        this.model = model;
        sessionId = session;
    }

    @Override
    public void Download_cb(long totalSize, long downloadedSize) {
        // Whole-number percent from the byte counts: 512 of 2048 gives 25. Progress is posted only
        // when it is above 0 and the message status is still below 1.
        int percent = (int) (downloadedSize * 100 / totalSize);
        if (percent > 0 && model.getMsgStatus() < 1) {
            parent.uiHandler.post(new ProgressUpdateTask(this, model, percent));
        }
    }


    @Override
    public void onResult(CallbackModel result) {
        String qXML = "";
        String responseString = "";
        // Category 0 logs the text-message XML and response kept by SendMessageHandler; other
        // categories log the media type, path, ids and status taken from the result.
        if (model.getCategory() == 0) {
            qXML = SendMessageHandler.getSmsxml();
            responseString =  SendMessageHandler.getResponseString();
        } else {
            MessageModel info = (MessageModel) result.getResultData();
            qXML = "富媒体类型："+info.getCategory()+ " 路径： "+ info.getMediaResource();
            responseString =  "富媒体返回："+result .getDescription() +  "  MedelId: "+ info.getMediaContent() +" messageId: "+
                    info.getMessageId()+ " MsgStatus= "+info.getMsgStatus();
        }
        String all_xmls = SendMessageHandler.getRequestString();
        String logFile = parent.tag + ".sendSingleMessage";
        String msgXML = parent.msgController.messageRequest_t;
        String msg = all_xmls + "\n" + "传入对象数据：\n" + msgXML + ",qxml=" + qXML + "请求结果："
                + responseString;
        LogManager.logWithErrorFlag(logFile, "imp", msg, true);

        // Each field is copied into the existing model rather than replacing it, so the row that
        // already holds this object shows the server's id, status and time after the rebind below.
        model.set_id(((MessageModel) result.getResultData()).get_id());
        model.setCategory(((MessageModel) result.getResultData()).getCategory());
        model.setContent(((MessageModel) result.getResultData()).getContent());
        model.setDay(((MessageModel) result.getResultData()).getDay());
        model.setMediaContent(((MessageModel) result.getResultData()).getMediaContent());
        model.setMediaResource(((MessageModel) result.getResultData()).getMediaResource());
        model.setMessageId(((MessageModel) result.getResultData()).getMessageId());
        model.setMsgStatus(((MessageModel) result.getResultData()).getMsgStatus());
        model.setMsgType(((MessageModel) result.getResultData()).getMsgType());
        model.setPhoneNumber(((MessageModel) result.getResultData()).getPhoneNumber());
        model.setReadType(((MessageModel) result.getResultData()).getReadType());
        model.setReceipt(((MessageModel) result.getResultData()).getReceipt());
        model.setSessionId(((MessageModel) result.getResultData()).getSessionId());
        model.setTime(((MessageModel) result.getResultData()).getTime());
        model.setWho(((MessageModel) result.getResultData()).getWho());
        model.setVoiceReadType(((MessageModel) result.getResultData()).getVoiceReadType());
        //更新发送结果
        parent.messageAdapter.setContacts(parent.contacts);
        if (result.getResultCode() == -1 || result.getResultCode() == -2 || result.getResultCode() == -3) {
            Log.i("Dev", "faile");
            NotificationManager manager = (NotificationManager) parent.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification id 520 is cancelled and then reused, so repeated failures replace one
            // notification instead of stacking.
            manager.cancel(520);
            Intent notificationIntent = new Intent();


            notificationIntent.setAction("kakao.action.BringToFront");
            notificationIntent.setPackage(parent.context.getPackageName());


            notificationIntent.putExtra("contactName", parent.contactName);
            notificationIntent.putExtra("groupId", parent.groupId);
            notificationIntent.putExtra("sessionId", (sessionId));
            notificationIntent.putExtra("contacts", parent.contacts);
            notificationIntent.putExtra("sessionType", parent.sessionType);
            notificationIntent.putExtra("isNoRead", 0);

            // Request code 520 with FLAG_UPDATE_CURRENT reuses one pending broadcast and refreshes
            // its extras to this chat's details.
            PendingIntent contentIntent = PendingIntent.getBroadcast(parent.context, 520, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = new Notification();
            notification.tickerText = "消息发送不成功！" + result.getDescription();

            notification.icon = R.drawable.logo;
            notification.when = System.currentTimeMillis();
            notification.defaults = Notification.DEFAULT_ALL;
            notification.setLatestEventInfo(parent.context, "提示", "消息发送不成功！" + result.getDescription(), contentIntent);
            manager.notify(520, notification);
            // For codes -2 and -3 only, the result description is stored as a type-3 message in
            // the same session. It keeps the failed message's time and takes the current
            // milliseconds as its message id.
            if(result.getResultCode() == -2 || result.getResultCode() == -3) {//写一条消息到数据库，并广播更新界面
                MsgDbDao mdd = MsgDbDao.getInstance();
                MessageModel msg1 = new MessageModel();
                msg1.setTime(((MessageModel) result.getResultData()).getTime());//直接取原来的时间就行
                msg1.setMessageId("" + System.currentTimeMillis());
                msg1.setContent(result.getDescription());
                msg1.setMsgType(3);
                msg1.setReceipt(1);
                msg1.setCategory(0);//文本消息
                msg1.setSessionId(((MessageModel) result.getResultData()).getSessionId());//会话的id设置
                mdd.insertMessage(msg1);
                Intent intent1 = new Intent("com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION");
                intent1.putExtra("sessionId", ((MessageModel) result.getResultData()).getSessionId());
                intent1.putExtra("Group_tips", result.getDescription());
                // These broadcasts go through parent.context, so they do not need the fragment
                // attached. The second one reaches GroupSettingFragment's receiver.
                parent.context.sendBroadcast(intent1);
                Intent intent = new Intent(
                        "com.rallevel.vxin.message.activity.CHAT_GROUP_CHANGE_ACTION");
                intent.putExtra("groupId",
                        ((MessageModel) result.getResultData()).getSessionId());
                parent.context.sendBroadcast(intent);
            }
        }

    }


}
