/*
 * Sets up MessageChatActivity's screen on the handler's thread from three message codes. Code 0
 * loads the member records for activity.sessionId and, if any exist, posts them back as code 100
 * through activity.refreshHandler. Code 200 asks GroupContactManager for the group list, and
 * GroupsLoadCallback takes the result. Code 100 stores the records as sessionMessages, builds the
 * pending contact list and the title, and reopens or creates the chat. It then builds and shows
 * ChatFragment and GroupSettingFragment and starts loading messages. All state lives in fields of
 * the activity, so later steps read what earlier steps wrote.
 */
package com.rallevel.vxin.message.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.ContactDatabase;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.message.session.ContactNameResolver;
import com.rallevel.vxin.message.task.SendStatusUpdater;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.executorservice.ThreadPoolManager;
import com.rallevel.vxin.utils.network.NetWorkUtil;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageSessionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ChatMessageHandler3 extends Handler {
    final MessageChatActivity activity;

    ChatMessageHandler3(MessageChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void handleMessage(Message msg) {

        // Unknown codes return without doing anything.
        switch (msg.what) {
            default:
                return;
            case 100:
                // msg.obj must be a non-null list of Record, because the loop below iterates it
                // directly.
                activity.sessionMessages = (ArrayList<Record>) msg.obj;
                // fragments and pendingList are rebuilt on every code-100 message, so a repeated
                // message discards the earlier map and contact list.
                activity.fragments = new HashMap<>();
                activity.pendingList = new ArrayList<ContactModel>();
                for (Record target : (ArrayList<Record>) activity.sessionMessages) {
                    // Each Record becomes a ContactModel holding only its name and phone number.
                    // pendingList later feeds MessageSessionModel.setContact and supplies phoneNum
                    // for one-to-one chats.
                    ContactModel contactModel = new ContactModel();
                    contactModel.setName(target.getName());
                    contactModel.setPhoneNum(target.getPhoneNum());
                    activity.pendingList.add(contactModel);
                }


                Log.d("Orlen", "go");
                // sessionType 1 is the value CreateGroupCallback passes for a new group, and its
                // title comes from the member records. sessionType 0 is handled in the branch
                // below.
                if ((activity.sessionMessages != null) && (activity.sessionType == 1)) {
                    activity.refreshTitle(activity.sessionMessages, false);
                } else if (activity.sessionType == 0) {

                    if ((activity.sessionMessages != null) && (activity.sessionMessages.size() > 0)) {
                        // In a one-to-one chat, the first record's getPhoneNum() becomes the contact
                        // address.
                        activity.contactAddress = ((Record) activity.sessionMessages.get(0)).getPhoneNum();
                    }
                    // The user's own record is looked up by the configured mobile number, or built
                    // if none exists. Either way it is marked with section "我" ("me") and time -1,
                    // then appended to sessionMessages. The list then holds the contact plus the
                    // user.
                    String mobile = AppConfig.getMobile(activity.context);
                    Record phoneRecord = ContactDatabase.getInstance().findPersonByNumber(activity.context, mobile);
                    if (phoneRecord != null) {
                        phoneRecord.setSection("我");
                        phoneRecord.setName(AppConfig.getUserName(activity.context));
                        phoneRecord.setInstall(0);
                        phoneRecord.setTime(-1L);
                    } else {
                        // No contact entry exists for the user's own number, so a minimal Record
                        // is built from the stored mobile number and user name.
                        phoneRecord = new Record();
                        String str5 = AppConfig.getMobile(activity.context);
                        phoneRecord.setName(AppConfig.getUserName(activity.context));
                        phoneRecord.setPhoneNum(str5);
                        phoneRecord.setSection("我");
                        phoneRecord.setTime(-1L);
                    }
                    activity.sessionMessages.add(phoneRecord);
                    activity.refreshTitle(null, false);
                }
                // A missing groupId is derived from sessionId through msgDao. groupId then decides
                // below whether an existing chat is reopened or a new one is created.
                if ((activity.groupId == null) && (activity.sessionId != null)) {
                    activity.groupId = activity.msgDao.getChatIdBySessionId(activity.sessionId);
                }

                if (activity.groupId != null) {
                    // When isNoRead is positive, ChatRefreshThread is started. For a one-to-one
                    // chat with a network connection, a SendStatusUpdater task with status 1 is
                    // also queued on the shared thread pool.
                    if (activity.isNoRead > 0) {
                        new ChatRefreshThread(this).start();
                    }
                    if ((NetWorkUtil.isConnected(activity.context)) && (activity.sessionType == 0) && (activity.isNoRead > 0)) {
                        ThreadPoolManager.getInstance().addTask(new SendStatusUpdater(activity.mobile, activity.contactAddress, 1L, activity.context));
                    }
                } else {
                    // No chat exists yet, so one is created from the pending contacts and
                    // ChatCreateCallback receives the outcome. The name falls back to
                    // contactAddress when contactName is empty. sessionId is set only when it is
                    // known.
                    MessageSessionModel model = new MessageSessionModel();
                    model.setContact(activity.pendingList);
                    model.setChannel(0);
                    model.setNewTime(System.currentTimeMillis());
                    model.setSessionClass(activity.sessionType);
                    model.setName(TextUtils.isEmpty(activity.contactName) ? activity.contactAddress : activity.contactName);
                    if (activity.sessionId != null) {
                        model.setSessionId(activity.sessionId);
                    }
                    activity.chatHandler.createChat(model, AppConfig.getMobile(activity.context), new ChatCreateCallback(this));
                    // ContactNameResolver's cache is cleared only if groupId has become non-null
                    // by the time createChat returns.
                    if (activity.groupId != null)
                        ContactNameResolver.cachedContacts.clear();
                    if (activity.sessionType == 0) {
                        activity.titleView.setText(activity.contactName);
                        // pendingList.get(0) needs at least one contact. The title shows
                        // contactName plus a status suffix read from the cache key "Online" +
                        // phone number. A value of "1" gives "(在线)" (online), and any other
                        // non-empty value gives "(离线)" (offline).
                        activity.phoneNum = activity.pendingList.get(0).getPhoneNum();
                        String online = activity.cache.getAsString("Online" + activity.phoneNum);
                        if (!TextUtils.isEmpty(online)) {
                            if (online.equals("1")) {
                                activity.titleView.setText(activity.contactName + "(在线)");
                            } else {
                                activity.titleView.setText(activity.contactName + "(离线)");
                            }
                        } else {
                            // With no cached status, the status is requested through msgController
                            // when a connection exists, and OnlineStatusCallback updates the
                            // title. Without a connection the contact is shown as offline.
                            if (NetWorkUtil.isConnected(activity.context)) {
                                activity.msgController.getContactOnlineStatus(activity.context, activity.phoneNum, new OnlineStatusCallback(activity));
                            } else {
                                activity.titleView.setText(activity.contactName + "(离线)");
                            }
                        }
                    }
                }

                // Both fragments are created after groupId is resolved, so they receive its
                // current value, which may still be null while chat creation is pending. The
                // fragments map keeps ChatFragment under key 0 and GroupSettingFragment under key
                // 2.
                activity.rightFragment = new ChatFragment(activity.context, activity.pendingMessages, activity.sessionMessages, activity.groupId, activity.msgDao, activity.sessionId, activity.sessionType, activity.contactName, activity.isNoRead, activity.contactAddress);
                activity.fragments.put(0, activity.rightFragment);
                activity.showFragment(activity.rightFragment);
                activity.chatListFragment = new GroupSettingFragment(activity.sessionMessages, activity.sessionId, activity.sessionType, activity.groupId);

                activity.fragments.put(2, activity.chatListFragment);
                activity.showRightFragment(activity.chatListFragment);
                // Message loading starts last, once both fragments are in place.
                activity.loadChatMessages(activity.groupId, activity.isNoRead, false);

                break;
            case 200:
                GroupContactManager.getInstance().getGroups(activity.context, true, AppConfig.getMobile(activity.context), new GroupsLoadCallback(this));
                break;
            case 0:
                // Members are looked up on this handler's thread, and a non-empty list is
                // re-posted as code 100 instead of being handled inline. An empty list posts
                // nothing, so the screen is not set up from this path. The returned list must be
                // non-null.
                List<Record> list = GroupContactManager.getInstance().getGroupMemberList(activity.context, activity.sessionId);
                if (list.size() > 0) {
                    Message message = new Message();
                    message.what = 100;
                    message.obj = list;
                    activity.refreshHandler.sendMessage(message);
                }
                break;
        }
    }
}
