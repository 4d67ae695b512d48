/*
 * Keeps only change broadcasts for the group the fragment shows, then reads that group's members
 * on a new thread and posts them to the fragment's UI handler as a result with code 0.
 */
package com.rallevel.vxin.message.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.app.cache.model.CallbackResult;
import com.zentarel.api.GroupContactManager;

import java.util.List;

/**
 * CHAT_GROUP_CHANGE_ACTION (extra groupId): the members of the shown group changed, so the menu
 * reads them again and shows them (what 13).
 */
class ChatGroupChangeReceiver extends BroadcastReceiver {
	final GroupSettingFragment fragment;

	ChatGroupChangeReceiver(GroupSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		final String groupId = intent.getStringExtra("groupId");
		// Broadcasts for other groups, or any that arrive before the member adapter exists, are
		// dropped.
		if (groupId == null || !groupId.equals(fragment.groupId) || fragment.memberAdapter == null) {
			return;
		}
		// The member list is read off the main thread; only the handler message reaches the UI.
		new Thread() {
			@Override
			public void run() {
				List members = GroupContactManager.getInstance().getGroupMemberList(context, groupId);
				CallbackResult result = new CallbackResult();
				// The code is always 0 here; the payload is whatever the manager returned.
				result.setResultCode(0);
				result.setPayload(members);
				Message msg = fragment.uiHandler.obtainMessage(13, result);
				fragment.uiHandler.sendMessage(msg);
			}
		}.start();
	}
}
