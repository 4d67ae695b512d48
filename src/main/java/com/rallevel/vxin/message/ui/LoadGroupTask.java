package com.rallevel.vxin.message.ui;

/**
 * Reads the chat's sound and vibrate switches for the settings menu (what 2).
 */
class LoadGroupTask implements Runnable {
	final GroupSettingFragment fragment;

	LoadGroupTask(GroupSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		RefreshMembersTask.postSwitches(fragment, fragment.chatId);
	}
}
