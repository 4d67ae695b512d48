/*
 * Applies background results to GroupSettingFragment on the handler's thread, one message code per
 * outcome. Code 12 removes the local chat after a group deletion, and code 13 reloads members
 * after a deletion. Code 2 sets the sound and vibrate switches, and 69904 and 69905 follow group
 * creation and member addition. Code 69906 opens the photo, file or video browser after
 * MediaListCallback has filled activity.messages. Deletion codes accept result 0 or 3 as success,
 * while creation and addition accept only 0.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.clock.dudu.zsyw.R;
import com.b.a.a.cache.Record;
import com.app.cache.model.CallbackResult;
import com.rallevel.vxin.utils.ToastUtils;

import java.util.List;

class GroupMessageHandler extends Handler {
    final GroupSettingFragment activity;

    GroupMessageHandler(GroupSettingFragment groupSettingFragment) {
        this.activity = groupSettingFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        String str1, strString;
        switch (msg.what) {
            default:
                return;
            case 12:
                activity.dismissProgress();
                CallbackResult result = (CallbackResult) msg.obj;
                // On success the hint carries the group id. Its chat id from msgDao is deleted
                // through chatHandler, and LeaveGroupCallback closes the screen if that deletion
                // succeeds.
                if ((result.getResultCode() == 0) || (result.getResultCode() == 3)) {
                    strString = result.getHint();
                    Log.d("Orlen", "GroupId = " + strString);
                    if (strString != null) {
                        str1 = activity.msgDao.getChatIdBySessionId(strString);
                        // str1 + "" turns a null chat id into the string "null" instead of passing
                        // null.
                        activity.chatHandler.deleteChat(str1 + "", new LeaveGroupCallback(this, str1));
                    }
                } else {
                    // The failure toast ("delete project group failed") ends with the raw result
                    // code.
                    ToastUtils.show(activity.getActivity(), "删除项目组失败" + result.getResultCode());
                }
                return;
            case 13:
                activity.dismissProgress();
                CallbackResult result2 = (CallbackResult) msg.obj;
                if ((result2.getResultCode() == 0) || (result2.getResultCode() == 3)) {
                    // The payload is the new member list. Both lists are cleared and refilled from
                    // it so they match, and the adapter is told to redraw.
                    List<Record> members = (List<Record>) result2.getPayload();
                    activity.members.clear();
                    activity.initialMembers.clear();
                    activity.members.addAll(members);
                    activity.initialMembers.addAll(members);
                    activity.memberAdapter.notifyDataSetChanged();
                    if ((activity.getActivity() instanceof MessageChatActivity)) {
                        MessageChatActivity rightFragment = (MessageChatActivity) activity.getActivity();
                        Log.d("Orlen", "p2 size = " + activity.initialMembers.size() + " sessionId = " + activity.groupId);
                        rightFragment.refreshTitle(activity.chatId, activity.groupId, activity.chatType);
                    }
                } else {
                    ToastUtils.show(activity.getActivity(), "删除失败");
                }
                return;
            case 2:
                // arg1 and arg2 carry the sound and vibrate states, where 0 shows the switch on
                // and 1 shows it off. Any other value is still stored but leaves the image
                // unchanged.
                activity.soundStatus = msg.arg1;
                activity.vibrateStatus = msg.arg2;
                switch (msg.arg1) {
                    default:
                        break;
                    case 0:
                        activity.soundBg.setImageResource(R.drawable.n_switch_on);
                        break;
                    case 1:
                        activity.soundBg.setImageResource(R.drawable.n_switch_off);
                        break;
                }
                switch (msg.arg2) {
                    default:
                        break;
                    case 0:
                        activity.vibrateBg.setImageResource(R.drawable.n_switch_on);
                        break;
                    case 1:
                        activity.vibrateBg.setImageResource(R.drawable.n_switch_off);
                        break;
                }
                return;
            case 69904:
                // The listener stored by ContactSelectionListener hears back first, whether or not
                // creation worked, as in CreateGroupCallback.
                activity.contactManager.onResult(0);
                CallbackResult result1 = (CallbackResult) msg.obj;
                if (result1 == null || result1.getResultCode() != 0) {
                    ToastUtils.show(activity.getActivity(), "创建项目组失败");
                } else {
                    // The new group's id arrives as the hint, and the current screen is replaced
                    // by MessageChatActivity with sessionType 1.
                    String strID = result1.getHint();
                    Intent intent = new Intent(activity.getActivity(), MessageChatActivity.class);
                    intent.putExtra("sessionId", strID);
                    intent.putExtra("contactName", activity.title);
                    intent.putExtra("sessionType", 1);
                    activity.getActivity().finish();
                    activity.getActivity().startActivity(intent);
                }
                return;
            case 69905:
                activity.contactManager.onResult(0);
                CallbackResult result3 = (CallbackResult) msg.obj;
                if (result3 == null || result3.getResultCode() != 0) {
                    ToastUtils.show(activity.getActivity(), "添加成员失败");
                } else {
                    // This is the same refresh as code 13, but here only result code 0 counts as
                    // success.
                    List<Record> members = (List<Record>) result3.getPayload();
                    activity.members.clear();
                    activity.initialMembers.clear();
                    activity.members.addAll(members);
                    activity.initialMembers.addAll(members);
                    activity.memberAdapter.notifyDataSetChanged();
                    if ((activity.getActivity() instanceof MessageChatActivity)) {
                        MessageChatActivity rightFragment = (MessageChatActivity) activity.getActivity();
                        Log.d("Orlen", "p2 size = " + activity.initialMembers.size() + " sessionId = " + activity.groupId);
                        rightFragment.refreshTitle(activity.chatId, activity.groupId, activity.chatType);
                    }
                }
                return;
            case 69906:
                // arg1 is the media type given to MediaListCallback. Type 1 opens
                // MessagePicActivity with request code 100, 5 opens MessageFileActivity with 101,
                // and 4 opens MessageVideoActivity with 102. Other values do nothing.
                switch (msg.arg1) {
                    default:
                        return;
                    case 1:
                        Intent photoIntent = new Intent(activity.getActivity(), MessagePicActivity.class);
                        // Each screen receives activity.messages, the chat type and the chat id as
                        // a string.
                        photoIntent.putExtra("msgMediaItems", activity.messages);
                        photoIntent.putExtra("sessionType", activity.chatType);
                        photoIntent.putExtra("groupId", activity.chatId + "");
                        activity.startActivityForResult(photoIntent, 100);
                        return;
                    case 5:
                        Intent fileIntent = new Intent(activity.getActivity(), MessageFileActivity.class);
                        fileIntent.putExtra("msgMediaItems", activity.messages);
                        fileIntent.putExtra("sessionType", activity.chatType);
                        fileIntent.putExtra("groupId", activity.chatId + "");
                        activity.startActivityForResult(fileIntent, 101);
                        return;
                    case 4:
                        Intent videoIntent = new Intent(activity.getActivity(), MessageVideoActivity.class);
                        videoIntent.putExtra("msgMediaItems", activity.messages);
                        videoIntent.putExtra("sessionType", activity.chatType);
                        videoIntent.putExtra("groupId", activity.chatId + "");
                        activity.startActivityForResult(videoIntent, 102);
                        return;
                }
        }
    }
}
