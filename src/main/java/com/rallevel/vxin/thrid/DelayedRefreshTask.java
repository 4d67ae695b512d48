package com.rallevel.vxin.thrid;

/**
 * Follow-up refresh of the chat fragment with the activity's current messages and members.
 */
class DelayedRefreshTask implements Runnable {
	final ShareViewHandler handler;

	DelayedRefreshTask(ShareViewHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		ShareByMsg activity = handler.activity;
		if (activity.chatFragment != null && activity.context != null) {
			activity.chatFragment.refreshChat(activity.messages, activity.selectedContacts, activity.groupId,
					activity.msgDbDao, activity.sessionId, activity.sessionType, activity.noReadFlag);
		}
	}
}
