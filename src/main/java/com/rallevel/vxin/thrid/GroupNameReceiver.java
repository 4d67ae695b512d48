package com.rallevel.vxin.thrid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Follows the group of this chat: a rename changes the title and the chat's contact name, a
 * removal closes the chat. Broadcasts for other groups are ignored.
 */
class GroupNameReceiver extends BroadcastReceiver {
	final ShareByMsg activity;

	GroupNameReceiver(ShareByMsg activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String groupId = intent.getStringExtra("groupId");
		if (!String.valueOf(activity.groupId).equals(groupId)) {
			return;
		}
		if ("com.callarix.chinamobile.contactscw.GROUPNAME_CHANGE".equals(intent.getAction())) {
			activity.contactName = intent.getStringExtra("Group_name");
			activity.actionBar.setTitle(activity.contactName);
			if (activity.chatFragment != null) {
				activity.chatFragment.setContactName(activity.contactName);
			}
		} else if ("com.callarix.chinamobile.contactscw.GROUPNAME_DEL".equals(intent.getAction())) {
			Toast.makeText(context, "你已被退出此项目组", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}
}
