/*
 * Applies one group-change broadcast to the message store. The background step only passes the
 * intent through, so all work runs in onPostExecute on the main thread. The tip text becomes a
 * system message on the group's session, which is created first if absent and the group has a
 * name. The "action" extra then selects what is stored, broadcast and notified. The cached SIP
 * message id is deleted at the end whatever the outcome.
 */
package com.rallevel.vxin.message.receiver;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.b.a.a.cache.Record;
import com.app.cache.model.Group;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.message.session.ContactNameResolver;
import com.rallevel.vxin.message.session.SessionMessageManager;
import com.rallevel.vxin.message.task.SessionLoadTask;
import com.rallevel.vxin.message.utils.MessageProcessor;
import com.rallevel.vxin.utils.StringUtils;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;
import com.callarix.message.dao.SipMsgCacheDao;

import java.util.ArrayList;
import java.util.List;

class GroupChangeTask extends AsyncTask<Intent, Void, Intent> {
	GroupChangeTask(GroupChanageReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	protected Intent doInBackground(Intent... params) {
		return resolveIntent(params);
	}

	final GroupChanageReceiver receiver;

	protected Intent resolveIntent(Intent... params) {
		Intent it = params[0];
		return it;
	}

	@Override
	protected void onPostExecute(Intent it) {
		handleGroupChange(it);
	}

	protected void handleGroupChange(Intent it) {
		super.onPostExecute(it);
		// Any other action is ignored, and the cache cleanup below is then skipped too.
		if ("com.callarix.chinamobile.contactscw.MSGsyncgroupandmemeber"
				.equals(it.getAction())) {
			// Declared outside the try so the finally block can delete the cache entry even after
			// an exception; stays null when the extra is absent.
			String sipMsgCacheId = null;
			try {
				String fragmentId = null;
				MsgDbDao dao = MsgDbDao.getInstance();
				// A missing action gives -1, which matches no case, so only the shared setup below
				// runs.
				int type = it.getIntExtra("action", -1);
				String tips = it.getStringExtra("tips");
				// A missing group extra makes the first getGroupId call throw; the catch swallows
				// it and only the cache cleanup runs.
				Group group = (Group) it.getSerializableExtra("group");
				sipMsgCacheId = it.getStringExtra("sipMsgCacheId");
				
				String operatorName = it.getStringExtra("title");
				Log.i(null,"sipMsgCache--cmd,sipMsgCache="+sipMsgCacheId);
				// The unchecked cast yields a list of Record that may be null; each use below
				// checks for that.
				List<Record> tempUserLists = (List) it
						.getSerializableExtra("memberList");
				// 有多个成员操作
				Log.v("GroupChanageReceiver", "type=" + type + ";groupid="
						+ group.getGroupId());
				ContactModel cm =null;
				String operatorTime = it.getStringExtra("operatorTime");
				MessageModel messageModel = new MessageModel();
				// The text is parsed as a long; text that is not a number throws
				// NumberFormatException, caught below, skipping every later step.
				if (operatorTime!=null) {
					messageModel.setTime(Long.parseLong(operatorTime));
				}else{
				   messageModel.setTime(System.currentTimeMillis());
				}
				String sessionId = MsgDbDao.getInstance().getSessionIdByGroupId(
						group.getGroupId(), "0");
				
				// An optional id prefix comes before the first underscore: "m42_Alice joined"
				// gives message and fragment id "m42" and text "Alice joined". With more
				// underscores only the second piece is kept, so "a_b_c" leaves "b"; with none,
				// fragmentId stays null. A null tips throws here.
				String[] msg = tips.split("_");
				if(msg.length>1){
					String content = msg[0];
					fragmentId = content;
					tips = msg[1];
					
					messageModel.setMessageId(content);
				}
			
				messageModel.setContent(tips);
				messageModel.setMsgType(3);
				messageModel.setReceipt(1);
				messageModel.setCategory(0);
				// Content was set above, and with message type 0 saveIncomingMessage takes the
				// session preview from it. The returned id may still be null, which skips most
				// cases below.
				if (sessionId==null) {
					SessionMessageManager smm = SessionMessageManager.getInstance();
					ContactNameResolver cnr = new ContactNameResolver(this.receiver.context);
					if (!StringUtils.isEmpty(group.getGroupName())) {
						String displayName = group.getGroupName();
						
				        sessionId = smm.saveIncomingMessage(this.receiver.context, group.getGroupId(),displayName, null,tips,new String[] {},1, 0, 1,0,0,messageModel.getTime(),messageModel,new ArrayList(),fragmentId,cnr,sipMsgCacheId);
					}
					
				}
				
				
						
				messageModel.setSessionId(sessionId);
				// onPostExecute runs on the main thread, so this Handler is bound to the main
				// looper.
				MessageProcessor mp = new MessageProcessor(new Handler(),this.receiver.context);
			    
				switch (type) {
				// Group deleted: whenever tips is non-empty, the session is removed, the refresh
				// and name-deletion broadcasts go out and notifyWithId shows a notification; no
				// message row is stored.
				case 0:
					// 删除项目组
					if (!TextUtils.isEmpty(tips)) {
						Log.d("MsgLog","删除项目组 +"+tips);
						dao.deleteMessageSessionBySessionId(sessionId+"");
						Intent intentGroupName = new Intent(
								"com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION");
						intentGroupName.putExtra("sessionId", sessionId);
						this.receiver.context.sendBroadcast(intentGroupName);
						Intent intentGroup = new Intent(
								"com.callarix.chinamobile.contactscw.GROUPNAME_DEL");
						intentGroup.putExtra("groupId", sessionId+"");
						this.receiver.context.sendBroadcast(intentGroup);
						mp.notifyWithId(sessionId,operatorName, group, tips,messageModel.getTime());
					}
					
					break;
				// Group renamed: needs an existing session; updates the stored name, stores the
				// tip, then sends three broadcasts: refresh, name change and the receiver's group
				// change.
				case 1:
					//修改项目组
					if (!TextUtils.isEmpty(tips)) {
						if (sessionId != null) {
							dao.updateSessionNameByGroupID(sessionId+"",group.getGroupName());
							
							//存消息到数据库
							dao.insertMessageSingle(GlobalContext.getContext(), messageModel, null,sipMsgCacheId);
							
							Intent intentGroupName = new Intent(
									"com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION");
							intentGroupName.putExtra("sessionId", sessionId);
							intentGroupName.putExtra("Group_name", group
									.getGroupName());
							intentGroupName.putExtra("Group_tips", tips);
							this.receiver.context.sendBroadcast(intentGroupName);

							Intent intentGroup = new Intent(
									"com.callarix.chinamobile.contactscw.GROUPNAME_CHANGE");
							intentGroup.putExtra("groupId", sessionId+"");
							intentGroup.putExtra("Group_name", group
									.getGroupName()+"");
							intentGroup.putExtra("Group_tips", tips);
							this.receiver.context.sendBroadcast(intentGroup);
							this.receiver.sendGroupChangeBroadcast(receiver.context, sessionId);
						}
						Log.d("MsgLog","修改项目组 +"+tips);
					}

					break;
				// Member added: when isExistDetail reports the message already present, storing,
				// reloading, notifying and broadcasting are all skipped, so a redelivered
				// broadcast is handled once.
				case 2:
					// 增加成员
					if (!TextUtils.isEmpty(tips)) {
						
						if (sessionId != null) {
							
							if(!MsgDbDao.getInstance().isExistDetail(receiver.context, fragmentId, sipMsgCacheId)){
								dao.insertMessageSingle(GlobalContext.getContext(), messageModel, null,sipMsgCacheId);
								//更新到消息列表
								SessionLoadTask task = new SessionLoadTask(this.receiver.context, sessionId);
						    	// The pool executor lets this load run alongside other AsyncTasks
						    	// instead of queuing behind them on the serial default.
						    	task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dao);
						    	
						    	//通知栏通知
						    	mp.showSimpleNotification(sessionId, operatorName, group, tips, messageModel.getTime());
						    	// Only the first member in the list is saved as a contact of the
						    	// group.
						    	if (tempUserLists!=null&&tempUserLists.size()>0) {
						    		cm = new ContactModel();
						    		cm.setName(tempUserLists.get(0).getName());
						    		cm.setPhoneNum(tempUserLists.get(0).getPhoneNum());
						    		MsgDbDao.getInstance().addContact(cm, group.getGroupId(), 0,1);      
								}
			                    Intent intentGroupName = new Intent(
			                            "com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION");
			                    intentGroupName.putExtra("sessionId", sessionId);
			                    intentGroupName.putExtra("Group_name", group
			                            .getGroupName());
			                    intentGroupName.putExtra("Group_tips", tips);
			                    this.receiver.context.sendBroadcast(intentGroupName);
			                    receiver.sendGroupChangeBroadcast(this.receiver.context, sessionId);
							}
							
						}
					}
					
					break;
				// Member removed: stores the tip without a duplicate check and removes the first
				// listed member's phone number from the session's contacts.
				case 3:
					// 删除成员
					if (!TextUtils.isEmpty(tips)){
						
						if (sessionId != null) {
						    
							dao.insertMessageSingle(GlobalContext.getContext(), messageModel, null,sipMsgCacheId);
				    		
				    		List<Record> delUserLists = tempUserLists;
				    		if (delUserLists!=null&&delUserLists.size()>0) {
				    			MsgDbDao.getInstance().deleteContactBySessionId(sessionId+"", delUserLists.get(0).getPhoneNum());	
				    		}
							
		                    Intent intentGroupName = new Intent(
		                            "com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION");
		                    intentGroupName.putExtra("sessionId", sessionId);
		                    intentGroupName.putExtra("Group_name", group
		                            .getGroupName());
		                    intentGroupName.putExtra("Group_tips", tips);
		                    this.receiver.context.sendBroadcast(intentGroupName);
		                    
		                    receiver.sendGroupChangeBroadcast(this.receiver.context, sessionId);
						}
						Log.d("MsgLog","删除成员 +"+tips);
					}

					break;
				// Member changed: stores the tip and sends only the refresh broadcast.
				case 4:
					// 修改成员
					if (!TextUtils.isEmpty(tips)) {
						if (sessionId != null) {
							dao.insertMessageSingle(GlobalContext.getContext(), messageModel, null,sipMsgCacheId);
		                    Intent intentGroupName = new Intent(
		                            "com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION");
		                    intentGroupName.putExtra("sessionId", sessionId);
		                    intentGroupName.putExtra("Group_name", group
		                            .getGroupName());
		                    intentGroupName.putExtra("Group_tips", tips);
		                    this.receiver.context.sendBroadcast(intentGroupName);
							
						}
						Log.d("MsgLog","修改成员 +"+tips);
						
					}
					break;
				// Group created: same duplicate check as adding a member, but the group change
				// broadcast is sent even when the message already existed.
				case 5:
					// 创建项目组
					if (!TextUtils.isEmpty(tips)) {
						if (sessionId != null) {
							if(!MsgDbDao.getInstance().isExistDetail(receiver.context, fragmentId, sipMsgCacheId)){
								dao.insertMessageSingle(GlobalContext.getContext(), messageModel, null,sipMsgCacheId);
								//更新到消息列表
								SessionLoadTask task = new SessionLoadTask(this.receiver.context, sessionId);
								task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dao);
								
								mp.showSimpleNotification(sessionId,operatorName, group, tips, messageModel.getTime());
							}
	    					
							
		                    receiver.sendGroupChangeBroadcast(this.receiver.context, sessionId);
		                    
						}
						Log.d("MsgLog","创建项目组 +"+tips);
						
					}
					break;
				// Direct creation only logs; nothing is stored or broadcast.
				case 200:
					// 直接创建项目组
					Log.d("MsgLog","创建项目组2");
					
					break;
				}
			} catch (Exception e) {
				// Errors are printed and swallowed, so handling simply stops at the failing step.
				e.printStackTrace();
			}finally{
				 // Runs on success and failure alike, removing the cached SIP message for this
				 // broadcast; a null id is passed through as is.
				 SipMsgCacheDao.getInstance(GlobalContext.getContext()).delete(sipMsgCacheId);
			}
			
		}
	}
	
   

 

}
