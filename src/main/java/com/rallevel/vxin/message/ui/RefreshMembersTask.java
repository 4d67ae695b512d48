/*
 * This task and LoadGroupTask both end in postSwitches, which reads a chat's two switches from the
 * message controller and posts them to the fragment's UI handler.
 */
package com.rallevel.vxin.message.ui;

import android.os.Message;

import com.callarix.message.api.MsgController;

import java.util.HashMap;

/**
 * After the menu was handed another chat, reads that chat's sound and vibrate switches (what 2).
 */
class RefreshMembersTask implements Runnable {
	final GroupSettingFragment fragment;
	/**
	 * Taken at construction, so run reads the chat handed over then, not the fragment's current
	 * chatId.
	 */
	private final String chatId;

	RefreshMembersTask(GroupSettingFragment fragment, String chatId) {
		this.fragment = fragment;
		this.chatId = chatId;
	}

	@Override
	public void run() {
		postSwitches(fragment, chatId);
	}

	static void postSwitches(GroupSettingFragment fragment, String chatId) {
		MsgController controller = fragment.msgController;
		// With no controller or no chat id, no message is posted.
		if (controller == null || chatId == null) {
			return;
		}
		HashMap status = controller.getSoundAndVibrateStatus(chatId);
		Message msg = fragment.uiHandler.obtainMessage(2);
		// arg1 carries the sound switch and arg2 the vibrate switch.
		msg.arg1 = (Integer) status.get("soundStatus");
		msg.arg2 = (Integer) status.get("vibrateStatus");
		fragment.uiHandler.sendMessage(msg);
	}
}
