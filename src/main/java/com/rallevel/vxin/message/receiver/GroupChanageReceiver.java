/*
 * Receives group-change broadcasts and hands the intent to GroupChangeTask for storage, broadcasts
 * and notifications. When a group extra is present, it also asks GroupContactManager to refresh
 * that group. The context field is kept for the task and callback, which read it later.
 */
package com.rallevel.vxin.message.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zentarel.api.GroupContactManager;
import com.app.cache.model.Group;

/**
 * 接收项目组发生改变的广播
 *
 */
public class GroupChanageReceiver extends BroadcastReceiver {

	private Handler handler = new Handler();
	Context context;
	
	@Override
	public void onReceive(Context context, Intent intent) {
       Intent it  =  intent;
        this.context = context;
       new GroupChangeTask(this).execute(it) ;
        Group group = (Group) it.getSerializableExtra("group");
        if(group != null) {
        	GroupContactManager.getInstance().refreshGroupInfo(context,group.getGroupId(), new GroupChangeCallback(this));
        }
	}
	
	
	
	/**
	 * Broadcasts the session id under the key "groupId" with the chat group change action.
	 */
	final void sendGroupChangeBroadcast(Context context , String sessionId){
		Intent groupRefresh = new Intent("com.rallevel.vxin.message.activity.CHAT_GROUP_CHANGE_ACTION");
		groupRefresh.putExtra("groupId", sessionId);
		context.sendBroadcast(groupRefresh);
	}
	
	
}
