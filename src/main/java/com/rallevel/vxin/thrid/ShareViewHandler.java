/*
 * Applies UI updates for ShareByMsg from three message codes. Code 16 returns the sliding menu to
 * its content and registers the activity as its close listener. Code 32 refreshes the existing
 * ChatFragment, or creates, registers and shows one the first time. Code 48 sets the action-bar
 * subtitle from an online-status JSON string.
 */
package com.rallevel.vxin.thrid;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.rallevel.vxin.message.ui.ChatFragment;

/**
 * 界面相关的handler
 *
 */
class ShareViewHandler extends Handler {
	final ShareByMsg activity;
	
	ShareViewHandler(ShareByMsg activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 16:
				activity.slidingMenu.showContent();
				activity.slidingMenu.setOnClosedListener(activity);
				break;
			case 32:
				if (activity.chatFragment != null) {
					activity.chatFragment.refreshChatWithFocus(activity.messages, activity.selectedContacts, activity.groupId, activity.msgDbDao,
							activity.sessionId, activity.sessionType, msg.arg1,activity.detailId);
					// After the refresh, a DelayedRefreshTask is posted on groupNameHandler to run
					// 800 ms later.
					activity.groupNameHandler.postDelayed(new DelayedRefreshTask(this), 800L);
				} else {
					activity.chatFragment = new ChatFragment(activity.context, activity.messages,
							activity.selectedContacts, activity.groupId, activity.msgDbDao, activity.sessionId, activity.sessionType,activity.contactName, activity.noReadFlag,
							activity.contactTitle);
					// The chat fragment is stored under key 0, next to the settings fragment under
					// key 2.
					activity.fragmentMap.put(0, activity.chatFragment);
					activity.showFragment(activity.chatFragment);
					
				}
				break;
	
			case 48:
				String jsonString = (String) msg.obj;

				// A null or empty string shows 离线. For example, {"onLineStatus":true} shows 在线.
				// JSON without a boolean onLineStatus throws JSONException, which is printed and
				// leaves the subtitle unchanged.
				if (!TextUtils.isEmpty(jsonString)) {
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						boolean onLineStatus = jsonObject.getBoolean("onLineStatus");
						Log.i("Vinice","status = "+onLineStatus);
						if(onLineStatus==true){
							activity.actionBar.setSubtitle("在线");
						}else {
							activity.actionBar.setSubtitle("离线");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					activity.actionBar.setSubtitle("离线");
				}
				break;
			default:
				break;
		}
	}
}
