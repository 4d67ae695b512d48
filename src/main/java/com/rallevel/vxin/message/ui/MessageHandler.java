/*
 * Runs ChatFragment's UI work on the handler's thread, chosen by the message's what code. Codes 0,
 * 2 and 9 rebind the contact rows, 3 and 4 show toasts, 5 sends a recorded voice file, 10 stops
 * recording, 11 shows the elapsed recording time and 20 asks for the contact's online status.
 * Codes not listed are ignored.
 */
package com.rallevel.vxin.message.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.bizapi.TokenUtil;
import com.callarix.message.bean.MessageModel;

import java.io.File;
import java.util.Objects;

class MessageHandler extends Handler {
    final ChatFragment fragment;

    MessageHandler(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.messageAdapter.setContacts(fragment.contacts);
                // Selecting the row at the adapter's count scrolls the list to its end.
                fragment.listView.setSelection(fragment.messageAdapter.getCount());
                break;
            case 3:
                ToastUtils.show(fragment.context, "上传成功...");
                break;
            case 4:
                ToastUtils.show(fragment.context, (String) msg.obj);
                break;
            case 2:
                // Whatever arg1 is, the rows are still rebound and the list scrolled to the end
                // below.
                if (msg.arg1 == -62) {
                    //token 过期
                    TokenUtil.getInstance(fragment.context).applayToken();
                }
                fragment.messageAdapter.setContacts(fragment.contacts);
                fragment.listView.setSelection(fragment.messageAdapter.getCount());
                break;
            case 5:
                fragment.recordTimeText.setText("0''");
                if (fragment.functionLayout.getVisibility() == View.VISIBLE) {
                    fragment.functionLayout.setVisibility(View.GONE);
                    fragment.functionButton.clearAnimation();
                    fragment.functionButton.startAnimation(fragment.hideAnimation);
                }
                String voice = (String) msg.obj;

                // A voice message is sent only when the path is not empty and the file exists. It
                // goes out as type 4, with the path as both media content and resource and an
                // empty text body.
                if (!TextUtils.isEmpty(voice) && new File(voice).exists()) {
                    MessageModel messageModel = new MessageModel();
                    messageModel.setMediaContent(voice);
                    messageModel.setMediaResource(voice);
                    messageModel.setContent("");
                    fragment.sendMessage2(messageModel, 4);
                }
                break;
            case 9:
                fragment.messageAdapter.setContacts(fragment.contacts);
                break;
            case 10:
                // Only the first code 10 seen while counter is 11 acts, because counter becomes 12
                // at once. Repeated code 10 messages then skip stopping the recorder and sending
                // twice.
                if (fragment.counter == 11) {
                    fragment.counter = 12;
                    try {
                        fragment.messageHelper.stopRecording();
                        fragment.weight = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    fragment.voiceLayout.setVisibility(View.GONE);
                    fragment.sendLayout.setVisibility(View.VISIBLE);
                    fragment.sendVoiceMessage();
                }
                break;
            case 11:
                // recordSeconds is truncated to whole seconds, so 7.9 shows as 7''.
                int time = (int) fragment.recordSeconds;
                fragment.recordTimeText.setText(time + "''");
                break;
            case 20:
                try {
                    if (fragment.chatActivity == null) {
                        fragment.chatActivity = (MessageChatActivity) fragment.getActivity();
                    }
                    try {
                        // Skipped once the fragment is destroyed or the app is not in the
                        // foreground. If chatActivity is still null, requireNonNull throws, and
                        // the inner catch prints the error.
                        if (!fragment.destroyed && ChatFragment.isAppInForeground(fragment.context)) {

                            fragment.msgController
                                    .getContactOnlineStatus(fragment.context, fragment.chatTarget,
                                            new OnlineStatusCallback(Objects.requireNonNull(fragment.chatActivity)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
