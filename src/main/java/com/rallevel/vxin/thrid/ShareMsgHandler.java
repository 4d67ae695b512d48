/*
 * Sets up a chat session for ShareByMsg from three message codes. Code 0 reads the members of
 * activity.sessionId, sets each member's install status against activity.recipients and sends them
 * to activity.messageHandler as code 100. Code 200 refreshes the groups, and ShareReloadCallback
 * then also posts code 100. Code 100 stores the members, builds ContactModel copies, prepares the
 * member list for the session type, finds or creates the chat id, loads messages and installs a
 * GroupSettingFragment. All results are written to the activity's fields.
 */
package com.rallevel.vxin.thrid;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.ContactDatabase;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.message.session.ContactNameResolver;
import com.rallevel.vxin.message.task.SendStatusUpdater;
import com.rallevel.vxin.message.task.SessionLoadTask;
import com.rallevel.vxin.message.ui.GroupSettingFragment;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.InstallStatusUtils;
import com.rallevel.vxin.utils.executorservice.ThreadPoolManager;
import com.rallevel.vxin.utils.network.NetWorkUtil;
import com.rallevel.vxin.utils.pinyin.PinyinTools;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageSessionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class ShareMsgHandler extends Handler {
	final ShareByMsg activity;
	
	ShareMsgHandler(ShareByMsg activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0://获取当前讨论组成员
				List<Record> recipients = GroupContactManager.getInstance()
						.getGroupMemberList(activity.context, activity.sessionId);
				// A group with no members posts nothing, so this request never reaches the code
				// 100 setup.
				if (recipients.size() > 0) {
					for(Record record : recipients) {
						int isInstall = InstallStatusUtils.getInstallStatus(activity.recipients, record.getPhoneNum());
						record.setInstall(isInstall);
					}
					Message message = new Message();
					message.what = 100;
					message.obj = recipients;
					activity.messageHandler.sendMessage(message);
				}
	
				break;
			case 100://获取当前讨论组成员
				//最新联系人
				activity.selectedContacts = (ArrayList<Record>) msg.obj;
	
				// fragmentMap and contacts are replaced with new objects each time code 100
				// arrives, dropping the earlier ones.
				activity.fragmentMap = new HashMap<>();
	
				activity.contacts = new ArrayList<ContactModel>();
	
				// Each Record becomes a ContactModel, with its name from getName() and its phone
				// from getPhoneNum().
				for (Record record : activity.selectedContacts) {
					ContactModel contactModel = new ContactModel();
					contactModel.setName(record.getName());
					contactModel.setPhoneNum(record.getPhoneNum());
					activity.contacts.add(contactModel);
				}
	
				Log.d("Vinice", "go");
				// Session type 1 passes the member list to refreshMembers. Type 0 passes null,
				// uses the first member's phone number as contactTitle and builds a sorted list
				// that includes the current user. Other types skip both branches.
				if (activity.selectedContacts != null && activity.sessionType == 1) {
					activity.refreshMembers(activity.selectedContacts, false);
				}else if(activity.sessionType == 0) {
					if(activity.selectedContacts != null && activity.selectedContacts.size() > 0){
						activity.contactTitle = activity.selectedContacts.get(0).getPhoneNum();
					}
					activity.refreshMembers(null, false);
					
					String mobile = AppConfig.getMobile(activity.context);
					Record person = ContactDatabase.getInstance().findPersonByNumber(activity.context, mobile);
					// The current user's Record comes from the local contact database when it is
					// found there; otherwise a new Record is built from the stored mobile number
					// and user name. In both cases its section becomes "我".
					if(person != null) {
						person.setSection("我");
						person.setName(AppConfig.getUserName(activity.context));
						person.setInstall(0);
					} else {
						person = new Record();
						String phoneNum = AppConfig.getMobile(activity.context);
						person.setName(AppConfig.getUserName(activity.context));
						person.setPhoneNum(phoneNum);
						person.setSection("我");
					}
	
					if (activity.selectedContacts != null) {
						for (Record cs : activity.selectedContacts) {
							// Each member's sort key from PinyinTools.getSort is stored with
							// setTime so ContactSortComparator can order by it. The section is the
							// upper-cased first element of getHeadByString on the full pinyin, or
							// the phone number when the pinyin is empty. If both are empty, the
							// old section is kept.
							long sTime = PinyinTools.getSort(cs.getName());
							String fullPinyin = PinyinTools.getAllPinYin(cs.getName());
							if (!TextUtils.isEmpty(fullPinyin)) {
								String cStr = PinyinTools.getHeadByString(fullPinyin)[0];
								cStr = cStr.toUpperCase();
								cs.setSection(cStr);
								cs.setFullPinyin(fullPinyin);
							} else if (!TextUtils.isEmpty(cs.getPhoneNum())) {
								cs.setSection(cs.getPhoneNum());
								cs.setFullPinyin(cs.getPhoneNum());
							}
							cs.setTime(sTime);
						}
					}
	
					// The user's record is added after the loop, so its time is not computed here;
					// it is sorted with whatever time it already holds.
					activity.selectedContacts.add(person);
	
					Collections.sort(activity.selectedContacts, new ContactSortComparator(this));
				}
				
				//未获取到当前会话Id
				if (activity.groupId == null && activity.sessionId != null) {
					activity.groupId = activity.msgDbDao.getChatIdBySessionId(activity.sessionId);//获取当前会话Id
				}
				

				// When there is a chat id and unread messages (noReadFlag > 0), a
				// MessageSyncThread starts. A SendStatusUpdater is queued as well only for session
				// type 0 with a network connection.
				if (activity.groupId != null) {//查询当前联系人记录
					if(activity.noReadFlag > 0) {
						MessageSyncThread thread = new MessageSyncThread(this);
						thread.start();
					}

					if (!NetWorkUtil.isConnected(activity.context) || activity.sessionType != 0) {
						//网络不通 更新下次再做。 或者非单聊不做
					} else {
						if (activity.noReadFlag> 0) {
							SendStatusUpdater statusUpdater = new SendStatusUpdater(activity.mobile, activity.contactTitle, 1L, activity.context);
							ThreadPoolManager.getInstance().addTask(statusUpdater);
						}
					}
				} else {//查询创建的discuid
					// Without a chat id, a MessageSessionModel built from the ContactModel list
					// goes to chatHandler.createChat, and ChatCreateCallback receives the outcome.
					MessageSessionModel model = new MessageSessionModel();
					model.setContact(activity.contacts);
					model.setChannel(0);
					model.setNewTime(System.currentTimeMillis());
					model.setSessionClass(activity.sessionType);
					model.setName(activity.contactName);
					if (activity.sessionId != null) {
						model.setSessionId(activity.sessionId);
					}
					activity.chatHandler.createChat(model, AppConfig.getMobile(activity.context), new ChatCreateCallback(this));

					//清除未更新的头像
					if (activity.groupId != null) {
						ContactNameResolver.cachedContacts.clear();
					}

					// For one-to-one sessions the subtitle comes from the cached "Online"+phone
					// value: "1" shows 在线 and any other non-empty value shows 离线. With no cached
					// value, it asks msgController when connected and otherwise shows 离线.
					if (activity.sessionType == 0) {
						activity.actionBar.setTitle(activity.contactName);
						// This requires at least one ContactModel, built from selectedContacts
						// above.
						activity.currentPhone = activity.contacts.get(0).getPhoneNum();
						String status = activity.cache.getAsString("Online" + activity.currentPhone);
						if (!TextUtils.isEmpty(status)) {
							if (status.equals("1")) {
								activity.actionBar.setSubtitle("在线");
							} else {
								activity.actionBar.setSubtitle("离线");
							}
						}else{
							if (NetWorkUtil.isConnected(activity.context)) {
								activity.msgController.getContactOnlineStatus(activity.context, activity.currentPhone,
										new ChatStatusCallback(activity));
							} else {
								activity.actionBar.setSubtitle("离线");
							}
						}
					}
				}

				// Runs after both branches, with groupId as it stands at this point.
				activity.loadChatMessages(activity.groupId, activity.noReadFlag, false);

				activity.messageFragment = new GroupSettingFragment(activity.selectedContacts,
				activity.sessionId, activity.sessionType, activity.groupId);
				// The settings fragment is stored under key 2; ShareViewHandler stores the chat
				// fragment under key 0.
				activity.fragmentMap.put(2, activity.messageFragment);
				activity.showRightMenuFragment(activity.messageFragment);

				SessionLoadTask sessionLoadTask = new SessionLoadTask(activity.context, activity.groupId);
				// Runs on AsyncTask's shared thread pool, with msgDbDao as its argument, instead
				// of the default serial executor.
				sessionLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.msgDbDao);
				break;
            case 200:
                GroupContactManager.getInstance().getGroups(activity.context, true,AppConfig.getMobile(activity.context), new ShareReloadCallback(this));
                break;
			default:
				break;
	
		}
	}
}
