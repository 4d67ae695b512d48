/*
 * Receives the result of a chat history load and stages the returned messages in the activity's
 * pendingMessages list. It then posts what=32 with the position in arg1 to sendHandler, so the
 * chat view is built or refreshed from that list on the handler's thread. On a first load it also
 * writes the newest message into the session list row through msgDao, or a placeholder when
 * nothing came back. After that it runs SessionLoadTask on the thread-pool executor.
 * pendingMessages is shared with ChatMessageHandler, which reads it when handling 32.
 */
package com.rallevel.vxin.message.ui;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;
import com.rallevel.vxin.message.task.SessionLoadTask;

import java.util.ArrayList;

class ChatHistoryCallback implements ChatCallback {
    final MessageChatActivity chatActivity;
    private final int position;
    private final boolean isFirstLoad;
    private final String sessionId;

    ChatHistoryCallback(MessageChatActivity activity, int i, boolean z, String str) {
        this.chatActivity = activity;
        this.position = i;
        this.isFirstLoad = z;
        this.sessionId = str;
    }

    @Override
    public void Download_cb(long arg0, long arg1) {
    }

    @Override
    public void onResult(CallbackModel data) {
        Message msg = new Message();
        msg.what = 32;
        ArrayList<MessageModel> messages = (ArrayList) data.getResultData();
        if (this.chatActivity.pendingMessages == null) {
            this.chatActivity.pendingMessages = new ArrayList();
        }
        // The same list object is cleared and refilled in place rather than replaced, so any
        // holder of that reference sees the new page.
        this.chatActivity.pendingMessages.clear();
        this.chatActivity.pendingMessages.addAll(messages);
        msg.arg1 = this.position;
        this.chatActivity.sendHandler.sendMessage(msg);
        if (this.isFirstLoad) {
            // update the session list entry with the latest message
            String name = null;
            MessageModel messagex = null;
            if (this.chatActivity.pendingMessages.size() > 0) {
                // The last element of the result is the message written to the session row.
                messagex = (MessageModel) this.chatActivity.pendingMessages.get(this.chatActivity.pendingMessages.size() - 1);
                // A sender name is resolved only for sessionType 1 with a non-null who. The
                // resolved contact name is used, falling back to the raw who value when the
                // resolver returns null.
                if (this.chatActivity.sessionType != 1 || messagex.getWho() == null) {
                    name = null;
                } else {
                    name = this.chatActivity.contactNameResolver.getContactName(messagex.getWho());
                    if (name == null) {
                        name = messagex.getWho();
                    }
                }
            } else {
                // With an empty result, a message stamped with the current time and this sessionId
                // is built, so the session row is still updated.
                messagex = new MessageModel();
                messagex.setTime(System.currentTimeMillis());
                messagex.setSessionId(this.sessionId);
                messagex.setContent("无记录");
            }
            Log.i(null, "update-msg-session:msg-chat-activity content=" + messagex.getContent() + ",name=" + name);
            this.chatActivity.msgDao.updateSessionListBySessionId(messagex, name);
            new SessionLoadTask(this.chatActivity.context, this.sessionId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MsgDbDao[]{this.chatActivity.msgDao});
        }
    }
}
