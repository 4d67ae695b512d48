/*
 * Handles socket push broadcasts. For a push message with content, when the user is logged in, it
 * passes the content to PushMessageHandler at once. It then queues a PushMessageTask on the thread
 * pool, which reads this receiver's handler, context and content fields. A token error broadcast
 * instead triggers a new token request.
 */
package com.rallevel.vxin.message.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.rallevel.vxin.message.utils.PushMessageHandler;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.bizapi.TokenUtil;
import com.rallevel.vxin.utils.executorservice.ThreadPoolManager;

public class PushMessageReceiver extends BroadcastReceiver {
    public Handler handler = new Handler();
    public Context context;
    /**
     * The task reads this field when it runs, not when it is queued, so it sees whatever the
     * latest broadcast stored.
     */
    public String messageContent;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();

        // 收到sip推送消息
        if ("com.callarix.socketpush.action.pushmessage".equals(action)) {
            messageContent = intent.getStringExtra("message_content");
            // Null or empty content ends handling before any login check.
            if (StringUtil.isEmpty(messageContent)) {
                return;
            }
            if (AppConfig.isLogined(context)) {
                PushMessageHandler.handlePushMessage(context, messageContent, null);        
                //提交处理sip消息的task
                Log.w("MsgLog","338");
                ThreadPoolManager.getInstance().addTask(new PushMessageTask(this));
            }

        }
        
        if ("com.callarix.socketpush.action.tokenError".equals(action)) {
        	requestToken(context);
        } 
    }
    
    private void requestToken(Context context) {
		TokenUtil tokenUtil = TokenUtil.getInstance(context);
		tokenUtil.applayToken();
		
	}
}
